/*
 * Drives the app end to end under Robolectric with native graphics to capture the home screen as a
 * PNG. It fills the login form and tries to register, then logs in with the same fields if
 * registration showed a toast instead of finishing. It then builds the main activity from the
 * intent the login screen started, and draws its decor view into a bitmap once the market list has
 * rows. TestServer.await idles the main looper while the server's answers come in.
 */
package com.privivan.rkonline;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not part of the suite: `mvn test -Dtest=ScreenRun` starts the app from its launcher against the
 * API server at rkonline.api (by default the stand-in on this machine, port 8080), registers or
 * logs in demo@example.com, and saves the home screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRun {
    @Test
    public void run() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // form and ids are parallel arrays: form[i] is typed into the field with id ids[i], so
        // both must keep the same length and order.
        String[] form = {"Demo Player", "demo@example.com", "9000000000", "demo"};
        int[] ids = {R.id.name, R.id.email, R.id.phone, R.id.password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) login.findViewById(ids[i])).setText(form[i]);
        }
        login.findViewById(R.id.register).performClick();
        // Registration ends one of two ways: the login screen finishes on success, or a toast
        // appears, as when the email is already registered from an earlier run; in the latter case
        // the branch below logs in instead.
        TestServer.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null || login.isFinishing());
        if (!login.isFinishing()) {
            login.findViewById(R.id.login).performClick();
            TestServer.await(login::isFinishing);
        }
        // The main activity is built from the exact intent the login screen started, so it gets
        // whatever extras login put there.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestServer.await(() -> ((RecyclerView) home.findViewById(R.id.recycler)).getChildCount() > 0);
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target folder must already
            // exist or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
