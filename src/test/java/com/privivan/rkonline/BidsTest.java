/*
 * Drives the bid screen under Robolectric against TestServer. Each test makes a fresh player with
 * a set balance, taps a market on home and reaches Main2Activity, then uses add to type a bid and
 * tap send. taken reads and empties the static pending list in BidAdapter, so each later check
 * sees only new bids. Network answers are posted on the main looper, so tick runs them by
 * advancing that looper.
 */
package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Adapters.BidAdapter;
import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.BidModel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BidsTest {
    private String email;
    private ActivityController<Main2Activity> controller;

    /** Logs a new player in, taps market row (0 open, 1 in its close session) and opens the bid screen. */
    private Main2Activity bidScreen(int points, int market) throws Exception {
        email = TestServer.player(points, "");
        MainActivity home = TestServer.home(email).get();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(market).findViewById(R.id.play_layout).performClick();
        // Lets the work posted by the tap run before the activity it started is looked up.
        tick();
        // setup runs create, start and resume, so the screen has already sent its own calls when
        // it is returned.
        controller = Robolectric.buildActivity(Main2Activity.class, TestServer.next(home, Main2Activity.class)).setup();
        return controller.get();
    }

    private static void tick() {
        // Robolectric's paused main looper runs posted tasks only when idled; one second of
        // simulated time covers both posted callbacks and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the mode, fills number (or open and close, split at '/') and amount, and taps send. */
    private static void add(Main2Activity screen, String mode, String number, String amount) {
        Spinner op = screen.findViewById(R.id.bid_op);
        for (int i = 0; i < op.getCount(); i++) {
            if (op.getItemAtPosition(i).equals(mode)) {
                op.setSelection(i);
            }
        }
        // A trailing "/" together with limit -1 always gives at least two parts: "5" becomes ["5",
        // ""] and "5/128" becomes ["5", "128", ""], so sides[1] is the close value or empty.
        String[] sides = (number + "/").split("/", -1);
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
        ((EditText) screen.findViewById(number.contains("/") ? R.id.open : R.id.message)).setText(sides[0]);
        ((EditText) screen.findViewById(R.id.close)).setText(sides[1]);
        // The amount is set before the number, and the close box is written every time, so a value
        // left from an earlier sangam entry does not remain.
        screen.findViewById(R.id.send).performClick();
        tick();
    }

    /** The pending bids as number:type, and empties the list. */
    private static List<String> taken() {
        List<String> bids = new ArrayList<>();
        for (BidModel2 bid : BidAdapter.data) {
            bids.add(bid.getNumber() + ":" + bid.getType());
        }
        // Clearing the static list removes the pending bids; the tick runs whatever that change
        // posts to the main looper.
        BidAdapter.data.clear();
        tick();
        return bids;
    }

    private static String text(Main2Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bidsAreAddedAndSubmitted() throws Exception {
        Main2Activity screen = bidScreen(1000, 0);
        assertEquals("Open Market", text(screen, R.id.heading));
        add(screen, "Default", "5", "100");
        add(screen, "Default", "128", "50");
        // 100 + 50 = 150 pending, and the shown balance is 1000 - 150 = 850 before anything is
        // sent.
        assertEquals("150", text(screen, R.id.total_txt));
        assertEquals("₹850", text(screen, R.id.user_amount));
        screen.findViewById(R.id.submit).performClick();
        // After the server accepts, the local and the stored profile both show 850, and both
        // numbers are stored with the open session.
        TestServer.await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BidAdapter.data.isEmpty());
        assertEquals("850", Constants.PROFILE.getPoints());
        assertTrue(TestServer.call("my_profile", "email", email).contains("\"points\":\"850\""));
        String stored = TestServer.call("get_bid_history", "email", email);
        assertTrue(stored, stored.contains("\"number\":\"5\"") && stored.contains("\"number\":\"128\"") && stored.contains("\"session\":\"open\""));
        tick();
        // Once the list is empty the total drops to 0 while the balance stays at 850, so the
        // points are not taken twice.
        assertEquals("0", text(screen, R.id.total_txt));
        assertEquals("₹850", text(screen, R.id.user_amount));
        controller.destroy();
        // Destroying the screen must remove its repeating runnable from the handler.
        assertFalse(screen.handler.hasCallbacks(screen.runnable));
    }

    @Test
    public void submitWaitsForTheAnswerKeepsTheBidsOnAServerErrorAndTakesOneJustAdded() throws Exception {
        Main2Activity screen = bidScreen(1000, 0);
        add(screen, "Default", "5", "100");
        TestServer.down(true);
        screen.findViewById(R.id.submit).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Back must not close the wait dialog while the submit is in flight.
        wait.onBackPressed();
        assertTrue(wait.isShowing());
        TestServer.awaitAnswer();
        // On a server error the bid stays pending and no points are taken.
        assertEquals(1, BidAdapter.data.size());
        assertEquals("1000", Constants.PROFILE.getPoints());
        TestServer.down(false);
        ((EditText) screen.findViewById(R.id.message)).setText("6");
        ((EditText) screen.findViewById(R.id.amount)).setText("50");
        // The second bid is added and submitted with no tick in between; a charge of 100 + 50 =
        // 150 shows that both went into the one submit.
        screen.findViewById(R.id.send).performClick();
        screen.findViewById(R.id.submit).performClick();
        TestServer.await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("850", Constants.PROFILE.getPoints());
    }

    @Test
    public void bettingTimesHoldInALocaleWithOtherDayMarkers() throws Exception {
        Main2Activity screen = bidScreen(1000, 0);
        Locale locale = Locale.getDefault();
        // A Korean default locale changes the text of the AM and PM markers, yet a bid within the
        // market's open hours must still be accepted.
        Locale.setDefault(Locale.KOREA);
        try {
            add(screen, "Default", "5", "100");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("5:single_digit"), taken());
    }

    @Test
    public void defaultModeClassifiesByLengthAndPanaLists() throws Exception {
        Main2Activity screen = bidScreen(1000, 0);
        // Seven numbers are tried; 121 and 1234 yield no bid, and the last toast is the refusal of
        // 1234.
        for (String number : new String[]{"7", "45", "137", "100", "555", "121", "1234"}) {
            add(screen, "Default", number, "10");
        }
        assertEquals(Arrays.asList("7:single_digit", "45:double_digit", "137:single_pana", "100:double_pana", "555:tripple_pana"), taken());
        assertEquals("invalid number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generatedModesAddTheirPanas() throws Exception {
        Main2Activity screen = bidScreen(10000, 0);
        add(screen, "SP", "1", "10");
        // SP with the digit 1 gives every single pana whose digit sum ends in 1, for example 1+2+8
        // = 11 and 6+7+8 = 21.
        assertEquals(Arrays.asList("128:single_pana", "137:single_pana", "146:single_pana", "236:single_pana", "245:single_pana", "290:single_pana",
                "380:single_pana", "470:single_pana", "489:single_pana", "560:single_pana", "579:single_pana", "678:single_pana"), taken());
        add(screen, "DP", "1", "10");
        // DP works the same way: 1+1+9 = 11 and 6+6+9 = 21.
        assertEquals(Arrays.asList("100:double_pana", "119:double_pana", "155:double_pana", "227:double_pana", "335:double_pana",
                "344:double_pana", "399:double_pana", "588:double_pana", "669:double_pana"), taken());
        add(screen, "TP", "5", "10");
        assertEquals(Arrays.asList("555:tripple_pana"), taken());
        add(screen, "SP Motors", "1289", "10");
        // SP Motors takes every choice of three different digits out of the four given, and 4
        // choose 3 = 4 panas.
        assertEquals(Arrays.asList("128:single_pana", "129:single_pana", "189:single_pana", "289:single_pana"), taken());
        add(screen, "DP Motors", "1234", "10");
        // DP Motors pairs one doubled digit with one other digit from the four: 4 × 3 = 12 panas,
        // such as 112 and 122.
        assertEquals("[112, 113, 114, 122, 133, 144, 223, 224, 233, 244, 334, 344]", taken().toString().replace(":double_pana", ""));
        add(screen, "SP", "12", "10");
        assertEquals("Maximum one digit", ShadowToast.getTextOfLatestToast());
        add(screen, "SP Motors", "128", "10");
        assertEquals("minimum 4 numbers", ShadowToast.getTextOfLatestToast());
        // Neither refused entry added anything.
        assertTrue(taken().isEmpty());
    }

    @Test
    public void sangamAndSerialJodi() throws Exception {
        Main2Activity screen = bidScreen(10000, 0);
        // A half sangam joins its two sides with "-" in the order typed, so 5/128 and 128/5 are
        // two different bids, while 12/5 is refused.
        add(screen, "Half Sangam", "5/128", "10");
        add(screen, "Half Sangam", "128/5", "10");
        add(screen, "Half Sangam", "12/5", "10");
        assertEquals("Not valid number", ShadowToast.getTextOfLatestToast());
        add(screen, "Full Sangam", "128/370", "10");
        // 12/370 adds no bid, as taken shows below.
        add(screen, "Full Sangam", "12/370", "10");
        assertEquals(Arrays.asList("5-128:half_sangum", "128-5:half_sangum", "128-370:full_sangum"), taken());
        add(screen, "Serial Jodi", "12/34", "10");
        // Serial Jodi crosses each open digit with each close digit: 1 and 2 with 3 and 4 give 13,
        // 14, 23 and 24.
        assertEquals(Arrays.asList("13:double_digit", "14:double_digit", "23:double_digit", "24:double_digit"), taken());
    }

    @Test
    public void refusals() throws Exception {
        // Row 1 is a market in its close session, with 300 points to spend.
        Main2Activity screen = bidScreen(300, 1);
        assertEquals("close", Constants.SESSION);
        add(screen, "Default", "", "10");
        assertEquals("Please enter amount or number", ShadowToast.getTextOfLatestToast());
        add(screen, "Default", "45", "10");
        assertEquals("You can't add double digit in close", ShadowToast.getTextOfLatestToast());
        add(screen, "Half Sangam", "5/128", "10");
        assertEquals("You Can't play Serial Jodi half and full sangam now", ShadowToast.getTextOfLatestToast());
        add(screen, "Default", "5", "5000");
        assertEquals("You Don't have enough money", ShadowToast.getTextOfLatestToast());
        // The amount of 5000 is cut back to 50 in the box, and the send then adds a bid of 50.
        assertEquals("50", text(screen, R.id.amount));
        add(screen, "Default", "5", "200");
        add(screen, "Default", "6", "100");
        assertEquals("Not enough money", ShadowToast.getTextOfLatestToast());
        // The two bids on 5 hold 50 + 200 = 250, so adding 100 on 6 would bring the total to 350,
        // which is over 300.
        assertEquals(Arrays.asList("5:single_digit", "5:single_digit"), taken());
    }

    @Test
    public void deleteRemovesAPendingBid() throws Exception {
        Main2Activity screen = bidScreen(1000, 0);
        add(screen, "Default", "5", "100");
        add(screen, "Default", "6", "30");
        RecyclerView list = screen.findViewById(R.id.recycler);
        View delete = list.getChildAt(0).findViewById(R.id.right_view);
        delete.performClick();
        // A second click on the same view must not remove another bid.
        delete.performClick();
        tick();
        // Only the bid of 30 is left: the total is 30 and the balance is 1000 - 30 = 970.
        assertEquals("30", text(screen, R.id.total_txt));
        assertEquals("₹970", text(screen, R.id.user_amount));
        assertEquals(Arrays.asList("6:single_digit"), taken());
    }
}
