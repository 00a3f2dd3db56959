/*
 * Draws a horizontally scrolling-width bar chart of precipitation values, one fixed-width slot per
 * SurfPreData entry, with time labels along the bottom and any matching warning icons stacked
 * above each slot. setData sorts the entries by datetime, picks a rounded vertical scale from the
 * largest value, then calls init to resize the view and asks for layout and a redraw. On each
 * onDraw, initHourItems recomputes every entry's prePoint (slot left edge and bar top), and the
 * text, bar and warning routines all read that shared point. Bars and labels are drawn in one pass
 * and warnings in a second pass, so warning stacks paint over neighbouring bars. Colours switch
 * between two schemes depending on whether the slot's shifted time is already past the device
 * clock.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WarningPicUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Custom view whose measured size is fixed by init from the item count rather than by the parent's
 * measure specs.
 */
public class Month12ViewPreNew extends View {

    private static final String TAG = "Today24HourView";

    /**
     * Sorted in place by setData; each element's prePoint is overwritten on every draw and read by
     * all the drawing helpers.
     */
    private List<SurfPreData> listItems;
    private Paint pointPaint;
    private Paint linePaint;
    private Paint maxLinePaint;
    private Paint meanLinePaint;
    private Paint shaderPaint;
    private Paint vLinePaint;
    private Paint dashLinePaint;
    private Paint selectLinePaint;
    private Paint windyBoxPaint;
    private TextPaint textPaint;
    private Paint bitmapPaint;
    private TextPaint airPaint;
    private TextPaint timePaint;
    private TextPaint valuePaint;
    private TextPaint warnPaint;
    private TextPaint windPaint;
    private TextPaint currentPaint;
    private TextPaint sunPaint;
    private TextPaint yAxisTextPaint;


    private static int windyBoxAlpha = 80;
    private static int windyBoxMaxHeight = 80;
    private static int windyBoxMinHeight = 20;
    private static int windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;

    /**
     * Y of the top grid line; the chart's zero baseline is not this but tempBaseBottom minus 25dp,
     * leaving a strip for the time labels.
     */
    private int tempBaseTop;
    private int tempBaseBottom;

    private int mHeight;          // 控件高度
    private int mWidth;           // 控件宽度

    private static int bottomTextHeight = 50;

    private Path path;

    private int maxScrollOffset = 0;
    private int scrollOffset = 0;
    /**
     * Static, so each instance's init writes the same value for every instance; slot i spans
     * i*ITEM_WIDTH to (i+1)*ITEM_WIDTH.
     */
    private static int ITEM_WIDTH = 80; //单条显示宽度
    private int currentItemIndex = 0;

    /**
     * Left at its default of 0 in the shown code, so the first slot starts at x = 0.
     */
    private static int MARGIN_LEFT_ITEM;
    private static int MARGIN_RIGHT_ITEM = 300;
    private static int ITEM_SIZE = 24;
    private int currentWeatherRes = -1;

    /**
     * Value that maps to the top grid line; setData rounds it up to one of 8, 20, 40, 80, 160 or
     * 320.
     */
    private int maxDay = 8;
    private int maxRain = 12;
    private int minRain = 0;

    /**
     * -1 means no selection; onDraw skips the bar and warnings of the slot whose index equals
     * this.
     */
    private int selectedItem = -1;

    private Paint dashPaint;
    String time;
    private Paint mPaint;
    private String sunRise;
    private String sunSet;
    Map<String, List<MetroWarnReponse>> map;
    /**
     * Warnings matched to slots by their time in onDrawWarn; may be null, which draws no warnings.
     */
    List<MetroWarnReponse> warnList;

    public Month12ViewPreNew(Context context) {
        this(context, null);
    }

    public Month12ViewPreNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Month12ViewPreNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the constructor and again from setData, so every size here is recomputed from
     * the current list and density.
     */
    private void init() {
        MARGIN_RIGHT_ITEM = DisplayUtil.dip2px(getContext(), 140);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 25);
        mHeight = DisplayUtil.dip2px(getContext(), 260);
        // Width is one slot per item plus 1.5 spare slots, e.g. 24 items give 33dp * 25.5; before
        // any data the width assumes 114 items.
        mWidth = (int) (DisplayUtil.dip2px(getContext(), 33) * (listItems == null ? 114 + 1.5 : listItems.size() + 1.5));
        ITEM_WIDTH = DisplayUtil.dip2px(getContext(), 33);
        tempBaseTop = DisplayUtil.dip2px(getContext(), 53);
        tempBaseBottom = mHeight;

