/*
 * Custom view that draws a horizontal forecast chart with one fixed-width column per
 * ForecastDayWeather item. Each column has a day icon, a high-temperature point with label joined
 * into an orange polyline, then either a blue low-temperature polyline with labels and a night
 * icon (dataType 7) or a weather text row (dataType 24), and finally the item's getDtstr text.
 * setData stores the list and type and requests layout and redraw. onMeasure sizes the width from
 * the item count, and onDraw first scans all items for the overall temperature range before
 * placing each column. A tap reports the column index to an OnItemClickListener.
 */
package com.fensarel.nwapp_hd.view.identified;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;
import com.fensarel.nwapp_hd.view.identified.bean.Main;
import com.fensarel.nwapp_hd.view.identified.bean.WeatherDay;

import java.util.ArrayList;

public class WeatherView extends View {
    private int itemWidth;//每个单元格的宽度
    private int marginTop;//曲线图形上下留出的边距
    /**
     * Vertical pixels that the widened temperature range maps onto in onDraw.
     */
    private int curveHeight;
    private int iconSize;
    private Paint maxCirclePaint;
    private Paint minCirclePaint;
    private Paint maxTempLinePaint;
    private Paint minTempLinePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint focusPaint;
    /**
     * Initial size only; onDraw calls setTextSize before drawing any text, so this value is
     * overwritten on first draw.
     */
    private float textSize;

    /**
     * Column index of the last ACTION_UP, or -1 before any tap.
     */
    private int selectedItem = -1;

    /**
     * Compared with 7 and 24 in onDraw. 7 adds the low curve and night icons, 24 adds the day
     * weather text, and any other value draws only the high curve and the date.
     */
    private int dataType;

    private String tempOrangeColor = "#FFB833";
    private String tempBlueColor = "#75A0FB";

    private int textHeight;
    private ArrayList<ForecastDayWeather> dataList;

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
     * Keeps the caller's list reference. requestLayout is needed because the measured width
     * depends on the list size, and invalidate repaints.
     */
    public void setData(ArrayList<ForecastDayWeather> dataList, int dateType) {
        this.dataList = dataList;
        this.dataType = dateType;
        requestLayout();
        invalidate();
    }

