/*
 * Draws a precipitation bar chart with one fixed-width column per SurfPreData item, each holding a
 * bar, a value label and a time label. setData sorts the items by datetime and picks the y-axis
 * ceiling maxDay from the largest value. It then calls init so the view's width follows the item
 * count, and asks for layout and a redraw. On each draw, initHourItems stores a column point on
 * every item, and onDrawText and onDrawPre read that point to place labels, ticks, dashed dividers
 * and bars. A tap on release is turned into a column index and passed to selectItem.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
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

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 逐小时降水柱状图，每小时的数据绑定在一个简单的item
 */
public class Month12ViewPre extends View {
    private static final String TAG = "Today24HourView";

    /**
     * These sizes are static, so every instance of the view shares them, and init and setData
     * overwrite ITEM_WIDTH, MARGIN_RIGHT_ITEM, bottomTextHeight and ITEM_SIZE for all instances.
     */
    private static int ITEM_SIZE = 24;
    private static int ITEM_WIDTH = 80;
    private static int MARGIN_LEFT_ITEM = 0;
    private static int MARGIN_RIGHT_ITEM = 300;
    private static int bottomTextHeight = 50;
    private static int windyBoxAlpha = 80;
    private static int windyBoxMaxHeight = 80;
    private static int windyBoxMinHeight = 20;
    private static int windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;
    /**
     * After setData this is the same list object the caller passed, sorted in place, and each
     * item's prePoint is rewritten on every draw.
     */
    private List<SurfPreData> listItems;
    private int mWidth, mHeight;
    private Paint vLinePaint;
    private Paint pointPaint;
    private Paint linePaint;
    private Paint maxLinePaint;
    private Paint meanLinePaint;
    private Paint dashLinePaint;
    private Paint selectLinePaint;
    private Paint windyBoxPaint;
    private Paint bitmapPaint;
    private Paint shaderPaint;
    private Paint dashPaint;
    private Paint mPaint;
    Map<String, List<MetroWarnReponse>> map;
    List<MetroWarnReponse> warnList;
    String time;

    private TextPaint textPaint;
    private TextPaint timePaint;
    private TextPaint valuePaint;
    private TextPaint airPaint;
    private TextPaint windPaint;
    private TextPaint currentPaint;
    private TextPaint sunPaint;
    private TextPaint yAxisTextPaint;

    /**
     * Pixel bounds of the value scale; the plot itself stops 25dp above tempBaseBottom, where the
     * x-axis is drawn.
     */
    private int tempBaseTop, tempBaseBottom;
    private Path path;

    private int maxScrollOffset = 0;
    private int scrollOffset = 0;
    private int currentItemIndex = 0;
    private int currentWeatherRes = -1;
    /**
     * The value that reaches the plot's top edge; setData replaces it with one of 8, 20, 40, 80,
     * 160 or 320.
     */
    private int maxDay = 8;
    private int maxRain = 12;
    private int minRain = 0;

    private String sunRise;
    private String sunSet;

    /**
     * Column left out of the bar pass in onDraw; -1 matches no index.
     */
    private int selectedItem = -1;
    private OnItemSelectListener onItemSelectListener;

    public Month12ViewPre(Context context) {
        this(context, null);
    }

    public Month12ViewPre(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Month12ViewPre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp sizes to pixels for the current density and rebuilds every paint. It reads
     * listItems, so calling it again after setData resizes the view. The width is 33dp per item
     * plus 1.5 items, falling back to 48 items when there is no data: with 24 items at 1px per dp
     * that gives (int)(33 × 25.5) = 841px.
     */
    private void init() {
        MARGIN_RIGHT_ITEM = DisplayUtil.dip2px(getContext(), 140);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 25);

        mHeight = DisplayUtil.dip2px(getContext(), 220f);
        double width = DisplayUtil.dip2px(getContext(), 33f);
        mWidth = (int) (width * ((listItems == null ? 48 : listItems.size()) + 1.5));
        ITEM_WIDTH = DisplayUtil.dip2px(getContext(), 33f);

        tempBaseTop = DisplayUtil.dip2px(getContext(), 13f);
        tempBaseBottom = mHeight;
        initPaint();
        path = new Path();
    }

