/*
 * Drives PhotoActivity and the screens it starts under Robolectric, against the local server
 * StandInServer.start() runs. recognise writes a one-colour JPEG, returns it from a faked album
 * pick, checks the path the result hands to PhotoIdentifieActivity, and reads the class that
 * activity shows. A second pick uses a downloads document uri to check that its path is resolved
 * to the same file. The help test checks both the URL the web screen loads and the page that URL
 * returns.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.ConferenceVideoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.live.traffic.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Weather recognition as PhotoActivity runs it: a photo picked from the album is sent to the
 * stand-in, which classes it by its colour (a blue sky: 晴, a grey one: 多云); the help button
 * opens the stand-in's help page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRecognitionTest {

    /**
     * Kept so the help test can build the expected URL from the server's base URL.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // A located place is cached before any PhotoActivity starts, with no area code set.
        FindAreaByLatLon located = new FindAreaByLatLon();
        located.setLat(30.51f);
        located.setLon(114.39f);
        located.setProvince("湖北省");
        located.setCity("武汉市");
        located.setDistrict("洪山区");
        LocationCache.put(located);
    }

    @Test
    public void aPhotoComesBackWithTheClassOfItsColours() throws Exception {
        // One colour of each kind: a blue must come back as 晴 and a grey as 多云.
        assertEquals("晴", recognise(Color.rgb(74, 140, 230)));
        assertEquals("多云", recognise(Color.rgb(150, 152, 156)));
    }

    @Test
    public void aPhotoPickedFromDownloadsByItsPathGoesToRecognition() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-sky.jpg");
        Bitmap sky = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        sky.eraseColor(Color.rgb(74, 140, 230));
        try (OutputStream out = new FileOutputStream(jpeg)) {
            sky.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the downloads provider of newer Android names a file by "raw:" and its path
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Uri picked = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + jpeg.getPath());

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        photo.findViewById(R.id.ll_photo_album).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent identify = shadowOf(photo).getNextStartedActivity();
        // The document uri must reach recognition as the plain file path.
        assertEquals(jpeg.getPath(), identify.getStringExtra("imgTempFilePath"));
    }

    @Test
    public void helpOpensTheStandInsPage() throws Exception {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        photo.findViewById(R.id.infomation_iv).performClick();
        Intent intent = shadowOf(photo).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web screen's last loaded URL must be the server's help page.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/photo/web/aiweather.html", url);
        // Fetching the URL over HTTP shows the page is actually served and contains 拍照识天气.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("拍照识天气"));
        }
    }

    /** Picks a one-colour photo from the album in PhotoActivity and returns the recognised class. */
    private String recognise(int colour) throws Exception {
        // The file name carries the colour in hex so that the two calls do not share a file.
        // Color.rgb(74, 140, 230) gives "sky-ff4a8ce6.jpg".
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sky-" + Integer.toHexString(colour) + ".jpg");
        Bitmap sky = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        sky.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(jpeg)) {
            sky.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        photo.findViewById(R.id.ll_photo_album).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The album button must ask for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent identify = shadowOf(photo).getNextStartedActivity();
        assertEquals(jpeg.getPath(), identify.getStringExtra("imgTempFilePath"));

        // The result screen is built from the exact intent PhotoActivity started, and its text
        // fills in once the server answers.
        PhotoIdentifieActivity result = Robolectric.buildActivity(PhotoIdentifieActivity.class, identify).setup().get();
        TextView text = result.findViewById(R.id.result_tv);
        waitFor(() -> text.getText().length() > 0);
        return text.getText().toString();
    }
}