    private void init() {
        // Seven columns fill the screen width less dip2px(16); integer division drops the
        // remainder, e.g. 1080 px minus 48 gives 1032 / 7 = 147.
        itemWidth = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 16f)) / 7;
        marginTop = DisplayUtil.dip2px(getContext(), 10);
        curveHeight = DisplayUtil.dip2px(getContext(), 100);
        textSize = DisplayUtil.dip2px(getContext(), 13);
        textHeight = DisplayUtil.dip2px(getContext(), 22);
        iconSize = DisplayUtil.dip2px(getContext(), 45);

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setAntiAlias(true);

        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor(tempOrangeColor));
        maxCirclePaint.setAntiAlias(true);

        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor(tempBlueColor));
        minCirclePaint.setAntiAlias(true);

        maxTempLinePaint = new Paint();
        maxTempLinePaint.setStyle(Paint.Style.STROKE);
        maxTempLinePaint.setStrokeWidth(2);
        maxTempLinePaint.setColor(Color.parseColor(tempOrangeColor));
        maxTempLinePaint.setAntiAlias(true);

        minTempLinePaint = new Paint();
        minTempLinePaint.setStyle(Paint.Style.STROKE);
        minTempLinePaint.setStrokeWidth(2);
        minTempLinePaint.setColor(Color.parseColor(tempBlueColor));
        minTempLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is identical in both branches and only width differs. With data the width is
        // itemWidth × count; with no data it keeps the width from super.onMeasure.
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(getMeasuredWidth(), marginTop * 2 + iconSize * 2 + textHeight * 6 + curveHeight);
        } else {
            setMeasuredDimension(itemWidth * dataList.size(), marginTop * 2 + iconSize * 2 + textHeight * 6 + curveHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataList == null || dataList.size() == 0) return;

        int size = dataList.size();
        Path maxPath = new Path();
        Path minPath = new Path();
        // First pass finds the highest high and the lowest low across all items. An empty string
        // counts as 0, and a non-numeric string makes parseFloat throw.
        float allMaxTemp = Float.NEGATIVE_INFINITY;
        float allMinTemp = Float.POSITIVE_INFINITY;
        for (ForecastDayWeather item : dataList) {
            //温度
            Main main = item.getMain();
            String maxTempStr = main.getTemp_max();
            String minTempStr = main.getTemp_min();
            float maxTemp = 0;
            if (!TextUtils.isEmpty(maxTempStr)) {
                maxTemp = Float.parseFloat(maxTempStr);
            }
            float minTemp = 0;
            if (!TextUtils.isEmpty(minTempStr)) {
                minTemp = Float.parseFloat(minTempStr);
            }
            if (allMaxTemp < maxTemp) {
                allMaxTemp = maxTemp;
            }
            if (allMinTemp > minTemp) {
                allMinTemp = minTemp;
            }
        }
        for (int i = 0; i < size; i++) {
            ForecastDayWeather fdw = dataList.get(i);
            String day = fdw.getDtstr();
            //天气状况
            WeatherDay weatherDay = fdw.getWeatherDay();
            // Code 100 is used for both icons and both texts when the item has no WeatherDay.
            int currWeatherCode = 100;
            int nightWeatherCode = 100;
            if (weatherDay != null) {
                currWeatherCode = weatherDay.getWeatherDayCode();
                nightWeatherCode = weatherDay.getWeatherNightCode();
            }
            String weatherText = WeatherUtils.cvtWeatherCode2Text(currWeatherCode);
            String weatherText1 = WeatherUtils.cvtWeatherCode2Text(nightWeatherCode);
            // Both bitmaps are decoded from resources for every item on every draw.
            Bitmap weatherBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(currWeatherCode, true));
            Bitmap weatherBitmap1 = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(nightWeatherCode, false));

            float iconTop = marginTop;
            //白天天气图标
            drawCenterBitmap(canvas, weatherBitmap, bitmapPaint, i * itemWidth, iconTop, iconSize, iconSize, itemWidth, iconSize);

            // proportion is pixels per degree over the range widened by 5 degrees; the extra 5
            // keeps the divisor non-zero when all temperatures are equal, and as offset it lowers
            // the top point. Example: curveHeight 300, range 30 to 15 gives proportion 300/20 = 15
            // and offset 75, so a 30° high sits at baseY+75 and a 15° value at baseY+300.
            float offset = 5 * (curveHeight / (allMaxTemp - allMinTemp + 5));
            float proportion = curveHeight / (allMaxTemp - allMinTemp + 5);

            //温度
            Main mainData = fdw.getMain();
            String maxTempStr = mainData.getTemp_max();
            String minTempStr = mainData.getTemp_min();

            // The same strings are parsed again, with empty still meaning 0, so each point agrees
            // with the range found in the first pass.
            float maxTemp = 1;
            if (TextUtils.isEmpty(maxTempStr)) {
                maxTemp = 0;
            } else {
                maxTemp = Float.parseFloat(maxTempStr);
            }

            float minTemp = 1;
            if (TextUtils.isEmpty(minTempStr)) {
                minTemp = 0;
            } else {
                minTemp = Float.parseFloat(minTempStr);
            }

            String maxTempValue = "0";
            String minTempValue = "0";

            // A value of 0, including an empty string, shows as "0"; otherwise it is rounded to
            // whole degrees with %.0f before Utils.deleteZero.
            if (maxTemp == 0) {
                maxTempValue = "0";
            } else {
                maxTempValue = Utils.deleteZero(String.format("%.0f", maxTemp));
            }

            if (minTemp != 0) {
                minTempValue = Utils.deleteZero(String.format("%.0f", minTemp));
            }

            // Column centre; itemWidth / 2 is integer division.
            float x = i * itemWidth + itemWidth / 2;
            float baseY = iconTop + DisplayUtil.dip2px(getContext(), 36);
            float maxY = baseY + offset + proportion * (allMaxTemp - maxTemp);
            // Labels use the dip2px(10) size. Only dataType 7 switches to 12 after its low label,
            // so its date row uses 12 while the other layouts draw all text at 10.
            textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 10));
            // The label box starts dip2px(20) above the point, so the text sits above the circle.
            drawCenterText(canvas, maxTempValue + "°", i * itemWidth, maxY - DisplayUtil.dip2px(getContext(), 20), itemWidth, textHeight, textPaint);
            canvas.drawCircle(x, maxY, 4, maxCirclePaint);

            float v = DisplayUtil.dip2px(getContext(), 22);
            //7日预报补上间距
            if (7 == dataType) {
                // Moves only the low curve down by dip2px(22), opening a gap between the two
                // curves.
                baseY += v;
            }

            // Computed for every type, because the paths and the text rows below start from it
            // even when the low curve is not drawn.
            float minY = baseY + offset + proportion * (allMaxTemp - minTemp);
            //最低温度
            if (7 == dataType) {
                drawCenterText(canvas, minTempValue + "°", i * itemWidth, minY + DisplayUtil.dip2px(getContext(), 4), itemWidth, textHeight, textPaint);
                canvas.drawCircle(x, minY, 4, minCirclePaint);
                textPaint.setTextSize(DisplayUtil.dip2px(getContext(), 12));
            }
            //连接线

            if (i == 0) {
                maxPath.moveTo(x, maxY);
                minPath.moveTo(x, minY);
            } else {
                maxPath.lineTo(x, maxY);
                minPath.lineTo(x, minY);
            }
            float top = minY;
            //夜间天气图标
            if (7 == dataType) {
                iconTop = minY + DisplayUtil.dip2px(getContext(), 18);
                drawCenterBitmap(canvas, weatherBitmap1, bitmapPaint, i * itemWidth, iconTop, iconSize, iconSize, itemWidth, iconSize);
                // The date row starts textHeight × 2 below the night icon's top.
                top = iconTop + textHeight * 2;
            }

            // Skips one row, draws the day weather text, then moves down one more row for the
            // date.
            if (24 == dataType) {
                top = top + textHeight;
                drawCenterText(canvas, weatherText, i * itemWidth, top, itemWidth, textHeight, textPaint);
                top = top + 1 * textHeight;
            }

            drawCenterText(canvas, day, i * itemWidth, top, itemWidth, textHeight, textPaint);


        }

        // Stroked after the loop, so the lines are painted over the circles and labels.
        canvas.drawPath(maxPath, maxTempLinePaint);
        if (7 == dataType) {
            canvas.drawPath(minPath, minTempLinePaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // ACTION_MOVE returns false; every other action, including ACTION_DOWN, returns true,
        // which keeps the gesture on this view so ACTION_UP arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                //选择哪一个
                selectedItem = (int) x / itemWidth;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect(selectedItem, dataList);
                }
                break;
        }
        return true;
    }

    /**
     * Receives the tapped column index together with the whole current list.
     */
    public interface OnItemClickListener {
        void onItemSelect(int position, ArrayList<ForecastDayWeather> dataList);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /*居中写入文字*/
    private void drawCenterText(Canvas canvas, String text, int x, float y, int w, float h, Paint paint) {
        // The left edge is x plus half the unused width, truncated to int.
        int centerW = (int) (x + (w - paint.measureText(text)) / 2);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so subtracting it turns the top of the centred text box into a
        // baseline. For h = 66, ascent −28 and descent 7, the text is 35 high, (66−35)/2 = 15.5,
        // and the baseline is at y + 43.5.
        float centerH = y + ((h - (fm.descent - fm.ascent)) / 2 - fm.ascent);
        canvas.drawText(text, centerW, centerH, paint);
    }

    private void drawCenterBitmap(Canvas canvas, Bitmap bmp, Paint paint, float x, float y, int iconWidth, int iconHeight, int w, int h) {
        // Callers pass iconSize for both icon sides.
        float centerW = x + (w - iconWidth) / 2;
        // Every caller passes h equal to iconHeight, so centerH is just y; (w − iconWidth) / 2 is
        // integer division.
        float centerH = y + (h - iconHeight) / 2;
        // The whole bitmap is scaled into the iconWidth by iconHeight box, whatever its own size.
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(centerW, centerH, centerW + iconWidth, centerH + iconHeight), paint);
    }
}
