package com.fensarel.nwapp_hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Not a test: starts the app as Android would, inside Robolectric, against the stand-in server.
 * It launches the manifest's launcher activity (or -Dapp.activity=...), runs the main looper for
 * -Dapp.seconds (default 5) following the screens the app opens, prints the text on screen and
 * writes a PNG screenshot (-Dapp.out, default target/screenshots/app.png). Like a new user it taps
 * the buttons whose words -Dapp.tap lists (comma-separated, default 同意: the privacy consent).
 *   mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        String name = System.getProperty("app.activity", "com.fensarel.nwapp_hd.WelcomeActivity");
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        if (shadowOf(a).getLastRequestedPermission() != null) {
            // the host has no position to give: the location question is refused
            MainScreen.refuseLocation(a);
        }
        // Android hands a new receiver the sticky connectivity broadcast on the main thread right
        // after it registers (the launcher counts down on it); Robolectric would hand it over
        // inside registerReceiver, before the screen has its views, so it is sent here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long seconds = Long.parseLong(System.getProperty("app.seconds", "5"));
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("app.tap", "同意").split(",")));
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View button = find(a.getWindow().getDecorView(), taps);
            if (button != null) {
                System.out.println("taps " + ((TextView) button).getText());
                taps.remove(((TextView) button).getText().toString());
                button.performClick();
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                System.out.println("opens " + next.getComponent().getClassName());
                a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = a.getWindow().getDecorView();
        System.out.println("screen " + a.getClass().getName());
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("app.out", "target/screenshots/app.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
    }

    /** A visible, clickable text view showing one of the words. */
    private static View find(View v, List<String> words) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && v.isClickable() && words.contains(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
