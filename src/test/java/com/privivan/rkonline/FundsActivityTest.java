/*
 * Checks that each of the funds screen's two controls starts its own activity, first add funds and
 * then withdraw.
 */
package com.privivan.rkonline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundsActivityTest {
    @Test
    public void addAndWithdrawControlsOpenTheirScreens() {
        FundsActivity funds = Robolectric.setupActivity(FundsActivity.class);
        funds.findViewById(R.id.add_fund_layout).performClick();
        // The tap must have started AddFund before the withdraw tap is checked.
        TestServer.next(funds, AddFund.class);
        funds.findViewById(R.id.add_withdraw_layout).performClick();
        TestServer.next(funds, WithdrawRequest.class);
    }
}
