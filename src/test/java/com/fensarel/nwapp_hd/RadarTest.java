package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.onMap;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.forecast.RadarInfoWinAdapter;
import com.fensarel.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_hd.live.traffic.RadarActivity;
import com.fensarel.nwapp_hd.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_hd.live.traffic.SatelliteProductActivity;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.RadarHourPre;
import com.fensarel.nwapp_hd.view.RadarHourPreNew;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.WHLiveRadarActivity;
import com.fensarel.nwapp_hd.wh.WHLiveRadarActivitycn;
import com.fensarel.nwapp_hd.wh.WHLiveRadarFragment;
import com.fensarel.nwapp_hd.wh.WHMapSatelliteFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The radar loop from the app's start (the device in Beijing time), and the older radar and
 * satellite screens as Android starts them, against the stand-in's frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarTest {

    private static final long EIGHT_HOURS = 8 * 3600_000L;
    @Test
    public void radarTabPlaysStepsSeeksAndReadsAPointAndTheCountryTabHasItsOwnFrames() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        Fragment radar = MainScreen.tab(home, "雷达");
        Fragment hb = child(home, WHLiveRadarActivity.class);
        View root = hb.getView();
        AMap map = ((TextureMapView) root.findViewById(R.id.map)).getMap();

        // the newest 10 mosaic frames, then 20 extrapolation frames from the newest one
        List<JsonObject> mosaic = content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=10"));
        long newest = mosaic.get(0).get("dt").getAsLong() + EIGHT_HOURS;
        List<JsonObject> nowcast = content(get("/api/current/weatherMap/initPage?dateTime=" + newest
                + "&fgroup=SWAN-NMC&ftype=REF_FST&page=0&size=20").getAsJsonObject().get("result"));
        List<JsonObject> frames = new ArrayList<>();
        List<String> times = new ArrayList<>();
        for (int i = mosaic.size() - 1; i >= 0; i--) {
            frames.add(mosaic.get(i));
            times.add(hhmm(mosaic.get(i).get("dt").getAsLong() + EIGHT_HOURS));
        }
        for (JsonObject f : nowcast) {
            frames.add(f);
            times.add(hhmm(f.get("forecastTimeDate").getAsLong()));
        }

        // it opens on the newest mosaic frame, its time and image; the scrubber lists every frame's time
        int newestColour = colour(frames.get(9));
        waitFor(() -> labels(root.findViewById(R.id.seekBar_radar_single)).size() == 30
                && text(root, R.id.tv_title).equals("雷达拼图(组合反射率)：" + full(newest)) && shown(map) == newestColour);
        // the mosaic-only first pass may still deliver images that rebuild the same player
        settle();
        assertEquals(newestColour, shown(map));
        assertEquals(times.get(9), text(root, R.id.tv_time));
        assertEquals(times, labels(root.findViewById(R.id.seekBar_radar_single)));
        // the ticks under the bar: the fourth falls on an extrapolation frame, shown at its own time
        assertEquals(times.get(12), text(root, R.id.tv4_single));

        // play starts from the oldest frame and steps every half second
        root.findViewById(R.id.tv_play).performClick();
        assertEquals("暂停", text(root, R.id.tv_play));
        assertEquals(colour(frames.get(0)), shown(map));
        // (the first tick at 500 ms draws frame 0 again, the next one frame 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(colour(frames.get(1)), shown(map));
        assertEquals(times.get(1), text(root, R.id.tv_time));
        root.findViewById(R.id.tv_play).performClick();
        assertEquals("播放", text(root, R.id.tv_play));
        root.findViewById(R.id.tv_next).performClick();
        assertEquals(colour(frames.get(2)), shown(map));

        // seeking to the middle of the bar (10 of 20) shows frame 15, the 6th extrapolation frame
        SeekBar bar = root.findViewById(R.id.seekBar_radar_single);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, true);
        JsonObject sixth = frames.get(15);
        assertEquals("雷达外推(组合反射率)：" + full(sixth.get("forecastTimeDate").getAsLong()), text(root, R.id.tv_title));
        assertEquals(times.get(15), text(root, R.id.tv_time));
        assertEquals(colour(sixth), shown(map));

        // a tap on the map reads the rain nowcast at that point for the frame's time
        onMap(map, AMap.OnMapClickListener.class).get(0).onMapClick(new LatLng(30.7, 111.3));
        List<JsonObject> point = content(get("/api/current/getNMCRadarPre?lon=111.3&lat=30.7&productTime=" + sixth.get("datetime").getAsString()));
        waitFor(() -> !onMap(map, RadarInfoWinAdapter.class).isEmpty());
        Marker marker = onMap(map, Marker.class).get(onMap(map, Marker.class).size() - 1);
        View window = onMap(map, RadarInfoWinAdapter.class).get(0).getInfoWindow(marker);
        assertEquals(point.get(0).get("location").getAsString(), text(window, R.id.location));
        assertEquals(point.get(0).get("description").getAsString(), text(window, R.id.hint));
        double max = 0;
        for (JsonObject p : point) {
            max = Math.max(max, p.get("sumPre").getAsDouble());
        }
        assertEquals(String.valueOf((Math.round(max + 0.5) / 4 + 1) * 4), text(window, R.id.max));

        // the country tab loads its own 20 frames, newest shown
        RadioGroup tabs = radar.getView().findViewById(R.id.rg_tab);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cn = child(home, WHLiveRadarActivitycn.class).getView();
        List<JsonObject> country = content(get("/api/tile/radar/img?element=CR&height=&region=cn&page=0&size=20"));
        long cnNewest = country.get(0).get("dt").getAsLong() + EIGHT_HOURS;
        waitFor(() -> text(cn, R.id.tv_title).equals("雷达拼图(组合反射率)：" + full(cnNewest)));
        assertEquals(colour(country.get(0)), pixel(((ImageView) cn.findViewById(R.id.zoom)).getDrawable()));
        List<String> cnTimes = new ArrayList<>();
        for (int i = country.size() - 1; i >= 0; i--) {
            cnTimes.add(hhmm(country.get(i).get("dt").getAsLong() + EIGHT_HOURS));
        }
        assertEquals(cnTimes, labels(cn.findViewById(R.id.seekBar_radar_single)));
    }

    /** A point's rain nowcast chart, as columns and as a line, widens to the hours set once it is shown. */
    @Test
    public void aNowcastChartShownBeforeItsHoursComeTakesTheirWidth() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RadarHourPre columns = new RadarHourPre(a);
        RadarHourPreNew line = new RadarHourPreNew(a);
        android.widget.LinearLayout charts = new android.widget.LinearLayout(a);
        charts.setOrientation(android.widget.LinearLayout.VERTICAL);
        charts.addView(columns);
        charts.addView(line);
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(a);
        scroll.addView(charts);
        a.setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();
        List<NMCRadarPre> hours = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            NMCRadarPre h = new NMCRadarPre();
            h.setSumPre(1);
            h.setProductTimeName(i + "时");
            hours.add(h);
        }
        columns.setData(hours);
        line.setData(hours);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12 * DisplayUtil.dip2px(a, 55), columns.getWidth());      // a 55dp column an hour
        assertEquals(11 * DisplayUtil.dip2px(a, 9), line.getWidth());          // 9dp between the hours' points
    }

    @Test
    public void oldRadarScreensStartedByAndroidShowTheirFramesAndAStationWithoutFramesIsEmpty() throws Exception {
        StandInServer.start();
        // as MainLiveActivity / the old menu open it: Hubei composite reflectivity, 11 frames, the newest shown
        List<JsonObject> hb = content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=11"));
        int newestColour = colour(hb.get(0));
        String newestTime = full(hb.get(0).get("dt").getAsLong() + EIGHT_HOURS) + " BJT";
        Activity live = Robolectric.buildActivity(LiveRadarActivity.class, new Intent().putExtra("title", "雷达实况")).setup().get();
        AMap liveMap = ((MapView) live.findViewById(R.id.map)).getMap();
        waitFor(() -> shown(liveMap) == newestColour && text(live.getWindow().getDecorView(), R.id.time).equals(newestTime));

        // a single station that makes no frames (神农架站, base reflectivity): the screen says so and shows none
        ((RadioButton) live.findViewById(R.id.rb_single_radar)).setChecked(true);
        ((Spinner) live.findViewById(R.id.sp_station)).setSelection(5);
        live.findViewById(R.id.rb_radar_R_PUB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        live.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "基本反射率暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shown(liveMap));

        // the other radar screen: composite reflectivity, 10 frames, the newest shown
        List<JsonObject> ten = content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=10"));
        int tenColour = colour(ten.get(0));
        Activity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        AMap radarMap = ((MapView) radar.findViewById(R.id.map)).getMap();
        waitFor(() -> shown(radarMap) == tenColour);
    }

    /** Play pressed while a new search is still loading does nothing; the search's frames then show, the newest first. */
    @Test
    public void playWhileASearchLoadsWaitsForItsFrames() throws Exception {
        StandInServer.start();
        int mosaicColour = colour(content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=11")).get(0));
        int stationColour = colour(content(get("/api/tile/radar/img?element=R_PUB&height=0.5&region=Z9270&page=0&size=11")).get(0));
        Activity live = Robolectric.buildActivity(LiveRadarActivity.class, new Intent().putExtra("title", "雷达实况")).setup().get();
        AMap liveMap = ((MapView) live.findViewById(R.id.map)).getMap();
        waitFor(() -> shown(liveMap) == mosaicColour);

        // 武汉站, base reflectivity: play is pressed before its frames arrive
        ((RadioButton) live.findViewById(R.id.rb_single_radar)).setChecked(true);
        live.findViewById(R.id.rb_radar_R_PUB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        live.findViewById(R.id.btn_search).performClick();
        assertEquals(0, shown(liveMap));
        live.findViewById(R.id.play_radar_single).performClick();
        waitFor(() -> shown(liveMap) == stationColour);
    }

    @Test
    public void satelliteScreensStartedByAndroidShowTheirImages() throws Exception {
        StandInServer.start();
        // FY4A infrared over China, 11 images, the newest shown with its time
        List<JsonObject> ir = content(get("/api/tile/sate/img?page=0&size=11&sateName=FY4A_GIS&channel=IR"));
        int irColour = colour(ir.get(0));
        String irTime = full(ir.get(0).get("dt").getAsLong()) + " BJT";
        Activity sate = Robolectric.buildActivity(SatelliteActivity.class, new Intent().putExtra("title", "卫星云图")).setup().get();
        AMap sateMap = ((MapView) sate.findViewById(R.id.map_view)).getMap();
        waitFor(() -> shown(sateMap) == irColour && text(sate.getWindow().getDecorView(), R.id.tv).equals(irTime));
        assertEquals(ir.size(), labels(sate.findViewById(R.id.seekBar_radar_single)).size());

        // the FY4A cloud-mask product, 10 images, the newest in the picture view
        List<JsonObject> clm = content(get("/api/tile/sate/img?page=0&size=10&sateName=FY4A&channel=new_clm"));
        int clmColour = colour(clm.get(0));
        Activity product = Robolectric.buildActivity(SatelliteProductActivity.class).setup().get();
        waitFor(() -> pixel(((ImageView) product.findViewById(R.id.pv_photo_view)).getDrawable()) == clmColour);
    }

    @Test
    public void whRadarAndSatelliteFragmentsInAPlainActivityShowTheirFrames() throws Exception {
        StandInServer.start();
        // nothing in the app adds these fragments: a plain activity holds each, as Android would start one
        // the radar mosaic (composite reflectivity), 11 frames, opening on the newest
        List<JsonObject> hb = content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=11"));
        FragmentActivity radarHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHLiveRadarFragment radar = new WHLiveRadarFragment();
        radarHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, radar).commitNow();
        View root = radar.getView();
        AMap radarMap = ((MapView) root.findViewById(R.id.map)).getMap();
        int newestColour = colour(hb.get(0));
        String newest = full(hb.get(0).get("dt").getAsLong() + EIGHT_HOURS) + " BJT";
        waitFor(() -> shown(radarMap) == newestColour && text(root, R.id.time).equals(newest));
        assertEquals("11/11", text(root, R.id.tv_progress));
        assertEquals(hb.size(), labels(root.findViewById(R.id.seekBar_radar_single)).size());
        // one step back shows the frame before it
        root.findViewById(R.id.iv_previous).performClick();
        assertEquals(colour(hb.get(1)), shown(radarMap));
        assertEquals(full(hb.get(1).get("dt").getAsLong() + EIGHT_HOURS) + " BJT", text(root, R.id.time));

        // the satellite loop: picking 红外 loads FY4A infrared, 11 images, the newest shown with its time
        List<JsonObject> ir = content(get("/api/tile/sate/img?page=0&size=11&sateName=FY4A_GIS&channel=IR"));
        FragmentActivity sateHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHMapSatelliteFragment sate = new WHMapSatelliteFragment();
        sateHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sate).commitNow();
        View sateRoot = sate.getView();
        AMap sateMap = ((MapView) sateRoot.findViewById(R.id.map_view)).getMap();
        ((RadioGroup) sateRoot.findViewById(R.id.rg_mate)).getChildAt(0).performClick();
        int irColour = colour(ir.get(0));
        String irTime = full(ir.get(0).get("dt").getAsLong()) + " BJT";
        waitFor(() -> shown(sateMap) == irColour && text(sateRoot, R.id.tv).equals(irTime));
        assertEquals("11/11", text(sateRoot, R.id.tv_progress));
        assertEquals(ir.size(), labels(sateRoot.findViewById(R.id.seekBar_radar_single)).size());
    }

    /** Play on the newest frame starts over from the oldest; play pressed while a new search loads waits for its frames. */
    @Test
    public void whRadarFragmentPlaysFromTheOldestFrameAndPlayWaitsWhileASearchLoads() throws Exception {
        StandInServer.start();
        List<JsonObject> hb = content(get("/api/tile/radar/img?element=CR&height=&region=hb&page=0&size=11"));
        int newestColour = colour(hb.get(0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHLiveRadarFragment radar = new WHLiveRadarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, radar).commitNow();
        View root = radar.getView();
        AMap map = ((MapView) root.findViewById(R.id.map)).getMap();
        waitFor(() -> shown(map) == newestColour);
        root.findViewById(R.id.play_radar_single).performClick();
        assertEquals(colour(hb.get(10)), shown(map));

        root.findViewById(R.id.btn_search).performClick();
        root.findViewById(R.id.play_radar_single).performClick();
        waitFor(() -> shown(map) == newestColour);
    }

    /** The country tab's bar reaches the newest of its 20 frames, and play from the middle goes on from there. */
    @Test
    public void countryRadarBarReachesEveryFrameAndPlayGoesOnFromTheMiddle() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        Fragment radar = MainScreen.tab(home, "雷达");
        ((RadioGroup) radar.getView().findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cn = child(home, WHLiveRadarActivitycn.class).getView();
        List<JsonObject> country = content(get("/api/tile/radar/img?element=CR&height=&region=cn&page=0&size=20"));
        waitFor(() -> text(cn, R.id.tv_title).equals("雷达拼图(组合反射率)：" + full(country.get(0).get("dt").getAsLong() + EIGHT_HOURS)));
        SeekBar bar = cn.findViewById(R.id.seekBar_radar_single);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
        assertEquals(colour(country.get(0)), pixel(((ImageView) cn.findViewById(R.id.zoom)).getDrawable()));

        // frame 10 of 20 (the 11th oldest), then play: the next tick shows frame 11
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 10, true);
        cn.findViewById(R.id.tv_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(colour(country.get(8)), pixel(((ImageView) cn.findViewById(R.id.zoom)).getDrawable()));
    }

    /** After playing and pausing the satellite loop, the step arrows are back. */
    @Test
    public void whSatelliteStepArrowsComeBackWhenPlayPauses() throws Exception {
        StandInServer.start();
        List<JsonObject> ir = content(get("/api/tile/sate/img?page=0&size=11&sateName=FY4A_GIS&channel=IR"));
        int irColour = colour(ir.get(0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHMapSatelliteFragment sate = new WHMapSatelliteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sate).commitNow();
        View root = sate.getView();
        AMap map = ((MapView) root.findViewById(R.id.map_view)).getMap();
        ((RadioGroup) root.findViewById(R.id.rg_mate)).getChildAt(0).performClick();
        waitFor(() -> shown(map) == irColour);
        root.findViewById(R.id.play_radar_single).performClick();
        root.findViewById(R.id.play_radar_single).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_previous).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_next).getVisibility());
    }

    /** Lets late image loads arrive (the screens rebuild their player when one does). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static <T extends Fragment> T child(MainActivityE_HD home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<JsonObject> content(JsonElement page) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = page.isJsonArray() ? page : page.getAsJsonObject().get("content");
        for (JsonElement e : list.getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String hhmm(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    private static String full(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日HH时mm分").format(new Date(millis));
    }

    /** The labels (frame times) the scrubber was given, oldest first. */
    @SuppressWarnings("unchecked")
    static List<String> labels(IndicatorSeekBar bar) {
        try {
            Field f = IndicatorSeekBar.class.getDeclaredField("labels");
            f.setAccessible(true);
            return new ArrayList<>((List<String>) f.get(bar));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour of a frame's image as the stand-in serves it. */
    static int colour(JsonObject frame) throws Exception {
        String url = frame.has("imageUrl") ? frame.get("imageUrl").getAsString() : frame.get("fileurl").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in).getRGB(5, 5);
        }
    }

    /** The colour of the image the map's ground overlay shows (0 for none). */
    static int shown(AMap map) {
        int colour = 0;
        for (GroundOverlayOptions o : onMap(map, GroundOverlayOptions.class)) {
            if (o.getImage() != null && o.getImage().getBitmap() != null) {
                colour = o.getImage().getBitmap().getPixel(5, 5);
            }
        }
        return colour;
    }

    static int pixel(Drawable d) {
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return b == null ? 0 : b.getPixel(5, 5);
    }
}
