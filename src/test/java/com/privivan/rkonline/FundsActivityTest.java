package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        assertEquals(AddFund.class.getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
        funds.findViewById(R.id.add_withdraw_layout).performClick();
        assertEquals(WithdrawRequest.class.getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
    }
}
