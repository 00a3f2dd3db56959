/*
 * Draws a horizontal bar chart of precipitation sums, one fixed-width column per NMCRadarPre item,
 * with a time label under each column. setData stores the list, derives the scale ceiling maxDay
 * as a multiple of four above the largest sum, then re-runs init so the width follows the item
 * count, and requests layout and a redraw. Every onDraw recomputes each item's prePoint from its
 * sum, draws a baseline and four guide lines, then the labels and bars. onMeasure ignores the
 * parent's specs and reports the size that init computed.
 */
package com.fensarel.nwapp_hd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class RadarHourPre extends View {
    private static final String TAG = "Today24HourView";
    private static int windyBoxMaxHeight = 80;
    private static int windyBoxMinHeight = 20;
    private List<NMCRadarPre> listItems;
    private OnItemSelectListener onItemSelectListener;
    private String sunSet;
    private String sunRise;

    private TextPaint valuePaint;
    private TextPaint windPaint;
    private TextPaint currentPaint;
    private TextPaint timePaint;
    private TextPaint textPaint;
    private TextPaint yAxisTextPaint;
    private TextPaint airPaint;
    private TextPaint sunPaint;
    private TextPaint warnPaint;
    private Paint pointPaint;
    private Paint vLinePaint;
    private Paint linePaint;
    private Paint shaderPaint;
    private Paint maxLinePaint;
    private Paint meanLinePaint;
    private Paint windyBoxPaint;
    private Paint selectLinePaint;
    private Paint dashPaint;

    private Paint bitmapPaint;

    Map<String, List<MetroWarnReponse>> map;

    /**
     * Value mapped to the top of the plot by calculatePreDayPoint; starts at 8 and is replaced in
     * setData.
     */
    private int maxDay = 8;
    /**
     * maxRain and minRain bound the linear scale used only by calculateRainPoint.
     */
    private int maxRain = 12;
    private int minRain = 0;
    private Paint dashLinePaint;
    private Paint mPaint;
    private int mWidth;
    private Path path;
    private int mHeight;
    /**
     * Static, so the 55dp width that init assigns through this is shared by every instance of the
     * view.
     */
    private static int ITEM_WIDTH = 80;
    private static int ITEM_SIZE = 24;
    private static int MARGIN_LEFT_ITEM = 0;
    private static int MARGIN_RIGHT_ITEM = 300;
    private static int bottomTextHeight = 50;
    /**
     * Index whose bar onDraw skips; -1 matches no item, and setData notifies the listener only
     * when this lies inside the list.
     */
    private int selectedItem = -1;
    private static int windyBoxAlpha = 80;

    /**
     * Top of the plot, 13dp. The bottom of the plot is tempBaseBottom minus the 25dp band that
     * holds the time labels.
     */
    private int tempBaseTop;
    private int tempBaseBottom;
    String time;

    public RadarHourPre(Context context) {
        this(context, null);
    }

    public RadarHourPre(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarHourPre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Converts every dp size to pixels for the current density. Before any data arrives the width
     * is three columns, so the view still has a size.
     */
    private void init() {

        MARGIN_RIGHT_ITEM = DisplayUtil.dip2px(getContext(), 140);
        bottomTextHeight = DisplayUtil.dip2px(getContext(), 25);
        mHeight = DisplayUtil.dip2px(getContext(), 120);
        if (listItems == null) {
            mWidth = DisplayUtil.dip2px(getContext(), 55) * 3;
        } else {
            // Example: 10 items at density 2 give 110 px per column and a width of 1100 px.
            mWidth = DisplayUtil.dip2px(getContext(), 55) * listItems.size();
        }
        this.ITEM_WIDTH = DisplayUtil.dip2px(getContext(), 55);
        tempBaseTop = DisplayUtil.dip2px(getContext(), 13);
        tempBaseBottom = mHeight;
        setMeasuredDimension(mWidth, mHeight);
        initPaint();
        path = new Path();
    }

    /**
     * Gives each item a prePoint whose x is the left edge of its column (i * ITEM_WIDTH, since the
     * left margin is 0) and whose y is the top of its bar. onDrawText and onDrawPre both read this
     * point.
     */
    private void initHourItems() {
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                NMCRadarPre item = listItems.get(i);
                int left = MARGIN_LEFT_ITEM + i * ITEM_WIDTH;
                int right = left + ITEM_WIDTH;
                Rect rect = new Rect(left, 0, right, mHeight);

                item.prePoint = calculatePreDayPoint(left, right, item.getSumPre());
            }
        }
    }

    /**
     * Maps value linearly from minRain at tempBaseBottom up to maxRain at four times tempBaseTop.
     * Example: top 104, bottom 240, value 6 on a 0 to 12 scale gives 240 - 136 * 0.5 = 172.
     */
    private int calculateRainPoint(int value) {
        double top = tempBaseTop * 4;
        double bottom = tempBaseBottom;
        double yPoint = ((value - minRain) * 1.0 / (maxRain - minRain));
        return (int) (bottom - (bottom - top) * yPoint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed to mWidth by mHeight whatever the parent offers, so the view is always exactly as
        // wide as its columns.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: ");
        // Runs before the empty check so points follow any change of maxDay. On a null list it
        // does nothing.
        initHourItems();

        if (listItems == null || listItems.size() == 0) {
            return;
        }


        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#33000000"));
        // A 1dp-high strip whose top edge sits 25dp above the bottom: the boundary between the
        // plot and the label band.
        Rect line = new Rect(0, mHeight - DisplayUtil.dip2px(getContext(), 25), mWidth, mHeight - DisplayUtil.dip2px(getContext(), 24));
        canvas.drawRect(line, paint);

        //降雨虚线
        Path rainPath = new Path();
        // calculatePreDayPoint maps maxDay exactly to tempBaseTop, so this line marks the scale
        // ceiling.
        rainPath.moveTo(0, tempBaseTop);
        rainPath.lineTo(mWidth, tempBaseTop);

        canvas.drawPath(rainPath, dashPaint);

        //降雨虚线1/4
        Path rainPath1 = new Path();
        // With plot height h = tempBaseBottom - 25dp - tempBaseTop, the lines sit at h/4, h/2 and
        // (h/4)*3 below the top. These mark 3/4, 1/2 and 1/4 of maxDay, e.g. 6, 4 and 2 when
        // maxDay is 8. Integer division can shift them by a pixel.
        rainPath1.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4);
        rainPath1.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4);

        canvas.drawPath(rainPath1, dashPaint);

        Path rainPath2 = new Path();

        rainPath2.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);
        rainPath2.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 2);

        canvas.drawPath(rainPath2, dashPaint);


        Path rainPath3 = new Path();

        rainPath3.moveTo(0, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4 * 3);
        rainPath3.lineTo(mWidth, tempBaseTop + (tempBaseBottom - DisplayUtil.dip2px(getContext(), 25) - tempBaseTop) / 4 * 3);

        canvas.drawPath(rainPath3, dashPaint);


        // Each item gets its time label. Every item except the one at selectedItem also gets its
        // bar and value.
        for (int i = 0; i < listItems.size(); i++) {
            if (i < listItems.size()) {
                onDrawText(canvas, i);
            }
            if (i == listItems.size()) {
                i = listItems.size() - 1;
            }
            NMCRadarPre item = listItems.get(i);
            if (selectedItem != i) {
                onDrawAir(canvas, i);
                onDrawPre(canvas, i, false);
            }
        }

    }

    private void onDrawAir(Canvas canvas, int i) {
        canvas.save();

    }

    /**
     * The bar is 19dp wide and centred in its column: left = slot left + ITEM_WIDTH/2 - size/2. It
     * runs from prePoint.y down to the top of the label band. Example: column width 110 and size
     * 38 at slot left 220 give a bar from 256 to 294.
     */
    private void onDrawPre(Canvas canvas, int i, boolean b) {
        canvas.save();
        NMCRadarPre item = listItems.get(i);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_546fc6_546fc6);
        int size = DisplayUtil.dip2px(getContext(), 19);
        drawable.setBounds((ITEM_WIDTH / 2 + item.prePoint.x - size / 2), item.prePoint.y, size + (ITEM_WIDTH / 2 + item.prePoint.x - size / 2), mHeight - DisplayUtil.dip2px(getContext(), 25));
        drawable.draw(canvas);
        valuePaint.setColor(Color.parseColor("#333333"));

        DecimalFormat df = new DecimalFormat("#.##");
        // Up to two decimals, passed through Utils.deleteZero, then centred over the column 3dp
        // above the bar top.
        String format = df.format(item.getSumPre());
        String value = Utils.deleteZero(format);
        float textWidth = valuePaint.measureText(value);
        canvas.drawText(value,
                ITEM_WIDTH / 2 - textWidth / 2 + item.prePoint.x,
                item.prePoint.y - DisplayUtil.dip2px(getContext(), 3),
                valuePaint);
    }

    //bitmap:传递进来的bitmap，alpha:0~100，0为完全透明
    public Bitmap setAlpha(Bitmap bitmap, int alpha) {
        // Copies all pixels, scales alpha from 0..100 to 0..255 with integer math (50 gives 127),
        // and puts that alpha on every pixel while keeping its RGB. Returns a new ARGB_8888 bitmap
        // built from the array.
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        alpha = alpha * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (alpha << 24) | (argb[i] & 0x00FFFFFF);
        }
        bitmap = Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    private Point calculatePreDayPoint(int left, int right, double sumPre) {
        double top = tempBaseTop;
        double bottom = tempBaseBottom - DisplayUtil.dip2px(getContext(), 25);
        // The * 100 and / 100 cancel, so yPoint is sumPre / maxDay. Example: maxDay 8, sum 2, top
        // 26, bottom 190 gives y = 190 - 164 * 0.25 = 149. A sum of 0 gives a zero-height bar at
        // the bottom.
        double yPoint = ((sumPre - 0) * 100 / maxDay) / 100;
        return new Point(left, (int) (bottom - (bottom - top) * yPoint));
    }

    /**
     * Centres the label in the column using prePoint.x, so initHourItems must already have run.
     * The baseline sits 6dp above the view's bottom edge.
     */
    private void onDrawText(Canvas canvas, int i) {
        canvas.save();

        NMCRadarPre item = listItems.get(i);

        String time = item.getProductTimeName();

        timePaint.setColor(Color.parseColor("#333333"));
        float textWidth = timePaint.measureText(time);
        canvas.drawText(time,
                ITEM_WIDTH / 2 - textWidth / 2 + item.prePoint.x,
                mHeight - DisplayUtil.dip2px(getContext(), 6),
                timePaint);
        canvas.restore();
    }

    public void setData(List<NMCRadarPre> listItems) {
        // A null list is ignored and the previous data stays shown.
        if (listItems == null) {
            return;
        }
        this.listItems = listItems;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.e("test", "setData:" + this.listItems.size());
        Float max = -Float.MAX_VALUE;
        for (int i = 0; i < this.listItems.size(); i++) {
            NMCRadarPre each = this.listItems.get(i);
            // Only a new maximum updates maxDay, and it is rounded up via round(max + 0.5). If no
            // sum beats the start value, maxDay keeps its earlier value.
            if (each.getSumPre() > max) {
                max = (float) each.getSumPre();
                this.maxDay = Math.round(max + 0.5f);
            }
        }
        // Rounds to the next multiple of 4 that is strictly larger. Example: max 5.3 gives
        // round(5.8) = 6 and then 8; max 8.0 gives 9 and then 12; max 0 gives 1 and then 4. Every
        // sum therefore stays below the top line.
        this.maxDay = (this.maxDay / 4 + 1) * 4;
        if (onItemSelectListener != null && selectedItem >= 0 && selectedItem < this.listItems.size()) {
            onItemSelectListener.onItemSelect(selectedItem, this.listItems.get(selectedItem));
        }
        // Static count capped at 49 items.
        this.ITEM_SIZE = listItems.size() < 49 ? listItems.size() : 49;

        // init runs again so that the width follows the new item count, and requestLayout has the
        // parent apply it. This also rebuilds all paints.
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Builds every paint from scratch with dp-converted sizes. init calls it, so each setData
     * replaces all paints.
     */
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
        PathEffect mEffects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        vLinePaint.setPathEffect(mEffects);

        dashLinePaint = new Paint();
        dashLinePaint.setColor(Color.WHITE);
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
        // The second call overrides the first, so the guide lines drawn with dashPaint are 0.5dp
        // wide.
        dashPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 0.5f));
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);

        //设置虚线效果
        PathEffect effects = new DashPathEffect(new float[]{DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 3)}, 0);
        // Alternates 3dp of stroke with 3dp of gap, starting at phase 0.
        mPaint.setPathEffect(effects);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_MOVE leaves drags unconsumed for other handlers. Every other
        // action returns true.
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                Log.e("test", "onTouchEvent:" + x);
                // Maps the touch x to a column index, e.g. x 250 with 110 px columns gives 2.
                int index = (int) x / ITEM_WIDTH;
                break;

        }
        return true;
    }

    /**
     * Receives the selected index and its item.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, NMCRadarPre hhNodes);
    }

    /**
     * The listener is called from setData, and only while selectedItem lies inside the new list.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
