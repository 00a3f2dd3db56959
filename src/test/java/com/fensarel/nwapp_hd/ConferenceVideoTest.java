/*
 * Drives the video conference screens under Robolectric against the local StubServer, and checks
 * what they list, which player activity each row launches and which HLS address that player
 * receives. Each test starts the server in setUp, builds an activity, and then calls waitFor to
 * pump the main looper while replies posted from background threads arrive. List rows are read
 * through item, which binds a fresh view holder instead of relying on layout. The two tests that
 * rewrite records/video-programs.json put the original text back in a finally block, so later
 * tests see the shipped data.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.contact.DemandVideoActivity;
import com.fensarel.nwapp_hd.contact.LiveVideoActivity;
import com.fensarel.nwapp_hd.contact.WeatherContactActivity;
import com.fensarel.nwapp_hd.contact.WeatherContactLiveActivity;
import com.fensarel.nwapp_hd.contact.WeatherVideoActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The video conference as Android starts it: the on-demand tab signs in to the stand-in's video
 * system and lists its recorded programmes (too small, too old or other folders left out); a
 * programme hands its stream descriptor to DemandVideoActivity, which plays the HLS index it
 * names. The live tab lists the rooms with a stream; a room hands its stream to
 * LiveVideoActivity. No rooms: the empty picture. The web client opens the stand-in's login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceVideoTest {

    /**
     * Handle returned by StandInServer.start(); its baseUrl() prefixes every absolute address the
     * players are expected to receive.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Started before each test so the activities' requests have a server to reach.
        server = StandInServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void programmesAndRoomsPlayTheirStreams() {
        WeatherContactActivity contact = Robolectric.buildActivity(WeatherContactActivity.class).setup().get();
        RecyclerView list = contact.findViewById(R.id.rv_view);
        // A non-null adapter is taken as the sign that the programme list has loaded; rows are
        // read only after that.
        waitFor(() -> list.getAdapter() != null);
        // Expects exactly two rows, so any programme the screen should drop would raise the count.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = item(list, 0);
        // Each name has a line break after the title, so startsWith checks the title without
        // pinning down what follows it.
        assertTrue(((TextView) first.findViewById(R.id.tv_name)).getText().toString().startsWith("全省天气会商\n"));
        assertTrue(((TextView) item(list, 1).findViewById(R.id.tv_name)).getText().toString().startsWith("汛期专题会商\n"));

        first.findViewById(R.id.iv_video).performClick();
        // Robolectric records started intents instead of launching them; the intent is then
        // replayed into buildActivity to start the player by hand.
        Intent demand = shadowOf(contact).getNextStartedActivity();
        assertEquals(DemandVideoActivity.class.getName(), demand.getComponent().getClassName());
        // The extra is a path relative to the server; the player turns it into the absolute index
        // address checked below.
        assertEquals("/api/v1/vrs/program/101/stream.json", demand.getStringExtra("url"));
        DemandVideoActivity player = Robolectric.buildActivity(DemandVideoActivity.class, demand).setup().get();
        VideoView video = player.findViewById(R.id.demand_video_view);
        waitFor(() -> played(video) != null);
        assertEquals(server.baseUrl() + "/video/hls/vod/101/1280_720.m3u8", played(video));
        // The headers passed to setVideoURI are kept in the VideoView's private mHeaders field, so
        // reflection reads the cookie sent with the stream.
        String cookie = ((Map<String, String>) ReflectionHelpers.getField(video, "mHeaders")).get("Cookie");
        // The token must be its name followed by exactly 24 lowercase hex digits; the next
        // assertion ties it to the value SpUtil stored at sign-in.
        assertTrue(cookie.matches("VRS_USER_TOKEN=[0-9a-f]{24}"));
        assertEquals("VRS_USER_TOKEN=" + SpUtil.getCookie(player), cookie);

        // Switches the same activity to the live tab; the looper is idled so the change takes
        // effect before the list is read again.
        contact.findViewById(R.id.tv_on_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rooms = contact.findViewById(R.id.rv_view);
        waitFor(() -> rooms.getAdapter() != null);
        assertEquals(2, rooms.getAdapter().getItemCount());
        item(rooms, 0).findViewById(R.id.iv_video).performClick();
        Intent live = shadowOf(contact).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("title").startsWith("省气象台会商室"));
        LiveVideoActivity livePlayer = Robolectric.buildActivity(LiveVideoActivity.class, live).setup().get();
        VideoView liveVideo = livePlayer.findViewById(R.id.live_video_view);
        // Read without waiting, so the live player must already hold its address, taken from the
        // intent, when setup() returns.
        assertEquals(server.baseUrl() + "/video/hls/live/11.m3u8", played(liveVideo));
    }

    @Test
    public void noRoomsShowTheEmptyPicture() throws Exception {
        // The data file behind the rooms and programmes replies; its text is kept so the finally
        // block can restore it.
        Path rooms = server.data().dir().resolve("records/video-programs.json");
        String kept = Files.readString(rooms, StandardCharsets.UTF_8);
        // Empty rooms and programmes arrays, so the live screen gets a well-formed reply with
        // nothing to list.
        Files.writeString(rooms, "{\"rooms\": [], \"programs\": []}", StandardCharsets.UTF_8);
        try {
            WeatherContactLiveActivity live = Robolectric.buildActivity(WeatherContactLiveActivity.class).setup().get();
            View empty = live.findViewById(R.id.iv_video_error);
            // Waits for the error picture to become visible, then checks that no adapter was
            // attached to the list.
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(null, ((RecyclerView) live.findViewById(R.id.rv_view)).getAdapter());
        } finally {
            Files.writeString(rooms, kept, StandardCharsets.UTF_8);
        }
    }

    /** A programme whose stream descriptor lists no HLS index: the player says so instead of crashing. */
    @Test
    public void aProgrammeWithoutAStreamIndexCannotBePlayed() throws Exception {
        Path programs = server.data().dir().resolve("records/video-programs.json");
        String kept = Files.readString(programs, StandardCharsets.UTF_8);
        // Empties every quality list that reads exactly as this two-quality array, so the
        // descriptor names no index; replace is literal, so different spacing in the file would
        // leave the text unchanged.
        Files.writeString(programs, kept.replace("\"qualities\": [\"1280_720\", \"704_576\"]", "\"qualities\": []"), StandardCharsets.UTF_8);
        try {
            WeatherContactActivity contact = Robolectric.buildActivity(WeatherContactActivity.class).setup().get();
            RecyclerView list = contact.findViewById(R.id.rv_view);
            waitFor(() -> list.getAdapter() != null);
            item(list, 0).findViewById(R.id.iv_video).performClick();
            Intent demand = shadowOf(contact).getNextStartedActivity();
            DemandVideoActivity player = Robolectric.buildActivity(DemandVideoActivity.class, demand).setup().get();
            // The toast is the player's only visible reaction, so the test waits on it before
            // checking that no address reached the view.
            waitFor(() -> "无法播放此视频".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, played(player.findViewById(R.id.demand_video_view)));
        } finally {
            Files.writeString(programs, kept, StandardCharsets.UTF_8);
        }
    }

    /** The address a VideoView was handed (setVideoURI with headers keeps it in the view itself). */
    static String played(VideoView video) {
        // The shadow's string is tried first; if it is null, the view's private mUri field is
        // read, and null there as well means no address was handed over.
        if (shadowOf(video).getVideoURIString() != null) {
            return shadowOf(video).getVideoURIString();
        }
        Object uri = ReflectionHelpers.getField(video, "mUri");
        return uri == null ? null : uri.toString();
    }

    @Test
    public void webClientOpensTheConferenceLoginPage() throws Exception {
        WeatherVideoActivity web = Robolectric.buildActivity(WeatherVideoActivity.class).setup().get();
        // getLastLoadedUrl gives the URL passed to loadUrl; the page is then fetched directly to
        // check that it is the login form.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/video/mobile/m_index.html", url);
        // The page must hold the user name field, the password field and the login button class.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("id=\"userName\"") && page.contains("id=\"userPwd\"") && page.contains("typeLogin-btn"));
        }
        web.findViewById(R.id.action_back).performClick();
        // The back action finishes the activity instead of navigating inside the WebView.
        assertTrue(web.isFinishing());
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder directly, so a row can be read without a measured layout; the
        // returned view is detached from the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        assertNotNull(holder.itemView);
        return holder.itemView;
    }

    /** Idles the main looper until the condition holds (the stand-in answers on OkHttp threads); at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds of an idle followed by a 100 ms sleep, about 10 s in all; the loop
        // stops as soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; the final assertion still decides
                // the outcome.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs anything posted during the last sleep before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    @Test
    public void aTapOnTheLivePictureShowsItsControls() {
        // The intent is built by hand with the extras the live list passes, so the player is
        // tested without going through the list.
        LiveVideoActivity live = Robolectric.buildActivity(LiveVideoActivity.class, new Intent()
                .putExtra("url", server.baseUrl() + "/video/hls/live/11.m3u8").putExtra("title", "省气象台会商室")).setup().get();
        View controls = live.findViewById(R.id.control_panel);
        // The controls start hidden, and one click on the video view makes them visible.
        assertEquals(View.GONE, controls.getVisibility());
        live.findViewById(R.id.live_video_view).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }
}