        // Sets the size before the first measure pass; onMeasure reapplies the same values.
        setMeasuredDimension(mWidth, mHeight);
        initPaint();

        path = new Path();
    }

    private void initPaint() {
        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#3175FC"));
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3F8CFF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));

        linePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 5), Color.parseColor("#6E3F8CFF"));

        maxLinePaint = new Paint();
        maxLinePaint.setColor(Color.parseColor("#38C3FF"));
        maxLinePaint.setAntiAlias(true);
        maxLinePaint.setStyle(Paint.Style.STROKE);
        maxLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));

        maxLinePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 5), Color.parseColor("#6E38C3FF"));

        meanLinePaint = new Paint();
        meanLinePaint.setColor(Color.parseColor("#51B968"));
        meanLinePaint.setAntiAlias(true);
        meanLinePaint.setStyle(Paint.Style.STROKE);
        meanLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));

        meanLinePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 5), Color.parseColor("#6E51B968"));

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);

        vLinePaint = new Paint();
        vLinePaint.setAntiAlias(true);
        vLinePaint.setStyle(Paint.Style.STROKE);
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        vLinePaint.setPathEffect(effect);

        dashLinePaint = new Paint();
        dashLinePaint.setColor(0xffffffff);
        dashLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setStyle(Paint.Style.STROKE);

        selectLinePaint = new Paint();
        selectLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3));
        selectLinePaint.setAntiAlias(true);
        selectLinePaint.setStyle(Paint.Style.STROKE);

        windyBoxPaint = new Paint();
        windyBoxPaint.setTextSize(1);
        windyBoxPaint.setColor(Color.LTGRAY);
        windyBoxPaint.setAlpha(windyBoxAlpha);
        windyBoxPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);

        timePaint = new TextPaint();
        timePaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        timePaint.setColor(Color.parseColor("#666666"));
        timePaint.setAntiAlias(true);

        valuePaint = new TextPaint();
        valuePaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setAntiAlias(true);

        warnPaint = new TextPaint();
        warnPaint.setTextSize(DisplayUtil.dip2px(getContext(), 9));
        warnPaint.setColor(Color.parseColor("#333333"));
        warnPaint.setAntiAlias(true);

        airPaint = new TextPaint();
        airPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        airPaint.setColor(Color.WHITE);
        airPaint.setAntiAlias(true);

        windPaint = new TextPaint();
        windPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        windPaint.setColor(Color.parseColor("#333333"));
        windPaint.setAntiAlias(true);

        currentPaint = new TextPaint();
        currentPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
        currentPaint.setColor(Color.WHITE);
        currentPaint.setAntiAlias(true);

        sunPaint = new TextPaint();
        sunPaint.setTextSize(DisplayUtil.dip2px(getContext(), 13));
        sunPaint.setColor(Color.parseColor("#333333"));
        sunPaint.setAntiAlias(true);

        yAxisTextPaint = new TextPaint();
        yAxisTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        yAxisTextPaint.setColor(Color.parseColor("#333333"));
        yAxisTextPaint.setAntiAlias(true);
        yAxisTextPaint.setTextAlign(Paint.Align.LEFT);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.LTGRAY);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
        DashPathEffect effect3 = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setPathEffect(effect3);
        dashPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 虚线
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);

        DashPathEffect effect2 = new DashPathEffect(new float[]{DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 3)}, 0);
        mPaint.setPathEffect(effect2);


    }


    /**
     * Fills each item's prePoint from its slot position and value, preferring getPre1H and falling
     * back to getPre when that is null.
     */
    private void initHourItems() {
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                SurfPreData item = listItems.get(i);
                int left = MARGIN_LEFT_ITEM + i * ITEM_WIDTH;
                int right = left + ITEM_WIDTH;
                int top = 0;
                int bottom = mHeight;
                new Rect(left, top, right, bottom);
                item.prePoint = calculatePreDayPoint(left, right, item.getPre1H() == null ? item.getPre() : item.getPre1H());
            }
        }
    }


    private int calculateRainPoint(int rain) {
        return (int) (tempBaseBottom - ((rain - minRain) * 1.0 / (maxRain - minRain)) * (tempBaseBottom - tempBaseTop * 4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever the parent asked for with the width and height computed in init.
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
        // Runs before the empty check; with a null list it does nothing, so the early return is
        // reached.
        initHourItems();
        if (listItems == null || listItems.size() == 0) return;

        Paint greyPaint = new Paint();
        greyPaint.setColor(Color.parseColor("#33000000"));
        // A 1dp-tall grey strip marking the zero baseline, 25dp above the bottom edge.
        canvas.drawRect(new Rect(0, mHeight - DisplayUtil.dip2px(getContext(), 25), mWidth, mHeight - DisplayUtil.dip2px(getContext(), 24)), greyPaint);

        // 水平虚线
        Path outPath = new Path();
        // Dashed lines at the top, 1/4, 1/2 and 3/4 of the plot height mark maxDay, 3/4, 1/2 and
        // 1/4 of the scale; with integer division a 182px plot puts them at tempBaseTop + 0, 45,
        // 91 and 135.
        outPath.moveTo(0, tempBaseTop);
        outPath.lineTo(mWidth, tempBaseTop);
        canvas.drawPath(outPath, dashPaint);

        // 水平虚线
        Path outPath1 = new Path();
        outPath1.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4);
        outPath1.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4);
        canvas.drawPath(outPath1, dashPaint);

        // 水平虚线
        Path outPath2 = new Path();
        outPath2.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);
        outPath2.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);
        canvas.drawPath(outPath2, dashPaint);

        // 水平虚线
        Path outPath3 = new Path();
        outPath3.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4 * 3);
        outPath3.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4 * 3);
        canvas.drawPath(outPath3, dashPaint);

        // First pass draws each time label, then the bar and value of every slot except the
        // selected one.
        for (int i = 0; i < listItems.size(); i++) {
            if (i < listItems.size()) {
                onDrawText(canvas, i); // 逐条绘制

            }
            SurfPreData surfPreData = listItems.get(i == listItems.size() ? i - 1 : i);
            if (selectedItem != i) {
                onDrawAir(canvas, i);
                onDrawPre(canvas, i, selectedItem == i ? true : false);
            }
        }
        // Warnings go in a separate later pass so their stacks are not covered by the bars drawn
        // for following slots.
        for (int i = 0; i < listItems.size(); i++) {
            if (selectedItem != i) {
                onDrawWarn(canvas, i, selectedItem == i ? true : false);
            }

        }
    }

    private void onDrawAir(Canvas canvas, int i) {
        canvas.save();
    }

    private void onDrawPre(Canvas canvas, int pos, boolean selected) {
        canvas.save();
        SurfPreData data = listItems.get(pos);
        DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        // Slot start time: the parsed datetime shifted forward by eight hours; the same shift is
        // used for every time comparison in this class.
        long hourTime = DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
        long time1 = System.currentTimeMillis();
        Drawable drawable = null;
        // Slots whose shifted start is already before the current clock get the green background,
        // later ones the purple one.
        if (time1 > hourTime) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_37aa05_37aa05);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_8e6af3_8e6af3);
        }

        int w = DisplayUtil.dip2px(getContext(), 19);

        // A 19dp-wide bar centred in the slot, running from the value's y down to the 25dp label
        // strip.
        int sLeft = data.prePoint.x + ITEM_WIDTH / 2 - w / 2;
        int sTop = data.prePoint.y;
        int sRight = sLeft + w;
        int sBottom = mHeight - DisplayUtil.dip2px(getContext(), 25);

        drawable.setBounds(sLeft, sTop, sRight, sBottom);
        drawable.draw(canvas);
        String value1 = Utils.deleteZero(data.getPre1H() == null ? data.getPre() : data.getPre1H());

        if (time1 > hourTime) { //实况
            valuePaint.setColor(Color.parseColor("#37AA05"));
        } else {
            valuePaint.setColor(Color.parseColor("#8e6af3"));
        }

        float valueWidth = valuePaint.measureText(value1);
        // The value text is centred on the slot and sits 3dp above the bar top, in the same colour
        // scheme as the bar.
        canvas.drawText(value1, ITEM_WIDTH / 2 - valueWidth / 2 + data.prePoint.x, data.prePoint.y - DisplayUtil.dip2px(getContext(), 3), valuePaint);
    }

    private void onDrawWarn(Canvas canvas, int pos, boolean selected) {

        canvas.save();
        SurfPreData data = listItems.get(pos);
        DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        long hourTime = DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
        long time1 = System.currentTimeMillis();
        Drawable drawable = null;
        if (time1 > hourTime) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_37aa05_37aa05);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_8e6af3_8e6af3);
        }

        int w = DisplayUtil.dip2px(getContext(), 19);

        // Warning stacks start above the higher of this bar and the next one, so they clear the
        // neighbouring bar's value; the last slot only uses its own bar.
        int sLeft = data.prePoint.x;
        int sTop = 0;
        if (pos == listItems.size() - 1) {
            sTop = data.prePoint.y;
        } else {
            SurfPreData data2 = listItems.get(pos + 1);
            sTop = Math.min(data.prePoint.y, data2.prePoint.y);
        }

        if (time1 > hourTime) { //实况
            valuePaint.setColor(Color.parseColor("#37AA05"));
        } else {
            valuePaint.setColor(Color.parseColor("#8e6af3"));
        }
        String value1 = Utils.deleteZero(data.getPre1H() == null ? data.getPre() : data.getPre1H());

        float value1Width = valuePaint.measureText(value1);

        // Only warnings whose time falls in [slot start, next slot start) are drawn for this slot.
        if (warnList != null && warnList.size() > 0) {
            // 最后一条时段按一小时计
            long nextHourTime;
            // The last slot has no successor, so its window is taken as one hour long.
            if (pos + 1 >= listItems.size()) {
                nextHourTime = hourTime + 60 * 60 * 1000;
            } else {
                nextHourTime = DateUtils.parseLongDate(listItems.get(pos + 1).getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
            }
            List<MetroWarnReponse> collect = new ArrayList<>();
            for (MetroWarnReponse metroWarnReponse : warnList) {
                // Warnings with a ptime are matched by parsed ptime and deduplicated by equal
                // warntype and warnclass, keeping the latest; the others use getPublishTime and
                // are deduplicated by equal warnLevel.
                if (metroWarnReponse.getPtime() != null) {
                    //需要根据时间去点
                    if (DateUtils.parseLongDate(metroWarnReponse.getPtime(), "yyyy-MM-dd HH:mm:ss") >= DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000 &&
                            DateUtils.parseLongDate(metroWarnReponse.getPtime(), "yyyy-MM-dd HH:mm:ss") < nextHourTime) {

                        //如果type，class相同取最新的时间
                        MetroWarnReponse existMetroWarnReponse = collect.stream().filter(warn -> (!TextUtils.isEmpty(warn.getWarntype()) && !TextUtils.isEmpty(metroWarnReponse.getWarntype())) && (warn.getWarntype().equals(metroWarnReponse.getWarntype()) && warn.getWarnclass().equals(metroWarnReponse.getWarnclass()))).findFirst().orElse(null);

                        // On a duplicate, the newer warning replaces the older one, so each key
                        // appears at most once in the stack.
                        if (existMetroWarnReponse == null) {
                            collect.add(metroWarnReponse);
                        } else {
                            if (DateUtils.parseLongDate(metroWarnReponse.getPtime(), "yyyy-MM-dd HH:mm:ss") > DateUtils.parseLongDate(existMetroWarnReponse.getPtime(), "yyyy-MM-dd HH:mm:ss")) {
                                collect.remove(existMetroWarnReponse);
                                collect.add(metroWarnReponse);
                            }
                        }
                    }
                } else {
                    // getPublishTime is compared directly in milliseconds against the shifted slot
                    // bounds, without parsing.
                    if (metroWarnReponse.getPublishTime() >= DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000 &&
                            metroWarnReponse.getPublishTime() < nextHourTime) {
                        //如果warnLevel相同取最新的时间
                        MetroWarnReponse existMetroWarnReponse = collect.stream().filter(warn -> (!TextUtils.isEmpty(warn.getWarnLevel()) && !TextUtils.isEmpty(metroWarnReponse.getWarnLevel())) && (warn.getWarnLevel().equals(metroWarnReponse.getWarnLevel()))).findFirst().orElse(null);

                        if (existMetroWarnReponse == null) {
                            collect.add(metroWarnReponse);
                        } else {
                            if (metroWarnReponse.getPublishTime() > existMetroWarnReponse.getPublishTime()) {
                                collect.remove(existMetroWarnReponse);
                                collect.add(metroWarnReponse);
                            }
                        }
                    }
                }
            }
            // One background drawable instance is reused for every time label in the stack, with
            // its bounds reset before each draw.
            Drawable back9days = ContextCompat.getDrawable(getContext(), R.drawable.bg_d5d3d1_d5d3d1_2);
            //按预警级别从高到低排序，同级别时间晚的在前
            Collections.sort(collect, new Comparator<MetroWarnReponse>() {
                @Override
                public int compare(MetroWarnReponse x, MetroWarnReponse y) {

                    // Ranks the four colour level names 1 (blue) to 4 (red), reading warnclass and
                    // falling back to warnLevel when it is null; unknown names rank 0.
                    int xroot = 0, yroot = 0;
                    String s = y.getWarnclass() == null ? y.getWarnLevel() : y.getWarnclass();
                    switch (s) {
                        case "蓝色":
                            yroot = 1;
                            break;
                        case "黄色":
                            yroot = 2;
                            break;
                        case "橙色":
                            yroot = 3;
                            break;
                        case "红色":
                            yroot = 4;
                            break;
                    }
                    String s1 = x.getWarnclass() == null ? x.getWarnLevel() : x.getWarnclass();
                    switch (s1) {
                        case "蓝色":
                            xroot = 1;
                            break;
                        case "黄色":
                            xroot = 2;
                            break;
                        case "橙色":
                            xroot = 3;
                            break;
                        case "红色":
                            xroot = 4;
                            break;
                    }
                    // yroot - xroot is positive when y has the higher level, putting y first, so
                    // the list runs from the highest level down.
                    int ret = yroot - xroot;
                    if (ret == 0) {
                        long startTime = y.getPtime() != null ? DateUtils.parseLongDate(y.getPtime(), "yyyy-MM-dd HH:mm:ss") : y.getPublishTime();
                        long startTime2 = x.getPtime() != null ? DateUtils.parseLongDate(x.getPtime(), "yyyy-MM-dd HH:mm:ss") : x.getPublishTime();
                        // For equal levels the later time sorts first, e.g. 10:00 before 09:00
                        // within the same colour.
                        return (int) (startTime - startTime2);
                    }
                    return ret;
                }
            });
            // Baseline of the lowest time label, 19dp above the stack's starting y; each entry
            // moves it further up.
            int totalHeight = sTop - DisplayUtil.dip2px(getContext(), 19);
            for (MetroWarnReponse warnReponse : collect) {
                String s1;
                Bitmap bitmap;
                if (warnReponse.getPtime() != null) {
                    // Warnings with a ptime use a picture looked up by type, class and suffix,
                    // drawn at 70% opacity via setAlpha.
                    bitmap = BitmapFactory.decodeResource(getResources(), WarningPicUtil.getWarningPic(warnReponse.getWarntype().toString() + warnReponse.getWarnclass() + "预警"));
                    String ptime = warnReponse.getPtime();
                    s1 = DateUtils.reformat(ptime, "yyyy-MM-dd HH:mm:ss", "HH:mm");

                    bitmap = setAlpha(bitmap, 70);
                } else {
                    s1 = DateUtils.format(warnReponse.getPublishTime(), "HH:mm");
                    // Warnings without a ptime use one of two fixed icons, the red one only when
                    // warnLevel equals the red level name.
                    bitmap = BitmapFactory.decodeResource(getResources(), "红色".equals(warnReponse.getWarnLevel()) ? R.mipmap.ic_disater_red_tran : R.mipmap.ic_disater_orange_tran);
                }
                float centerValuePre1HWidth = warnPaint.measureText(s1);

                int padding = DisplayUtil.dip2px(getContext(), 2);
                drawable = back9days;
                // The label background extends 9dp above the baseline and 2dp below it, padded 2dp
                // on each side of the measured text.
                drawable.setBounds((int) (ITEM_WIDTH / 2 - centerValuePre1HWidth / 2 + data.prePoint.x - padding), totalHeight - DisplayUtil.dip2px(getContext(), 9),
                        (int) (ITEM_WIDTH / 2 + centerValuePre1HWidth / 2 + data.prePoint.x + padding), totalHeight + padding);
                drawable.draw(canvas);
                canvas.drawText(s1, ITEM_WIDTH / 2 - centerValuePre1HWidth / 2 + data.prePoint.x,
                        totalHeight, warnPaint);

                int halfWidth = DisplayUtil.dip2px(getContext(), 10);
                int right = ITEM_WIDTH / 2 + data.prePoint.x + halfWidth;
                int left = ITEM_WIDTH / 2 + data.prePoint.x - halfWidth;
                //按原图宽高比计算图标高度，以文字上方为底边
                BigDecimal subtract = new BigDecimal(right).subtract(new BigDecimal(left));
                // The icon is 20dp wide and its height keeps the source aspect ratio, e.g. a 40x60
                // bitmap at 20px wide gives 20 * 1.5 = 30px tall.
                BigDecimal per = new BigDecimal(bitmap.getHeight()).divide(new BigDecimal(bitmap.getWidth()), 5, RoundingMode.UP);
                int bitmapHeight = subtract.multiply(per).intValue();

                // The icon's bottom edge sits 10dp above the label baseline, and its top is that
                // edge minus the scaled height.
                int bitmapTotalHeight = totalHeight - DisplayUtil.dip2px(getContext(), 10) - bitmapHeight;

                Paint paint1 = new Paint();
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect rect = new Rect(left, bitmapTotalHeight, right, totalHeight - DisplayUtil.dip2px(getContext(), 10));
                canvas.drawBitmap(bitmap, src, rect, paint1);
                // The next entry's label baseline starts 5dp above this icon's top, so entries
                // stack upwards without overlapping.
                totalHeight = bitmapTotalHeight - DisplayUtil.dip2px(getContext(), 5);
            }
        }
    }

    /**
     * Builds a new ARGB_8888 bitmap with the same RGB values and every pixel's alpha replaced by a
     * single percentage-derived value.
     */
    public Bitmap setAlpha(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        // Converts the percentage to 0–255 with integer maths, e.g. 70 becomes 70*255/100 = 178.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Keeps the low 24 colour bits and writes the new alpha into the top 8 bits.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改ARGB的值
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    private void onDrawLine(Canvas canvas, final int pos, boolean selected) {
        canvas.save();
    }

    /**
     * Maps a value linearly from 0 at the baseline (tempBaseBottom minus 25dp) to maxDay at
     * tempBaseTop; x is the slot's left edge.
     */
    private Point calculatePreDayPoint(int left, int right, double value) {
        double top = tempBaseTop;
        double bottom = tempBaseBottom - DisplayUtil.dip2px(getContext(), 25);
        // With top 53, baseline 235 and maxDay 20, a value of 5 lands a quarter up: 235 -
        // 5*100/20*182/100 = 189.5, truncated to 189.
        double y = bottom - ((value - 0) * 100 / (double) maxDay) * (bottom - top) / 100;
        return new Point(left, (int) y);
    }

    /**
     * Draws the slot's time label centred under its bar, 6dp above the bottom edge.
     */
    private void onDrawText(Canvas canvas, int pos) {
        canvas.save();
        SurfPreData data = listItems.get(pos);

        String dateString = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss"), 8), "HH时");

        // Labels normally show the hour; the midnight slot shows the day of month instead, and
        // slots not on the hour show only their minutes.
        if (dateString.equals("00时")) {

            dateString = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss"), 8), "dd日");
        } else if (!DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss"), 8), "mm分").equals("00分")) {
            dateString = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss"), 8), "mm分");
        }

        //当前时间所在时段标红
        long startTime = DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
        long nextStartTime;
        // The last slot is again treated as one hour long when deciding which slot holds the
        // current time.
        if (pos + 1 >= listItems.size()) {
            nextStartTime = startTime + 60 * 60 * 1000;
        } else {
            nextStartTime = DateUtils.parseLongDate(listItems.get(pos + 1).getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
        }

        long currentTime = System.currentTimeMillis();

        // Only the slot whose shifted window strictly contains the current time gets a red label;
        // the paint colour is reset for every other slot because the paint is shared.
        if (currentTime > startTime && currentTime < nextStartTime) {
            timePaint.setColor(Color.parseColor("#FF0000"));
        } else {
            timePaint.setColor(Color.parseColor("#333333"));
        }
        float timeW = timePaint.measureText(dateString);
        canvas.drawText(dateString, ITEM_WIDTH / 2 - timeW / 2 + data.prePoint.x, mHeight - DisplayUtil.dip2px(getContext(), 6), timePaint);
        canvas.restore();
    }

    /**
     * A null list leaves the previous data untouched; a non-null list is kept by reference and
     * sorted in place.
     */
    public void setData(List<SurfPreData> lists, List<MetroWarnReponse> warnList) {
        if (lists == null) return;
        this.listItems = lists;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sorts ascending by datetime; entries whose datetime fails to parse compare as equal.
        Collections.sort(listItems, new Comparator<SurfPreData>() {
            @Override
            public int compare(SurfPreData lhs, SurfPreData rhs) {
                try {
                    return sdf.parse(lhs.getDatetime()).compareTo(sdf.parse(rhs.getDatetime()));
                } catch (Exception e) {
                    return 0;
                }

            }
        });

        Log.e("test", "setData:" + listItems.size());

        this.warnList = warnList;

        // Finds the largest value, using getPre1H when present and getPre otherwise, and rounds it
        // up, e.g. 6.3 gives round(6.8) = 7.
        Float maxD = -Float.MAX_VALUE;
        for (int i = 0; i < listItems.size(); i++) {
            SurfPreData data = listItems.get(i);
            if ((data.getPre1H() == null ? data.getPre() : data.getPre1H()) > maxD) {
                maxD = data.getPre1H() == null ? data.getPre() : data.getPre1H();
                maxDay = Math.round(maxD + 0.5f);
            }
        }
        // Snaps the scale to a fixed step: under 4 gives 8, under 10 gives 20, and so on up to
        // 320, so 7 becomes 20.
        if (maxDay < 4) {
            maxDay = 8;
        } else if (maxDay < 10) {
            maxDay = 20;
        } else if (maxDay < 20) {
            maxDay = 40;
        } else if (maxDay < 40) {
            maxDay = 80;
        } else if (maxDay < 80) {
            maxDay = 160;
        } else {
            maxDay = 320;

        }
        // Reports the current selection to the listener only when the index is valid for the new
        // list.
        if (onItemSelectListener != null && selectedItem >= 0 && selectedItem < listItems.size()) {
            onItemSelectListener.onItemSelect(selectedItem, listItems.get(selectedItem));
        }

        // Caps ITEM_SIZE at 49 items.
        ITEM_SIZE = lists.size() < 49 ? lists.size() : 49;
        // Recomputes the width and measured size for the new list, and has the parent lay it out
        // again, before redrawing.
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Reacts only to the finger lifting; the index is the tap x divided by the slot width, e.g. x
     * = 100 with 33px slots gives slot 3.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float eventX = motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are reported as not consumed, so the gesture's moves are left unhandled
                // here.
                return false;
            case MotionEvent.ACTION_UP:
                Log.e("test", "onTouchEvent:" + eventX);
                selectItem((int) eventX / ITEM_WIDTH);
                break;
        }
        return true;
    }

    public void selectItem(int position) {
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private OnItemSelectListener onItemSelectListener;

    /**
     * Callback that receives the selected index and its entry from setData.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int pos, SurfPreData data);
    }
}
