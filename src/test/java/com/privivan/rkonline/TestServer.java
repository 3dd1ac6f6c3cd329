package com.privivan.rkonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the API server stand-in once, in-process on a free port, and drives the app against it.
 * The clock's zone is set so that local time is about noon, whatever the hour: the markets' times in
 * src/test/resources/markets.json then hold (open ones end after 03:00 PM, closed ones before 09:00 AM).
 */
public class TestServer {
    static ApiServer server;
    private static HttpServer failing;
    private static int players;

    static void start() throws Exception {
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "Noon"));
        if (server == null) {
            server = ApiServer.start(0, "src/test/resources/markets.json");
        }
        down(false);
    }

    /** Points the app at the server stand-in or, when down, at one that answers every call with an error status and no body. */
    static void down(boolean down) throws Exception {
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
        }
        System.setProperty("rkonline.api", "http://localhost:" + (down ? failing.getAddress().getPort() : server.port()) + "/");
        java.lang.reflect.Field client = RetrofitClint.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    static String call(String p, String... fields) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return server.answer(p, form);
    }

    /** A new player on the server with these points; returns the email. */
    static String player(int points, String refer) throws Exception {
        start();
        String email = "player" + (++players) + "@example.com";
        call("register", "name", "Player " + players, "email", email, "phone", "98765" + players, "password", "secret", "refer", refer);
        if (points > 0) {
            call("add_funds", "email", email, "points", "" + points);
        }
        return email;
    }

    /** Idles the main looper until done holds, as the server's answers come in. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Idles the main looper until the wait spinner shown last is gone, as the server's answer came in. */
    static void awaitAnswer() throws InterruptedException {
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
    }

    /** The app started with this player's kept key: its home screen, once the profile is loaded. */
    static ActivityController<MainActivity> home(String email) throws InterruptedException {
        new PrefManager(RuntimeEnvironment.getApplication()).setUniqueKey(email);
        Constants.PROFILE = null;
        Intent next = next(Robolectric.setupActivity(LoginActivity.class), MainActivity.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        await(() -> Constants.PROFILE != null && email.equals(Constants.PROFILE.getEmail()) && ((androidx.recyclerview.widget.RecyclerView) home.get().findViewById(R.id.recycler)).getChildCount() == 4);
        return home;
    }

    /** Taps a control of the given screen and creates the screen it opens. */
    static <T extends Activity> T open(Activity from, int control, Class<T> screen) {
        from.findViewById(control).performClick();
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** The intent of the next activity that the given one started, checked to open the given screen. */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
