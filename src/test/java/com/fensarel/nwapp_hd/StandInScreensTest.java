/*
 * Opens station charts from the automatic-station activity, using AutoStationTest's helpers to
 * pick the time, element and station, and checks the TagFlowLayout legend beneath each chart. The
 * first test checks how the tags wrap into rows, and that tapping a tag toggles its line's
 * visibility and swatch. The second checks the same toggle on the one-minute rain bar chart. A
 * swatch is grey while its set is hidden and takes the set's own colour while shown.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.AutoStationTest.chooseElement;
import static com.fensarel.nwapp_hd.AutoStationTest.clickStation;
import static com.fensarel.nwapp_hd.AutoStationTest.select;
import static com.fensarel.nwapp_hd.AutoStationTest.setTime;
import static com.fensarel.nwapp_hd.AutoStationTest.startNext;
import static com.fensarel.nwapp_hd.AutoStationTest.text;
import static com.fensarel.nwapp_hd.AutoStationTest.waitFor;
import static com.fensarel.nwapp_hd.AutoStationTest.yesterday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_hd.live.traffic.AutoStationActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LivePreOneMinuteActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The libraries' stand-ins as the app's screens use them: the chart legends' tag rows (FlowLayout)
 * of a station's charts, opened from the automatic-station screen's station dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInScreensTest {

    @Before
    public void setUp() {
        // Starts the server once per run and points the app at it before each test.
        StandInServer.start();
    }

    @Test
    public void hourlyTemperatureTagsWrapIntoRowsAndShowTheirSeries() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        // Waits for the first station load before changing the time, so the later subtitle wait
        // sees the new hour.
        waitFor(() -> a.getSubtitle().contains("站"));
        setTime(a, yesterday(14, 0));
        waitFor(() -> a.getSubtitle().contains("14时"));
        chooseElement(a, R.id.tv_temp);
        clickStation(a, "武汉站").findViewById(R.id.tv_element_temp).performClick();
        LiveTempActivity hourly = startNext(a, LiveTempActivity.class);
        LineChart chart = hourly.findViewById(R.id.chart_first);
        TagFlowLayout tags = hourly.findViewById(R.id.label_fitst_flow);
        // Waiting for the last tag's width as well as the count ensures layout has run, since the
        // row checks compare positions.
        waitFor(() -> tags.getChildCount() == 5 && tags.getChildAt(4).getWidth() > 0);

        assertEquals(List.of("气温", "最高气温", "最低气温", "过去24小时最高气温", "过去24小时最低气温"), names(tags));
        // left to right, a new row where the next tag does not fit
        int rows = 1;
        for (int i = 1; i < tags.getChildCount(); i++) {
            View prev = tags.getChildAt(i - 1), tag = tags.getChildAt(i);
            // No tag may overflow the container's right edge.
            assertTrue(tag.getRight() <= tags.getWidth());
            if (tag.getTop() == prev.getTop()) {
                assertTrue(tag.getLeft() >= prev.getRight());
            } else {
                assertTrue(tag.getTop() >= prev.getBottom());
                // A wrap is allowed only where the tag could not fit after its predecessor. With a
                // 400 px container, a previous tag ending at 330 and a tag 100 wide give 430 >
                // 400.
                assertTrue(prev.getRight() + tag.getWidth() > tags.getWidth());
                // A wrapped tag starts at the container's left padding.
                assertEquals(tags.getPaddingLeft(), tag.getLeft());
                rows++;
            }
        }
        // The five names must not fit on one row, so at least one wrap happens.
        assertTrue(rows > 1);

        // only 气温 shows at first; 最高气温's tag shows its line in the line's colour, 气温's hides it
        IDataSet<?> max = chart.getData().getDataSetByIndex(1);
        assertFalse(max.isVisible());
        assertEquals(Color.GRAY, swatch(tags.getChildAt(1)));
        tags.getChildAt(1).performClick();
        assertTrue(max.isVisible());
        assertEquals(max.getColor(), swatch(tags.getChildAt(1)));
        // A shown tag's name turns black.
        assertEquals(Color.BLACK, ((TextView) tags.getChildAt(1).findViewById(R.id.tv_label_name)).getCurrentTextColor());
        // Tapping the initially shown 气温 tag hides its line and greys its swatch.
        tags.getChildAt(0).performClick();
        assertFalse(chart.getData().getDataSetByIndex(0).isVisible());
        assertEquals(Color.GRAY, swatch(tags.getChildAt(0)));
    }

    @Test
    public void aOneMinuteRainTagHidesAndShowsItsBars() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        waitFor(() -> a.getSubtitle().contains("站"));
        // 国家站 in 5-minute steps: one-minute values; 累计降水 of the last half hour
        select(a, R.id.sp_station_tab, "考核站");
        select(a, R.id.sp_hour_tab, "5分钟");
        select(a, R.id.sp_station_tab, "国家站");
        chooseElement(a, R.id.tv_pre);
        View dialog = clickStation(a, "武汉站");
        assertEquals("武汉站", text(dialog, R.id.stationName));
        dialog.findViewById(R.id.tv_element_pre).performClick();
        LivePreOneMinuteActivity rain = startNext(a, LivePreOneMinuteActivity.class);
        BarChart chart = rain.findViewById(R.id.chart_element);
        TagFlowLayout tags = rain.findViewById(R.id.label_flow);
        waitFor(() -> tags.getChildCount() == 1);

        assertEquals(List.of("累计降水"), names(tags));
        BarDataSet bars = (BarDataSet) chart.getData().getDataSetByIndex(0);
        // Thirty-one bars, because the half hour is counted with both ends, minute 0 to minute 30.
        assertEquals(31, bars.getValues().size());                          // each minute of the half hour
        // Two taps: the first hides the bars, and the second shows them again in the set's colour.
        tags.getChildAt(0).performClick();
        assertFalse(bars.isVisible());
        assertEquals(Color.GRAY, swatch(tags.getChildAt(0)));
        tags.getChildAt(0).performClick();
        assertTrue(bars.isVisible());
        assertEquals(bars.getColor(), swatch(tags.getChildAt(0)));
    }

    private static List<String> names(TagFlowLayout tags) {
        // Collects the legend names in child order, read from each tag's tv_label_name.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(text(tags.getChildAt(i), R.id.tv_label_name));
        }
        return names;
    }

    private static int swatch(View tag) {
        // The swatch's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) tag.findViewById(R.id.label_color).getBackground()).getColor();
    }
}
