/*
 * Tests the add-funds and withdraw screens end to end against TestServer. Each test makes a player
 * with a set balance, reaches the screen from home through the funds screen, and uses send to type
 * an amount and tap the screen's button. Points are checked both in the shared Constants.PROFILE
 * and in the server's own profile answer, so a change in one without the other fails.
 */
package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privivan.rkonline.Api.Constants;
import com.wangsun.upi.payment.UpiPayment;
import com.wangsun.upi.payment.model.TransactionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    /**
     * Both screens are opened from a freshly loaded home, so Constants.PROFILE holds this player
     * when the screen starts.
     */
    private static <T extends android.app.Activity> T screen(String email, Class<T> type) throws Exception {
        FundsActivity funds = TestServer.open(TestServer.home(email).get(), R.id.funds, FundsActivity.class);
        return TestServer.open(funds, type == AddFund.class ? R.id.add_fund_layout : R.id.add_withdraw_layout, type);
    }

    /** Types the amount, taps the screen's button and returns the text of the dialog it shows, if any. */
    private static String send(android.app.Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
        // Comparing with the dialog seen before the tap tells a newly shown dialog from an older
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.add_fund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog without an ok button, such as a wait dialog, counts as no dialog.
        if (dialog == before || dialog.findViewById(R.id.ok) == null) {
            return null;
        }
        // The returned text is the ok button's own label, and tapping that button must close the
        // dialog.
        String text = ((Button) dialog.findViewById(R.id.ok)).getText().toString();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    @Test
    public void addFundsPaysThroughUpiAndAddsThePoints() throws Exception {
        String email = TestServer.player(50, "");
        AddFund add = screen(email, AddFund.class);
        // The stubbed UPI app reports a paid transaction, so the add goes on to the server.
        UpiPayment.setPaidResult(new TransactionDetails("BHIM", "APR1", "TX1"));
        assertEquals(null, send(add, "250"));
        TestServer.await(() -> "Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // 50 + 250 = 300, and the server records an add of 250.
        assertEquals("300", Constants.PROFILE.getPoints());
        assertTrue(TestServer.call("my_profile", "email", email).contains("\"points\":\"300\""));
        assertTrue(TestServer.call("get_transaction", "email", email).contains("\"type\":\"add\",\"points\":\"250\""));
    }

    @Test
    public void addFundsNeedsAtLeast100AndAPaidPayment() throws Exception {
        String email = TestServer.player(50, "");
        AddFund add = screen(email, AddFund.class);
        // Both the empty box and 99 bring up the minimum dialog; 100 passes it.
        assertTrue(send(add, "").contains("at least 100"));
        assertTrue(send(add, "99").contains("at least 100"));
        assertEquals(null, send(add, "100"));
        // No paid result is set in this test, so the payment fails and the balance stays at 50.
        assertEquals("Payment failed: no UPI app answered", ShadowToast.getTextOfLatestToast());
        assertEquals("50", Constants.PROFILE.getPoints());
        assertTrue(TestServer.call("my_profile", "email", email).contains("\"points\":\"50\""));
    }

    @Test
    public void withdrawSendsTheRequestAndLowersTheBalance() throws Exception {
        String email = TestServer.player(800, "");
        // A UPI id is set first so that the withdraw passes its payout check.
        TestServer.call("edit_profile", "email", email, "name", "Asha", "contact", "9000000002", "upi", "asha@upi");
        WithdrawRequest withdraw = screen(email, WithdrawRequest.class);
        assertEquals("800", ((TextView) withdraw.findViewById(R.id.wallet)).getText().toString());
        assertEquals(null, send(withdraw, "500"));
        TestServer.await(() -> "Request Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // 800 - 500 = 300, shown in the wallet box and in both profiles.
        assertEquals("300", ((TextView) withdraw.findViewById(R.id.wallet)).getText().toString());
        assertEquals("300", Constants.PROFILE.getPoints());
        assertTrue(TestServer.call("my_profile", "email", email).contains("\"points\":\"300\""));
    }

    @Test
    public void aServerErrorAddsAndWithdrawsNothing() throws Exception {
        String email = TestServer.player(800, "");
        TestServer.call("edit_profile", "email", email, "name", "Asha", "contact", "9000000002", "upi", "asha@upi");
        AddFund add = screen(email, AddFund.class);
        // Both screens are opened while the server is up, so only the sends meet the error.
        WithdrawRequest withdraw = screen(email, WithdrawRequest.class);
        TestServer.down(true);
        UpiPayment.setPaidResult(new TransactionDetails("BHIM", "APR2", "TX2"));
        for (android.app.Activity screen : new android.app.Activity[]{add, withdraw}) {
            assertEquals(null, send(screen, "500"));
            // Waits for each answer so that the next send and the final check see its outcome.
            TestServer.awaitAnswer();
        }
        // Neither the add nor the withdraw changed the points.
        assertEquals("800", Constants.PROFILE.getPoints());
    }

    @Test
    public void withdrawChecksBalanceAmountMinimumAndPayoutDetailsInOrder() throws Exception {
        WithdrawRequest withdraw = screen(TestServer.player(800, ""), WithdrawRequest.class);
        ((EditText) withdraw.findViewById(R.id.amount)).setText("8001");
        // Setting the text alone, with no tap, runs the balance check: 8001 is over 800, so a
        // toast shows and the box is cut back to 800.
        assertEquals("You Don't have enough money", ShadowToast.getTextOfLatestToast());
        assertEquals("800", ((EditText) withdraw.findViewById(R.id.amount)).getText().toString());
        // An empty amount is refused with a toast, not a dialog.
        assertEquals(null, send(withdraw, ""));
        assertEquals("amount is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(send(withdraw, "499").contains("at least 500"));
        // A fresh player has no payout details, so 500 passes the minimum and stops at the bank or
        // UPI dialog.
        assertTrue(send(withdraw, "500").contains("bank or UPI"));
        // Blank strings count as having no payout details too.
        Constants.PROFILE.setBank("");
        Constants.PROFILE.setUpi("");
        assertTrue(send(withdraw, "500").contains("bank or UPI"));
        assertEquals("800", Constants.PROFILE.getPoints());
    }
}
