/*
 * Drives the account screens through Robolectric against the server that StandInServer.start()
 * returns, with a test account added to that server's users file and a logged-in session written
 * through SpUtil before each test. setUp keeps the users file's text and tearDown writes it back,
 * so the added account and any changed password do not carry over into other tests. Server answers
 * arrive asynchronously, so tests poll with waitFor, which idles the main looper between checks.
 * started, waitForStarted and waitFor are static and package-visible, and AppUpdateTest imports
 * them.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensarel.nwapp_hd.user.UpdateRecordActivity;
import com.fensarel.nwapp_hd.user.UserCenterActivity;
import com.fensarel.nwapp_hd.user.UserDetailActivity;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.MD5Utils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.AboutNewActivity;
import com.fensarel.nwapp_hd.wh.IntroduceWHActivity;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.UserDetailNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * My account as the main screen's header opens it: the logged-in user's details, a password
 * change (refused with a wrong old password, then done, back to login), logout, clearing the cache
 * and the introduction, about and update-record screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * USER and PASSWORD together derive the account's sign in setUp, and two tests pass PASSWORD
     * as the old password that the server must accept.
     */
    private static final String USER = "13800009901";
    private static final String PASSWORD = "Old@2024abc";

    /**
     * users is the server's users file, and usersBefore is its text before setUp appends the test
     * account; tearDown writes that text back.
     */
    private Path users;
    private String usersBefore;
    /**
     * The application context that SpUtil reads and writes the session through, and whose cache
     * and files directories the cache test fills.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer server = StandInServer.start();
        // an account of this test in the stand-in's users (the copy the server answers from)
        users = server.data().dir().resolve("records/users.json");
        // The untouched text is kept so that tearDown can restore it exactly; the new record is
        // appended to a parsed copy, not to this string.
        usersBefore = Files.readString(users, StandardCharsets.UTF_8);
        JsonObject records = JsonParser.parseString(usersBefore).getAsJsonObject();
        JsonObject account = new JsonObject();
        account.addProperty("id", 9901);
        account.addProperty("username", USER);
        account.addProperty("nickname", "测试员");
        // The sign is the upper-cased MD5 of the username followed by the password, here of
        // 13800009901Old@2024abc. The expectations below, with the wrong old password refused and
        // PASSWORD accepted, rely on the server comparing against this value.
        account.addProperty("sign", MD5Utils.stringToMD5(USER + PASSWORD).toUpperCase());
        account.addProperty("valid", true);
        // Appending to the existing users array keeps the server's other accounts in place.
        records.getAsJsonArray("users").add(account);
        Files.writeString(users, records.toString(), StandardCharsets.UTF_8);
        // the session as login stores it
        SpUtil.setIsLogin(app);
        SpUtil.setUserName(app, USER);
        SpUtil.setNickname(app, "测试员");
        // The user id is the string form of the record's id 9901, so the session and the server
        // record agree.
        SpUtil.setUserid(app, "9901");
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this even when a test fails, so the added account or a changed password never
        // outlives the test.
        Files.writeString(users, usersBefore, StandardCharsets.UTF_8);
    }

    @Test
    public void detailsAndPasswordChange() {
        // setup() takes the screen through create, start and resume, so it is fully shown before
        // its header icon is clicked.
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class).setup().get();
        // open asserts the class of the started screen, so a wrong target fails here rather than
        // at a later lookup.
        UserCenterActivity center = open(home, R.id.iv_my, UserCenterActivity.class);
        assertEquals("测试员", text(center, R.id.user_tv));

        UserDetailActivity detail = open(center, R.id.user_detail, UserDetailActivity.class);
        assertEquals(USER, text(detail, R.id.tv_username));
        assertEquals("测试员", text(detail, R.id.tv_nick_name));

        // a wrong old password is refused by the server: still logged in, no login screen
        changePassword(detail, "Wrong@2024x", "New@2024abc");
        // The refusal arrives as a toast only after the server answers, so the test waits for that
        // text instead of checking at once.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // started() takes the next intent off the application's queue, so null here means the
        // login screen was not opened.
        assertNull(started());
        assertTrue(SpUtil.isLogin(app));

        // the right one: logged out, sent to the login screen, the account centre closed too
        changePassword(detail, PASSWORD, "New@2024abc");
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtil.isLogin(app));
        // Checking isFinishing on all three screens shows that a successful change closes the
        // whole chain opened from home, not only the details screen.
        assertTrue(detail.isFinishing());
        assertTrue(center.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logout() {
        // The details screen is built directly; it relies on the session stored in setUp rather
        // than on the path through home.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        detail.findViewById(R.id.btn_logout).performClick();
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtil.isLogin(app));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void clearCacheAndInfoScreens() throws Exception {
        // Files go into both the cache directory and the files directory, 4096 and 2048 bytes, so
        // the size label has something to show before clearing.
        File cached = new File(app.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        Files.write(new File(app.getFilesDir(), "product.pdf").toPath(), new byte[2048]);

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertFalse(text(center, R.id.tv_cache_size).isEmpty());
        center.findViewById(R.id.clearcache_btn).performClick();
        // The clear button asks for confirmation first; ShadowAlertDialog returns the dialog shown
        // last, and its positive button starts the clearing.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both directories must be left empty, including the img subdirectory created above and
        // not only its file.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getFilesDir().list().length);
        // After clearing, the size label is empty text, not a zero size.
        assertEquals("", text(center, R.id.tv_cache_size));
        // Clearing the cache must not end the login session.
        assertTrue(SpUtil.isLogin(app));

        // Each info screen is opened from the same center, so open reads center's started intents
        // in turn.
        IntroduceWHActivity introduce = open(center, R.id.prointroduce_btn, IntroduceWHActivity.class);
        assertTrue(text(introduce, R.id.content).contains("【首页】"));
        AboutNewActivity about = open(center, R.id.aboutus_btn, AboutNewActivity.class);
        assertEquals("V1.0.2.20250429", text(about, R.id.tv_version));
        UpdateRecordActivity record = open(center, R.id.update_record_btn, UpdateRecordActivity.class);
        // The update record loads from the server, so the test waits until the content text is
        // filled before it checks the time and the notes.
        waitFor(() -> text(record, R.id.tv_content).length() > 0);
        assertEquals("2025-04-29 10:00:00", text(record, R.id.tv_time));
        assertEquals("1. 新增决策服务产品\n2. 修复已知问题", text(record, R.id.tv_content));
    }

    /**
     * Opens the reset-password popup and fills in the old password and the new one twice, so the
     * two new fields always match, then confirms. It does not wait; the caller waits for the toast
     * or for the started login screen. The popup is taken from the application's shadow, which
     * records the last popup window shown.
     */
    private void changePassword(Activity detail, String oldPwd, String newPwd) {
        detail.findViewById(R.id.ll_rest_password).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        ((EditText) v.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) v.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) v.findViewById(R.id.et_new_pwd_again)).setText(newPwd);
        v.findViewById(R.id.btn_confirm).performClick();
    }

    /** Clicks a row and starts the screen it asks for, as Android would. */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> screen) {
        from.findViewById(rowId).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following one. The intent is then used to build the screen, so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen started (from a server answer, so it is looked for on the application). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStarted() {
        // A one-slot array lets the lambda keep the intent it found. started() consumes the
        // intent, so it must be kept on the very call that finds it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s limit. The condition is checked before idling, so a
        // condition that already holds returns without running the looper.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            // idle runs the tasks queued on the main looper, and the sleep gives the network
            // threads time to post their answers there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure, which ends the test instead of
                // letting it go on waiting.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    @Test
    public void newDetailsScreenTakesAPasswordWithAnUnderscore() {
        // The other details screen must accept an underscore in the new password. Success shows
        // the same way: the login screen starts and the session is cleared.
        UserDetailNewActivity detail = Robolectric.buildActivity(UserDetailNewActivity.class).setup().get();
        changePassword(detail, PASSWORD, "New_2024abc");
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtil.isLogin(app));
    }
}
