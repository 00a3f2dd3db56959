package com.fensarel.nwapp_hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.EZMainMenuAdapter;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's main screen as the launcher opens it for a logged-in user (2001, Wuhan), and its tabs. */
final class MainScreen {

    private MainScreen() {
    }

    /** Logs the test user in (as LoginActivity stores it), then starts the app from its launcher to the main screen. */
    static MainActivityE_HD startLoggedIn() throws InterruptedException {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        UserEntity user = new UserEntity();
        user.setId(2001);
        user.setUsername("13800002001");
        user.setAdminCode("420100");
        SpUtil.setUserEntity(context, user);
        SpUtil.setIsLogin(context);
        SpUtil.putPrivacy(context, false);
        // the launcher loads the user's menu model, then opens the main screen after its countdown
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        refuseLocation(welcome);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkScreens.waitFor(() -> SpUtil.getModel(context) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class, main).setup().get();
        waitForBar(home);
        return home;
    }

    /** The launcher asks for the location the phone has not granted; the user refuses it. */
    static void refuseLocation(Activity welcome) {
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        if (asked == null) {
            throw new AssertionError("the location is not asked for");
        }
        shadowOf(welcome).getNextStartedActivity(); // the system's question, answered here
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
    }

    /** The bottom bar once each entry of the model has its view. */
    static RecyclerView waitForBar(MainActivityE_HD home) throws InterruptedException {
        NetworkScreens.waitFor(() -> bar(home) != null && bar(home).getChildCount() > 0
                && bar(home).getChildCount() == bar(home).getAdapter().getItemCount());
        return bar(home);
    }

    /** The bar's tab names, in order. */
    static List<String> names(RecyclerView bar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i).findViewById(R.id.item_xy_main_menu_tv)).getText().toString());
        }
        return names;
    }

    /** Taps the bar's tab with this name (e.g. 预警信息) and returns the fragment it shows. */
    static Fragment tab(MainActivityE_HD home, String name) {
        RecyclerView bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.item_xy_main_menu_tv)).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f.getId() == R.id.main_activity_main_hd_fl && !f.isHidden()) {
                        return f;
                    }
                }
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The bottom bar (the home tab's menu list has the same id). */
    static RecyclerView bar(MainActivityE_HD home) {
        return find(home.getWindow().getDecorView());
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof EZMainMenuAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView bar = find(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
