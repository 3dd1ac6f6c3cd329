/*
 * Robolectric tests of the screens opened from home: bid history, fund history, agent list,
 * profile editing and the half sangam screen with its fragment pager. Each test makes fresh
 * players with TestServer.player, which also starts the server and points the app at it, and seeds
 * data by calling endpoints directly with TestServer.call. It then opens the screen from a loaded
 * home with TestServer.open and idles the main looper until rows or a toast appear. Error cases
 * switch the app to an always-failing server with TestServer.down(true); the next player call
 * switches back through start.
 */
package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privivan.rkonline.Adapters.FragmentPager;
import com.privivan.rkonline.Api.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The player's id on the server, which is also the player's referral code. */
    private static String id(String email) {
        // my_profile answers with the player as JSON; the regex keeps only the digits of its id
        // field, so a body holding "id":"3" gives 3; with no match the whole JSON comes back
        // unchanged.
        return TestServer.call("my_profile", "email", email).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
    }

    /** The screen that the home control opens, once its list has come from the server. */
    private static RecyclerView list(String email, int control, Class<? extends android.app.Activity> screen) throws Exception {
        RecyclerView list = TestServer.open(TestServer.home(email).get(), control, screen).findViewById(R.id.recycler);
        // Waits for rows or a toast, because an empty list shows a toast instead of rows; callers
        // tell the two cases apart.
        TestServer.await(() -> list.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    @Test
    public void bidHistoryListsThePlayersBids() throws Exception {
        String email = TestServer.player(500, "");
        // The bid is stored straight on the server under the player's id; the server takes the 40
        // points from the balance of 500 before keeping it.
        TestServer.call("insert_bid", "bids", "[{\"user_id\":\"" + id(email) + "\",\"market_name\":\"Open Market\",\"session\":\"open\","
                + "\"number\":\"128\",\"type\":\"single_pana\",\"amount\":\"40\",\"played_on\":\"2026-12-17 12:00 PM\"}]");
        View row = list(email, R.id.bid_history, TransactionHistory.class).getChildAt(0);
        assertEquals("Open Market", text(row, R.id.game_name));
        assertEquals("Number - 128", text(row, R.id.number));
        // The stored type single_pana is shown with its underscore turned into a space.
        assertEquals("single pana", text(row, R.id.number_type));
        assertEquals("40", text(row, R.id.points));
        // No toast means the screen did not fall back to its empty message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fundHistoryListsAddsAndWithdrawals() throws Exception {
        String email = TestServer.player(900, "");
        // After 900 added at creation and 600 withdrawn, records list in the order they were made,
        // the add first.
        TestServer.call("withdraw_request", "email", email, "points", "600");
        RecyclerView list = list(email, R.id.fund_history, History.class);
        assertEquals("add 900", text(list.getChildAt(0), R.id.type) + " " + text(list.getChildAt(0), R.id.points));
        assertEquals("withdraw 600", text(list.getChildAt(1), R.id.type) + " " + text(list.getChildAt(1), R.id.points));
    }

    @Test
    public void emptyHistoriesSayNoDataFound() throws Exception {
        String email = TestServer.player(0, "");
        // A player with 0 points gets no add record, since TestServer.player skips add_funds for
        // 0, so both lists are empty.
        assertEquals(0, list(email, R.id.bid_history, TransactionHistory.class).getChildCount());
        assertEquals("No Data found", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next assertion pass only on a toast from the fund history
        // screen.
        ShadowToast.reset();
        assertEquals(0, list(email, R.id.fund_history, History.class).getChildCount());
        assertEquals("No Data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agentListsThePlayersWhoUsedMyCode() throws Exception {
        String email = TestServer.player(0, "");
        String code = id(email);
        // Two players register with this player's id as refer and one with none; only the two are
        // listed, and their points sum to 120 + 80 = 200.
        TestServer.player(120, code);
        TestServer.player(80, code);
        TestServer.player(999, "");
        RecyclerView list = list(email, R.id.agent, AgentActivity.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("120", text(list.getChildAt(0), R.id.stars));
        // Names are Player followed by a counter shared across tests, so only the prefix is
        // stable.
        assertTrue(text(list.getChildAt(1), R.id.player_id).startsWith("Player "));
        assertEquals("Total Points: 200", text((View) list.getParent(), R.id.total));
    }

    @Test
    public void editProfileRefusesEmptyFieldsAndUpdatesTheServer() throws Exception {
        String email = TestServer.player(0, "");
        EditProfile edit = TestServer.open(TestServer.home(email).get(), R.id.edit_profile, EditProfile.class);
        assertEquals(email, text(edit.getWindow().getDecorView(), R.id.email));
        // Constants.PROFILE was filled by TestServer.home from the server's profile, so its phone
        // is what the form must show.
        assertEquals(Constants.PROFILE.getPhone(), text(edit.getWindow().getDecorView(), R.id.contact));
        ((EditText) edit.findViewById(R.id.name)).setText("");
        // An empty field is refused before any request, which is why the toast can be checked
        // without waiting.
        edit.findViewById(R.id.update).performClick();
        assertEquals("Enter valid values", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name)).setText("Meena");
        ((EditText) edit.findViewById(R.id.contact)).setText("");
        edit.findViewById(R.id.update).performClick();
        assertEquals("Enter valid values", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.contact)).setText("9111111111");
        ((EditText) edit.findViewById(R.id.bank)).setText("12345678");
        edit.findViewById(R.id.update).performClick();
        TestServer.await(edit::isFinishing);
        // Gson writes the player's fields in declaration order, name, email then phone, so one
        // contains check covers all three.
        assertTrue(TestServer.call("my_profile", "email", email).contains("\"name\":\"Meena\",\"email\":\"" + email + "\",\"phone\":\"9111111111\""));
        assertEquals("12345678", Constants.PROFILE.getBank());
        // The new name is also kept in the rkonline shared preferences under username.
        assertEquals("Meena", edit.getSharedPreferences("rkonline", 0).getString("username", ""));
    }

    /** Opens the screen from home and waits for the server's answer; returns the toast it shows, if any. */
    private static String answered(MainActivity home, int control, Class<? extends Activity> screen) throws Exception {
        // Clearing first keeps a toast from an earlier screen from being returned; null then means
        // this screen showed none.
        ShadowToast.reset();
        TestServer.open(home, control, screen);
        // Waiting on the wait dialog rather than a toast lets screens that show no toast on error
        // still return.
        TestServer.awaitAnswer();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aServerErrorShowsNoDataAndKeepsTheProfile() throws Exception {
        MainActivity home = TestServer.home(TestServer.player(0, "")).get();
        TestServer.down(true);
        assertEquals("No Data found", answered(home, R.id.bid_history, TransactionHistory.class));
        assertEquals("No Data found", answered(home, R.id.fund_history, History.class));
        // Unlike both history screens, the agent screen shows no toast when the server fails.
        assertNull(answered(home, R.id.agent, AgentActivity.class));
        EditProfile edit = TestServer.open(home, R.id.edit_profile, EditProfile.class);
        ((EditText) edit.findViewById(R.id.name)).setText("Meena");
        edit.findViewById(R.id.update).performClick();
        TestServer.await(() -> "Update failed".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the profile keeps its registered name after the failed update.
        assertTrue(!edit.isFinishing() && Constants.PROFILE.getName().startsWith("Player "));
    }

    @Test
    public void halfSanghamOpensAndFragmentPagerPagesInOrder() throws Exception {
        HalfSangham screen = TestServer.open(TestServer.home(TestServer.player(0, "")).get(), R.id.half_sangam, HalfSangham.class);
        ViewPager pager = new ViewPager(screen);
        pager.setId(View.generateViewId());
        ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).addView(pager);
        FragmentPager adapter = new FragmentPager(screen.getSupportFragmentManager());
        Fragment[] pages = {new Fragment(), new Fragment(), new Fragment()};
        for (Fragment page : pages) {
            adapter.addFrag(page);
        }
        pager.setAdapter(adapter);
        // Runs the fragment transactions the pager queued on setAdapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
        // With the default offscreen limit of one, only the current page and its neighbour are
        // added, so page 2 is not yet.
        assertTrue(pages[0].isResumed() && pages[1].isAdded() && !pages[2].isAdded());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 2 adds it and marks it as the page the user sees.
        assertTrue(pages[2].isAdded() && pages[2].getUserVisibleHint());
    }
}