    /**
     * Creates every paint once; stroke widths, shadows and text sizes are converted from dp or sp
     * so they scale with density.
     */
    private void initPaint() {
        //点画笔
        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#3175FC"));
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(8f);
        //降水曲线画笔
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3F8CFF"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2f));
        linePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10f), DisplayUtil.dip2px(getContext(), 2f), DisplayUtil.dip2px(getContext(), 5f), Color.parseColor("#6E3F8CFF"));
        //最大曲线画笔
        maxLinePaint = new Paint();
        maxLinePaint.setColor(Color.parseColor("#38C3FF"));
        maxLinePaint.setAntiAlias(true);
        maxLinePaint.setStyle(Paint.Style.STROKE);
        maxLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2f));
        maxLinePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10f), DisplayUtil.dip2px(getContext(), 2f), DisplayUtil.dip2px(getContext(), 5f), Color.parseColor("#6E38C3FF"));
        //平均曲线画笔
        meanLinePaint = new Paint();
        meanLinePaint.setColor(Color.parseColor("#51B968"));
        meanLinePaint.setAntiAlias(true);
        meanLinePaint.setStyle(Paint.Style.STROKE);
        meanLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2f));
        meanLinePaint.setShadowLayer(DisplayUtil.dip2px(getContext(), 10f), DisplayUtil.dip2px(getContext(), 2f), DisplayUtil.dip2px(getContext(), 5f), Color.parseColor("#6E51B968"));
        //色条设置画笔
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        //虚线画笔
        vLinePaint = new Paint();
        vLinePaint.setAntiAlias(true);
        vLinePaint.setStyle(Paint.Style.STROKE);
        //虚线效果设置
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        vLinePaint.setPathEffect(effects);
        //虚线画笔设置
        dashLinePaint = new Paint();
        dashLinePaint.setColor(Color.WHITE);
        dashLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2f));
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setStyle(Paint.Style.STROKE);

        //选中长条画笔
        selectLinePaint = new Paint();
        selectLinePaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 3f));
        selectLinePaint.setAntiAlias(true);
        selectLinePaint.setStyle(Paint.Style.STROKE);
        //风的图形框
        windyBoxPaint = new Paint();
        windyBoxPaint.setTextSize(1f);
        windyBoxPaint.setColor(Color.LTGRAY);
        windyBoxPaint.setAlpha(windyBoxAlpha);
        windyBoxPaint.setAntiAlias(true);

        //其余文字设置
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10f));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);

        timePaint = new TextPaint();
        timePaint.setTextSize(DisplayUtil.dip2px(getContext(), 12f));
        timePaint.setColor(Color.parseColor("#666666"));
        timePaint.setAntiAlias(true);

        valuePaint = new TextPaint();
        valuePaint.setTextSize(DisplayUtil.dip2px(getContext(), 12f));
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setAntiAlias(true);

        airPaint = new TextPaint();
        airPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12f));
        airPaint.setColor(Color.WHITE);
        airPaint.setAntiAlias(true);

        windPaint = new TextPaint();
        windPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12f));
        windPaint.setColor(Color.parseColor("#333333"));
        windPaint.setAntiAlias(true);

        currentPaint = new TextPaint();
        currentPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10f));
        currentPaint.setColor(Color.WHITE);
        currentPaint.setAntiAlias(true);

        sunPaint = new TextPaint();
        sunPaint.setTextSize(DisplayUtil.dip2px(getContext(), 13f));
        sunPaint.setColor(Color.parseColor("#333333"));
        sunPaint.setAntiAlias(true);

        yAxisTextPaint = new TextPaint();
        yAxisTextPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12f));
        yAxisTextPaint.setColor(Color.parseColor("#333333"));
        yAxisTextPaint.setAntiAlias(true);
        yAxisTextPaint.setTextAlign(Paint.Align.LEFT);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.LTGRAY);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1f));
        // The second call overrides the first, so grid lines end up 0.5dp wide.
        dashPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect mEffects = new DashPathEffect(new float[]{DisplayUtil.dip2px(getContext(), 3f), DisplayUtil.dip2px(getContext(), 3f)}, 0);
        mPaint.setPathEffect(mEffects);
    }


    /**
     * Gives every item its column origin in prePoint: x is the column's left edge, i × ITEM_WIDTH,
     * and y is the scaled top of its bar. pre1H is used when present and pre otherwise, which is
     * the same choice setData makes when it finds the maximum, so the tallest bar stays within the
     * maxDay scale.
     */
    private void initHourItems() {
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                SurfPreData Item = listItems.get(i);
                int itemLeft = MARGIN_LEFT_ITEM + (i * ITEM_WIDTH);
                int itemRight = itemLeft + ITEM_WIDTH;
                int itemTop = 0;
                int itemBottom = mHeight;
                Rect itemRect = new Rect(itemLeft, itemTop, itemRight, itemBottom);
                // 计算点位信息
                if (Item.getPre1H() == null) {
                    Item.prePoint = calculatePreDayPoint(itemLeft, itemRight, Item.getPre());
                } else {
                    Item.prePoint = calculatePreDayPoint(itemLeft, itemRight, Item.getPre1H());
                }
            }
        }
    }

    private int calculateRainPoint(int fence) {
        final double available = tempBaseTop * 4;
        double _tempHeight = tempBaseBottom;
        int deltaTemp = maxRain - minRain;
        int deltaTMax = fence - minRain;
        double percent = deltaTMax * 1.0 / deltaTemp;
        double realMax = _tempHeight - available;
        return (int) (_tempHeight - realMax * percent);
    }


    /**
     * Ignores the parent's constraints and reports the fixed size from init, so the view can be
     * wider than its parent when there are many items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Recomputes every item's point before drawing, so a changed maxDay takes effect on the next
     * frame; while the list is null or empty nothing beyond the default View drawing happens.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: ");
        initHourItems();
        if (listItems != null && listItems.size() != 0) {
            //画出x轴
            Paint xAaisPaint = new Paint();
            xAaisPaint.setColor(Color.parseColor("#33000000"));

            // A 1dp-high axis line across the full width, 25dp above the bottom; bars end on its
            // top edge and the time labels sit below it.
            Rect xAaisRect = new Rect(0, mHeight - DisplayUtil.dip2px(getContext(), 25f), mWidth, mHeight - DisplayUtil.dip2px(getContext(), 24f));
            canvas.drawRect(xAaisRect, xAaisPaint);
            //画虚线
            Path firstPath = new Path();
            // Four dashed lines split the plot into quarters from tempBaseTop down to the axis,
            // with the top line marking maxDay. With 1px per dp, top 13 and axis 195, the quarter
            // step is 182 / 4 = 45 in integer math, which puts the lines at 13, 58, 104 and 148.
            // The last one uses (182 / 4) × 3 = 135, not 182 × 3 / 4.
            firstPath.moveTo(0, tempBaseTop);
            firstPath.lineTo(mWidth, tempBaseTop);
            canvas.drawPath(firstPath, dashPaint);

            Path twoPath = new Path();
            twoPath.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 4);
            twoPath.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 4);
            canvas.drawPath(twoPath, dashPaint);

            Path threePath = new Path();
            threePath.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 2);
            threePath.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 2);
            canvas.drawPath(threePath, dashPaint);

            Path fourPath = new Path();
            fourPath.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 4 * 3);
            fourPath.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f) - tempBaseTop) / 4 * 3);
            canvas.drawPath(fourPath, dashPaint);

            //item——画出时间等
            //item——画柱
            for (int i = 0; i < listItems.size(); i++) {
                if (i < listItems.size()) {
                    onDrawText(canvas, i);
                }
                SurfPreData data = listItems.get(i == listItems.size() ? i - 1 : i);
                // Labels and dividers are drawn for every column, but the column at selectedItem
                // gets no bar or value label in this pass.
                if (selectedItem != i) {
                    onDrawAir(canvas, i);
                    onDrawPre(canvas, i, false);
                }
            }
        }
    }

    private void onDrawAir(Canvas canvas, int i) {
        canvas.save();
    }

    /**
     * 绘制累计降水
     *
     * @param canvas  画布
     * @param i       索引
     */
    private void onDrawPre(Canvas canvas, int i, boolean isNight) {
        canvas.save();
        SurfPreData data = listItems.get(i);
        Log.e("test", data.toString());
        Drawable preDraw = null;
        // 以24小时进行分割
        if (i <= 24) {
            preDraw = ContextCompat.getDrawable(getContext(), R.drawable.bg_37aa05_37aa05);
        } else {
            preDraw = ContextCompat.getDrawable(getContext(), R.drawable.bg_8e6af3_8e6af3);
        }
        // timePaint is shared with onDrawText, which draws this index's time before this call, so
        // the red set at index 23 first shows on index 24's label. The color left by the last
        // column also carries into the next frame's first labels.
        if (i == 23) {
            timePaint.setColor(Color.parseColor("#FF0000"));
        } else {
            timePaint.setColor(Color.parseColor("#333333"));
        }

        // The bar is 19dp wide and centered in its column: with a 33px column at 1px per dp, left
        // = x + 16 - 9 = x + 7 and right = x + 26. It runs from the scaled value down to the axis,
        // so a value of zero gives a bar of zero height.
        int barWidth = DisplayUtil.dip2px(getContext(), 19);
        int left = data.prePoint.x + ITEM_WIDTH / 2 - barWidth / 2;
        int top = data.prePoint.y;
        int right = left + barWidth;
        int bottom = mHeight - DisplayUtil.dip2px(getContext(), 25f);
        preDraw.setBounds(left, top, right, bottom);
        preDraw.draw(canvas);

        if (i <= 24) {
            valuePaint.setColor(Color.parseColor("#37AA05"));
        } else {
            valuePaint.setColor(Color.parseColor("#8e6af3"));
        }

        // The label text comes from getPre1H and is centered on the column, 3dp above the bar's
        // top.
        String tempAirStr = Utils.deleteZero(data.getPre1H());
        float airWidth = valuePaint.measureText(tempAirStr);
        canvas.drawText(tempAirStr, ITEM_WIDTH / 2 - airWidth / 2.f + data.prePoint.x, data.prePoint.y - DisplayUtil.dip2px(getContext(), 3f), valuePaint);

    }


    private void onDrawLine(Canvas canvas, int i, boolean isComming) {
        canvas.save();
    }


    /**
     * Maps a value to a y pixel on a linear scale where 0 sits on the axis, 25dp above the bottom,
     * and maxDay sits at tempBaseTop; x is passed through unchanged. With 1px per dp, height 220,
     * maxDay 8 and value 2, the plot spans 195 - 13 = 182 and the value is 25 percent of it, so y
     * = 195 - 45.5 = 149.5, cast to 149. Values above maxDay, which happen once the largest
     * exceeds 320, land above tempBaseTop.
     */
    private Point calculatePreDayPoint(int left, int right, double tempNum) {
        final double available = tempBaseTop;
        double _tempHeight = tempBaseBottom - DisplayUtil.dip2px(getContext(), 25f);
        int dTemp = maxDay;
        double deltaTMax = tempNum - 0;
        double percent = deltaTMax * 100.0 / dTemp;
        double realMax = _tempHeight - available;
        double finalHeight = realMax * percent / 100;
        double point_y = _tempHeight - finalHeight;

        return new Point(left, (int) point_y);
    }

    /**
     * Centers the time label on the column's right edge, prePoint.x + ITEM_WIDTH, 6dp above the
     * bottom. It also draws a short tick under the axis and a vertical dashed divider on that
     * edge, and index 0 gets an extra divider on its left edge.
     */
    private void onDrawText(Canvas canvas, int i) {
        canvas.save();

        SurfPreData data = listItems.get(i);
        long times = DateUtils.parseLongDate(data.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        //加8小时数据转北京时间
        String showTimes = DateUtils.format(DateUtils.addHours(times, 8), "HH时");
        // Midnight shows the day, as in "05日"; a time off the full hour shows only its minutes, as
        // in "30分"; any other full hour keeps the hour, as in "14时".
        if (showTimes.equals("00时")) {
            showTimes = DateUtils.format(DateUtils.addHours(times, 8), "dd日");
        } else if (!DateUtils.format(DateUtils.addHours(times, 8), "mm分").equals("00分"))
            showTimes = DateUtils.format(DateUtils.addHours(times, 8), "mm分");
        float width = timePaint.measureText(showTimes);
        canvas.drawText(showTimes, ITEM_WIDTH - width / 2.f + data.prePoint.x, mHeight - DisplayUtil.dip2px(getContext(), 6f), timePaint);

        //x轴小竖线
        Paint xAaisPaint = new Paint();
        xAaisPaint.setColor(Color.parseColor("#33000000"));
        // The tick is 1dp wide and runs 4dp down from the axis's bottom edge.
        Rect xAaisRect = new Rect(data.prePoint.x - DisplayUtil.dip2px(getContext(), 0.5f) + ITEM_WIDTH, mHeight - DisplayUtil.dip2px(getContext(), 24f), data.prePoint.x + DisplayUtil.dip2px(getContext(), 0.5f) + ITEM_WIDTH, mHeight - DisplayUtil.dip2px(getContext(), 20f));
        canvas.drawRect(xAaisRect, xAaisPaint);

        if (i == 0) {
            Path path = new Path();
            path.moveTo(0 + data.prePoint.x, tempBaseTop);
            path.lineTo(0 + data.prePoint.x, mHeight - DisplayUtil.dip2px(getContext(), 25f));
            canvas.drawPath(path, dashPaint);
        }

        Path path = new Path();
        path.moveTo(data.prePoint.x + ITEM_WIDTH, tempBaseTop);
        path.lineTo(data.prePoint.x + ITEM_WIDTH, mHeight - DisplayUtil.dip2px(getContext(), 25f));
        canvas.drawPath(path, dashPaint);

        canvas.restore();
    }

    /**
     * A null list is ignored and the previous data stays. Entries whose datetime fails to parse
     * compare as equal to anything else in the sort.
     */
    public void setData(List<SurfPreData> listItems) {
        if (listItems == null) return;
        this.listItems = listItems;
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(this.listItems, new Comparator<SurfPreData>() {
            @Override
            public int compare(SurfPreData o1, SurfPreData o2) {
                try {
                    return sdf.parse(o1.getDatetime()).compareTo(sdf.parse(o2.getDatetime()));
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        Log.e("test", "setData:" + this.listItems.size());
        // Finds the largest pre1H, or pre where pre1H is null, and rounds it after adding 0.5: 3.2
        // gives round(3.7) = 4, while 2.9 gives round(3.4) = 3.
        Float maxDepth = -Float.MAX_VALUE;
        for (int i = 0; i < this.listItems.size(); i++) {
            SurfPreData temp = this.listItems.get(i);
            if (temp.getPre1H() == null) {
                if (temp.getPre() > maxDepth) {
                    maxDepth = temp.getPre();
                    this.maxDay = Math.round(maxDepth + 0.5f);
                }
            } else {
                if (temp.getPre1H() > maxDepth) {
                    maxDepth = temp.getPre1H();
                    this.maxDay = Math.round(maxDepth + 0.5f);
                }
            }
        }
        //根据最大值确定纵轴上限
        if (this.maxDay < 4) {
            this.maxDay = 8;
        } else if (this.maxDay < 10) {
            this.maxDay = 20;
        } else if (this.maxDay < 20) {
            this.maxDay = 40;
        } else if (this.maxDay < 40) {
            this.maxDay = 80;
        } else if (this.maxDay < 80) {
            this.maxDay = 160;
        } else {
            this.maxDay = 320;
        }

        // Re-sends the current selection against the new data when that index still falls inside
        // the list.
        if (onItemSelectListener != null && selectedItem >= 0 && selectedItem < this.listItems.size()) {
            onItemSelectListener.onItemSelect(selectedItem, this.listItems.get(selectedItem));
        }

        ITEM_SIZE = listItems.size() < 49 ? listItems.size() : 49;

        // init() recomputes mWidth from the new size; requestLayout lets the parent apply it before
        // the redraw.
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Returning true on ACTION_DOWN keeps the gesture coming to this view so that ACTION_UP
     * arrives. On release, x is truncated before the division by ITEM_WIDTH, so x 70.8 with 33px
     * columns gives 70 / 33 = column 2.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                Log.e("test", "onTouchEvent:" + touchX);
                selectItem((int) touchX / ITEM_WIDTH);
                return true;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_DOWN:
            default:
                return true;
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, SurfPreData data);
    }

    public void selectItem(final int position) {
    }

}
