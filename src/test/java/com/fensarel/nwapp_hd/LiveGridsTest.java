package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.hd.act.MainLivePreActivity;
import com.fensarel.nwapp_hd.hd.act.MainLivePreActivityNew;
import com.fensarel.nwapp_hd.hd.act.MainLiveTempActivity;
import com.fensarel.nwapp_hd.hd.act.MainTemperatureLiveActivity;
import com.fensarel.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_hd.live.analyse.CLDASActivity;
import com.fensarel.nwapp_hd.live.analyse.CMPASActivity;
import com.fensarel.nwapp_hd.live.analyse.LiveGridActivity;
import com.fensarel.nwapp_hd.live.traffic.GNSSActivity;
import com.fensarel.nwapp_hd.live.traffic.MWRActivity;
import com.fensarel.nwapp_hd.live.traffic.WPRActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The live rain and temperature grid screens as Android starts them (device in Beijing time): the
 * stand-in's picture of the chosen time, its station ranking (highest first), another time bringing
 * its own picture and values, the drought forecast's newest product, and a product never made
 * telling the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGridsTest {

    private String base;

    @Before
    public void setUp() {
        base = StandInServer.start().baseUrl();
    }

    @Test
    public void dailyRainShowsEachDaysPictureAndARankingAndTheHourlyGridsFollow() throws Exception {
        Activity screen = Robolectric.buildActivity(MainLivePreActivityNew.class,
                new Intent().putExtra("title", "降水实况")).setup().get();
        List<JsonObject> days = pictures("getDayImg", "forcastimage", "rain24", "&datetime=08:00:00&size=10");
        assertEquals(10, days.size());
        waitFor(() -> shown(screen, R.id.pv_view) == colour(days.get(0)));

        // the 24 hours' ranking: stations with rain, most first
        RecyclerView table = screen.findViewById(R.id.rv_table);
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 1);
        List<Double> values = column(table);
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i - 1) >= values.get(i) && values.get(i) > 0);
        }

        // the first date on the ruler is the oldest day
        RecyclerView ruler = screen.findViewById(R.id.rv);
        ruler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ruler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour(days.get(days.size() - 1)), shown(screen, R.id.pv_view));
        waitFor(() -> !values.equals(column(table)));

        // hourly: the newest of the 24 hourly rain grids
        screen.findViewById(R.id.tv_hour_pre).performClick();
        List<JsonObject> hours = pictures("img", "livegrid", "hb_r", "&page=0&size=24");
        waitFor(() -> shown(screen, R.id.pv_view) == colour(hours.get(0)));
    }

    @Test
    public void hourlyTemperatureRankingFollowsTheHourAndAProductNeverMadeIsEmpty() throws Exception {
        Intent extras = new Intent().putExtra("hblive", "").putExtra("title", "湖北省逐时气温")
                .putExtra("type", "livegrid").putExtra("element", "hb_t").putExtra("size", 24)
                .putExtra("dateFormat", "HH").putExtra("tag", "小时:");
        Activity screen = Robolectric.buildActivity(PngProductActivity.class, extras).setup().get();
        List<JsonObject> hours = pictures("img", "livegrid", "hb_t", "&page=0&size=24");
        waitFor(() -> shown(screen, R.id.pv_view) == colour(hours.get(0)));
        List<Double> newest = ranking(screen);
        for (int i = 1; i < newest.size(); i++) {
            assertTrue(newest.get(i - 1) >= newest.get(i));
        }

        // an hour back: its picture and its temperatures
        screen.findViewById(R.id.iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour(hours.get(1)), shown(screen, R.id.pv_view));
        assertNotEquals(newest, ranking(screen));

        // the drought forecast: the newest issued product
        Intent dry = new Intent().putExtra("hblive", "干旱预测").putExtra("title", "湖北省气象干旱预测")
                .putExtra("type", "").putExtra("element", "省级指导产品").putExtra("size", 10)
                .putExtra("dateFormat", "dd").putExtra("tag", "日期:");
        Activity dryScreen = Robolectric.buildActivity(PngProductActivity.class, dry).setup().get();
        JsonObject newestDry = get("/api/serviceproduct/product?catalog=" + URLEncoder.encode("省级指导产品", StandardCharsets.UTF_8)
                + "&name=" + URLEncoder.encode("干旱预测", StandardCharsets.UTF_8) + "&size=10")
                .getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject();
        waitFor(() -> shown(dryScreen, R.id.pv_view) == colour(newestDry.get("url").getAsString()));

        // the older rain and temperature screens: their ranking follows the picture shown
        for (Class<? extends Activity> type : Arrays.asList(MainLivePreActivity.class, MainLiveTempActivity.class)) {
            Activity old = Robolectric.buildActivity(type).setup().get();
            waitFor(() -> shown(old, R.id.pv_view) != 0);
            int picture = shown(old, R.id.pv_view);
            List<Double> first = ranking(old);
            for (int i = 1; i < first.size(); i++) {
                assertTrue(type.getSimpleName(), first.get(i - 1) >= first.get(i));
            }
            old.findViewById(R.id.iv_prev).performClick();
            waitFor(() -> shown(old, R.id.pv_view) != picture);
            assertNotEquals(type.getSimpleName(), first, ranking(old));
        }

        // the daily temperature screen (temlive): the highest temperatures, highest first
        Activity temps = Robolectric.buildActivity(MainTemperatureLiveActivity.class,
                new Intent().putExtra("title", "气温实况")).setup().get();
        RecyclerView table = temps.findViewById(R.id.rv_table);
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 1);
        List<Double> highest = column(table);
        for (int i = 1; i < highest.size(); i++) {
            assertTrue(highest.get(i - 1) >= highest.get(i));
        }

        // the near-real-time precipitation analysis is not made: the screen says so
        Activity cmpas = Robolectric.buildActivity(CMPASActivity.class).setup().get();
        ((RadioButton) cmpas.findViewById(R.id.rg_cmpas_tab).findViewWithTag("NRT_0P05")).setChecked(true);
        cmpas.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "暂无融合降水分析数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void observationProductScreensStepThroughTheirFrames() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(GNSSActivity.class, MWRActivity.class,
                WPRActivity.class, CLDASActivity.class, LiveGridActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            waitFor(() -> shown(screen, R.id.pv_photo_view) != 0);
            int first = shown(screen, R.id.pv_photo_view);
            screen.findViewById(R.id.iv_previous).performClick();
            waitFor(() -> shown(screen, R.id.pv_photo_view) != first);
            screen.findViewById(R.id.iv_next).performClick();
            waitFor(() -> shown(screen, R.id.pv_photo_view) == first);
            screen.findViewById(R.id.iv_next).performClick();
            assertEquals(type.getSimpleName(), "最后一张", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the screen's table and reads the values of its ranking. */
    private static List<Double> ranking(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_table).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView table = pop.getContentView().findViewById(R.id.rv_table);
        List<Double> values = column(table);
        pop.dismiss();
        return values;
    }

    private static List<Double> column(RecyclerView table) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) table.getAdapter();
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(table, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            out.add(Double.parseDouble(((TextView) h.itemView.findViewById(R.id.tv_table_val)).getText().toString()));
        }
        return out;
    }

    private List<JsonObject> pictures(String path, String type, String element, String rest) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : get("/api/tile/livepicture/" + path + "?type=" + type + "&element=" + element + rest)
                .getAsJsonArray("content")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int colour(JsonObject picture) throws Exception {
        return colour(picture.get("imageUrl").getAsString());
    }

    private static int colour(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in).getRGB(5, 5);
        }
    }

    private static int shown(Activity screen, int id) {
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    private static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
