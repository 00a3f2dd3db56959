package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.user.UserCenterActivity;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.HomeFragmentNew;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.MeetingFragment;
import com.fensarel.nwapp_hd.wh.ObservationActivity;
import com.fensarel.nwapp_hd.wh.PrivacyActivity;
import com.fensarel.nwapp_hd.wh.PrivacySelectActivity;
import com.fensarel.nwapp_hd.wh.WHAutoActivity;
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity;
import com.fensarel.nwapp_hd.wh.WHRadarActivity;
import com.fensarel.nwapp_hd.wh.WorkKnowledgeFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * The app's start as the launcher runs it against the stand-in: the welcome countdown (跳过
 * skips it), the privacy consent on the first start only, and the main screen whose bottom bar
 * and tabs come from the menu model of the user (logged out: 1285).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherTest {

    private Context context;
    private ActivityController<WelcomeActivity> launcher;

    @Before
    public void setUp() {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserAgreesToThePrivacyPolicyAndGetsTheMainScreen() throws Exception {
        // the countdown: 3s, 2s, then the consent screen at 3 s
        WelcomeActivity welcome = startWelcome();
        TextView jump = welcome.findViewById(R.id.tv_jump);
        idle(1500);
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertEquals("3s | 跳过", jump.getText().toString());
        idle(1000);
        assertEquals("2s | 跳过", jump.getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(1000);
        assertEquals(PrivacySelectActivity.class.getName(), nextStarted(welcome));
        assertTrue(welcome.isFinishing());

        // the policy link opens the server's privacy page; 拒绝 ends the app
        PrivacySelectActivity consent = Robolectric.buildActivity(PrivacySelectActivity.class).setup().get();
        TextView text = consent.findViewById(R.id.tv);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent policy = shadowOf(consent).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, policy).setup().get();
        assertEquals(System.getProperty("nwapp.server") + "/web/privacy_policy_hd.html",
                shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        consent.findViewById(R.id.btn_refuse).performClick();
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertTrue(SpUtil.getPrivacy(context));

        // next start: 跳过 as soon as it shows, then 同意
        welcome = startWelcome();
        idle(200);
        jump = welcome.findViewById(R.id.tv_jump);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        idle(100);
        assertEquals(PrivacySelectActivity.class.getName(), nextStarted(welcome));
        idle(4000);
        assertNull("跳过 starts the next screen once", shadowOf(welcome).getNextStartedActivity());
        consent = Robolectric.buildActivity(PrivacySelectActivity.class).setup().get();
        consent.findViewById(R.id.btn_agree).performClick();
        Intent main = shadowOf(consent).getNextStartedActivity();
        assertEquals(MainActivityE_HD.class.getName(), main.getComponent().getClassName());

        // the bar of the logged-out model (1285), in sort order, with the home tab shown
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class, main).setup().get();
        RecyclerView bar = MainScreen.waitForBar(home);
        assertEquals(Arrays.asList("首页", "实况监测", "预警信息", "雷达", "科普"), MainScreen.names(bar));
        assertTrue(shown(home) instanceof HomeFragmentNew);

        // the header: 我的 and the city manager
        home.findViewById(R.id.iv_my).performClick();
        assertEquals(UserCenterActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.tv_address).performClick();
        assertEquals(CityManagerActivity.class.getName(), nextStarted(home));

        // logged out, any other tab asks for the login and the home tab stays
        bar.getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        idle(100);
        assertTrue(shown(home) instanceof HomeFragmentNew);

        // the second start goes straight to the main screen
        welcome = startWelcome();
        idle(3100);
        assertEquals(MainActivityE_HD.class.getName(), nextStarted(welcome));
    }

    @Test
    public void loggedInUserGetsTheBarOfTheirModelAndEveryTabOpens() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(2001);
        user.setUsername("13800002001");
        user.setAdminCode("420100");
        SpUtil.setUserEntity(context, user);
        SpUtil.setIsLogin(context);
        SpUtil.putPrivacy(context, false);

        WelcomeActivity welcome = startWelcome();
        NetworkScreens.waitFor(() -> SpUtil.getModel(context) != null);
        idle(3000);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivityE_HD.class.getName(), main.getComponent().getClassName());

        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class, main).setup().get();
        RecyclerView bar = MainScreen.waitForBar(home);
        assertEquals(Arrays.asList("首页", "预警信息", "实况", "雷达", "直报", "会商", "科普"), MainScreen.names(bar));
        List<Class<?>> tabs = Arrays.asList(HomeFragmentNew.class, WHMapMetroWarnActivity.class,
                WHAutoActivity.class, WHRadarActivity.class, ObservationActivity.class,
                MeetingFragment.class, WorkKnowledgeFragment.class);
        for (int i = tabs.size() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            idle(300);
            assertTrue(tabs.get(i).getSimpleName(), tabs.get(i).isInstance(shown(home)));
            assertTrue(shown(home).getView().isShown());
        }
        assertNull(shadowOf(home).getNextStartedActivity());

        // opened again (as after a login) with the model stored and its icons already loaded
        home = Robolectric.buildActivity(MainActivityE_HD.class, main).setup().get();
        assertEquals(Arrays.asList("首页", "预警信息", "实况", "雷达", "直报", "会商", "科普"), MainScreen.names(MainScreen.waitForBar(home)));
    }

    private WelcomeActivity startWelcome() {
        if (launcher != null) {
            // the finished launcher is destroyed, as Android does, so it stops listening
            launcher.pause().stop().destroy();
        }
        launcher = Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainScreen.refuseLocation(launcher.get());
        // Android hands a new receiver the sticky connectivity broadcast on the main thread right
        // after it registers (see AppHost)
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return launcher.get();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The one tab fragment that is not hidden. */
    private static Fragment shown(MainActivityE_HD home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_activity_main_hd_fl && !f.isHidden()) {
                assertNull("one tab shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
