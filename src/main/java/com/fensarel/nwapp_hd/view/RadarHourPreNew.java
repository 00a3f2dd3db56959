/*
 * Draws a horizontal precipitation chart as a custom Android View, with one point per NMCRadarPre
 * item. setData stores the list, derives the vertical scale maxDay as a multiple of 4 and re-runs
 * init so the width becomes 9dp per gap between items. It then requests layout and a redraw. Each
 * onDraw pass first maps every item's getSumPre to a pixel point stored in that item's prePoint
 * field. It then draws the zero strip, dashed top and middle guides, the connecting line with a
 * stepped fill beneath it, and a dot and time label per item. setScrollOffset supplies a scroll
 * position that getScrollBarX, calculateItemIndex and getTempBarY turn into an x, an item index
 * and an interpolated y.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.bean.forecast.HourGrid;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RadarHourPreNew extends View {

    /**
     * These are static, so every instance shares them: init overwrites ITEM_WIDTH with 9dp and
     * setData overwrites ITEM_SIZE, and the most recently configured view sets them for all.
     */
    private static int ITEM_WIDTH = 80;//item的宽度
    private static int MARGIN_RIGHT_ITEM = 300;
    /**
     * Nothing in this class assigns it, so it keeps its default of 0 and item i sits at x = i *
     * ITEM_WIDTH.
     */
    private static int MARGIN_LEFT_ITEM;
    private static int ITEM_SIZE = 24;//item的数量
    private static final String TAG = "Today24HourView";

    private static int windyBoxMaxHeight = 80;
    private static int windyBoxMinHeight = 20;
    private static int windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;
    private static int windyBoxAlpha = 80;
    /**
     * 横向参考虚线
     */
    private Paint dashPaint;
    private TextPaint textPaint;
    private TextPaint sunPaint;
    private Paint timePaint;
    private TextPaint yAxisTextPaint;
    private Paint pointPaint;
    private String sunRise;
    private String sunSet;
    /**
     * Held by reference: initHourItems writes each element's prePoint on every draw, so the
     * caller's objects carry the computed pixel positions.
     */
    private List<NMCRadarPre> listItems;
    private Paint linePaint, shaderPaint, dashLinePaint, windyBoxPaint;
    private int mHeight, mWidth;
    int textColor;
    int lineColor;
    int WeatherColor;

    /**
     * The vertical band for plotting runs from 10dp below the top to mHeight. The precipitation
     * mapping also leaves the lowest 25dp of it for time labels.
     */
    private int tempBaseTop;
    private int tempBaseBottom;
    private static int bottomTextHeight = 50;
    private List<List<HourGrid>> dashPointList = new ArrayList<>();
    private Path path;

    public String getSunRise() {
        return sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    private int maxScrollOffset = 0;
    /**
     * Holds 0.83 of the offset passed to setScrollOffset, truncated. getScrollBarX compares it
     * against maxScrollOffset.
     */
    private int scrollOffset = 0;
    private int currentItemIndex = 0;
    private int sunriseIndex;
    private int sunsetIndex;
    private int currentWeatherRes = -1;
    private int maxTemp = 12;
    private int minTemp = 0;

    private int maxWindy = 5;
    private int minWindy = 2;
    /**
     * The precipitation value that lands on the top dashed guide. setData recomputes it as a
     * multiple of 4, at least 4.
     */
    private int maxDay = 8;
    String time;

    public RadarHourPreNew(Context context) {
        this(context, null);
    }

    public RadarHourPreNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarHourPreNew(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Paint bitmapPaint, mPaint;

    /**
     * Converts the dp sizes to pixels for the current density. mWidth is ITEM_WIDTH per gap
     * between items, so 5 items at density 3 give 27 * 4 = 108px; before any data it assumes 3
     * gaps. Paints and the path are rebuilt on every call.
     */
    private void init() {

        MARGIN_RIGHT_ITEM = DisplayUtil.dip2px(getContext(), 140);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 25);
        mHeight = DisplayUtil.dip2px(getContext(), 90);
        mWidth = DisplayUtil.dip2px(getContext(), 9) * (listItems == null ? 3 : listItems.size() - 1) ;

        ITEM_WIDTH = DisplayUtil.dip2px(getContext(), 9);

        tempBaseTop = DisplayUtil.dip2px(getContext(), 10);
        tempBaseBottom = mHeight;

        setMeasuredDimension(mWidth, mHeight);
        initPaint();
        path = new Path();
    }

    /**
     * Builds each paint with fixed colors and dp-scaled sizes. yAxisTextPaint copies textColor as
     * it is at this moment, so a later change to textColor reaches it only when init runs again.
     */
    private void initPaint() {
        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#9900E0FF"));
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8f);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3175FC"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);

        dashLinePaint = new Paint();
        dashLinePaint.setColor(Color.LTGRAY);
        DashPathEffect effect1 = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashLinePaint.setPathEffect(effect1);
        dashLinePaint.setStrokeWidth(3);
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setStyle(Paint.Style.STROKE);

        windyBoxPaint = new Paint();
        windyBoxPaint.setTextSize(1);
        windyBoxPaint.setColor(Color.LTGRAY);
        windyBoxPaint.setAlpha(windyBoxAlpha);
        windyBoxPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);

        sunPaint = new TextPaint();
        sunPaint.setTextSize(DisplayUtil.dip2px(getContext(), 13));
        sunPaint.setColor(Color.parseColor("#333333"));
        sunPaint.setAntiAlias(true);

        //Y轴画笔
        yAxisTextPaint = new TextPaint();
        yAxisTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        yAxisTextPaint.setColor(textColor);
        yAxisTextPaint.setAntiAlias(true);
        yAxisTextPaint.setTextAlign(Paint.Align.LEFT);

        timePaint = new TextPaint();
        timePaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        timePaint.setColor(Color.parseColor("#666666"));
        timePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.LTGRAY);
        dashPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(effect);
        dashPaint.setStrokeWidth(3f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 3)}, 0));
    }

    /**
     * Recomputes every item's prePoint from its slot's left edge. It runs at the start of each
     * onDraw, so the points follow the current maxDay and ITEM_WIDTH.
     */
    private void initHourItems() {

        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                NMCRadarPre item = listItems.get(i);
                int left = MARGIN_LEFT_ITEM + ITEM_WIDTH * i;
                Rect rect = new Rect(left, 0, left + ITEM_WIDTH, mHeight);
                Point c = calculatePreDayPoint(left, left + ITEM_WIDTH, item.getSumPre());
                item.prePoint = c;
            }
        }
    }


    // 按 0..maxDay 的降水量线性映射到图表纵坐标
    private Point calculatePreDayPoint(int left, int right, double sum) {
        // Negative sums are clamped to 0 so they sit on the zero strip instead of below it.
        if (sum < 0) {
            sum = 0;
        }
        double tempTop = tempBaseTop;
        // Zero maps to 25dp above the view bottom. That is the same y as the 1dp strip onDraw
        // draws and the bottom of the fill rectangles.
        double tempBottom = tempBaseBottom - DisplayUtil.dip2px(getContext(), 25);
        // Maps sum / maxDay linearly onto the band. At density 3, tempTop = 30 and tempBottom =
        // 270 - 75 = 195, so a sum of 4 with maxDay 8 gives 195 - 0.5 * 165 = 112.5, truncated to
        // 112. Because setData keeps maxDay above the largest sum, no point reaches tempTop.
        double y = tempBottom - (sum - 0) * 100d / maxDay * (tempBottom - tempTop) / 100;
        // Only left feeds x, so each point lies on its slot's left edge and the right argument has
        // no effect.
        Point c = new Point(left, (int) y);
        return c;
    }

    private Point calculateTempPoint(int left, int right, double temp) {
        double y = (int) (tempBaseBottom - ((temp - minTemp) * 1d / (maxTemp - minTemp)) * (tempBaseBottom - tempBaseTop));
        Point c = new Point(left, (int) y);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent offered with the fixed size from init, so the view is
        // mWidth by mHeight whatever the measure specs say.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: ");
        // The prePoints have to exist before onDrawLine and onDrawText read them below.
        // initHourItems handles a null list itself, so it can run before the empty check.
        initHourItems();
        if (listItems == null || listItems.size() == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#33000000"));
        // A 1dp strip at the y that calculatePreDayPoint gives for a sum of 0.
        Rect rect = new Rect(0, mHeight - DisplayUtil.dip2px(getContext(), 25), mWidth, mHeight - DisplayUtil.dip2px(getContext(), 24));
        canvas.drawRect(rect, paint);


        Path path = new Path();
        // The top guide at tempBaseTop, where a sum equal to maxDay would plot.
        path.moveTo(0, tempBaseTop);
        path.lineTo(mWidth, tempBaseTop);
        canvas.drawPath(path, dashPaint);

        Path path2 = new Path();
        // The middle guide, halfway between tempBaseTop and the zero line, where a sum of maxDay /
        // 2 plots.
        path2.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);
        path2.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);
        canvas.drawPath(path2, dashPaint);


        // Each item draws the segment from its predecessor and the fill toward its successor, so
        // every segment and every gap is covered once. The first item has no incoming segment.
        for (int i = 0; i < listItems.size(); i++) {
            if (i == 0) {
                onDrawLine(canvas, i, false);
            } else {
                onDrawLine(canvas, i, true);
            }
            onDrawText(canvas, i);
        }

        for (int i = 0; i < listItems.size(); i++) {
        }

        textPaint.setColor(WeatherColor);


        for (int i = 0; i < dashPointList.size(); i++) {
            canvas.save();
            List<HourGrid> data = dashPointList.get(i);
            if (data.size() == 1) {
                HourGrid data1 = data.get(0);
                String weatherDesc = data1.weatherDesc;
                int weatherDescX = data1.tempPoint.x;

                if (!weatherDesc.equals("") && !TextUtils.isEmpty(weatherDesc)) {
                    //文字距离左侧坐标
                    canvas.drawText(weatherDesc, weatherDescX + ITEM_WIDTH / 2, mHeight - bottomTextHeight - DisplayUtil.dip2px(getContext(), 4), textPaint);
                }
            } else {
                String desc = data.get(0).weatherDesc;
                int x = 0;

                for (HourGrid p : data) {
                    x = x + p.tempPoint.x;
                }

                if (!TextUtils.isEmpty(desc)) {
                    Log.e("test", "res:" + desc);
                    canvas.drawText(desc, x / data.size() + ITEM_WIDTH / 4, mHeight - bottomTextHeight - DisplayUtil.dip2px(getContext(), 30), null);

                }
            }
            canvas.restore();
        }
    }


    private void onDrawTemp(Canvas canvas, int index) {
        canvas.save();
        NMCRadarPre item = listItems.get(index);
        Point c = item.prePoint;

        if (currentItemIndex == index) {

            canvas.drawCircle(c.x - ITEM_WIDTH / 2, c.y, DisplayUtil.dip2px(getContext(), 4), pointPaint);

            int tempBarY = getTempBarY();

            Drawable drawable=ContextCompat.getDrawable(getContext(), R.drawable.today24_marker);
            drawable.setBounds(getScrollBarX()-ITEM_WIDTH / 2-DisplayUtil.dip2px(getContext(), 7),tempBarY-DisplayUtil.dip2px(getContext(), 25), getScrollBarX(), tempBarY-DisplayUtil.dip2px(getContext(), 6));
            drawable.draw(canvas);
            Rect rect = new Rect(getScrollBarX()-ITEM_WIDTH / 2-DisplayUtil.dip2px(getContext(), 7),tempBarY-DisplayUtil.dip2px(getContext(), 25), getScrollBarX(), tempBarY-DisplayUtil.dip2px(getContext(), 6));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);

            textPaint.setColor(Color.WHITE);

            textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
            canvas.drawText(new DecimalFormat("0.#").format(item.getSumPre()), rect.centerX(), baseline, textPaint);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        }
        canvas.restore();
    }


    private void onDrawLine(Canvas canvas, int index, boolean isStart) {
        canvas.save();

        linePaint.setColor(Color.parseColor("#00E0FF"));
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));

        NMCRadarPre item = listItems.get(index);
        Point c = item.prePoint;
        // Draws the segment from the previous point to this one. Index 0 has no predecessor.
        if (index != 0) {
            NMCRadarPre preItem = listItems.get(index - 1);
            Point preC = preItem.prePoint;
            Path path = new Path();
            path.moveTo(preC.x, preC.y);
            path.lineTo(c.x, c.y);
            canvas.drawPath(path, linePaint);
        }
        // Approximates the area under the segment to the next point with four quarter-width
        // rectangles whose tops step down by a quarter of delatY each. Example: ITEM_WIDTH 27, c.y
        // 100 and next y 140 give delatY 40 and tops at 110, 120, 130 and 140, over x offsets 0-6,
        // 6-13, 13-20 and 20-27. The last item gets no fill because nothing lies to its right.
        if (index < listItems.size() - 1) {
            NMCRadarPre nextItem = listItems.get(index + 1);
            Point nextC = nextItem.prePoint;
            int delatY = (nextC.y - c.y);
            Path path1 = new Path();
            path1.moveTo(c.x, c.y + delatY / 4);
            // Both gradient stops use the same color, so the fill is a flat translucent tint down
            // to the zero line at mHeight - bottomTextHeight.
            LinearGradient linearGradient = new LinearGradient(c.x, c.y, c.x, mHeight - bottomTextHeight, Color.parseColor("#0D00E0FF"), Color.parseColor("#0D00E0FF"), Shader.TileMode.CLAMP);
            shaderPaint.setShader(linearGradient);
            canvas.drawRect(c.x, c.y + delatY / 4, c.x + ITEM_WIDTH / 4, mHeight - bottomTextHeight, shaderPaint);
            path1.moveTo(c.x + ITEM_WIDTH / 4, c.y + delatY / 2);
            canvas.drawRect(c.x + ITEM_WIDTH / 4, c.y + delatY / 2, c.x + ITEM_WIDTH / 2, mHeight - bottomTextHeight, shaderPaint);

            path1.moveTo(c.x + ITEM_WIDTH / 2, c.y + delatY * 3 / 4);
            canvas.drawRect(c.x + ITEM_WIDTH / 2, c.y + delatY * 3 / 4, c.x + ITEM_WIDTH * 3 / 4, mHeight - bottomTextHeight, shaderPaint);
            path1.moveTo(c.x + ITEM_WIDTH * 3 / 4, c.y + delatY);
            canvas.drawRect(c.x + ITEM_WIDTH * 3 / 4, c.y + delatY, c.x + ITEM_WIDTH, mHeight - bottomTextHeight, shaderPaint);


        }

        canvas.restore();
    }

    private void onDrawText(Canvas canvas, int index) {
        canvas.save();
        NMCRadarPre item = listItems.get(index);
        Point c = item.prePoint;

        String time=item.getProductTimeName();
        timePaint.setColor(Color.parseColor("#333333"));
        float textWidth = timePaint.measureText(time);

        // Labels are aligned by position so they stay inside the view. The first starts at x = 0,
        // the last ends at its point (the right edge), and the rest are centred, since x +
        // ITEM_WIDTH - w/2 - ITEM_WIDTH reduces to x - w/2. The dots on the end items shift 3dp
        // inward so the 3dp circle is not cut off at the edge.
        if (index==0) {
            if (!TextUtils.isEmpty(item.getProductTimeName())){
                canvas.drawCircle(c.x+ DisplayUtil.dip2px(getContext(), 3), c.y, DisplayUtil.dip2px(getContext(), 3), pointPaint);
            }

            // The baseline sits 6dp above the bottom, inside the 25dp strip below the zero line.
            canvas.drawText(time, 0, mHeight - DisplayUtil.dip2px(getContext(), 6), timePaint);
        }else if (index==listItems.size()-1) {
            canvas.drawText(time, item.prePoint.x-textWidth, mHeight - DisplayUtil.dip2px(getContext(), 6), timePaint);
            if (!TextUtils.isEmpty(item.getProductTimeName())){
                canvas.drawCircle(c.x- DisplayUtil.dip2px(getContext(), 3), c.y, DisplayUtil.dip2px(getContext(), 3), pointPaint);
            }
        }else {

            if (!TextUtils.isEmpty(item.getProductTimeName())){
                canvas.drawCircle(c.x, c.y, DisplayUtil.dip2px(getContext(), 3), pointPaint);
            }

            canvas.drawText(time, item.prePoint.x + ITEM_WIDTH - textWidth/2 - ITEM_WIDTH , mHeight - DisplayUtil.dip2px(getContext(), 6), timePaint);
        }

        canvas.restore();
    }

    /**
     * Draws three axis labels from maxTemp, minTemp (12 and 0 by default) and their integer mean.
     * Each is shifted right by scrollX so it keeps its screen position while the canvas scrolls.
     * The min label's baseline sits 10dp below tempBaseBottom.
     */
    public void drawLeftTempText(Canvas canvas, int scrollX) {
        canvas.save();
        canvas.drawText(maxTemp + "℃", DisplayUtil.dip2px(getContext(), 10)+scrollX, tempBaseTop, yAxisTextPaint);
        canvas.drawText(minTemp + "℃", DisplayUtil.dip2px(getContext(), 12)+scrollX, tempBaseBottom + DisplayUtil.dip2px(getContext(), 10), yAxisTextPaint);
        canvas.drawText((maxTemp + minTemp) / 2 + "℃", DisplayUtil.dip2px(getContext(), 12)+scrollX, tempBaseTop+DisplayUtil.dip2px(getContext(), 5) +  (tempBaseBottom - tempBaseTop) / 2, yAxisTextPaint);
        canvas.restore();
    }

    private RadarHourPre.OnItemSelectListener onItemSelectListener;
    private int selectedItem = -1;

    /**
     * Records the range and a scaled offset, picks the item nearest the derived bar x, then
     * schedules a redraw. calculateItemIndex goes through getScrollBarX, which reads the new
     * scrollOffset and maxScrollOffset, so both assignments must come first.
     */
    public void setScrollOffset(int offset, int maxOffset) {
        maxScrollOffset = maxOffset;
        scrollOffset = (int) (offset * 0.83);

        currentItemIndex = calculateItemIndex(offset);
        invalidate();
    }


    /**
     * Uses buckets of ITEM_WIDTH centred on each item's x: index i is the first with x < (i + 0.5)
     * * ITEM_WIDTH. Example with ITEM_WIDTH 27: x = 40 fails against 14 and passes against 41,
     * giving index 1, the item at x = 27. An x past the last bucket yields ITEM_SIZE, one beyond
     * the last index.
     */
    private int calculateItemIndex(int offset) {
        int index = ITEM_SIZE;
        int x = getScrollBarX();
        int max = MARGIN_LEFT_ITEM - ITEM_WIDTH / 2;
        for (int i = 0; i < ITEM_SIZE; i++) {
            max = max + ITEM_WIDTH;
            if (x < max) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getScrollBarX() {
        Log.e("test", ITEM_SIZE+"   "+ITEM_WIDTH+"   "+scrollOffset+"   "+maxScrollOffset+"   ");

        // Maps the scroll fraction onto the span from the first to the last item. Multiplying
        // before dividing keeps integer precision: 25 items of 27px at half scroll give 24 * 27 /
        // 2 = 324. With no scroll range (maxScrollOffset zero) it stays on the first item.
        if (maxScrollOffset == 0) return MARGIN_LEFT_ITEM;
        return (ITEM_SIZE - 1) * ITEM_WIDTH * scrollOffset / maxScrollOffset + MARGIN_LEFT_ITEM;
    }

    /**
     * Finds the slot whose left edge is at or left of the bar x (here buckets start at each item
     * instead of being centred) and interpolates linearly toward the next item's y. Example:
     * ITEM_WIDTH 27, item 1 at (27, 100), item 2 at y 130 and x = 40 give a ratio of 13/27 ≈ 0.48
     * and y = 100 + 0.48 * 30 ≈ 114. In the last slot or beyond it, the method returns the last
     * item's y.
     */
    private int getTempBarY() {
        int x = getScrollBarX();
        int index = ITEM_SIZE;
        Point startPoint = null;
        int max = MARGIN_LEFT_ITEM;
        for (int i = 0; i < ITEM_SIZE; i++) {
            max = max + ITEM_WIDTH;
            if (x < max) {
                index = i;
                startPoint = listItems.get(i).prePoint;
                break;
            }
        }
        Point endPoint = null;
        if (index + 1 < ITEM_SIZE && startPoint != null) {
            endPoint = listItems.get(index + 1).prePoint;
            Point pp = listItems.get(index).prePoint;
            double ty = endPoint.y - startPoint.y;
            double offsetRatio = (x - pp.x) * 1.0d / ITEM_WIDTH;
            return (int) (startPoint.y + offsetRatio * ty);
        }
        return listItems.get(ITEM_SIZE - 1).prePoint.y;
    }

    public void setData(List<NMCRadarPre> items) {
        // A null list is ignored and the previous data stays in place.
        if (items == null) {
            return;
        }
        listItems = items;
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.e("test", "setData:" + listItems.size());
        Float max = -Float.MAX_VALUE;
        // maxDay follows round(max + 0.5) of the largest sum seen so far in the loop.
        for (int i = 0; i < listItems.size(); i++) {
            NMCRadarPre item = listItems.get(i);
            if (item.getSumPre() > max) {
                max = (float) item.getSumPre();
                maxDay = Math.round(max + 0.5f);
            }
        }

        // Rounds up to the next multiple of 4 strictly above that value, so the top guide sits
        // above every point. A largest sum of 5.3 gives round(5.8) = 6, then (6 / 4 + 1) * 4 = 8.
        // A largest sum of 8 gives 9, then 12. All-zero data gives round(0.5) = 1, then 4.
        maxDay = (maxDay / 4 + 1) * 4;
        if (maxDay < 4) {
            maxDay = 4;
        }


        if (onItemSelectListener != null && selectedItem >= 0 && selectedItem < listItems.size()) {
            onItemSelectListener.onItemSelect(selectedItem, listItems.get(selectedItem));
        }

        // Caps at 49 the count used by getScrollBarX, calculateItemIndex and getTempBarY. Drawing
        // and the width still use the full list size.
        ITEM_SIZE = listItems.size() < 49 ? listItems.size() : 49;
        // init runs again because mWidth depends on the new list size. The width spans size - 1
        // gaps of 9dp, since the first point sits at x = 0 and the last at the right edge.
        // requestLayout has the parent apply the new width.
        init();
        requestLayout();
        invalidate();
    }


    public void setOnItemSelectListener(RadarHourPre.OnItemSelectListener listener){
        onItemSelectListener = listener;
    }



    public interface OnItemSelectListener{
        void onItemSelect(int index, NMCRadarPre listItem);
    }


}
