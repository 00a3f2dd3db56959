/*
 * Drives LoginActivity under Robolectric through password login, SMS login and password reset,
 * against the server StandInServer starts before each test. Input goes through type and click, and
 * click idles the main looper, so checks made on the device show their toast at once. Server
 * replies are awaited with NetworkScreens.waitFor. Each successful path ends in
 * assertLoggedInWithOwnMenu, which checks the started main screen, the stored session and the
 * bottom bar built from the user's menu model.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * LoginActivity as the main screen opens it for a logged-out user, against the stand-in's
 * accounts (records/users.json: 13800002001 / Nw@2001abc is user 2001, whose menu model is duty);
 * a login ends in a new main screen with that user's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800002001";
    private static final String PASSWORD = "Nw@2001abc";
    /**
     * These are the tab names user 2001's bar must show, in order; the list is compared whole with
     * MainScreen.names, so both order and count matter.
     */
    private static final List<String> DUTY_BAR = Arrays.asList("首页", "预警信息", "实况", "雷达", "直报", "会商", "科普");

    /**
     * type and click always act on whichever activity this holds, including the one the first test
     * builds from the main screen's intent.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginFromTheMainScreenRefusesWrongPasswordAndInvalidAccountThenReopensIt() throws Exception {
        // logged out, a tab other than the first on the main screen opens the login
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class).setup().get();
        // waitForBar returns only once every model entry has a view, so getChildAt(1) is the
        // second tab and never null.
        RecyclerView bar = MainScreen.waitForBar(home);
        bar.getChildAt(1).performClick();
        // This consumes the recorded intent. Building LoginActivity from it replaces the setUp
        // instance with one opened the way the main screen opens it.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

        // With both fields empty only the account toast appears, and once the account is typed the
        // next click reports the password.
        click(R.id.btn_login);
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_input_acount, PHONE);
        click(R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(R.id.et_input_password, "Wrong@2001");
        click(R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()); // the image code is left empty
        type(R.id.et_input_image, ReflectionHelpers.getField(activity, "realCode")); // what the image shows
        click(R.id.btn_login);
        // Once the image code matches, the check goes to the server, so the toast is polled rather
        // than asserted right after the click.
        NetworkScreens.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_input_acount, "13800002002");
        type(R.id.et_input_password, "Nw@2002abc");
        click(R.id.btn_login);
        // This account gets a dialog tagged loginTip, not a toast, and it is looked up in the
        // platform fragment manager, not the support one.
        NetworkScreens.waitFor(() -> activity.getFragmentManager().findFragmentByTag("loginTip") != null);

        type(R.id.et_input_acount, PHONE);
        type(R.id.et_input_password, PASSWORD);
        click(R.id.btn_login);
        assertLoggedInWithOwnMenu();
        assertTrue("LogoutEvent closes the old main screen", home.isFinishing());
    }

    @Test
    public void smsLoginRefusesWrongCodeThenLogsInWithTheSentCode() throws Exception {
        // pre_ll1 shows the SMS form, whose fields are the ones with the _new suffix.
        click(R.id.pre_ll1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_login_content).getVisibility());
        click(R.id.btn_getcode);
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.et_input_acount_new, "13800009999");
        click(R.id.btn_getcode);
        NetworkScreens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_input_acount_new, PHONE);
        click(R.id.btn_login_new);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_getcode);
        // verify is set only after the server answers the code request, and reading it gives the
        // code the message would carry.
        NetworkScreens.waitFor(() -> ReflectionHelpers.getField(activity, "verify") != null);
        String code = ReflectionHelpers.getField(activity, "verify"); // what the SMS would show
        // the button counts down 59s .. 0s, then offers a new code (never "-1s")
        for (int s = 0; s < 60; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.btn_getcode)).getText().toString());

        // A code is picked that surely differs from the sent one: 111111 if 000000 was sent,
        // otherwise 000000.
        type(R.id.et_input_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_login_new);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(R.id.et_input_code, code);
        click(R.id.btn_login_new);
        assertLoggedInWithOwnMenu();
    }

    @Test
    public void resetThenLoginWithAnnouncedPasswordForcesAChangeCheckedAgainstTheOldOne() throws Exception {
        type(R.id.et_input_acount, PHONE);
        click(R.id.tv_rest_pwd);
        // The reset acts on the account typed in et_input_acount.
        NetworkScreens.waitFor(() -> "重置成功，初始密码为：nw666".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_input_password, "nw666");
        type(R.id.et_input_image, ReflectionHelpers.getField(activity, "realCode"));
        click(R.id.btn_login);
        // Logging in with the announced password opens a change-password popup instead of starting
        // the main screen.
        NetworkScreens.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        View pop = latestPopup().getContentView();
        assertEquals("nw666", ((EditText) pop.findViewById(R.id.et_old_pwd)).getText().toString());

        ((EditText) pop.findViewById(R.id.et_old_pwd)).setText("nw667");
        ((EditText) pop.findViewById(R.id.et_new_pwd)).setText(PASSWORD);
        ((EditText) pop.findViewById(R.id.et_new_pwd_again)).setText(PASSWORD);
        pop.findViewById(R.id.btn_confirm).performClick();
        NetworkScreens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) pop.findViewById(R.id.et_old_pwd)).setText("nw666");
        pop.findViewById(R.id.btn_confirm).performClick();
        assertLoggedInWithOwnMenu(); // and the sample password is back for the other tests
    }

    /**
     * Shared end of every login path.
     */
    private void assertLoggedInWithOwnMenu() throws Exception {
        // peek waits without consuming the intent; the next line then takes it.
        NetworkScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityE_HD.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SpUtil.isLogin(activity));
        assertEquals(PHONE, SpUtil.getUserName(activity));
        assertEquals("2001", SpUtil.getUserid(activity));
        // The token is polled, not checked once, so one stored later than the other values is
        // still accepted.
        NetworkScreens.waitFor(() -> !SpUtil.getToken(activity).isEmpty());
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class, next).setup().get();
        assertEquals(DUTY_BAR, MainScreen.names(MainScreen.waitForBar(home)));
    }

    private PopupWindow latestPopup() {
        // This reads Robolectric's record of the last popup window the app showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so the next assertion sees its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
