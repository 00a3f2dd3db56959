/*
 * Draws a horizontally scrollable 24-hour chart with one column per hour: a translucent rain bar
 * whose height follows rainfall, and a dot and bubble for temperature. The dots are joined by a
 * yellow curve, with an optional weather icon, and each hour's label sits under a white baseline.
 * setData stores up to 24 PerHourData entries and resizes the layout. Every onDraw rebuilds the
 * HourItem list from that data, scaling temperature and rain between their minimum and maximum,
 * then paints each column in order. A scroll container calls setScrollOffset, which maps the
 * scroll position to a chart x coordinate, picks the highlighted hour and redraws it with an
 * opaque bar and its rainfall.
 */
package com.fensarel.nwapp_hd.util.chart24hweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chart24hWeatherView extends View {

    private static final String TAG = "Chart24hWeatherView";
    //一共24个小时
    private int ITEM_SIZE = 24;
    //每一项的宽度
    private int ITEM_WIDTH;
    //开头部分距离
    private int MARGIN_LEFT_ITEM;
    //结尾部分距离
    private int MARGIN_RIGHT_ITEM;
    /**
     * Fixed view size reported by onMeasure; the width is both margins plus one ITEM_WIDTH per
     * column, e.g. 30 + 30 + 24 × 55 = 1380 dp for a full day.
     */
    private int mWidth, mHeight;

    private Paint pointPaint;
    private Paint linePaint;
    private Paint dashLinePaint;
    private Paint windyBoxPaint;
    private TextPaint textPaint;
    private Paint bitmapPaint;

    //下雨的box最大高度
    private int windyBoxMaxHeight;
    //下雨的box最小高度
    private int windyBoxMinHeight;
    /**
     * Extra bar height available above the minimum, 20 - 8 = 12 dp, spread over the rain range.
     */
    private int windyBoxSubHight;

    //底部展示时间的高度
    private int bottomTextHeight;
    /**
     * Alpha for bars that are not highlighted; onDrawBox switches the shared paint between this
     * and 255.
     */
    private int windyBoxAlpha = 80;

    /**
     * Extremes of the drawn hours, recomputed on every draw by initHourItems and used to scale
     * bars and temperature points.
     */
    private double minRain, maxRain;
    private double minTemp, maxTemp;
    /**
     * Vertical band for temperature points: the warmest hour sits at tempBaseTop, the coldest at
     * tempBaseBottom.
     */
    private int tempBaseTop;
    private int tempBaseBottom;

    /**
     * Latest scroll position and its maximum from the container; a maximum of zero keeps the
     * scroll marker at the left margin.
     */
    private int maxScrollOffset = 0;
    private int scrollOffset = 0;

    /**
     * Hour whose bar is drawn opaque with its rainfall label, derived from the scroll marker in
     * calculateItemIndex.
     */
    private int currentItemIndex = 0;

    List<PerHourData> list;

    /**
     * Rebuilt from list on each draw, one entry per column in list order.
     */
    private List<HourItem> listItems;

    Context context;

    public Chart24hWeatherView(Context context) {
        this(context, null);
    }

    public Chart24hWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart24hWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Called again from setData so that mWidth follows the new ITEM_SIZE.
     */
    private void init() {
        ITEM_WIDTH = DisplayUtil.dip2px(context, 55);
        MARGIN_LEFT_ITEM = DisplayUtil.dip2px(context, 30);
        MARGIN_RIGHT_ITEM = MARGIN_LEFT_ITEM;
        windyBoxMaxHeight = DisplayUtil.dip2px(context, 20);
        windyBoxMinHeight = DisplayUtil.dip2px(context, 8);
        windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;
        bottomTextHeight = DisplayUtil.dip2px(context, 20);

        mWidth = MARGIN_LEFT_ITEM + MARGIN_RIGHT_ITEM + ITEM_SIZE * ITEM_WIDTH;
        mHeight = DisplayUtil.dip2px(context, 140);
        // With 140 and 20 dp the chart area above the labels is 120 dp, giving 30 and 80 dp.
        tempBaseTop = (mHeight - bottomTextHeight) / 4;
        tempBaseBottom = (mHeight - bottomTextHeight) * 2 / 3;
        initPaint();
    }

    private void initPaint() {
        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(7);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        dashLinePaint = new Paint();
        dashLinePaint.setColor(getResources().getColor(R.color.linecolor));
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashLinePaint.setPathEffect(effects);
        dashLinePaint.setStrokeWidth(3);
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setStyle(Paint.Style.STROKE);

        windyBoxPaint = new Paint();
        windyBoxPaint.setTextSize(1);
        windyBoxPaint.setColor(Color.WHITE);
        windyBoxPaint.setAlpha(windyBoxAlpha);
        windyBoxPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    /**
     * Needs list to hold at least ITEM_SIZE entries and ITEM_SIZE above zero, or Collections.min
     * fails on an empty list; onDraw only calls it for a non-empty list and setData keeps
     * ITEM_SIZE within the list size.
     */
    private void initHourItems() {
        List<Double> tempList = new ArrayList<>();
        for (int i = 0; i < ITEM_SIZE; i++) {
            tempList.add(list.get(i).getTemps());
        }
        minTemp = Collections.min(tempList);
        maxTemp = Collections.max(tempList);

        List<Double> rainList = new ArrayList<>();
        for (int i = 0; i < ITEM_SIZE; i++) {
            rainList.add(list.get(i).getRain());
        }
        minRain = Collections.min(rainList);
        maxRain = Collections.max(rainList);
        listItems = new ArrayList<>();
        for (int i = 0; i < ITEM_SIZE; i++) {
            PerHourData data = list.get(i);
            // Columns sit side by side from the left margin; right is one pixel short so
            // neighbouring bars leave a gap.
            int left = MARGIN_LEFT_ITEM + i * ITEM_WIDTH;
            int top = 0;
            int right = left + ITEM_WIDTH - 1;
            int bottom = 0;
            // Equal rainfall in every hour would divide by zero, so every bar gets the minimum
            // height instead.
            if (maxRain - minRain == 0) {
                top = mHeight - bottomTextHeight - windyBoxMinHeight;
            } else {
                // Bar height runs from windyBoxMaxHeight at maxRain down to windyBoxMinHeight at
                // minRain; rain halfway between gives 20 - 0.5 × 12 = 14 dp above the baseline.
                top = (int) (mHeight - bottomTextHeight + 1 * (maxRain - data.getRain()) / (maxRain - minRain) * windyBoxSubHight - windyBoxMaxHeight);
            }
            // Every bar stands on the baseline just above the time labels.
            bottom = mHeight - bottomTextHeight;
            Rect rainRect = new Rect(left, top, right, bottom);
            Point tempPoint = calculateTempPoint(left, right, data.getTemps());
            HourItem item = new HourItem();
            item.rainBoxRect = rainRect;
            item.tempPoint = tempPoint;
            item.time = data.getDate();
            item.rain = data.getRain();
            item.temperature = data.getTemps();
            // Weather icon resource id; -1 means this hour has no icon of its own.
            item.res = data.getWeapic();
            listItems.add(item);
        }
    }

    /**
     * x is the item centre. y maps minTemp to tempBaseBottom and maxTemp to tempBaseTop, so a
     * temperature halfway between lands at 80 - 50 * 0.5 = 55dp. When all temperatures are equal,
     * every point lands on tempBaseBottom and nothing is divided by zero.
     */
    private Point calculateTempPoint(int left, int right, double temp) {
        int x = (left + right) / 2;
        if (maxTemp - minTemp == 0) return new Point(x, tempBaseBottom);
        double temperatureY = tempBaseBottom * 1 - ((tempBaseBottom - tempBaseTop) * (temp - minTemp) / (maxTemp - minTemp));
        int y = (int) temperatureY;
        return new Point(x, y);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and reports the fixed size from init, so the view is as
        // wide as all columns and a scroll container shows the part that fits.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is painted, which also keeps initHourItems away from an empty list.
        if (list != null && list.size() > 0) {
            initHourItems();
            // Per column the bar goes first, then the dot and bubble, then the curve arriving from
            // the previous hour and the time label, so that curve lies over this column's dot.
            for (int i = 0; i < listItems.size(); i++) {
                onDrawBox(canvas, listItems.get(i).rainBoxRect, i);
                onDrawTemp(canvas, i);
                onDrawLine(canvas, i);
                onDrawText(canvas, i);
            }
            // linePaint is shared with onDrawLine, which leaves it yellow at width 3, so the
            // colour is set back before the baseline is drawn.
            linePaint.setColor(Color.WHITE);
            canvas.drawLine(0, mHeight - bottomTextHeight, mWidth, mHeight - bottomTextHeight, linePaint);
        }
    }

    private void onDrawTemp(Canvas canvas, int index) {
        HourItem item = listItems.get(index);
        Point tempPoint = item.tempPoint;

        canvas.drawCircle(tempPoint.x, tempPoint.y, 10, pointPaint);

        int centerY = tempPoint.y;
        int centerX = tempPoint.x;
        //底板
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.hour_24_float);
        // The bubble spans the item width centred on the point and sits from 24 to 4 dp above it.
        drawable.setBounds(centerX - ITEM_WIDTH / 2, centerY - DisplayUtil.dip2px(getContext(), 24), centerX + ITEM_WIDTH / 2, centerY - DisplayUtil.dip2px(getContext(), 4));
        drawable.draw(canvas);
        // Falls back to the nearest earlier hour's icon when this hour has none.
        int resDrawable = findCurrentRes(index);
        //图标
        if (resDrawable != -1) {
            Drawable drawable2 = ContextCompat.getDrawable(getContext(), resDrawable);
            // The icon takes an 18 dp wide slot centred in the right half of the bubble, from 23
            // to 5 dp above the point.
            drawable2.setBounds(centerX + (ITEM_WIDTH / 2 - DisplayUtil.dip2px(getContext(), 18)) / 2, centerY - DisplayUtil.dip2px(getContext(), 23),
                    centerX + ITEM_WIDTH / 2 - (ITEM_WIDTH / 2 - DisplayUtil.dip2px(getContext(), 18)) / 2, centerY - DisplayUtil.dip2px(getContext(), 5));
            drawable2.draw(canvas);
        }
        // The temperature text is centred in the left half beside the icon, or across the whole
        // bubble when no icon is found.
        int width = ITEM_WIDTH / 2;
        if (resDrawable == -1) {
            width = ITEM_WIDTH;
        }
        Rect rect = new Rect(centerX - ITEM_WIDTH / 2, centerY - DisplayUtil.dip2px(getContext(), 24), centerX - ITEM_WIDTH / 2 + width, centerY - DisplayUtil.dip2px(getContext(), 4));
        Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
        // Baseline that centres the text vertically in rect from the font's top and bottom
        // metrics; the other labels use the same formula.
        int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(item.temperature + "°", rect.centerX(), baseline, this.textPaint);
    }

    /**
     * Returns the item's own res, else the closest earlier res that is not -1, else -1; e.g. res
     * values 5, -1, -1 give 5 for index 2.
     */
    private int findCurrentRes(int index) {
        if (listItems.get(index).res != -1) {
            return listItems.get(index).res;
        }
        for (int i = index; i >= 0; i--) {
            if (listItems.get(i).res != -1) {
                return listItems.get(i).res;
            }
        }
        return -1;

    }

    private void onDrawBox(Canvas canvas, Rect rect, int index) {
        RectF boxRect = new RectF(rect);
        HourItem item = listItems.get(index);

        // The highlighted bar is fully opaque and labelled with its rainfall while the others use
        // windyBoxAlpha; alpha is set in both branches because the paint is shared across columns.
        if (index == currentItemIndex) {

            windyBoxPaint.setAlpha(255);
            canvas.drawRoundRect(boxRect, 4.0f, 4.0f, windyBoxPaint);

            // The label follows the scroll marker rather than the bar's own left edge, one
            // ITEM_WIDTH wide and 20 dp tall, just above the bar.
            Rect textRect = new Rect(getScrollBarX(), rect.top - DisplayUtil.dip2px(getContext(), 20), getScrollBarX() + ITEM_WIDTH, rect.top - DisplayUtil.dip2px(getContext(), 0));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("雨量" + item.rain + "mm", textRect.centerX(), baseline, textPaint);


        } else {
            windyBoxPaint.setAlpha(windyBoxAlpha);
            canvas.drawRoundRect(boxRect, 4.0f, 4.0f, windyBoxPaint);
        }
    }

    private void onDrawLine(Canvas canvas, int index) {
        linePaint.setColor(Color.YELLOW);
        // Set on every call because onDraw draws the baseline with the same paint in white.
        linePaint.setStrokeWidth(3);
        Point tmpPoint = listItems.get(index).tempPoint;
        // The first hour has no predecessor, so curves start at index 1.
        if (index != 0) {
            Point lastPoint = listItems.get(index - 1).tempPoint;
            Path path = new Path();
            path.moveTo(lastPoint.x, lastPoint.y);
            // Both control points sit at the segment's midpoint, offset 7 pixels up and down;
            // their order flips between even and odd indices so consecutive segments bend opposite
            // ways.
            if (index % 2 == 0) {
                path.cubicTo((lastPoint.x + tmpPoint.x) / 2, (lastPoint.y + tmpPoint.y) / 2 - 7,
                        (lastPoint.x + tmpPoint.x) / 2, (lastPoint.y + tmpPoint.y) / 2 + 7, tmpPoint.x, tmpPoint.y);
            } else {
                path.cubicTo((lastPoint.x + tmpPoint.x) / 2, (lastPoint.y + tmpPoint.y) / 2 + 7,
                        (lastPoint.x + tmpPoint.x) / 2, (lastPoint.y + tmpPoint.y) / 2 - 7, tmpPoint.x, tmpPoint.y);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    private void onDrawText(Canvas canvas, int i) {
        Rect dateRect = listItems.get(i).rainBoxRect;
        // Label strip of bottomTextHeight directly under the bar, which ends at mHeight -
        // bottomTextHeight.
        Rect textRect = new Rect(dateRect.left, dateRect.bottom, dateRect.right, dateRect.bottom + bottomTextHeight);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(listItems.get(i).time, textRect.centerX(), baseline, textPaint);
    }

    /**
     * Called by IndexHorizontalScrollView on each of its draws; invalidate then repaints with the
     * new highlight.
     */
    public void setScrollOffset(int scrollOffset, int maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
        this.scrollOffset = scrollOffset;
        currentItemIndex = calculateItemIndex();
        invalidate();
    }

    /**
     * Thresholds fall on column centres: start begins half a column before the first centre and
     * each step moves to the next one. Index i is returned while the marker lies left of column
     * i's centre, e.g. a marker at the margin gives 0 and at margin + ITEM_WIDTH gives 1. Past the
     * last centre the last column is returned.
     */
    private int calculateItemIndex() {
        int scrollBarX = getScrollBarX();
        int start = MARGIN_LEFT_ITEM - ITEM_WIDTH / 2;
        for (int i = 0; i < ITEM_SIZE; i++) {
            start += ITEM_WIDTH;
            if (scrollBarX < start) {
                return i;
            }
        }
        return ITEM_SIZE - 1;
    }

    //滚动位置按比例映射到图表上的横坐标
    private int getScrollBarX() {
        // No scroll range, either before the first call or when nothing scrolls; returning the
        // margin avoids dividing by zero.
        if (maxScrollOffset == 0) {
            return MARGIN_LEFT_ITEM;
        }
        // Maps scroll 0..maxScrollOffset linearly onto the left edges of the first to last column;
        // e.g. 24 columns at half scroll give 30 + 23 × 55 / 2 ≈ 662 dp.
        return ((ITEM_SIZE - 1) * ITEM_WIDTH * scrollOffset) / maxScrollOffset + MARGIN_LEFT_ITEM;
    }

    public void setData(List<PerHourData> list) {
        // A null list is ignored and the previous data stays.
        if (list == null) {
            return;
        }
        // The list is kept by reference and read again on every draw; entries after the 24th are
        // not drawn.
        this.list = list;
        // Columns are capped at 24 and drop to the list size when it is shorter; an empty list
        // gives zero columns and onDraw then paints nothing.
        ITEM_SIZE = list.size() < 24 ? list.size() : 24;
        init();
        invalidate();
    }
}
