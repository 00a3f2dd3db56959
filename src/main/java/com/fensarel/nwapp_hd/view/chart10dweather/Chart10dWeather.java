/*
 * Draws a fixed-size 1400 × 1100 chart of ten forecast columns, each 140 px wide, from the list
 * passed to setData. onDraw first outlines the frame. For each column it then draws text rows and
 * the weather icon stacked down from the top, the matching rows and icon stacked up from the
 * bottom, and the day and night curve segments back to the previous column. A second pass then
 * draws the dots and temperature labels. Curve and dot drawing both map temperatures into one
 * vertical band, scaled by the highest and lowest value over day and night together. A touch picks
 * a column by its x position and reports it through OnItemSelectListener on release.
 */
package com.fensarel.nwapp_hd.view.chart10dweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.WeatherUtils;

import java.util.Comparator;
import java.util.List;

/**10天天气曲线图
 *
 */

public class Chart10dWeather extends View {

    private Context mContext;
    // 控件宽高
    private int chart_width;
    /**
     * onMeasure reports this height whatever the parent offers, and every row offset in onDraw,
     * drawCurve and drawPoint is measured from it.
     */
    private int chart_height = 1100;// 图表的高度设定了一个固定高度

    // 图表数据集合
    private List<WeatherModel> list;
    // 图表数据
    private int item_num = 10;// 图表包含item个数

    /**
     * Column width. chart_width is this times item_num (140 × 10 = 1400). Touch hit-testing, text
     * boxes, icons and curve x positions all step by it.
     */
    private int item_width = 140;// 每个item的宽度
    /**
     * Height of each text row box; together with distance it gives the 70 px step between stacked
     * rows.
     */
    private int text_height = 60;
    /**
     * Size of the air-quality badge. Its height is also reserved at the bottom edge, so the bottom
     * rows start from 1100 - 30 - 40 = 1030.
     */
    private int airRect_width = 60;
    private int airRect_height = 40;

    /**
     * Gap added between stacked rows.
     */
    private int distance = 10;
    /**
     * Margin from the top edge to the first row, and from the bottom edge to the badge area.
     */
    private int toTop = 30;

    /**
     * Gap between the icon rows and the temperature band at both ends. The band runs from 30 + 4 ×
     * 70 + 80 = 390 down to 1030 - 4 × 70 - 80 = 670, which is 280 px.
     */
    private int distanceoftopview = 80;

    // 画笔
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint linePaint;
    private Paint airTextPaint;
    private Paint airRectPaint;
    private Paint pointPaint;
    private Paint dayCurvePaint;
    private Paint nightCurvePaint;

    // 气温温度文字设置
    private int temptext_height = 60;
    /**
     * Box for each temperature label, centred on the dot's x; texttopoint is the gap between the
     * dot and that box.
     */
    private int temptext_width = 80;
    private int texttopoint = 10;
    private Paint tempTextPaint;

    /**
     * Receives the column index on ACTION_UP; may be null.
     */
    private OnItemSelectListener listener;

    // 当前选中的Item
    private int index = -1;

    public Chart10dWeather(Context context) {
        this(context, null);
    }

