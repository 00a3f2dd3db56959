/*
 * Checks the consultation and popular-science tabs of MainActivityE_HD and the older
 * WorkKnowledgeActivity under Robolectric, against the StubServer that StandInServer.start()
 * returns. Tests begin with MainScreen.startLoggedIn and pick a tab by its label. They then find
 * fragments by type in the activity's fragment manager with child, read list rows with row, and
 * pump the looper with NetworkScreens.waitFor until the replies are shown. Pages the app loads
 * into a WebView are fetched again with fetch to check their content. The test that rewrites
 * records/video-programs.json restores the original text in a finally block.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.ConferenceVideoTest.played;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_hd.user.HtmlActivity;
import com.fensarel.nwapp_hd.wh.HtmlFragment;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.MeetingFragment;
import com.fensarel.nwapp_hd.wh.VideoFragment;
import com.fensarel.nwapp_hd.wh.WorkKnowledgeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The consultation tab (the live room in its first child, the video-meeting page in its second) and the
 * popular-science tab (the stand-in's qxkp articles, a row opening the article's page), from the app's start;
 * the older popular-science screen as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationScienceTest {

    @Test
    public void consultationTabSwitchesBetweenTheLiveRoomAndTheMeetingPage() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        StubServer server = StandInServer.start();
        // VideoFragment and HtmlFragment are found by type in the activity's fragment manager, so
        // each must be attached there or child throws.
        MeetingFragment meeting = (MeetingFragment) MainScreen.tab(home, "会商");
        VideoFragment video = child(home, VideoFragment.class);
        HtmlFragment page = child(home, HtmlFragment.class);
        VideoView view = video.getView().findViewById(R.id.video_view);
        // The live room starts playing room 11's index without any user action, so the test waits
        // on the address the VideoView was given.
        waitFor(() -> (server.baseUrl() + "/video/hls/live/11.m3u8").equals(played(view)));
        assertFalse(video.isHidden());
        // On first show the live room is visible and the meeting page hidden; the radio buttons
        // then swap which of the two is hidden.
        assertTrue(page.isHidden());

        RadioGroup tabs = meeting.getView().findViewById(R.id.rg_tab_meeting);
        tabs.getChildAt(1).performClick();
        // Idling lets the fragment transaction run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isHidden());
        assertFalse(page.isHidden());
        String url = shadowOf((WebView) page.getView().findViewById(R.id.wv)).getLastLoadedUrl();
        // The part after # is never sent in an HTTP request, so fetch gets the page at the path
        // and only its title is checked.
        assertEquals(server.baseUrl() + "/meeting/videohtml/#/meeting?id=2001", url);
        assertTrue(fetch(url).contains("<title>视频会议</title>"));

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isHidden());
        assertTrue(page.isHidden());
    }

    @Test
    public void noLiveRoomWithAStreamShowsTheEmptyNote() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        Path rooms = StandInServer.start().data().dir().resolve("records/video-programs.json");
        String kept = Files.readString(rooms, StandardCharsets.UTF_8);
        // Blanks every numeric stream value, so no room is left with a stream; the pattern needs
        // exactly one space after the colon to match.
        Files.writeString(rooms, kept.replaceAll("\"stream\": \"\\d+\"", "\"stream\": \"\""), StandardCharsets.UTF_8);
        try {
            MainScreen.tab(home, "会商");
            View empty = child(home, VideoFragment.class).getView().findViewById(R.id.tv_empty);
            // Only the empty note is checked; the finally block restores the file whether or not
            // the note appears.
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            Files.writeString(rooms, kept, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void scienceTabListsTheArticlesAndARowOpensItsPage() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        WorkKnowledgeFragment science = (WorkKnowledgeFragment) MainScreen.tab(home, "科普");
        RecyclerView list = science.getView().findViewById(R.id.rv_view);
        // A non-null adapter marks the list as loaded.
        waitFor(() -> list.getAdapter() != null);
        // the newest qxkp article heads the tab, the others follow newest first; other types are not listed
        assertEquals("高温中暑的预防", text(science.getView(), R.id.name));
        assertEquals("2025-07-10", text(science.getView(), R.id.time));
        // Three rows, none of them the header article, which is shown above the list and not
        // repeated in it.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("雷雨天气如何防雷", text(row(list, 0), R.id.name));
        assertEquals("雾和霾有什么不同", text(row(list, 2), R.id.name));

        // Row 1 opens its article; the click is checked through the HtmlActivity that startNext
        // returns.
        row(list, 1).findViewById(R.id.ll_content).performClick();
        HtmlActivity article = startNext(home, HtmlActivity.class);
        assertEquals("读懂暴雨预警信号", article.title.getText().toString());
        String url = shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl();
        // The article address joins the server's base URL with the article's path.
        assertEquals(StandInServer.start().baseUrl() + "/webpage/qxkp/rainstorm.html", url);
        String html = fetch(url);
        assertTrue(html.contains("<h1>读懂暴雨预警信号</h1>") && html.contains("暴雨预警信号分为蓝色、黄色、橙色、红色四级"));
    }

    @Test
    public void olderScienceScreenListsItsTypeAndShowsTheEmptyStateForATypeWithoutArticles() throws Exception {
        StandInServer.start();
        // The screen is built straight from an intent carrying the type, not reached through the
        // main screen.
        WorkKnowledgeActivity old = start("qxkp");
        RecyclerView list = old.findViewById(R.id.rv_view);
        waitFor(() -> list.getAdapter() != null);
        // The title shown is the one passed in the intent.
        assertEquals("气象科普", text(old.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicking the header block opens its article, the newest one.
        old.findViewById(R.id.rl_content).performClick();
        assertEquals("高温中暑的预防", startNext(old, HtmlActivity.class).title.getText().toString());

        WorkKnowledgeActivity none = start("jkqx");
        // A type with no articles: the count reads zero, the header is hidden and no adapter is
        // attached.
        waitFor(() -> "共0条".equals(text(none.getWindow().getDecorView(), R.id.tv_count)));
        assertEquals(View.GONE, none.findViewById(R.id.rl_content).getVisibility());
        assertNull(((RecyclerView) none.findViewById(R.id.rv_view)).getAdapter());
    }

    /** The screen as MainActivity opens it for a type. */
    private static WorkKnowledgeActivity start(String type) {
        // Both extras are set on every call; only the type varies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkKnowledgeActivity.class)
                .putExtra("catagory", type).putExtra("title", "气象科普");
        return Robolectric.buildActivity(WorkKnowledgeActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T child(Activity home, Class<T> type) {
        // Returns the first fragment of that type; if none is attached, an AssertionError names
        // the type.
        for (Fragment f : ((MainActivityE_HD) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // Binds a fresh holder, so a row can be read without layout; the view is detached from the
        // list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole reply as UTF-8, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void meetingPageGetsTheCameraAndMicrophoneItAsksFor() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        MainScreen.tab(home, "会商");
        // The meeting page's WebView, whose chrome client was installed by the fragment.
        WebView page = child(home, HtmlFragment.class).getView().findViewById(R.id.wv);
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String> granted = new ArrayList<>();
        // The chrome client is called directly with a hand-made PermissionRequest whose grant
        // records the resources granted; deny leaves the list empty, so the assertion tells the
        // two outcomes apart.
        shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(shadowOf(page).getLastLoadedUrl()); }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            public void deny() { }
        });
        // Camera and microphone must both be granted, in the order they were asked for.
        assertEquals(Arrays.asList(asked), granted);
    }
}
