/*
 * Horizontal scroll container that drives the chart views inside it. On every draw it reads its
 * own scroll offset and the largest possible offset, then passes both to each registered chart so
 * they can move their highlight. Today24HourView and RadarHourPreNew are registered through the
 * setters, and a view field that is null is skipped. Today24HourView also gets this view's canvas
 * to draw its left-hand temperature text at the current offset.
 */
package com.fensarel.nwapp_hd.util.chart24hweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.RadarHourPreNew;
import com.fensarel.nwapp_hd.wh.Today24HourView;

public class IndexHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "IndexHorizontal";

    private Chart24hWeatherView chart24hWeatherView;
    private Today24HourView today24HourView;
    private RadarHourPreNew radarHourPreNew;

    private Paint textPaint;


    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Read on each draw, and HorizontalScrollView redraws while scrolling, so the charts
        // follow the position as it changes.
        int currentItemOffset = computeHorizontalScrollOffset();
        // Largest scroll offset, taken as content width minus screen width; this equals the
        // scrolling limit when this view spans the full screen width.
        int maxRange = computeHorizontalScrollRange() - DisplayUtil.getScreenWidth(getContext());
        if (chart24hWeatherView != null) {
            chart24hWeatherView.setScrollOffset(currentItemOffset, maxRange);
        }
        if (today24HourView != null) {
            today24HourView.setScrollOffset(currentItemOffset, maxRange);
            today24HourView.drawLeftTempText(canvas, currentItemOffset);
        }
        if (today24HourView != null)

        {
            today24HourView.setScrollOffset(currentItemOffset, maxRange);
            today24HourView.drawLeftTempText(canvas, currentItemOffset);
        }
        if (radarHourPreNew != null) {
            radarHourPreNew.setScrollOffset(currentItemOffset, maxRange);
        }
    }

    public void setToday24HourView(Today24HourView view) {
        this.today24HourView = view;

    }

    public void setRadarHourPreNew(RadarHourPreNew radarHourPreNew) {
        this.radarHourPreNew = radarHourPreNew;
    }
}
