package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.ConferenceVideoTest.played;
import static com.fensarel.nwapp_hd.ConferenceVideoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.VideoView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.bean.AwsStResponse;
import com.fensarel.nwapp_hd.bean.StationImageResponse;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.citymanager.ImgAndVideoPlayerActivity;
import com.fensarel.nwapp_hd.contact.SimpleVideoPlayerActivity;
import com.fensarel.nwapp_hd.forecast.CameraInfoWin4LiveVideoAdapter;
import com.fensarel.nwapp_hd.monitor.LiveCameraDetailActivity;
import com.fensarel.nwapp_hd.monitor.LiveVideoStationActivity;
import com.fensarel.nwapp_hd.rtsp.ProVideoActivity;
import com.fensarel.nwapp_hd.util.DateUtils;

import org.angmarch.views.NiceSpinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import video.SmartObserveActivity;

/**
 * Real-scene cameras and smart observation as Android starts them: the camera map marks the
 * stand-in's camera stations and a marker hands the station's stream to ProVideoActivity (which
 * tries the station's other address when the stream fails, then says so); the camera detail
 * lists the station's cameras and plays the chosen one; the smart-observation map marks the
 * reporting stations and a station's window opens its picture and clip, a picture type the
 * station does not take shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoTest {

    /**
     * Set fresh in setUp for every test; expected stream and media URLs are built from its baseUrl
     * rather than written out in full.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @Test
    public void cameraStationsPlayTheirStreams() {
        LiveVideoStationActivity map = Robolectric.buildActivity(LiveVideoStationActivity.class).setup().get();
        // The title gains the station count only after the stations load, so waiting here keeps
        // markerList from being read while it is still empty.
        waitFor(() -> map.title.getText().toString().endsWith("(3站)"));
        List<Marker> markers = ReflectionHelpers.getField(map, "markerList");
        Marker wuhan = markers.get(0);
        assertEquals("57494", ((StaInfoEntity) wuhan.getObject()).getSid());

        // The listener the activity registered on the map, called directly in place of a tap on
        // the marker.
        find(mapOf(map), AMap.OnMarkerClickListener.class).onMarkerClick(wuhan);
        // peek leaves the intent queued and getNextStartedActivity then removes it, so the later
        // wait for the plain player sees only the newer start.
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(ProVideoActivity.class.getName(), intent.getComponent().getClassName());
        String stream = server.baseUrl() + "/camera/hls/57494_1.m3u8";
        assertEquals(stream, intent.getStringExtra("videoPath"));
        assertEquals("武汉站", intent.getStringExtra("title"));

        // The captured intent is replayed unchanged, so the player gets the same videoPath and
        // title extras the map sent.
        ProVideoActivity player = Robolectric.buildActivity(ProVideoActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.demand_video_view);
        assertEquals(stream, played(video));
        // the station's other address is the same stream: nothing else to try
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());

        // A distinct second address under the "url" extra: after the error this player switches to
        // it, so played shows _2 and no toast appears.
        intent.putExtra("url", server.baseUrl() + "/camera/hls/57494_2.m3u8");
        ProVideoActivity other = Robolectric.buildActivity(ProVideoActivity.class, intent).setup().get();
        VideoView otherVideo = other.findViewById(R.id.demand_video_view);
        // Clears the toast left by the first player, so the null check below covers only this one.
        ShadowToast.reset();
        shadowOf(otherVideo).getOnErrorListener().onError(null, 1, 0);
        assertEquals(server.baseUrl() + "/camera/hls/57494_2.m3u8", played(otherVideo));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // the station's info window (CameraInfoWin4LiveVideoAdapter) opens the plain player
        new CameraInfoWin4LiveVideoAdapter(map, (StaInfoEntity) wuhan.getObject()).getInfoWindow(wuhan)
                .findViewById(R.id.btn_look_detail).performClick();
        // The earlier ProVideoActivity intent was already taken off the queue, so this waits for
        // the info window's start.
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent simple = shadowOf(map).getNextStartedActivity();
        assertEquals(SimpleVideoPlayerActivity.class.getName(), simple.getComponent().getClassName());
        SimpleVideoPlayerActivity plain = Robolectric.buildActivity(SimpleVideoPlayerActivity.class, simple).setup().get();
        assertEquals(stream, played(plain.findViewById(R.id.demand_video_view)));
    }

    @Test
    public void cameraDetailPlaysTheChosenCamera() {
        // The station is built by hand and handed over under the "staInfoEntity" extra, so no map
        // is needed to reach the detail screen.
        StaInfoEntity station = new StaInfoEntity();
        station.setSid("57494");
        station.setName("武汉站");
        Intent intent = new Intent().putExtra("staInfoEntity", station);
        LiveCameraDetailActivity detail = Robolectric.buildActivity(LiveCameraDetailActivity.class, intent).setup().get();
        Spinner cameras = detail.findViewById(R.id.sp_element);
        assertEquals(2, cameras.getAdapter().getCount());
        assertEquals("武汉站西", cameras.getAdapter().getItem(1));
        // Choosing row 1 plays the second camera; playback begins later, hence the wait before
        // comparing the URL.
        cameras.setSelection(1);
        waitFor(() -> played(detail.findViewById(R.id.camera_detail_video_view)) != null);
        assertEquals(server.baseUrl() + "/camera/hls/57494_2.m3u8", played(detail.findViewById(R.id.camera_detail_video_view)));
    }

    @Test
    public void smartObservationOpensAStationsPictureAndClip() {
        SmartObserveActivity map = Robolectric.buildActivity(SmartObserveActivity.class).setup().get();
        List<Marker> markers = ReflectionHelpers.getField(map, "markerList");
        // The list reference is taken before the stations load, so the wait can only succeed if
        // the activity fills this same list rather than replacing the field.
        waitFor(() -> markers.size() == 2);
        Marker wuhan = markers.get(0);
        assertEquals("57494", ((AwsStResponse.Bean) wuhan.getObject()).staInfoEntity.getSid());

        find(mapOf(map), AMap.OnMarkerClickListener.class).onMarkerClick(wuhan);
        // The view the registered adapter builds for the marker; its button starts the
        // picture-and-clip player.
        View window = find(mapOf(map), AMap.InfoWindowAdapter.class).getInfoWindow(wuhan);
        window.findViewById(R.id.btn_look_detail).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(ImgAndVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The pictures travel in the intent as a serializable StationImageResponse under "data".
        StationImageResponse pictures = (StationImageResponse) intent.getSerializableExtra("data");
        assertEquals(server.baseUrl() + "/media/observe/cloud.png", pictures.result.get(0).pictureUrl);

        ImgAndVideoPlayerActivity player = Robolectric.buildActivity(ImgAndVideoPlayerActivity.class, intent).setup().get();
        VideoView clip = player.findViewById(R.id.demand_video_view);
        assertEquals(server.baseUrl() + "/media/clip.ts", played(clip));

        // 武汉站 takes no 电线结冰 picture: image and video are hidden
        NiceSpinner type = player.findViewById(R.id.type_tab);
        type.performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(type, "popup")).performItemClick(2);
        // Hiding happens once the empty answer arrives, so the test waits for it before checking
        // the toast.
        waitFor(() -> player.findViewById(R.id.img).getVisibility() == View.INVISIBLE);
        assertEquals("当前无电线结冰", ShadowToast.getTextOfLatestToast());
    }

    /** A layer turned on before the stations come; later the toast names the gaps of the layers that are on alone. */
    @Test
    public void smartObservationLayersBeforeAndAfterTheStations() {
        // Only create() runs, so the floor-layer click below happens before the stations have
        // loaded.
        SmartObserveActivity map = Robolectric.buildActivity(SmartObserveActivity.class).create().get();
        map.findViewById(R.id.iv_floor).performClick();
        List<Marker> markers = ReflectionHelpers.getField(map, "markerList");
        waitFor(() -> markers.size() == 2);

        // 云状云量 and 电线结冰 off, 地面凝结 off and on again: no station reports ground condensation
        map.findViewById(R.id.iv_cloud).performClick();
        map.findViewById(R.id.iv_wire).performClick();
        map.findViewById(R.id.iv_floor).performClick();
        map.findViewById(R.id.iv_floor).performClick();
        // Toggling the floor layer last means the toast speaks for the layers still on, and only
        // 地面凝结 is.
        assertEquals("暂无地面凝结，数据", ShadowToast.getTextOfLatestToast());
    }

    /** 地面凝结 off (as the screen opens), then on: a station's condensation icon shows only while the layer is on, where it reports condensation. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smartObservationFloorLayerShowsTheCondensationIcons() {
        SmartObserveActivity map = Robolectric.buildActivity(SmartObserveActivity.class).setup().get();
        List<Marker> markers = ReflectionHelpers.getField(map, "markerList");
        // Icons are checked only after both markers exist; before the click none may show the
        // condensation colour.
        waitFor(() -> markers.size() == 2);
        for (Marker m : markers) {
            assertFalse(floorIconShown(m));
        }
        map.findViewById(R.id.iv_floor).performClick();
        for (Marker m : markers) {
            // With the layer on, each marker shows the icon exactly when its coagulate flag is
            // set.
            assertEquals(((AwsStResponse.Bean) m.getObject()).coagulate, floorIconShown(m));
        }
    }

    /** The middle one of a marker's three icons, 地面凝结's, is drawn in its colour. */
    private static boolean floorIconShown(Marker m) {
        // The test runs in NATIVE graphics mode so that the marker bitmap holds real drawn pixels.
        Bitmap icon = m.getOptions().getIcon().getBitmap();
        // Samples the centre pixel: a 60×20 icon is read at (30, 10), which lies in the middle of
        // the three icons.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) == Color.parseColor("#6FA85A");
    }

    /** Opened with no pictures (the clip hidden), then a type the station takes: the clip is shown again. */
    @Test
    public void smartObservationShowsTheClipAgainAfterAnEmptyAnswer() {
        // The time is one hour before now, formatted to the minute, and no "data" extra is given,
        // so the player asks for the pictures itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgAndVideoPlayerActivity.class)
                .putExtra("sid", "57494").putExtra("title", "武汉站")
                .putExtra("time", DateUtils.format(System.currentTimeMillis() - 3600 * 1000L, "yyyy-MM-dd HH:mm"));
        ImgAndVideoPlayerActivity player = Robolectric.buildActivity(ImgAndVideoPlayerActivity.class, intent).setup().get();
        View clipView = player.findViewById(R.id.activity_img_video);
        // With no pictures the whole media area starts hidden.
        assertEquals(View.INVISIBLE, clipView.getVisibility());

        NiceSpinner type = player.findViewById(R.id.type_tab);
        type.performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(type, "popup")).performItemClick(0);
        VideoView clip = player.findViewById(R.id.demand_video_view);
        waitFor(() -> played(clip) != null);
        assertEquals(server.baseUrl() + "/media/clip.ts", played(clip));
        // The container hidden at start must be made visible again, not only the video inside it.
        assertEquals(View.VISIBLE, clipView.getVisibility());
    }

    private static AMap mapOf(Object activity) {
        // mapView is private on both activities, so it is read by name.
        MapView view = ReflectionHelpers.getField(activity, "mapView");
        return view.getMap();
    }

    /**
     * The listener or adapter of a type that the app registered on the map: AMap keeps it inside
     * its delegate, so the delegate's object graph is searched for it.
     */
    private static <T> T find(AMap map, Class<T> type) {
        // The search starts at the map's private mapDelegate, with an empty identity set for each
        // call.
        T found = search(ReflectionHelpers.getField(map, "mapDelegate"), type, 0, new IdentityHashMap<>());
        // A null result fails the test with the type's name instead of a later
        // NullPointerException.
        assertNotNull(type.getSimpleName() + " not registered on the map", found);
        return found;
    }

    private static <T> T search(Object o, Class<T> type, int depth, IdentityHashMap<Object, Boolean> seen) {
        // Stops at null, beyond depth 8, or at an object already visited; the identity map makes
        // cycles end and keeps objects with overriding equals apart.
        if (o == null || depth > 8 || seen.put(o, true) != null) {
            return null;
        }
        if (type.isInstance(o)) {
            return type.cast(o);
        }
        // Only a map's values are searched, never its keys.
        if (o instanceof Map) {
            o = ((Map<?, ?>) o).values();
        }
        // Elements are searched one by one; a collection's own fields are never walked, so an
        // unmatched collection ends this branch with null.
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                T t = search(e, type, depth + 1, seen);
                if (t != null) {
                    return t;
                }
            }
            return null;
        }
        // Platform classes are not descended into, apart from the maps and collections handled
        // above; this keeps the walk out of the JDK's and Android's internals.
        if (o.getClass().getName().startsWith("java.") || o.getClass().getName().startsWith("android.")) {
            return null;
        }
        // Each class up the hierarchy is walked in turn, so private fields declared in
        // superclasses are reached too.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // A primitive cannot hold the listener, and static fields are skipped so the walk
                // stays with this object's own state.
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    // setAccessible or get may throw for some fields; those are caught below and
                    // the walk moves on to the next field.
                    f.setAccessible(true);
                    T t = search(f.get(o), type, depth + 1, seen);
                    if (t != null) {
                        return t;
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // not readable: skip
                }
            }
        }
        return null;
    }
}
