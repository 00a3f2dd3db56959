/*
 * Draws a horizontally scrolling chart of hourly temperatures: a line through one point per hour,
 * stepped shaded columns under it, time labels along the bottom, weather labels, dashed dividers
 * where the weather text changes, and a marker with date, weather and temperature for the hour
 * under the scroll position. setData stores the list and colours, derives a rounded temperature
 * range and the sunrise and sunset indices, clamps the slot count and reruns init, which sizes the
 * view and rebuilds the paints. Each onDraw recomputes every item's point and groups from that
 * state before drawing lines, labels and the marker. A scrolling host calls setScrollOffset to
 * move the marker and may call drawLeftTempText for the axis labels. The layout sizes are static,
 * so all instances share them.
 */
package com.fensarel.nwapp_hd.wh;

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
import com.fensarel.nwapp_hd.bean.forecast.HourGrid;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class Today24HourView extends View {
    private static final String TAG = "Today24HourView";
    private Path path;


    /**
     * The slot geometry fields are static, so every instance shares them and each init, including
     * the one setData triggers, resizes all instances at once; these literal values only hold
     * until the first init replaces them with dp-based sizes.
     */
    private static int MARGIN_LEFT_ITEM = 140;//第一个item离左边的距离
    private static int ITEM_WIDTH = 80;// item的宽
    private static int MARGIN_RIGHT_ITEM = 300;//最后一个item离右边的距离
    private static int ITEM_SIZE = 24;//item的个数
    int lineColor, textColor, WeatherColor;
    String time;
    private static int bottomTextHeight = 50;//背景底部文字高度
    private static int windyBoxAlpha = 80;
    /**
     * Computed once when the class loads, from the initial bottom height of 50, giving 80, 20 and
     * 60; init later reassigns bottomTextHeight but these three keep those values.
     */
    private static int windyBoxMaxHeight = bottomTextHeight + 30;
    private static int windyBoxMinHeight = bottomTextHeight - 30;
    private static int windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;

    private List<HourGrid> listItems;
    /**
     * Groups of consecutive items that share one weather label; onDraw draws one weather label per
     * group.
     */
    private List<List<HourGrid>> dashPointList = new ArrayList<>();

    private int mHeight, mWidth;
    private int tempBaseTop;
    private int tempBaseBottom;

    private Paint pointPaint;
    private Paint linePaint;
    private Paint shaderPaint;
    private Paint windyBoxPaint;
    private Paint dashLinePaint;
    private TextPaint textPaint;
    private TextPaint sunPaint;

    private int maxScrollOffset = 0;
    private int scrollOffset = 0;
    /**
     * Index of the hour under the scroll position, recomputed by setScrollOffset; only that item
     * gets the dot and marker in onDrawTemp.
     */
    private int currentItemIndex = 0;//当滑动scrollview的时候选中的item

    private int currentWeatherRes = -1;

    /**
     * Axis range in whole degrees; these defaults apply until setData derives the range from the
     * data.
     */
    private int maxTemp = 12;
    private int minTemp = 0;

    private int maxWindy = 5;
    private int minWindy = 2;

    private Paint mPaint;

    private int sunriseIndex;
    private int sunsetIndex;
    private String sunRise;
    private String sunSet;
    private Paint dashPaint;
    private TextPaint yAxisTextPaint;
    private Paint bitmapPaint;


    public String getSunRise() {
        return sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    /**
     * Stores the strings and reruns setData with the current colours and list so the sunrise and
     * sunset indices are recomputed; before any list has been set, setData returns at once and
     * only the strings are kept.
     */
    public void setSunRiseSunSet(String sunRise, String sunSet) {
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        setData(lineColor, textColor, WeatherColor, listItems);
    }

    public Today24HourView(Context context) {
        this(context, null);

    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the slot sizes to pixels and derives the view size and the temperature band from
     * them. With 24 items the width is 60 + 140 + 24 × 40 = 1160 dp; the band runs from a quarter
     * of the chart height above the bottom labels down to five sixths of it, so higher
     * temperatures sit nearer tempBaseTop. Because ITEM_SIZE is read here, setData clamps it
     * before calling init.
     */
    private void init() {
        // 初始化数据
        ITEM_WIDTH = DisplayUtil.dip2px(getContext(), 40);
        MARGIN_LEFT_ITEM = DisplayUtil.dip2px(getContext(), 60);
        MARGIN_RIGHT_ITEM = DisplayUtil.dip2px(getContext(), 140);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 25);
        mHeight = DisplayUtil.dip2px(getContext(), 160);
        mWidth = MARGIN_LEFT_ITEM + MARGIN_RIGHT_ITEM + ITEM_SIZE * ITEM_WIDTH;
        tempBaseTop = (mHeight - bottomTextHeight) / 4;
        tempBaseBottom = (mHeight - bottomTextHeight) * 5 / 6;
        initPaint();
        path = new Path();
    }

    private void initPaint() {
        //draw point
        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#3175FC"));
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8);
        //draw line
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3175FC"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        //weather box
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        //虚线画笔
        dashLinePaint = new Paint();
        dashLinePaint.setColor(Color.LTGRAY);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashLinePaint.setPathEffect(pathEffect);
        dashLinePaint.setStrokeWidth(3);
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        //windyBoxPaint
        windyBoxPaint = new Paint();
        windyBoxPaint.setTextSize(1);
        windyBoxPaint.setColor(Color.LTGRAY);
        windyBoxPaint.setAlpha(windyBoxAlpha);
        windyBoxPaint.setAntiAlias(true);
        //draw text
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);
        //draw sun
        sunPaint = new TextPaint();
        sunPaint.setTextSize(DisplayUtil.dip2px(getContext(), 13));
        sunPaint.setColor(Color.parseColor("#333333"));
        sunPaint.setAntiAlias(true);
        //左侧文字
        yAxisTextPaint = new TextPaint();
        yAxisTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        // textColor is still 0 on the first init from the constructor; the paint only takes the
        // real colour when setData assigns textColor and then reruns init, which rebuilds every
        // paint.
        yAxisTextPaint.setColor(textColor);
        yAxisTextPaint.setAntiAlias(true);
        yAxisTextPaint.setTextAlign(Paint.Align.LEFT);

        //drawbitmap
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        //虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(Color.LTGRAY);
        dashPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect pathEffect1 = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(pathEffect1);
        dashPaint.setStrokeWidth(5f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        // Dashed 3 dp on and 3 dp off in the primary colour; onDrawLine strokes the dividers
        // between weather texts with it.
        DashPathEffect effects = new DashPathEffect(new float[]{DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 3)}, 0);
        mPaint.setPathEffect(effects);
    }

    /**
     * Recomputes per-item geometry on every draw: slot i starts at MARGIN_LEFT_ITEM + i ×
     * ITEM_WIDTH, so with a 120 px margin and 80 px slots item 2 starts at 280. The temperature
     * point sits on the slot's left edge, and windyBoxRect has zero height at the chart baseline,
     * just above the time labels; its left edge equals the point's x, which getTempBarY relies on.
     */
    private void initHourItems() {
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); ++i) {
                HourGrid item = listItems.get(i);
                int left = MARGIN_LEFT_ITEM + i * ITEM_WIDTH;
                int right = left + ITEM_WIDTH - 1;
                Rect windyBoxRect = new Rect(left, mHeight - bottomTextHeight, right, mHeight - bottomTextHeight);
                // Double.parseDouble throws NumberFormatException for a temperature string that is
                // not numeric, and this runs inside onDraw.
                Point tempPoint = calculateTempPoint(left, right, Double.parseDouble(item.getTemperature()));

                item.windyBoxRect = windyBoxRect;
                item.tempPoint = tempPoint;
                item.weatherDesc = WeatherUtils.cvtWeatherCode2Text(item.getWeatherCode());
            }


            int k = -1;
            dashPointList = new ArrayList<>();
            for (int i = 0; i < listItems.size(); ++i) {
                HourGrid item = listItems.get(i);
                Point pointPair = item.tempPoint;
                //每个item单独成组
                if (item.tempPoint == pointPair) {
                    ++k;
                    dashPointList.add(new ArrayList<HourGrid>());
                }
                dashPointList.get(k).add(item);
            }


            Log.d(TAG, "initHourItems: ");
        }
    }


    /**
     * Maps a temperature linearly into the band: with minTemp 0 and maxTemp 12, 6 ℃ gives ratio
     * 0.5 and a y halfway between tempBaseBottom and tempBaseTop, while 0 ℃ lands on
     * tempBaseBottom and 12 ℃ on tempBaseTop.
     */
    private Point calculateTempPoint(int left, int right, double temp) {
        double yRatio = (temp - minTemp) * 1.0 / (maxTemp - minTemp);
        double y = tempBaseBottom - (tempBaseBottom - tempBaseTop) * yRatio;
        return new Point(left, (int) y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the measure specs say, the view reports the fixed mWidth × mHeight computed in
        // init.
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
        // Item positions are rebuilt before the empty check, so a data change takes effect on the
        // next frame; with no items nothing else is drawn.
        initHourItems();
        if (listItems == null || listItems.size() == 0) return;

        String tempRes = "";
        // First pass: for each item, the segment from the previous point, the shaded columns
        // towards the next point, any weather divider, and the time label under it.
        for (int i = 0; i < listItems.size(); ++i) {
            HourGrid item = listItems.get(i);
            String res = item.weatherDesc;

                // tempRes starts from the first item's text and the first item is excluded, so a
                // dashed divider is drawn only where the weather text differs from the last
                // remembered one.
                if (i == 0) tempRes = res;
                if (!res.equals(tempRes) && i != 0) {
                    onDrawLine(canvas, i, true);
                    tempRes = res;
                } else {
                    onDrawLine(canvas, i, false);
                }

            onDrawText(canvas, i);
        }

        // Second pass draws the current item's marker after every line, so it lies on top of them,
        // and closes the chart under the last point, which gets no columns or divider from
        // onDrawLine.
        for (int i = 0; i < listItems.size(); ++i) {
            canvas.save();

            HourGrid item = listItems.get(i);
            Point pointPair = item.tempPoint;
            //气温
            onDrawTemp(canvas, i);
            canvas.restore();

            //最后一条
            if (i == listItems.size() - 1) {
                path = new Path();
                // Starts 8 px below the last point and runs down to the chart baseline.
                path.moveTo(pointPair.x, pointPair.y + 8);
                path.lineTo(pointPair.x, mHeight - bottomTextHeight);
                canvas.drawPath(path, dashLinePaint);
            }
        }

        //绘制天气文本
        textPaint.setColor(WeatherColor);
        // Every label in this pass uses the weather colour; onDrawText sets the text colour back
        // on the next frame before it draws times.
        for (int i = 0; i < dashPointList.size(); i++) {
            canvas.save();
            List<HourGrid> itemDash = dashPointList.get(i);
            String text;
            int x;
            if (itemDash.size() == 1) {
                HourGrid itemDashOne = itemDash.get(0);
                text = itemDashOne.weatherDesc;
                x = itemDashOne.tempPoint.x;
                if (!text.equals("") && !TextUtils.isEmpty(text)) {
                    // textPaint was set to centre alignment by onDrawText earlier in the frame, so
                    // the label is centred half a slot right of the point, 4 dp above the
                    // baseline.
                    canvas.drawText(text, x + ITEM_WIDTH / 2, mHeight - bottomTextHeight - DisplayUtil.dip2px(getContext(), 4), textPaint);
                }
            } else {
                text = itemDash.get(0).weatherDesc;
                int sum = 0;
                for (HourGrid itemDashOne : itemDash) {
                    sum += itemDashOne.tempPoint.x;
                }
                x = sum / itemDash.size();
                if (!TextUtils.isEmpty(text)) {
                    Log.e("test", "res:" + text);
                    canvas.drawText(text, x + ITEM_WIDTH / 4, mHeight - bottomTextHeight - DisplayUtil.dip2px(getContext(), 30), null);
                }
            }
            canvas.restore();

        }
    }

    /**
     * Draws only for the item under the scroll position: a 4 dp dot on its point and a marker
     * whose y comes from getTempBarY, so the marker follows the line between points as the view
     * scrolls instead of jumping from point to point.
     */
    private void onDrawTemp(Canvas canvas, int itemIndex) {
        canvas.save();

        HourGrid item = listItems.get(itemIndex);
        Point pointPair = item.tempPoint;

        if (currentItemIndex == itemIndex) {
            //draw point
            canvas.drawCircle(pointPair.x, pointPair.y, DisplayUtil.dip2px(getContext(), 4), pointPaint);
            //draw popupwindow
            int y = getTempBarY();
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.today24_marker);
            // The marker spans from half a slot plus 7 dp left of the scroll x to two and a half
            // slots right of it, and from 30 dp to 6 dp above the interpolated line.
            drawable.setBounds(getScrollBarX() - ITEM_WIDTH / 2 - DisplayUtil.dip2px(getContext(), 7), y - DisplayUtil.dip2px(getContext(), 30),
                    getScrollBarX() + ITEM_WIDTH / 2 + 2 * ITEM_WIDTH, y - DisplayUtil.dip2px(getContext(), 6));
            drawable.draw(canvas);

            Rect mRect = new Rect(getScrollBarX() - ITEM_WIDTH / 4, y - DisplayUtil.dip2px(getContext(), 30),
                    getScrollBarX() + 2 * ITEM_WIDTH, y - DisplayUtil.dip2px(getContext(), 6));

            //文本
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the text vertically in mRect: font metric top and bottom are relative to the
            // baseline, so subtracting their mean from the rect's centre puts the glyph box
            // midway; a rect from 70 to 94 with top −12 and bottom 3 gives (94 + 70 − 3 + 12) / 2
            // = 86.
            int baseline = (mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
            String a = DateUtils.format(item.getDt(), "MM/dd HH点") + " ";
            String typeText = item.weatherDesc;
            String w;
            // A trailing 天 is dropped from the weather text, so "晴天" becomes "晴" in the marker.
            if (typeText.endsWith("天")) {
                w = typeText.substring(0, typeText.length() - 1);
            } else {
                w = typeText;
            }
            String temp = "";
            // The temperature is rounded to a whole degree; the text reads date and hour, weather,
            // then degrees.
            temp += Math.round(Utils.formatValue(Float.parseFloat(item.getTemperature()), 1));

            String text = a + w + temp + "℃";
            canvas.drawText(text, mRect.centerX(), baseline, textPaint);
            // Colour and size go back to the time-label values, since textPaint is shared with
            // onDrawText and the weather labels.
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        }
        canvas.restore();
    }


    /**
     * Draws the segment from the previous point to this one, then fills the slot up to the next
     * point with four quarter-width columns whose tops step by a quarter of the height difference.
     * A point at y 100 with the next at 140 gives diff 40 and tops at 110, 120, 130 and 140, a
     * staircase under the sloping line. The last item has no next point and gets only its segment.
     */
    private void onDrawLine(Canvas canvas, int itemIndex, boolean isOnlyBorderLine) {
        canvas.save();

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));

        HourGrid item = listItems.get(itemIndex);
        Point pointPair = item.tempPoint;
        Path path;
        if (itemIndex != 0) {

            Point startPoint = listItems.get(itemIndex - 1).tempPoint;
            path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            path.lineTo(pointPair.x, pointPair.y);
            canvas.drawPath(path, linePaint);

        }
        if (itemIndex < listItems.size() - 1) {
            int diff = listItems.get(itemIndex + 1).tempPoint.y - pointPair.y;
            path = new Path();
            path.moveTo(pointPair.x, pointPair.y + diff / 4);
            // Both gradient stops use the same colour, so the fill is uniform from the point down
            // to the baseline.
            LinearGradient shader1 = new LinearGradient(pointPair.x, pointPair.y, pointPair.x, mHeight - bottomTextHeight, Color.parseColor("#0D00E0FF"), Color.parseColor("#0D00E0FF"), Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader1);
            canvas.drawRect(pointPair.x, pointPair.y + diff / 4, pointPair.x + ITEM_WIDTH / 4, mHeight - bottomTextHeight, shaderPaint);
            // These moveTo calls only reposition the path and draw nothing; the path is stroked
            // only in the divider branch below, where lineTo adds a vertical stroke.
            path.moveTo(pointPair.x + ITEM_WIDTH / 4, pointPair.y + diff / 2);
            canvas.drawRect(pointPair.x + ITEM_WIDTH / 4, pointPair.y + diff / 2, pointPair.x + ITEM_WIDTH / 2, mHeight - bottomTextHeight, shaderPaint);
            path.moveTo(pointPair.x + ITEM_WIDTH / 2, pointPair.y + diff * 3 / 4);
            canvas.drawRect(pointPair.x + ITEM_WIDTH / 2, pointPair.y + diff * 3 / 4, pointPair.x + ITEM_WIDTH * 3 / 4, mHeight - bottomTextHeight, shaderPaint);
            path.moveTo(pointPair.x + ITEM_WIDTH * 3 / 4, pointPair.y + diff);
            canvas.drawRect(pointPair.x + ITEM_WIDTH * 3 / 4, pointPair.y + diff, pointPair.x + ITEM_WIDTH, mHeight - bottomTextHeight, shaderPaint);

            //按照天气分组绘制虚线
            if (isOnlyBorderLine) {
                HourGrid data = listItems.get(itemIndex);
                Point tempPoint = data.tempPoint;
                path.moveTo(pointPair.x, tempPoint.y);
                path.lineTo(pointPair.x, mHeight - bottomTextHeight);
                canvas.drawPath(path, mPaint);
            }


        }
        canvas.restore();
    }

    /**
     * The label rect runs from one slot left of the slot's left edge to its right edge, so its
     * centre lies at about the point's x and the centred time sits under the point. Hours whose
     * time starts with "00" show the day instead, marking where the date changes.
     */
    private void onDrawText(Canvas canvas, int itemIndex) {
        canvas.save();

        HourGrid item = listItems.get(itemIndex);
        Rect rect = item.windyBoxRect;

        Rect mRect = new Rect(rect.left - ITEM_WIDTH, rect.bottom, rect.right, rect.bottom + bottomTextHeight);

        //Android系统中坐标的计算方法参照TextPaint顶部图
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int baseline = (mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

        textPaint.setTextAlign(Paint.Align.CENTER);
        long dt = listItems.get(itemIndex).getDt();
        String text = DateUtils.format(dt, "HH:mm");
        text = text.startsWith("00") ? DateUtils.format(dt, "dd日") : text;
        textPaint.setColor(textColor);
        canvas.drawText(text, mRect.centerX(), baseline, textPaint);
        canvas.restore();
    }


    /**
     * 左边的温度文本
     *
     * @param canvas
     */
    public void drawLeftTempText(Canvas canvas, int translationX) {
        // Draws the maximum at tempBaseTop, the minimum 10 dp below tempBaseBottom and the integer
        // mean of the two halfway between, all shifted by translationX; 0 and 13 give a middle
        // label of 6 ℃.
        canvas.save();

        canvas.drawText(maxTemp + "℃", DisplayUtil.dip2px(getContext(), 10) + translationX, tempBaseTop, yAxisTextPaint);
        canvas.drawText(minTemp + "℃", DisplayUtil.dip2px(getContext(), 12) + translationX, tempBaseBottom + DisplayUtil.dip2px(getContext(), 10), yAxisTextPaint);
        canvas.drawText((maxTemp + minTemp) / 2 + "℃", DisplayUtil.dip2px(getContext(), 12) + translationX, tempBaseTop + DisplayUtil.dip2px(getContext(), 5) + (tempBaseBottom - tempBaseTop) / 2, yAxisTextPaint);


        canvas.restore();
    }

    /**
     * Entry point for the scrolling host: stores the offset and its maximum, picks the current
     * item from them and redraws.
     */
    public void setScrollOffset(int scrollOffset, int maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
        this.scrollOffset = scrollOffset;
        currentItemIndex = calculateItemIndex(scrollOffset);
        invalidate();
    }

    /**
     * Boundaries sit halfway between points: with a 120 px margin and 80 px slots the first is at
     * 160 and the next at 240, so x 150 gives 0 and x 230 gives 1. ITEM_SIZE is returned only when
     * x lies past every boundary.
     */
    private int calculateItemIndex(int scrollOffset) {
        int x = getScrollBarX();
        int rx = MARGIN_LEFT_ITEM - ITEM_WIDTH / 2;
        for (int i = 0; i < ITEM_SIZE; ++i) {
            rx = rx + ITEM_WIDTH;
            if (x < rx) {
                return i;
            }
        }
        return ITEM_SIZE;
    }

    /**
     * Maps the scroll offset linearly onto the points: offset 0 gives the first point's x and the
     * maximum gives the last, so a 120 px margin, 80 px slots, 24 items and half the maximum give
     * 120 + 23 × 80 / 2 = 1040. A zero maximum pins it to the first point.
     */
    private int getScrollBarX() {
        if (maxScrollOffset == 0) return MARGIN_LEFT_ITEM;
        return MARGIN_LEFT_ITEM + (ITEM_SIZE - 1) * ITEM_WIDTH * scrollOffset / maxScrollOffset;
    }

    /**
     * Finds the last slot whose left edge is at or before x and interpolates between its point and
     * the next one: x a quarter slot past a point at y 100, with the next at 140, gives 110. Past
     * the last point, or when no slot matches, it returns the last point's y.
     */
    private int getTempBarY() {
        int x = getScrollBarX();
        int idx = -1;
        Point startPoint = null;
        int rx = MARGIN_LEFT_ITEM;
        int size = Math.min(ITEM_SIZE, listItems.size());
        for (int i = 0; i < size; ++i) {
            rx = rx + ITEM_WIDTH;
            if (x < rx) {
                startPoint = listItems.get(i).tempPoint;
                idx = i;
                break;
            }
        }
        if (idx + 1 < size && startPoint != null) {
            Point endPoint = listItems.get(idx + 1).tempPoint;
            Rect rect = listItems.get(idx).windyBoxRect;
            double ratio = (x - rect.left) * 1.0 / ITEM_WIDTH;
            double dy = (endPoint.y - startPoint.y) * ratio;
            int y = (int) (startPoint.y + dy);
            return y;
        } else {
            return listItems.get(size - 1).tempPoint.y;
        }
    }

    /**
     * A null list is ignored and the previous data stays. The range rounds outwards, using round(t
     * + 0.5) for the highest and round(t − 0.5) for the lowest, so 10.3 and 4.6 give 11 and 4. A
     * list of one constant temperature still spans one degree, which keeps calculateTempPoint from
     * dividing by zero.
     */
    public void setData(int lineColor, int textColor, int WeatherColor, List<HourGrid> listItems) {
        if (listItems == null) {
            return;
        }
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.WeatherColor = WeatherColor;
        this.listItems = listItems;
        // 取最高温低温
        Float maxTemp = -Float.MAX_VALUE;
        Float minTemp = Float.MAX_VALUE;
        //当前日期
        if (!listItems.isEmpty()) {
            time = DateUtils.format(listItems.get(0).getDt(), "dd日");
        }
        for (int i = 0; i < this.listItems.size(); i++) {
            HourGrid item = this.listItems.get(i);
            if (Float.parseFloat(item.getTemperature()) > maxTemp) {
                maxTemp = Float.parseFloat(item.getTemperature());
                this.maxTemp = Math.round(maxTemp + 0.5f);
            }
            if (Float.parseFloat(item.getTemperature()) < minTemp) {
                minTemp = Float.parseFloat(item.getTemperature());
                this.minTemp = Math.round(minTemp - 0.5f);
            }
        }

        //设置日出日落index
        String sunRiseStr;
        // The hour before the colon is matched against each item's two-digit hour, so "06:12"
        // selects the first item at 06; with no match, or no usable string, the previous index
        // stays.
        if (!TextUtils.isEmpty(sunRise) && sunRise.contains(":")) {
            sunRiseStr = sunRise.split(":")[0];
            for (int i = 0; i < listItems.size(); i++) {
                if (sunRiseStr.equals(DateUtils.format(listItems.get(i).getDt(), "HH"))) {
                    sunriseIndex = i;
                    break;
                }
            }
        }

        String sunSetStr;
        if (!TextUtils.isEmpty(sunSet) && sunSet.contains(":")) {
            sunSetStr = sunSet.split(":")[0];
            for (int i = 0; i < listItems.size(); i++) {
                if (sunSetStr.equals(DateUtils.format(listItems.get(i).getDt(), "HH"))) {
                    sunsetIndex = i;
                    break;
                }
            }
        }


        //设置显示个数
        ITEM_SIZE = listItems.size() < 24 ? listItems.size() : 24;
        init();
        invalidate();

    }
}