    public Chart10dWeather(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once however the view is created.
     */
    public Chart10dWeather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The result of super is replaced by the fixed chart size, so wrap_content or match_parent
     * specs do not change the reported 1400 × 1100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(chart_width, chart_height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制边框
        drawFrameLine(canvas);

        // Only the frame is drawn until setData supplies a non-empty list. Both loops read list
        // entries 0 to item_num - 1, so the list must hold at least ten entries.
        if (list != null && list.size() > 0) {
            // First pass: text rows, icons and curve segments. Top rows sit at y = 30, 100 and
            // 170, with the day icon at 240. Bottom rows are measured up from 1030, giving 960,
            // 890 and 820, with the night icon at 750.
            for (int i = 0; i < item_num; i++) {
                WeatherModel model = list.get(i);
                // 绘制竖分割线
                if (i != 0) {
                    drawLine(canvas, i, chart_height);
                }

                // 绘制天气文字
                drawText(canvas, i, toTop, model.getWeek());
                drawText(canvas, i, toTop + (distance + text_height) * 1, model.getDate());
                drawText(canvas, i, toTop + (distance + text_height) * 2, model.getDayWeather());
                // 绘制天气图片
                Drawable dayWea_ico = ContextCompat.getDrawable(mContext, WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(model.getDayWeaCode()), true));
                drawDrawable(canvas, dayWea_ico, i, toTop + (distance + text_height) * 3);

                drawText(canvas, i, chart_height - toTop - airRect_height - (distance + text_height) * 1, model.getWindLevel());
                drawText(canvas, i, chart_height - toTop - airRect_height - (distance + text_height) * 2, model.getWindOrientation());
                drawText(canvas, i, chart_height - toTop - airRect_height - (distance + text_height) * 3, model.getNightWeather());
                // 绘制天气图片
                Drawable nightWea_ico = ContextCompat.getDrawable(mContext, WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(model.getNightWeaCode()), false));
                drawDrawable(canvas, nightWea_ico, i, chart_height - toTop - airRect_height - (distance + text_height) * 4);

                // 绘制气温曲线
                drawCurve(canvas, i);
            }

            // This pass runs after every curve segment has been drawn, so dots and labels are
            // painted over the curves rather than crossed by later segments.
            for (int i = 0; i < item_num; i++) {
                WeatherModel model = list.get(i);
                // 绘制气温曲线点
                drawPoint(canvas, i, model.getDayTemp(), model.getNightTemp());
            }
        }
    }

    /**
     * Maps x to a column by comparing it with multiples of item_width using strict bounds. A touch
     * exactly on a divider (x = 140, 280, …), at x ≤ 0 or at x ≥ 1400 matches no column and falls
     * through to super. Returning true on ACTION_DOWN is what makes the view receive the later
     * ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read from the current event, so on ACTION_UP this is where the finger lifts, not where
        // the press began.
        final float downX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录选中的Item的位置
                if (downX > 0 && downX < item_width * 1) {
                    // index records the pressed column, and invalidate schedules onDraw.
                    index = 0;
                    invalidate();
                    return true;
                } else if (downX > item_width * 1 && downX < item_width * 2) {
                    index = 1;
                    invalidate();
                    return true;
                } else if (downX > item_width * 2 && downX < item_width * 3) {
                    // Example: x = 300 lies in (280, 420), so column 2.
                    index = 2;
                    invalidate();
                    return true;
                } else if (downX > item_width * 3 && downX < item_width * 4) {
                    index = 3;
                    invalidate();
                    return true;
                } else if (downX > item_width * 4 && downX < item_width * 5) {
                    index = 4;
                    invalidate();
                    return true;
                } else if (downX > item_width * 5 && downX < item_width * 6) {
                    index = 5;
                    invalidate();
                    return true;
                } else if (downX > item_width * 6 && downX < item_width * 7) {
                    index = 6;
                    invalidate();
                    return true;
                } else if (downX > item_width * 7 && downX < item_width * 8) {
                    index = 7;
                    invalidate();
                    return true;
                } else if (downX > item_width * 8 && downX < item_width * 9) {
                    index = 8;
                    invalidate();
                    return true;
                } else if (downX > item_width * 9 && downX < item_width * 10) {
                    index = 9;
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // On release the column under the finger goes to the listener, if one is set;
                // index is left as ACTION_DOWN set it.
                if (downX > 0 && downX < item_width * 1) {
                    if (listener != null) {
                        listener.onItemSelect(0);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 1 && downX < item_width * 2) {
                    if (listener != null) {
                        listener.onItemSelect(1);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 2 && downX < item_width * 3) {
                    if (listener != null) {
                        listener.onItemSelect(2);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 3 && downX < item_width * 4) {
                    if (listener != null) {
                        listener.onItemSelect(3);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 4 && downX < item_width * 5) {
                    if (listener != null) {
                        listener.onItemSelect(4);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 5 && downX < item_width * 6) {
                    if (listener != null) {
                        listener.onItemSelect(5);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 6 && downX < item_width * 7) {
                    if (listener != null) {
                        listener.onItemSelect(6);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 7 && downX < item_width * 8) {
                    if (listener != null) {
                        listener.onItemSelect(7);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 8 && downX < item_width * 9) {
                    if (listener != null) {
                        listener.onItemSelect(8);
                    }
                    invalidate();
                    return true;
                } else if (downX > item_width * 9 && downX < item_width * 10) {
                    if (listener != null) {
                        listener.onItemSelect(9);
                    }
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Keeps the context for loading the weather drawables in onDraw.
        mContext = context;

        // Width follows the column count: 140 × 10 = 1400 px, the value onMeasure reports.
        chart_width = item_width * item_num * 1;

        // Paints are built once here and reused on every draw. At draw time only text alignment
        // and airRectPaint's colour are changed.
        textPaint = new Paint();
        textPaint.setTextSize(38);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);

        airTextPaint = new Paint();
        airTextPaint.setTextSize(20);
        airTextPaint.setColor(Color.WHITE);
        airTextPaint.setAntiAlias(true);

        airRectPaint = new Paint();
        airRectPaint.setStyle(Paint.Style.FILL);
        airRectPaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);

        dayCurvePaint = new Paint();
        dayCurvePaint.setStyle(Paint.Style.STROKE);
        dayCurvePaint.setStrokeWidth(5);
        // The day and night curve paints differ only in their colour resource; both use a 5 px
        // stroke.
        dayCurvePaint.setColor(this.getResources().getColor(R.color.temperature_day_line_color));
        dayCurvePaint.setAntiAlias(true);

        nightCurvePaint = new Paint();
        nightCurvePaint.setStyle(Paint.Style.STROKE);
        nightCurvePaint.setStrokeWidth(5);
        nightCurvePaint.setColor(this.getResources().getColor(R.color.temperature_night_line_color));
        nightCurvePaint.setAntiAlias(true);

        // 编辑曲线天气温度文字设置
        tempTextPaint = new Paint();
        tempTextPaint.setTextSize(30);
        tempTextPaint.setColor(Color.WHITE);
        tempTextPaint.setAntiAlias(true);

    }

    /**
     * 画边框线
     *
     * @param canvas
     */
    private void drawFrameLine(Canvas canvas) {
        // Uses the laid-out width rather than chart_width. A new Path starts at (0,0), so the
        // three lines plus close() trace the whole rectangle.
        int width = getWidth();
        Path path = new Path();
        path.lineTo(width, 0);
        path.lineTo(width, chart_height);
        path.lineTo(0, chart_height);
        path.close();
        canvas.drawPath(path, linePaint);
    }

    /**
     * 画文字
     *
     * @param canvas
     * @param i
     * @param text
     */
    private void drawText(Canvas canvas, int i, int toTop, String text) {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The box spans column i horizontally and text_height pixels down from toTop; this
        // parameter hides the field of the same name.
        Rect rect = new Rect(item_width * i, toTop, item_width * (i + 1), toTop + text_height);

        // Centres the text vertically. fm.top is negative, so subtracting fm.top + fm.bottom from
        // top + bottom and halving centres the glyph extent. Example: a box from 30 to 90 with
        // fm.top = -40 and fm.bottom = 10 gives (30 + 90 + 40 - 10) / 2 = 75.
        int baseline = (rect.top + rect.bottom - fm.top - fm.bottom) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    /**
     * 画空气质量文字
     *
     * @param canvas
     * @param i
     * @param level
     */
    private void drawAirText(Canvas canvas, int i, AirLevel level) {
        // 空气质量级别圆角矩形背景
        String text = null;
        // Each of the six levels picks a colour resource id and a label; the id is turned into a
        // colour only after the switch.
        int airLevelColor = 0;
        switch (level) {
            case EXCELLENT:// 优
                airLevelColor = R.color.air_level_1_color;
                text = "优";
                break;
            case GOOD:// 良好
                airLevelColor = R.color.air_level_2_color;
                text = "良好";
                break;
            case LIGHT:// 轻度
                airLevelColor = R.color.air_level_3_color;
                text = "轻度";
                break;
            case MIDDLE:// 中度
                airLevelColor = R.color.air_level_4_color;
                text = "中度";
                break;
            case HIGH:// 重度
                airLevelColor = R.color.air_level_5_color;
                text = "重度";
                break;
            case POISONOUS:// 有毒
                airLevelColor = R.color.air_level_6_color;
                text = "有毒";
                break;
        }
        airRectPaint.setColor(this.getResources().getColor(airLevelColor));
        // Centres the 60 px badge in column i. For i = 2, left = 280 + 40 = 320 and right = 280 +
        // 100 = 380, spanning y from 1030 to 1070.
        int left = i * item_width + (item_width - airRect_width) / 2;
        int top = chart_height - toTop - airRect_height;
        int right = i * item_width + (item_width + airRect_width) / 2;
        int bottom = chart_height - toTop;
        RectF rectF = new RectF(left, top, right, bottom);
        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, 10, 10, airRectPaint);
        // 绘制文字
        Paint.FontMetricsInt fm = airTextPaint.getFontMetricsInt();
        Rect rect = new Rect(left, top, right, bottom);

        // Same baseline centring as drawText, using the smaller badge font.
        int baseline = (rect.top + rect.bottom - fm.top - fm.bottom) / 2;
        airTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, airTextPaint);
    }

    /**
     * 画位图图片
     *
     * @param canvas
     * @param bitmap
     * @param i
     * @param topOffset
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, int i, int topOffset) {
        // Centres the bitmap horizontally in column i by its own pixel width; the top edge goes at
        // topOffset with no scaling.
        int width = bitmap.getWidth();
        canvas.drawBitmap(bitmap, i * item_width + (item_width - width) / 2, topOffset, bitmapPaint);
    }

    /**
     * 绘画可绘制对象
     *
     * @param canvas
     * @param drawable
     * @param i
     * @param topOffset
     */
    private void drawDrawable(Canvas canvas, Drawable drawable, int i, int topOffset) {
        // Insets the icon by a quarter column on each side and makes it half a column tall. In a
        // 140 px column that is a 70 × 70 box from 35 to 105 relative to the column's left edge.
        drawable.setBounds(i * item_width + (item_width / 4), topOffset,
                (i + 1) * item_width - (item_width / 4), topOffset + item_width / 2);
        drawable.draw(canvas);
    }

    /**
     * 绘制分割线
     *
     * @param canvas
     * @param i
     * @param height
     */
    private void drawLine(Canvas canvas, int i, int height) {
        // Full-height vertical line on the left edge of column i.
        canvas.drawLine(item_width * i, 0, item_width * i, height, linePaint);
    }

    private void setAirLevel() {

    }


    /**
     * 画曲线
     *
     * @param canvas
     * @param i
     */
    private void drawCurve(Canvas canvas, int i) {
        // Same band limits as drawPoint (390 and 670), so the curve ends meet the dots.
        int topoffset = toTop + (distance + text_height) * 4 + distanceoftopview;
        int bottomoffset = chart_height - toTop - airRect_height - (distance + text_height) * 4 - distanceoftopview;
        // The scale takes the highest and lowest rounded temperature over both day and night, so
        // the two curves share one axis. It is recomputed from the whole list on every call.
        int tempTop = getMaxDayTemp(list);
        int tempT = getMaxNightTemp(list);
        int tempBottom = getMinDayTemp(list);
        int tempB = getMinNightTemp(list);
        if (tempTop <= tempT) {
            tempTop = tempT;
        }
        if (tempBottom >= tempB) {
            tempBottom = tempB;
        }
        // Each call draws the segment from column i - 1 to column i, so column 0 has none; ten
        // calls give nine segments per curve.
        if (i == 0) {
            return;
        } else {
            // Draw the day curve.
            Path path1 = new Path();
            // x is the column centre: 70 for column 0, 210 for column 1.
            int preX = item_width * (i - 1) + item_width / 2;
            // Maps temperature linearly into the band, with warmer values higher. Example: with
            // max 30, min 10 and a value of 20, y = 390 + 280 × (30 - 20) / (30 - 10) = 530.
            // Multiplying before the integer division keeps precision. If every temperature rounds
            // to the same value the divisor is zero, and integer division by zero throws
            // ArithmeticException.
            int preY = topoffset + (bottomoffset - topoffset) * (tempTop - Math.round(list.get(i - 1).getDayTemp())) / (tempTop - tempBottom);
            int curX = item_width * i + item_width / 2;
            int curY = topoffset + (bottomoffset - topoffset) * (tempTop - Math.round(list.get(i).getDayTemp())) / (tempTop - tempBottom);
            path1.moveTo(preX, preY);
            // Both control points sit at the segment midpoint, 7 px above and below it. Their
            // order flips with the parity of i, so each segment gets a slight S-bend whose
            // direction alternates from one segment to the next.
            if (i % 2 == 0) {
                // in order to make the line is curve.
                path1.cubicTo((preX + curX) / 2, (preY + curY) / 2 - 7, (preX + curX) / 2, (preY + curY) / 2 + 7, curX, curY);
            } else {
                path1.cubicTo((preX + curX) / 2, (preY + curY) / 2 + 7, (preX + curX) / 2, (preY + curY) / 2 - 7, curX, curY);
            }

            canvas.drawPath(path1, dayCurvePaint);

            // Draw the night curve.
            Path path2 = new Path();
            // Night values reuse the same x positions and the shared scale, so day and night
            // heights can be compared directly.
            preX = item_width * (i - 1) + item_width / 2;
            preY = topoffset + (bottomoffset - topoffset) * (tempTop - Math.round(list.get(i - 1).getNightTemp())) / (tempTop - tempBottom);
            curX = item_width * i + item_width / 2;
            curY = topoffset + (bottomoffset - topoffset) * (tempTop - Math.round(list.get(i).getNightTemp())) / (tempTop - tempBottom);
            path2.moveTo(preX, preY);
            if (i % 2 == 0) {
                // in order to make the line is curve.
                path2.cubicTo((preX + curX) / 2, (preY + curY) / 2 - 7, (preX + curX) / 2, (preY + curY) / 2 + 7, curX, curY);
            } else {
                path2.cubicTo((preX + curX) / 2, (preY + curY) / 2 + 7, (preX + curX) / 2, (preY + curY) / 2 - 7, curX, curY);
            }

            canvas.drawPath(path2, nightCurvePaint);
        }
    }

    //绘制点
    private void drawPoint(Canvas canvas, int i, float dayTem, float nightTem) {

        // Band and scale are computed exactly as in drawCurve, so each dot lands on its curve's
        // end points.
        int topoffset = toTop + (distance + text_height) * 4 + distanceoftopview;
        int bottomoffset = chart_height - toTop - airRect_height - (distance + text_height) * 4 - distanceoftopview;
        int tempTop = getMaxDayTemp(list);
        int tempT = getMaxNightTemp(list);
        int tempBottom = getMinDayTemp(list);
        int tempB = getMinNightTemp(list);
        if (tempTop <= tempT) {
            tempTop = tempT;
        }
        if (tempBottom >= tempB) {
            tempBottom = tempB;
        }
        //画一个点，画一个圈
        WeatherModel model1 = list.get(i);
        // Positions use the rounded temperature while the labels print the raw float, so 23.4 is
        // placed as 23 but shown as "23.4℃".
        int dayt = Math.round(model1.getDayTemp());
        int nightt = Math.round(model1.getNightTemp());
        int dayY = topoffset + (bottomoffset - topoffset) * (tempTop - dayt) / (tempTop - tempBottom);
        int nightY = topoffset + (bottomoffset - topoffset) * (tempTop - nightt) / (tempTop - tempBottom);
        int centerX = item_width * i + item_width / 2;
        int centerY = dayY;
        int radius = 10;
        canvas.drawCircle(centerX, centerY, radius, pointPaint);
        canvas.drawCircle(centerX, nightY, radius, pointPaint);
        // 绘制白天天气文字
        Paint.FontMetricsInt fm = tempTextPaint.getFontMetricsInt();
        // The day label box sits above the dot: its bottom is 10 px above centerY, and it is 60 px
        // tall and 80 px wide, centred on the column.
        Rect rect = new Rect(centerX - temptext_width / 2, centerY - texttopoint - temptext_height, centerX + temptext_width / 2, centerY - texttopoint);

        int baseline = (rect.top + rect.bottom - fm.top - fm.bottom) / 2;
        tempTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(dayTem + "℃", rect.centerX(), baseline, tempTextPaint);
        // 绘制夜晚天气文字
        Paint.FontMetricsInt fm1 = tempTextPaint.getFontMetricsInt();
        // The night label box mirrors the day box, placed below the night dot.
        Rect rect1 = new Rect(centerX - temptext_width / 2, nightY + texttopoint, centerX + temptext_width / 2, nightY + texttopoint + temptext_height);

        int baseline1 = (rect1.top + rect1.bottom - fm1.top - fm1.bottom) / 2;
        tempTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(nightTem + "℃", rect1.centerX(), baseline1, tempTextPaint);

    }

    /**
     * 获得屏幕宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // Returns the default display's width in pixels, read through the window manager.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 压缩图片
     *
     * @param drawId
     * @return
     */
    private Bitmap scaleBitmap(int drawId) {
        // Decodes the resource at full size, then returns a copy scaled to 40% on both axes with
        // filtering; a 100 × 100 image becomes 40 × 40.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(0.4f, 0.4f);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private void getMaxValue() {
        for (int i = 0; i < list.size(); i++) {
            WeatherModel model = list.get(i);

        }
    }

    /**
     * Sort temperature by Ascending.
     *
     * @param
     * @return
     */
    private int[] sortDayTemp(List<WeatherModel> data) {
        // Rounds each day temperature into a new array, leaving the list untouched, and sorts it
        // ascending with a pairwise exchange sort in O(n²). Afterwards index 0 holds the minimum
        // and the last index the maximum.
        int size = data.size();
        int[] temps = new int[size];
        for (int i = 0; i < data.size(); i++) {
            temps[i] = Math.round(data.get(i).getDayTemp());
        }
        // Ascending

        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (temps[i] > temps[j]) {
                    int temp = temps[i];
                    temps[i] = temps[j];
                    temps[j] = temp;
                }
            }
        }
        return temps;
    }

    /**
     * 对夜间气温排序
     *
     * @param
     * @return
     */
    private int[] sortNightTemp(List<WeatherModel> data) {
        // Same rounding and ascending exchange sort as sortDayTemp, applied to night temperatures.
        int size = data.size();
        int[] temps = new int[size];
        for (int i = 0; i < data.size(); i++) {
            temps[i] = Math.round(data.get(i).getNightTemp());
        }
        // Ascending
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (temps[i] > temps[j]) {
                    int temp = temps[i];
                    temps[i] = temps[j];
                    temps[j] = temp;
                }
            }
        }
        return temps;
    }


    /**
     * Gets the minimum of day temperatures.
     *
     * @return the minimum of day temperatures
     */
    private int getMinDayTemp(List<WeatherModel> data) {
        // A null list gives 0. An empty list gives an empty array, and reading temps[0] then
        // throws ArrayIndexOutOfBoundsException.
        if (data != null) {
            int[] temps = sortDayTemp(data);
            return temps[0];
        }
        return 0;
    }

    /**
     * Gets the minimum of night temperatures.
     *
     * @return the minimum of night temperatures
     */
    private int getMinNightTemp(List<WeatherModel> data) {
        if (data != null) {
            int[] temps = sortNightTemp(data);
            return temps[0];
        }
        return 0;
    }

    /**
     * Gets the maximum of night temperatures.
     *
     * @param data the data
     * @return the maximum of night temperatures
     */
    private int getMaxNightTemp(List<WeatherModel> data) {
        // The last element of the ascending array is the maximum; a null list gives 0.
        if (data != null) {
            int[] temps = sortNightTemp(data);
            return temps[temps.length - 1];
        }
        return 0;
    }

    /**
     * Gets the maximum of day temperature.
     *
     * @return the maximum of day temperature
     */
    private int getMaxDayTemp(List<WeatherModel> data) {
        if (data != null) {
            int[] temps = sortDayTemp(data);
            return temps[temps.length - 1];
        }
        return 0;
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setData(List<WeatherModel> dataList) {

        // Stores the caller's list itself, so later changes to it appear on the next draw. The
        // view's size does not depend on the data, so only a redraw is requested.
        list = dataList;

        invalidate();
    }


    /**
     * ClassName:DayTempComparator
     *
     * @description 控制排序
     */
    private static class DayTempComparator implements Comparator<WeatherModel> {// 对日间的气温进行排序

        /**
         * Orders by day temperature ascending; it returns 0 only when the two floats are exactly
         * equal.
         */
        @Override
        public int compare(WeatherModel lhs, WeatherModel rhs) {
            if (lhs.getDayTemp() == rhs.getDayTemp()) {
                return 0;
            } else if (lhs.getDayTemp() > rhs.getDayTemp()) {
                return +1;
            } else {
                return -1;
            }
        }
    }

    /**
     * ClassName:NightTempComparator
     *
     * @description 控制排序
     */
    private static class NightTempComparator implements Comparator<WeatherModel> {

        /**
         * Orders by night temperature ascending, with the same exact-equality rule as
         * DayTempComparator.
         */
        @Override
        public int compare(WeatherModel lhs, WeatherModel rhs) {
            if (lhs.getNightTemp() == rhs.getNightTemp()) {
                return 0;
            } else if (lhs.getNightTemp() > rhs.getNightTemp()) {
                return +1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Callback for a tapped column; position ranges from 0 to 9.
     */
    public interface OnItemSelectListener {
        /** 当Chart中Item被选中的回调
         * @param position
         */
        void onItemSelect(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
