/*
 * Robolectric tests of login, registration and the home screen against the in-process server that
 * TestServer runs. Before each test, start points the app at the working server and sets the clock
 * zone so market times read as open or closed as expected. Tests type into LoginActivity's fields
 * and click, wait on the main looper with TestServer.await, and check what was kept in PrefManager
 * and Constants. TestServer.next confirms navigation by asserting the class of the next started
 * activity.
 */
package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Api.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // Needed even though player also calls start: the register test opens the login screen
        // before any player exists.
        TestServer.start();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void logInKeepsTheEmailAndOpensHome() throws Exception {
        String email = TestServer.player(0, "");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        login.findViewById(R.id.login).performClick();
        TestServer.await(login::isFinishing);
        // A successful login keeps the email as PrefManager's unique key, which a later launch
        // uses to skip the form, as aKeptKeySkipsTheForm checks.
        assertEquals(email, new PrefManager(RuntimeEnvironment.getApplication()).getUniqueKey());
        TestServer.next(login, MainActivity.class);
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        String email = TestServer.player(0, "");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email, email);
        // With only the email filled, the form is refused at once without a server call, so no
        // wait is needed.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter email and password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password is only known from the server's answer, so this one waits.
        TestServer.await(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing() && shadowOf(login).getNextStartedActivity() == null);
        // A failed login leaves the kept key empty.
        assertEquals("", new PrefManager(login).getUniqueKey());
    }

    @Test
    public void aServerErrorKeepsTheFormAndTheHome() throws Exception {
        String email = TestServer.player(0, "");
        MainActivity home = TestServer.home(email).get();
        // Home was loaded while the server worked; from here every request fails with status 500.
        TestServer.down(true);
        // A second home built while the server is down shows a connection error but leaves
        // Constants.PROFILE from the first load.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(email, Constants.PROFILE.getEmail());
        // Clearing the key makes the next login screen show its form instead of going straight to
        // home.
        new PrefManager(home).setUniqueKey("");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        // Clearing the earlier Connection error toast makes the wait below see only the login's
        // own.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        TestServer.await(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing() && new PrefManager(login).getUniqueKey().isEmpty());
    }

    @Test
    public void registerCreatesThePlayerAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.name, "Ravi");
        type(login, R.id.email, "ravi@example.com");
        type(login, R.id.phone, "9000000001");
        type(login, R.id.password, "pw");
        login.findViewById(R.id.register).performClick();
        TestServer.await(login::isFinishing);
        assertTrue(TestServer.call("my_profile", "email", "ravi@example.com").contains("\"name\":\"Ravi\""));
        // The password is checked on the server too, by calling its login endpoint directly.
        assertEquals("{\"result\":\"success\"}", TestServer.call("login", "email", "ravi@example.com", "password", "pw"));
        assertEquals("ravi@example.com", new PrefManager(login).getUniqueKey());
        // Registering again with the same email is refused by the server, which answers exists.
        login.findViewById(R.id.register).performClick();
        TestServer.await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeShowsProfileRatesMarketsAndOpensEveryScreen() throws Exception {
        String email = TestServer.player(750, "");
        ActivityController<MainActivity> controller = TestServer.home(email);
        MainActivity home = controller.get();
        assertEquals(email, Constants.PROFILE.getEmail());
        assertEquals("750", ((TextView) home.findViewById(R.id.points)).getText().toString());
        // The rates text is awaited on its own, since home() only waits for the profile and the
        // four market rows.
        TestServer.await(() -> ((TextView) home.findViewById(R.id.rates)).getText().toString().contains("Single Digit: 9.5"));
        RecyclerView markets = home.findViewById(R.id.recycler);
        assertEquals("Open Market", ((TextView) markets.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // controls and screens are parallel: clicking controls[i] must start screens[i], checked
        // one by one in order.
        int[] controls = {R.id.funds, R.id.bid_history, R.id.fund_history, R.id.agent, R.id.edit_profile, R.id.half_sangam};
        Class<?>[] screens = {FundsActivity.class, TransactionHistory.class, History.class, AgentActivity.class, EditProfile.class, HalfSangham.class};
        for (int i = 0; i < controls.length; i++) {
            home.findViewById(controls[i]).performClick();
            TestServer.next(home, screens[i]);
        }
        Constants.PROFILE.setPoints("700");
        // Changing the shared profile, then pausing and resuming, shows that home rereads the
        // points on resume.
        controller.pause().resume();
        assertEquals("700", ((TextView) home.findViewById(R.id.points)).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void marketListOpensOnlyOpenMarkets() throws Exception {
        MainActivity home = TestServer.home(TestServer.player(100, "")).get();
        RecyclerView markets = home.findViewById(R.id.recycler);
        // Rows follow the order of markets in markets.json; these strings depend on that file and
        // on the noon clock TestServer sets.
        View open = markets.getChildAt(0), closeSession = markets.getChildAt(1), closed = markets.getChildAt(2), holiday = markets.getChildAt(3);
        assertEquals("***-**-***", text(open, R.id.result));
        assertEquals("03:00 PM - 06:00 PM", text(open, R.id.time));
        assertEquals("128-1*-***", text(closeSession, R.id.result));
        assertEquals("Betting is Close", text(closed, R.id.status));
        // The server sends status false when the requested day is among a market's rest days, and
        // the row then reads Holiday.
        assertEquals("Holiday", text(holiday, R.id.status));

        closed.findViewById(R.id.play_layout).performClick();
        assertEquals("Market is closed", ShadowToast.getTextOfLatestToast());
        holiday.findViewById(R.id.play_layout).performClick();
        assertEquals("Market is closed", ShadowToast.getTextOfLatestToast());
        // Idling a second gives any delayed start time to run, proving neither closed row opened a
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The tapped row's session is kept in Constants.SESSION; the later tap on the open row
        // overwrites it.
        closeSession.findViewById(R.id.play_layout).performClick();
        assertEquals("close", Constants.SESSION);
        open.findViewById(R.id.play_layout).performClick();
        assertEquals("open", Constants.SESSION);
        // The tap on the open row also keeps its id, name and both end times in Constants for the
        // next screen.
        assertEquals("1", Constants.MARKET_ID);
        assertEquals("Open Market", Constants.MARKET_NAME);
        assertEquals("03:00 PM", Constants.OPEN_END_TIME);
        assertEquals("06:00 PM", Constants.CLOSE_END_TIME);
        // As before, idling lets a delayed start run before the started activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.next(home, Main2Activity.class);
    }

    @Test
    public void aKeptKeySkipsTheForm() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).setUniqueKey(TestServer.player(0, ""));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A key kept before the login screen is created makes it finish at once without its form,
        // so the login button is absent.
        assertTrue(login.isFinishing() && login.findViewById(R.id.login) == null);
        TestServer.next(login, MainActivity.class);
    }
}
