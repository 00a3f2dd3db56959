/*
 * Covers the 直报 tab of MainActivityE_HD for a logged-in user chosen through SpUtil. Each test
 * opens the publish form from the intent the tab started for a result, fills it in and submits it.
 * The test then hands the form's result back to the home screen with receiveResult and checks the
 * list's top row or the records the server stored. pick and MediaFiles stand in for the photo
 * picker's answer: the picker result listener receives content URIs that MediaFiles resolves to
 * cache files. png makes single-colour images, and fetch reads the uploaded bytes back so they can
 * be compared byte for byte.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.dialog;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.nwapp_hd.rtsp.VideoNewActivity;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.PictureViewActivity;
import com.fensarel.nwapp_hd.wh.WarnPublishActivity;
import com.fensarel.nwapp_hd.wh.WarnPublishWinterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Field observation reports from the 直报 tab: a hazard report with two photos picked
 * through PictureSelector, a winter observation, and what the winter form refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationTest {

    /**
     * The home screen whose started activities and results the tests drive by hand.
     */
    private MainActivityE_HD home;
    /**
     * The 直报 tab fragment whose rv holds the report rows.
     */
    private Fragment list;

    @Before
    public void setUp() throws Exception {
        // The user name must be stored before startLoggedIn, because the tab's content, including
        // the winter button, depends on the user.
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800002001");
        home = MainScreen.startLoggedIn();
        list = MainScreen.tab(home, "直报");
        // Waits for the first rows, so tests that click rows or compare the top row start from a
        // loaded list.
        waitFor(() -> rows().getChildCount() > 0);
    }

    @Test
    public void aHazardReportWithTwoPhotosTopsTheListAndOpensInThePager() throws Exception {
        list.getView().findViewById(R.id.photo).performClick();
        // Robolectric does not launch the form, so it is built from the intent the tab started for
        // a result.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        WarnPublishActivity publish = Robolectric.buildActivity(WarnPublishActivity.class, open).setup().get();
        RecyclerView types = publish.findViewById(R.id.rv_warn_type);
        types.findViewHolderForAdapterPosition(3).itemView.performClick(); // 冰雹
        ((EditText) publish.findViewById(R.id.et)).setText("冰雹如黄豆大小");

        // first the app explains the permissions; once granted, the add cell opens the picker
        RecyclerView images = publish.findViewById(R.id.rv_img);
        // With no photos yet, position 0 is the add cell, and the first tap brings up the
        // permission explanation.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog(publish, "commonDialog").findViewById(R.id.submit).performClick();
        // Granting all four permissions lets the next tap on the add cell open the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // ARGB colours. Two distinct colours give the two uploaded files different bytes.
        byte[] first = png(0xFF3F7FBF);
        byte[] second = png(0xFFBF7F3F);
        pick(publish, images, first, second);
        // Two photos plus the add cell make three items.
        assertEquals(3, images.getAdapter().getItemCount());

        publish.findViewById(R.id.submit).performClick();
        waitFor(publish::isFinishing);
        assertEquals("感谢您对防灾减灾工作的关心与支持！", ShadowToast.getTextOfLatestToast());
        // Returning the form's result code to home is what makes the list reload.
        shadowOf(home).receiveResult(open, shadowOf(publish).getResultCode(), null);

        // The new report must become the first row. Its name, unit and photo count are then read
        // from that row.
        waitFor(() -> "冰雹如黄豆大小".equals(text(rows().getChildAt(0), R.id.content)));
        View top = rows().getChildAt(0);
        assertEquals("冰雹", text(top, R.id.name));
        assertEquals("值班员", text(top, R.id.unit));
        RecyclerView photos = top.findViewById(R.id.rv);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Opens the viewer from the second photo.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        PictureViewActivity pager = NetworkScreens.startNext(home, PictureViewActivity.class);
        ArrayList<String> urls = pager.getIntent().getStringArrayListExtra("file");
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals("1 / 2", text(pager.getWindow().getDecorView(), R.id.tv));
        // Each URL the viewer gets must serve back exactly the bytes that were picked.
        assertArrayEquals(first, fetch(urls.get(0)));
        assertArrayEquals(second, fetch(urls.get(1)));
        // a tap on the zoomable picture (PhotoView's) closes the viewer
        View page = ((ViewPager) pager.findViewById(R.id.vp)).getChildAt(0);
        // A down and an up at the page centre, 50 ms apart, form a single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.isFinishing());
    }

    /** A position fix away from the cached city: the report goes out with the fix's coordinates. */
    @Test
    public void aHazardReportCarriesTheCoordinatesOfThePositionFix() throws Exception {
        list.getView().findViewById(R.id.photo).performClick();
        WarnPublishActivity publish = Robolectric.buildActivity(WarnPublishActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ((RecyclerView) publish.findViewById(R.id.rv_warn_type)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // the fix as the location client hands it to the form's listener (the host has no position)
        AMapLocation fix = new AMapLocation("gps");
        // Coordinates that differ from the cached city's, so the stored report shows which
        // position was used.
        fix.setLatitude(32.629);
        fix.setLongitude(110.798);
        fix.setCity("十堰市");
        fix.setDistrict("茅箭区");
        ((AMapLocationListener) ReflectionHelpers.callConstructor(Class.forName(WarnPublishActivity.class.getName() + "$MyLocationListener"),
                ReflectionHelpers.ClassParameter.from(WarnPublishActivity.class, publish))).onLocationChanged(fix);
        publish.findViewById(R.id.submit).performClick();
        waitFor(publish::isFinishing);
        // The last entry in reports is taken to be the one just submitted.
        JsonArray reports = StandInServer.start().data().records("observations").getAsJsonArray("reports");
        JsonObject sent = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("32.629,110.798", sent.get("lat").getAsString() + "," + sent.get("lon").getAsString());
    }

    @Test
    public void aReportedVideoPlaysInTheVideoScreen() throws Exception {
        View row = row("大风吹倒路边广告牌");
        RecyclerView tiles = row.findViewById(R.id.rv);
        // The row must hold the report's two tiles.
        assertEquals(2, tiles.getAdapter().getItemCount()); // the photo, then the video's thumbnail
        View tile = tiles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, tile.findViewById(R.id.play_button).getVisibility());
        tile.performClick();
        VideoNewActivity player = NetworkScreens.startNext(home, VideoNewActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player must have been started with the clip's address from that report.
        assertTrue(video.getVideoURIString().endsWith("/observation/seed-4/clip.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The path is relative to the working directory. The served clip must equal the file on
        // disk.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/observation/seed-4/clip.mp4").toPath()),
                fetch(video.getVideoURIString()));
    }

    @Test
    public void aWinterObservationIsStoredAndListed() throws Exception {
        WarnPublishWinterActivity winter = openWinter();
        // openWinter waited for this label, so the station list has arrived by now.
        assertEquals("57496,洪山站", text(winter.getWindow().getDecorView(), R.id.station));
        ((RadioButton) winter.findViewById(R.id.jxsd)).setChecked(true);
        ((EditText) winter.findViewById(R.id.et1)).setText("12");
        winter.findViewById(R.id.submit).performClick();
        // Submitting opens a confirmation dialog before anything is sent. It shows the station as
        // "57496(洪山站)" and appends the unit cm to the value.
        View confirm = dialog(winter, "publishDialog");
        assertEquals("57496(洪山站)", text(confirm, R.id.station));
        assertEquals("12cm", text(confirm, R.id.value1));
        confirm.findViewById(R.id.submit).performClick();
        waitFor(winter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(winter).getResultCode());
        // winterIntent is the intent that openWinter recorded.
        shadowOf(home).receiveResult(winterIntent, Activity.RESULT_OK, null);

        // The row content joins the element name with the value and its unit.
        waitFor(() -> "积雪深度：12cm".equals(text(rows().getChildAt(0), R.id.content)));
        assertEquals("积雪深度", text(rows().getChildAt(0), R.id.name));
        assertEquals("57496 洪山站", text(rows().getChildAt(0), R.id.location));
    }

    @Test
    public void hailWithoutAPhotoAndWireIcingBelow27AreRefused() throws Exception {
        // Hail with a value but no photo is refused with a toast, and no confirmation dialog is
        // opened.
        WarnPublishWinterActivity winter = openWinter();
        ((RadioButton) winter.findViewById(R.id.bb)).setChecked(true);
        ((EditText) winter.findViewById(R.id.et1)).setText("15");
        winter.findViewById(R.id.submit).performClick();
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        assertNull(winter.getSupportFragmentManager().findFragmentByTag("publishDialog"));

        ((RadioButton) winter.findViewById(R.id.dxjb)).setChecked(true);
        ((EditText) winter.findViewById(R.id.et1)).setText("26");
        ((EditText) winter.findViewById(R.id.et2)).setText("30");
        winter.findViewById(R.id.submit).performClick();
        assertEquals("值不得小于27！", ShadowToast.getTextOfLatestToast());
        assertNull(winter.getSupportFragmentManager().findFragmentByTag("publishDialog"));

        ((EditText) winter.findViewById(R.id.et1)).setText("27");
        winter.findViewById(R.id.submit).performClick();
        assertEquals("27mm", text(dialog(winter, "publishDialog"), R.id.value1));
    }

    /** The user's stored place as the label: its area, or, far from every area the stand-in knows, the default. */
    @Test
    public void aWinterPlaceIsLabelledByItsAreaOrTheDefault() throws Exception {
        // The label's text can change at any time because of the form's own lookup, so every
        // change is recorded instead of reading the label once.
        WarnPublishWinterActivity winter = openWinter();
        // every text the label takes: the form's own lookup (no position on the host, no userLocation on the
        // stand-in) may set the default at any moment, or never
        List<String> labels = new ArrayList<>();
        ((TextView) winter.findViewById(R.id.location)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps every text the label takes, in order.
                labels.add(s.toString());
            }
        });
        // as userLocation hands the stored place on
        place(winter, 32.629, 110.798);
        waitFor(() -> labels.contains("十堰市"));
        place(winter, 39.9, 116.4);
        // The default label must appear after the 十堰市 label. A default set earlier by the form's
        // own lookup would not pass this.
        waitFor(() -> labels.lastIndexOf("武汉洪山区") > labels.indexOf("十堰市"));
    }

    /**
     * double.class parameters match the method's primitive signature, so the reflective call finds
     * it.
     */
    private static void place(WarnPublishWinterActivity winter, double lat, double lon) {
        ReflectionHelpers.callInstanceMethod(winter, "findByLatAndLon",
                ReflectionHelpers.ClassParameter.from(double.class, lat), ReflectionHelpers.ClassParameter.from(double.class, lon));
    }

    /**
     * Kept for receiveResult, which needs the intent the form was started with.
     */
    private Intent winterIntent;

    /** The winter button (shown: user 2001's 直报 entry has the child observation) and its form, once the stations came. */
    private WarnPublishWinterActivity openWinter() throws InterruptedException {
        View button = list.getView().findViewById(R.id.ic_winter);
        // The winter button must be visible for this user before it is clicked.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        winterIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        WarnPublishWinterActivity winter = Robolectric.buildActivity(WarnPublishWinterActivity.class, winterIntent).setup().get();
        TextView station = winter.findViewById(R.id.station);
        // A non-empty station label means the station list has been loaded.
        waitFor(() -> station.getText().length() > 0);
        return winter;
    }

    /** The list's row that shows this text, scrolled into view. */
    private View row(String content) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so each position is
        // scrolled to and given 50 ms before its holder is read.
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            rows().scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = rows().findViewHolderForAdapterPosition(i).itemView;
            if (content.equals(text(row, R.id.content))) {
                return row;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no row " + content);
    }

    private RecyclerView rows() {
        return list.getView().findViewById(R.id.rv);
    }

    /**
     * The picker's answer as PictureSelector gives it to the listener the screen passed: one LocalMedia
     * per photo, its path a MediaStore content address, which the screen resolves to the file.
     */
    private void pick(Activity screen, RecyclerView images, byte[]... photos) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps within 600 ms
        // The last cell is the add cell, whatever the number of photos.
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Only the picker's start is checked; the picker screen itself is never run.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", picker.getComponent().getClassName());
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (byte[] photo : photos) {
            // nanoTime gives each photo its own file name.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + System.nanoTime() + ".png");
            Files.write(file.toPath(), photo);
            LocalMedia media = new LocalMedia();
            // The path is a content URI such as …/media/1, which MediaFiles resolves.
            media.setPath(MediaFiles.add(file).toString());
            media.setMimeType("image/png");
            result.add(media);
        }
        // The result goes straight to the listener the screen registered with the picker, as the
        // picker itself would deliver it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png(int colour) throws Exception {
        // A 24×16 bitmap filled with one colour, encoded as PNG.
        Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // The bytes go through a temporary file and are read back as the image's exact file
        // content.
        File file = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The device's media store as the picked photos' content addresses resolve: _data is the file. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static, so URIs made by add resolve in query. A URI's id is its 1-based position in this
         * list.
         */
        private static final List<File> FILES = new ArrayList<>();

        static Uri add(File file) {
            // The provider is registered under the media store's authority, so resolving a content
            // URI reaches this class.
            Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
            FILES.add(file);
            // The second file added gives …/media/2.
            return Uri.parse("content://media/external/images/media/" + FILES.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // _id and _data are the columns returned, with _data set to the file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            int id = Integer.parseInt(uri.getLastPathSegment());
            // The id is 1-based, so the file is found at id - 1.
            cursor.addRow(new Object[]{id, FILES.get(id - 1).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoPickedAsAPlainFilePathIsAdded() throws Exception {
        list.getView().findViewById(R.id.photo).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        WarnPublishActivity publish = Robolectric.buildActivity(WarnPublishActivity.class, open).setup().get();
        RecyclerView images = publish.findViewById(R.id.rv_img);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog(publish, "commonDialog").findViewById(R.id.submit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the picker keeps the time of its last tap for the next test's clock, which starts anew
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);

        // the picker answers with the file's own path, which the media store does not know
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(file.toPath(), png(0xFF3F7FBF));
        LocalMedia media = new LocalMedia();
        // A plain path that MediaFiles never registered, with the same path as the real path.
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
        // One photo plus the add cell make two items, so a plain path is accepted too.
        assertEquals(2, images.getAdapter().getItemCount());
    }
}
