/*
 * Drives the update check from UserCenterActivity and from the main screen against the server,
 * changing that server's app-versions file in each test. setUp keeps the file's text and tearDown
 * restores it, and release always builds on the kept text, so each test sees only the release it
 * adds. The update dialog is found as the fragment tagged "tag" once its view exists. The download
 * is judged by the started install intent, the saved file and the log lines under the tag test,
 * with waiting done through AccountTest's static helpers.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.AccountTest.started;
import static com.fensarel.nwapp_hd.AccountTest.waitFor;
import static com.fensarel.nwapp_hd.AccountTest.waitForStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_hd.user.UserCenterActivity;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Updating the app from the account screen's "检查更新": the stand-in's newest release of the
 * 决策版 is compared with the installed versionCode (1). The same version offers nothing; a newer
 * one shows its notes, and its download reaches 100 % and is handed once to the installer through
 * the app's FileProvider; a download that is no package of this app is not handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * data is the server's data directory; the downloaded apk is compared against its copy under
     * files.
     */
    private Path data;
    private Path versions;
    private String versionsBefore;

    @Before
    public void setUp() throws Exception {
        StubServer server = StandInServer.start();
        data = server.data().dir();
        versions = data.resolve("records/app-versions.json");
        versionsBefore = Files.readString(versions, StandardCharsets.UTF_8);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the versions file even after a failed test, including the broken one that
        // failedCheckIsNotToldAsUpToDate writes.
        Files.writeString(versions, versionsBefore, StandardCharsets.UTF_8);
    }

    @Test
    public void sameVersionOffersNothing() {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "您已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        // With no newer release, no dialog fragment is added under the tag.
        assertNull(center.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Version 2 is above the installed versionCode 1, so the check offers a dialog.
        release(2, "welcome/wh.apk", "1. 新版本说明");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        UpdateDialog dialog = askForUpdate(center);
        assertEquals("1. 新版本说明", ((TextView) dialog.getView().findViewById(R.id.tv)).getText().toString());

        dialog.getView().findViewById(R.id.submit).performClick();
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI is the FileProvider authority followed by the file's path under the
        // external files directory, welcome/wh.apk, which matches the file checked next.
        assertEquals(Uri.parse("content://com.fensarel.nwapp_hd.fileprovider/welcome/wh.apk"), install.getData());
        File apk = new File(center.getExternalFilesDir("welcome"), "wh.apk");
        // Byte-for-byte equality shows that the whole file was written, not only that the download
        // finished.
        assertArrayEquals(Files.readAllBytes(data.resolve("files/welcome/wh.apk")), Files.readAllBytes(apk.toPath()));
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("update ===> 100")));
        // handed on once, not again
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(started());
    }

    @Test
    public void mainScreenOffersANewerVersionWhenItStarts() throws Exception {
        release(2, "welcome/wh.apk", "1. 新版本说明");
        MainActivityE_HD home = Robolectric.buildActivity(MainActivityE_HD.class).setup().get();
        Fragment[] shown = new Fragment[1];
        // The main screen runs the check by itself when it starts; the dialog counts as shown only
        // once its fragment has a view.
        waitFor(() -> (shown[0] = home.getSupportFragmentManager().findFragmentByTag("tag")) != null
                && shown[0].getView() != null);
        View dialog = shown[0].getView();
        assertEquals("1. 新版本说明", ((TextView) dialog.findViewById(R.id.tv)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        ProgressBar progress = dialog.findViewById(R.id.progress);
        // Waits for the bar to reach 100, after which the label must read 100%.
        waitFor(() -> progress.getProgress() == 100);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void downloadThatIsNoPackageOfThisAppIsNotHandedOn() throws Exception {
        // Version 3 points at an HTML page, so the download is not an app package. The test
        // expects an error log, no install intent and no wh.apk in place.
        release(3, "web/privacy_policy_hd.html", "1. 新版本说明");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        UpdateDialog dialog = askForUpdate(center);
        dialog.getView().findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("error")));
        assertNull(started());
        assertFalse(new File(center.getExternalFilesDir("welcome"), "wh.apk").exists());
    }

    @Test
    public void failedCheckIsNotToldAsUpToDate() throws Exception {
        // An unparsable records file makes the check fail, and that must give the failure toast
        // rather than the up-to-date one.
        Files.writeString(versions, "{", StandardCharsets.UTF_8); // the server answers 500
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.rl_update).performClick();
        waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks the update row and waits until the fragment tagged "tag" has its view; the cast fails
     * if that fragment is not an UpdateDialog.
     */
    private static UpdateDialog askForUpdate(UserCenterActivity center) {
        center.findViewById(R.id.rl_update).performClick();
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = center.getSupportFragmentManager().findFragmentByTag("tag")) != null
                && shown[0].getView() != null);
        return (UpdateDialog) shown[0];
    }

    /** A newer release of the 决策版 in the stand-in's records. */
    private void release(int versionNum, String file, String notes) throws Exception {
        // Built from versionsBefore rather than the current file, so the records hold the original
        // versions plus this one release.
        JsonObject records = JsonParser.parseString(versionsBefore).getAsJsonObject();
        JsonObject v = new JsonObject();
        // The id is 10 plus the version number, for example 12 for version 2 and 13 for version 3.
        v.addProperty("id", 10 + versionNum);
        v.addProperty("appType", "决策版");
        v.addProperty("versionNum", versionNum);
        v.addProperty("file", file);
        v.addProperty("updateContent", notes);
        v.addProperty("updateTime", "2025-06-01 10:00:00");
        records.getAsJsonArray("versions").add(v);
        Files.writeString(versions, records.toString(), StandardCharsets.UTF_8);
    }
}
