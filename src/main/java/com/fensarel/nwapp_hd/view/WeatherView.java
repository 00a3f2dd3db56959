/*
 * Draws a horizontal forecast table with one fixed-width column per ForecastDayWeather and handles
 * taps that select a column. setData stores the list and asks for a new layout and redraw.
 * onMeasure then sizes each column, and onDraw uses those sizes to paint each column's rows from
 * top to bottom: day label, date, day icon, temperature curve, night icon and wind level. onDraw
 * builds the high and low temperature lines as paths while it loops over the columns, with dashed
 * paint for past days and solid paint for today onward. A tap goes from onTouchEvent to
 * selectItem, which stores the selected index that onDraw shades and notifies the listener.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;

import java.util.List;

public class WeatherView extends View {

    private List<ForecastDayWeather> dataList;                             // 组件数据
    private int screenWidth;                                            // 屏幕宽度
    private int itemWidth;                                              // 每一项的宽度
    private int marginTop;                                              // 距离上一个组件的间距
    private int curveHeight;                                            // 气温曲线高度
    private int textHeight;                                             // 每一项文本描述占用的高度
    private int iconSize;                                               // 天气图标大小
    private float textSize;                                             // 文字大小

    private Paint borderPaint;                                          // 组件边框画笔
    private Paint focusPaint;                                           // 选中画笔
    private Paint dividePaint;                                          // 分割线画笔
    private Paint textPaint;                                            // 文字画笔
    private Paint weatherIconPaint;                                     // 天气图标画笔
    private Paint maxCirclePaint;                                       // 最大气温曲线点画笔
    private Paint minCirclePaint;                                       // 最低气温曲线点画笔
    private Paint pastMaxTempLinePaint;                                 // 已经过去的日期的最高气温曲线画笔
    private Paint pastMinTempLinePaint;                                 // 已经过去的日期的最低气温曲线画笔
    private Paint futureMaxTempLinePaint;                               // 未来日期的最高气温曲线画笔
    private Paint futureMinTempLinePaint;                               // 未来日期的最低气温曲线画笔

    /**
     * Index of the shaded column, or -1 when none is selected; only selectItem changes it, and
     * onDraw reads it.
     */
    private int selectedItem = -1;

    private WeatherView.OnItemSelectListener onItemSelectListener;

    public WeatherView(Context context) {
        super(context);

        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The list is stored as given, not copied. requestLayout is needed because the measured width
     * depends on the item count, and invalidate repaints the columns. selectedItem is left
     * unchanged.
     */
    public void setData(List<ForecastDayWeather> items) {
        dataList = items;

        requestLayout();
        invalidate();
    }

    /**
     * Measures every size in dp so the layout scales with density, and creates all paints once so
     * onDraw does not allocate them on each frame.
     */
    private void init() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        itemWidth = DisplayUtil.dip2px(getContext(), 50);
        // Rounds the 50dp column width up so that a whole number of columns fills the screen
        // width. For example, with a 1080px screen and a 150px base width, n is 7 and itemWidth
        // becomes 154.
        int n = screenWidth / itemWidth;
        itemWidth = screenWidth / n;
        marginTop = DisplayUtil.dip2px(getContext(), 10);
        curveHeight = DisplayUtil.dip2px(getContext(), 100);
        // textSize and the other dimensions come from dip2px, which returns pixels, so the text
        // size is in pixels as Paint.setTextSize expects.
        textSize = DisplayUtil.dip2px(getContext(), 14);
        textHeight = DisplayUtil.dip2px(getContext(), 30);
        iconSize = DisplayUtil.dip2px(getContext(), 40);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);

        dividePaint = new Paint();
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(Color.WHITE);
        dividePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dividePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        weatherIconPaint = new Paint();
        weatherIconPaint.setStyle(Paint.Style.STROKE);
        weatherIconPaint.setTextSize(textSize);
        weatherIconPaint.setColor(Color.YELLOW);
        weatherIconPaint.setAntiAlias(true);

        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor("#D6A33A"));
        maxCirclePaint.setAntiAlias(true);

        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor("#6FD8F5"));
        minCirclePaint.setAntiAlias(true);

        pastMaxTempLinePaint = new Paint();
        pastMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMaxTempLinePaint.setStrokeWidth(3);
        pastMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        pastMaxTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMaxTempLinePaint.setAntiAlias(true);

        pastMinTempLinePaint = new Paint();
        pastMinTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMinTempLinePaint.setStrokeWidth(3);
        pastMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        pastMinTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMinTempLinePaint.setAntiAlias(true);

        futureMaxTempLinePaint = new Paint();
        futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMaxTempLinePaint.setStrokeWidth(3);
        futureMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        futureMaxTempLinePaint.setAntiAlias(true);

        futureMinTempLinePaint = new Paint();
        futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMinTempLinePaint.setStrokeWidth(3);
        futureMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        futureMinTempLinePaint.setAntiAlias(true);
    }

    /**
     * The height is always the sum of the stacked rows: two margins, two icon rows, three text
     * rows and the curve. With 10dp, 40dp, 30dp and 100dp at a density of 3, that gives 60 + 240 +
     * 270 + 300 = 870px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no data, the width the superclass measured from the parent's spec is kept, so an
        // empty view still reserves its full height.
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(getMeasuredWidth(), marginTop * 2 + iconSize * 2 + textHeight * 3 + curveHeight);
        } else {
            int count = dataList.size();
            // The base width is recomputed on every measure because an earlier measure may have
            // widened itemWidth for a short list. Without this reset, a later, longer list would
            // keep the wider columns.
            itemWidth = screenWidth / (screenWidth / DisplayUtil.dip2px(getContext(), 50));
            // A short list is widened to fill the screen. For example, screen 1078, itemWidth 154
            // and 5 items gives 770 < 1078, so itemWidth becomes 216.
            if (itemWidth * count < screenWidth) {
                itemWidth = (int) Math.ceil(screenWidth / (float) count);
            }
            // The width is exactly count columns, so a long list can be wider than the screen.
            setMeasuredDimension(itemWidth * count, marginTop * 2 + iconSize * 2 + textHeight * 3 + curveHeight);
        }
    }

    /**
     * Every row position is derived from itemWidth and the row heights set in init and onMeasure,
     * so drawing relies on a measure pass having run with the current data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 可视组件实际宽度
        int width = getMeasuredWidth();
        // 可视组件实际高度
        int height = getMeasuredHeight();

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // 绘制边框
        canvas.drawLine(0, 0, width, 0, borderPaint);
        canvas.drawLine(0, height, width, height, borderPaint);

        int count = dataList.size();
        Path pastMaxTempPath = new Path();
        Path pastMinTempPath = new Path();
        Path futureMaxTempPath = new Path();
        Path futureMinTempPath = new Path();
        // pastFirst picks which pair of paths the first point starts. future becomes true at the
        // first day after today and stays true for the rest of the loop.
        boolean pastFirst = false;
        boolean future = false;

        // A negative interval means the first forecast day is before today, so the curve begins in
        // the dashed past style.
        if (DateUtils.calcDaysInterval(System.currentTimeMillis(), dataList.get(0).getDt()) < 0) {
            pastFirst = true;
        }

        // 计算所有数据的最高最低气温
        float max = Float.NEGATIVE_INFINITY;
        float min = Float.POSITIVE_INFINITY;
        // Each temperature is stored as a string and parsed here; a value that is not numeric
        // throws NumberFormatException and stops the drawing.
        for (ForecastDayWeather w : dataList) {
            float w_max = Float.parseFloat(w.getMain().getTemp_max());
            float w_min = Float.parseFloat(w.getMain().getTemp_min());
            if (max < w_max) {
                max = w_max;
            }
            if (min > w_min) {
                min = w_min;
            }
        }

        for (int i = 0; i < count; i++) {
            ForecastDayWeather w = dataList.get(i);
            long time = w.getDt();

            String day;                                                 // 星期几或者是“昨天”“今天”
            String date;                                                // 日期
            Bitmap dayIcon = null;                                      // 白天天气图标
            Bitmap nightIcon = null;                                    // 夜晚天气图标
            String wind;                                                // 风力

            // 是否为今天
            boolean isToday = false;

            // 今天和未来的分割
            if (!future) {
                if (DateUtils.calcDaysInterval(System.currentTimeMillis(), time) > 0) {
                    future = true;
                }
            }

            // 日期、星期
            int deltaDays = DateUtils.calcDaysInterval(System.currentTimeMillis(), time);
            // An interval of -1 is labelled yesterday and 0 is labelled today. Any other offset,
            // including days further in the past, shows the weekday name.
            if (deltaDays == -1) {
                day = "昨天";
            } else if (deltaDays == 0) {
                day = "今天";
                isToday = true;
            } else {
                day = DateUtils.getDayOfWeek(time);
            }

            date = DateUtils.format(time, "M/d");

            // 天气图标
            if (w.getWeatherDay() != null) {
                int code1 = w.getWeatherDay().getWeatherDayCode();
                int code2 = w.getWeatherDay().getWeatherNightCode();
                dayIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(code1, true));
                nightIcon = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(code2, false));
            }

            wind = Utils.windSpeedToLevelStr(w.getWind().getSpeed());

            // The divider is drawn at each column's left edge, skipping the first column so no
            // line sits on the view's left border.
            if (i > 0) {
                Path path = new Path();
                path.moveTo(itemWidth * i, 0);
                path.lineTo(itemWidth * i, height);
                canvas.drawPath(path, dividePaint);
            }

            // The translucent shading is drawn before the text and icons so they stay visible on
            // top of it.
            if (selectedItem == i) {
                canvas.drawRect(itemWidth * i, 0, itemWidth * (i + 1), height, focusPaint);
            }

            // 绘制“日期”或者“星期”
            int top = marginTop;
            drawCenterText(canvas, day, itemWidth * i, top, itemWidth, textHeight, textPaint);

            // 绘制“日期”
            top += textHeight;
            drawCenterText(canvas, date, itemWidth * i, top, itemWidth, textHeight, textPaint);

            // 白天图标
            top += textHeight;
            if (dayIcon != null) {
                drawCenterBitmap(canvas, dayIcon, weatherIconPaint, itemWidth * i, top, iconSize, iconSize, itemWidth, iconSize);
            } else {
                drawCenterText(canvas, "白天", itemWidth * i, top, itemWidth, iconSize, weatherIconPaint);
            }

            // 绘制最低气温和最高气温曲线
            top += iconSize;
            // d is pixels per degree, with 10 extra degrees so that 5 degrees of space are left
            // above the maximum and below the minimum. For example, with curveHeight 300, max 30
            // and min 10, d is 10 and sp is 50. A 30° high then sits 50px below top, and a 10° low
            // sits 250px below top.
            float d = curveHeight / (max - min + 10);
            float sp = 5 * d;
            float wMaxTemp = Float.parseFloat(w.getMain().getTemp_max());
            float wMinTemp = Float.parseFloat(w.getMain().getTemp_min());
            // Rounding to whole degrees can produce "-0℃" for values such as -0.3, which the next
            // checks rewrite.
            String maxT = String.format("%.0f℃", wMaxTemp);
            String minT = String.format("%.0f℃", wMinTemp);

            // 去除多余的负号
            if ("-0℃".equals(maxT)) {
                maxT = "0℃";
            }
            if ("-0℃".equals(minT)) {
                minT = "0℃";
            }

            // Both points sit at the horizontal centre of column i, so the high and low points of
            // a day share one x.
            float p1x = itemWidth * i + itemWidth / 2;
            float p1y = top + sp + (max - wMaxTemp) * d;

            // The high label is drawn in the text row just above its point, and the low label just
            // below its point. This keeps each label outside the band between the two points.
            drawCenterText(canvas, maxT, itemWidth * i, p1y - textHeight, itemWidth, textHeight, textPaint);
            canvas.drawCircle(p1x, p1y, 5, maxCirclePaint);

            float p2x = p1x;
            float p2y = top + sp + (max - wMinTemp) * d;

            drawCenterText(canvas, minT, itemWidth * i, p2y, itemWidth, textHeight, textPaint);
            canvas.drawCircle(p2x, p2y, 5, minCirclePaint);

            // The first point only starts a path with moveTo, choosing the past or future pair
            // according to pastFirst.
            if (i == 0) {
                if (pastFirst) {
                    pastMaxTempPath.moveTo(p1x, p1y);
                    pastMinTempPath.moveTo(p2x, p2y);
                } else {
                    futureMaxTempPath.moveTo(p1x, p1y);
                    futureMinTempPath.moveTo(p2x, p2y);
                }
            } else {
                // Today's point ends the dashed past lines and also starts the solid future lines,
                // so the two styles meet at today.
                if (isToday) {
                    pastMaxTempPath.lineTo(p1x, p1y);
                    pastMinTempPath.lineTo(p2x, p2y);
                    futureMaxTempPath.moveTo(p1x, p1y);
                    futureMinTempPath.moveTo(p2x, p2y);
                } else {
                    // Days before today extend the past lines, and days after today extend the
                    // future lines.
                    if (future) {
                        futureMaxTempPath.lineTo(p1x, p1y);
                        futureMinTempPath.lineTo(p2x, p2y);
                    } else {
                        pastMaxTempPath.lineTo(p1x, p1y);
                        pastMinTempPath.lineTo(p2x, p2y);
                    }
                }
            }

            // 绘制夜晚图标
            top += curveHeight;
            if (nightIcon != null) {
                drawCenterBitmap(canvas, nightIcon, weatherIconPaint, itemWidth * i, top, iconSize, iconSize, itemWidth, iconSize);
            } else {
                drawCenterText(canvas, "夜晨", itemWidth * i, top, itemWidth, iconSize, weatherIconPaint);
            }

            // 绘制风力
            top += iconSize;
            drawCenterText(canvas, wind, itemWidth * i, top, itemWidth, textHeight, textPaint);
        }
        // The paths are stroked only after the loop so each line is drawn as one continuous shape
        // through all its points.
        canvas.drawPath(pastMaxTempPath, pastMaxTempLinePaint);
        canvas.drawPath(futureMaxTempPath, futureMaxTempLinePaint);
        canvas.drawPath(pastMinTempPath, pastMinTempLinePaint);
        canvas.drawPath(futureMinTempPath, futureMinTempLinePaint);
    }

    /**
     * ACTION_DOWN returns true so the view receives the rest of the gesture. A move returns false,
     * and selection happens only on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                // The cast applies to x before the division. For example, a tap at x = 400 with
                // itemWidth 216 gives index 1. The bounds check ignores taps beyond the last
                // column.
                int index = (int) x / itemWidth;
                if (dataList != null && index >= 0 && index < dataList.size()) {
                    selectItem(index);
                }
                return true;
        }
        return true;
    }

    /**
     * Choosing a different column selects it and notifies the listener. Choosing the selected
     * column again clears the selection to -1 without notifying. The listener path reads dataList,
     * so index must be valid in it.
     */
    public void selectItem(int index) {
        if (selectedItem != index) {
            selectedItem = index;
            invalidate();
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(index, dataList.get(index));
            }
        } else {
            selectedItem = -1;
            invalidate();
        }
    }

    public void setOnItemSelectListener(WeatherView.OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * Called by selectItem with the newly selected index and its forecast item; deselection is not
     * reported.
     */
    public interface OnItemSelectListener {

        void onItemSelect(int index, ForecastDayWeather fw);

    }

    /**
     * 绘制文字
     *
     * @param canvas   canvas对象
     * @param text     文本
     * @param left     容器左边界
     * @param top      容器上边界
     * @param width    容器宽度
     * @param height   容器高度
     * @param textpain 画笔
     */
    private void drawCenterText(Canvas canvas, String text, int left, float top, int width, float height, Paint textpain) {
        // The text's left edge is set so its measured width is centred in the box.
        float textwidth = textpain.measureText(text);
        int x = (int) (left + (width - textwidth) / 2f);
        Paint.FontMetrics fm = textpain.getFontMetrics();
        float textheight = fm.descent - fm.ascent;
        // The baseline is found from the font metrics, where ascent is negative. For example, with
        // height 90, ascent -40 and descent 10, the text height is 50 and the baseline is top + 20
        // + 40 = top + 60.
        canvas.drawText(text, x, top + (height - textheight) / 2 - fm.ascent, textpain);
    }

    /**
     * 绘制图标
     *
     * @param canvas 画布对象
     * @param bmp    图标Bitmap对象
     * @param pain   画笔Paint对象
     * @param left   容器左边界
     * @param top    容器上边界
     * @param iw     图标宽度
     * @param ih     图标高度
     * @param ew     容器宽度
     * @param eh     容器高度
     */
    private void drawCenterBitmap(Canvas canvas, Bitmap bmp, Paint pain, float left, float top, int iw, int ih, int ew, int eh) {
        // The integer division floors the offset to whole pixels. The whole bitmap is scaled into
        // an iw by ih rectangle centred in the ew by eh box, whatever the bitmap's own size.
        float x = left + (ew - iw) / 2;
        float y = top + (eh - ih) / 2;
        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF dst = new RectF(x, y, x + iw, y + ih);
        canvas.drawBitmap(bmp, src, dst, pain);
    }
}
