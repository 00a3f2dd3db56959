/*
 * A horizontally scrolling strip of daily forecast columns: for each day it draws the weekday and
 * date, the daytime weather text and icon, a dot for each of the high and low temperatures with
 * its label, and the night icon and text. setData stores the list and the color strings, then init
 * derives every size and Paint from them, so setData has to run before the first measure or draw.
 * onMeasure makes the width one itemWidth per day. onDraw first scans every day for the overall
 * temperature range, then lays out each column from top to bottom, and finally strokes the two
 * temperature paths whose points it gathered along the way.
 */
package com.fensarel.nwapp_hd.wh;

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
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;
import com.fensarel.nwapp_hd.view.identified.bean.WeatherDay;

import java.util.List;

public class WeatherWHView extends View {
    /**
     * Index of the column that gets the translucent focus fill in onDraw; -1 matches no column, so
     * nothing is highlighted.
     */
    private int selectedItem = -1;
    int sunrise;
    int sunset;
    private int screenWidth = 0;//屏幕宽度
    private int measuredHeight = 0;//View总高度
    private int marginTop = 0;//整个View离顶部距离
    private float textSize = 0;//天气文字大小
    private float textSize12 = 0;//12号字体
    private int textHeight = 0;//天气文字控件高度
    private int curveHeight = 0;//最高最低温曲线高度,高低温两条曲线共享该高度
    private int iconSize = 0;//图标大小
    private int itemWidth = 0;//每一天的天气试图宽度
    private List<ForecastDayWeather> dataList;
    /**
     * Hex color strings read by index: 0 border, 1 weather and weekday text, 2 date, 3 high
     * temperature, 4 low temperature, 5 background of columns after the first. At least six
     * entries are needed.
     */
    private String[] colorStrings;
    private Paint borderPaint;
    private Paint dividePaint;
    private Paint textPaint;
    private Paint formatPaint;
    private Paint weekPaint;
    private Paint weatherIconPaint;
    private Paint maxCirclePaint;
    private Paint minCirclePaint;
    private Paint futureMaxTempLinePaint;
    private Paint futureMinTempLinePaint;
    private Paint focusPaint;



    public WeatherWHView(Context context) {
        super(context);
    }

    public WeatherWHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherWHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置显示的数据
     *
     * @param dataList  逐日天气预报列表
     * @param colorStrings 各画笔使用的颜色字符串
     */

    public void setData(List<ForecastDayWeather> dataList, String [] colorStrings) {
        this.dataList = dataList;
        this.colorStrings = colorStrings;
        // init parses colorStrings, so both fields must be assigned before it runs; requestLayout
        // follows because the measured width depends on how many days there are.
        init();

        // 更新View
        this.requestLayout();
        this.invalidate();
    }


    /**
     * Recomputes the pixel sizes for the current density and builds a fresh set of Paints, which
     * also resets any itemWidth that onMeasure had widened earlier.
     */
    private void init() {
        screenWidth = DisplayUtil.getScreenWidth(getContext());

        itemWidth = DisplayUtil.dip2px(getContext(), 50f);    //天气详情控件宽度
        // Rounds the column width up so that a whole number of columns fills the screen, e.g. a
        // 1080px screen with 150px (50dp) items: 1080/150 = 7 columns, then 1080/7 = 154px each.
        itemWidth = screenWidth / (screenWidth / itemWidth);//使屏幕宽度被整数个节点均分

        marginTop = DisplayUtil.dip2px(getContext(), 8f);    //顶部间距
        curveHeight = DisplayUtil.dip2px(getContext(), 70f);  //高低温曲线区域高度
        textSize = DisplayUtil.dip2px(getContext(), 14f);    //每个文字提示大小
        textSize12 = DisplayUtil.dip2px(getContext(), 12f);
        textHeight = DisplayUtil.dip2px(getContext(), 18f);   //每个文字提示高度
        iconSize = DisplayUtil.dip2px(getContext(), 30f);    //中间图标大小

        //边框
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor(colorStrings[0]));
        borderPaint.setAntiAlias(true);

        dividePaint = new Paint();
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(Color.parseColor("#40FFFFFF"));
        // Two-pixel dash and gap for the divider stroke.
        dividePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dividePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor(colorStrings[1]));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        //日期
        formatPaint = new Paint();
        formatPaint.setColor(Color.parseColor(colorStrings[2]));
        formatPaint.setTextSize(textSize12);
        formatPaint.setAntiAlias(true);

        //周几
        weekPaint = new Paint();
        weekPaint.setColor(Color.parseColor(colorStrings[1]));
        weekPaint.setTextSize(textSize);
        weekPaint.setAntiAlias(true);

        //图标
        weatherIconPaint = new Paint();
        weatherIconPaint.setStyle(Paint.Style.STROKE);
        weatherIconPaint.setTextSize(textSize);
        weatherIconPaint.setColor(Color.YELLOW);
        weatherIconPaint.setAntiAlias(true);

        //最高温度圆点
        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor(colorStrings[3]));

        maxCirclePaint.setAntiAlias(true);

        //最低温度圆点
        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor(colorStrings[4]));
        minCirclePaint.setAntiAlias(true);

        //未来天气最高温度连线
        futureMaxTempLinePaint = new Paint();
        futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMaxTempLinePaint.setStrokeWidth(3);
        futureMaxTempLinePaint.setColor(Color.parseColor(colorStrings[3]));
        futureMaxTempLinePaint.setAntiAlias(true);

        //未来天气最低温度连线
        futureMinTempLinePaint = new Paint();
        futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMinTempLinePaint.setStrokeWidth(3);
        futureMinTempLinePaint.setColor(Color.parseColor(colorStrings[4]));
        futureMinTempLinePaint.setAntiAlias(true);

        //选中项背景色
        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Vertical budget: the top margin twice, a day icon and a night icon, five text rows
        // (weekday, date, day text, the gap above the night icon, night text) and the temperature
        // band.
        measuredHeight = 2 * marginTop + 2 * iconSize + 5 * textHeight + curveHeight;
        if (dataList == null || dataList.size() == 0) {
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        } else {
            int nDayWeather = dataList.size();//获取天气节点数量
            // With too few days to cover the screen, the columns are widened to share the screen
            // minus 48dp. The division is integer, e.g. (1080 - 144) / 5 = 187px, so Math.ceil
            // gets an already whole value.
            if (itemWidth * nDayWeather < screenWidth) {//重新布局各个节点的宽度
                itemWidth = (int) (Math.ceil((screenWidth - DisplayUtil.dip2px(getContext(), 48f)) / nDayWeather));
            }
            // Width is exactly one itemWidth per day, so a parent such as a horizontal scroll
            // container can scroll across every column.
            setMeasuredDimension(itemWidth * (nDayWeather), measuredHeight);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();//获取View宽度
        int height = this.getMeasuredHeight();//获取View高度

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        int nDayWeather = dataList.size();//获取天气节点数量
        ForecastDayWeather forecastDayWeather;

        Path myPath = new Path();
        Path myPath2 = new Path();
        Path futureMaxTempPath = new Path();
        Path futureMinTempPath = new Path();

        DateUtils.calcDaysInterval(System.currentTimeMillis(), this.dataList.get(0).getDt());
        // maxTemp starts at 0 and minTemp at 9999, so a week that is entirely below zero still
        // reports 0 as its top.
        int maxTemp = 0;
        int minTemp = 9999;

        // First pass: only finds the overall high and low across every day's max and min, because
        // the vertical scale of every column depends on them.
        for (int i = 0; i < this.dataList.size(); i++) {
            forecastDayWeather = dataList.get(i);
            int temp = 0;
            try {
                temp = (int) Float.parseFloat("" + forecastDayWeather.getMain().getTemp_max());
            } catch (Exception e) {
                try {
                    //取不到时使用相邻一天的数据
                    int neighbor = i == (this.dataList.size() - 1) ? i - 1 : i + 1;
                    temp = (int) Float.parseFloat("" + this.dataList.get(neighbor).getMain().getTemp_max());
                } catch (Exception e1) {
                    temp = 0;
                }
            }
            // Readings of 999 or more are left out of the range, so they cannot stretch the scale.
            if (temp < 999) {
                if (maxTemp < temp) maxTemp = temp;
                if (minTemp > temp) minTemp = temp;

            }
            // If the min value and its neighbour both fail to parse, temp keeps whatever the max
            // step left in it.
            try {
                temp = (int) Float.parseFloat("" + forecastDayWeather.getMain().getTemp_min());
            } catch (Exception e) {
                try {
                    int neighbor = i == (this.dataList.size() - 1) ? i - 1 : i + 1;
                    temp = (int) Float.parseFloat("" + this.dataList.get(neighbor).getMain().getTemp_min());
                } catch (Exception e1) {
                }
            }
            if (temp < 999) {
                if (maxTemp < temp) maxTemp = temp;
                if (minTemp > temp) minTemp = temp;
            }
        }

        for (int i = 0; i < nDayWeather; i++) {

            // Column 0 keeps the view's own background; every later column gets a filled rectangle
            // in colorStrings[5].
            if (i != 0) {
                //绘制天气详情背景块
                Paint divideVericalPainr = new Paint();
                divideVericalPainr.setColor(Color.parseColor(colorStrings[5]));
                canvas.drawRect(new Rect(i * itemWidth, 0, itemWidth * (i + 1), measuredHeight), divideVericalPainr);
            }

            ForecastDayWeather wth = dataList.get(i);//定义天气数据类，拿出第i天天气数据
            Bitmap dayBitmap = null;//白天天气图标
            Bitmap nightBitmap = null;//晚上天气图标
            String weatherDayString = null;//白天天气描述
            String weatherNightString = null;//晚上天气描述

            String week = DateUtils.getDayOfWeek(wth.getDt());//获取星期
            String day = DateUtils.format(wth.getDt(), "MM/dd");//获取日期
            WeatherDay weatherDay = wth.getWeatherDay();//当天白天及夜间天气
            // A day without WeatherDay still gets its background rectangle, but no text, icons,
            // dots, or path point.
            if (weatherDay != null) {
                int weatherDayCode = weatherDay.getWeatherDayCode();
                weatherDayString = WeatherUtils.cvtWeatherCode2Text(weatherDayCode);
                dayBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherDayCode, true));

                int weatherNightCode = weatherDay.getWeatherNightCode();
                weatherNightString = WeatherUtils.cvtWeatherCode2Text(weatherNightCode);
                nightBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.cvtWeatherCode2Icon(weatherNightCode, false));

                if (selectedItem == i) {
                    //选中时颜色区域填充
                    canvas.drawRect(i * itemWidth, 0, itemWidth * (i + 1), height, focusPaint);
                }

                float top = marginTop;

                // The first column always reads "今天" in place of its weekday.
                drawCenterText(canvas, i == 0 ? "今天" : week, i * itemWidth, top, itemWidth, textHeight, weekPaint);
                top += textHeight;
                drawCenterText(canvas, day, i * itemWidth, top, itemWidth, textHeight, formatPaint);
                // The 3dp gap after the date sets the day text apart from the date rows.
                top += textHeight + DisplayUtil.dip2px(getContext(), 3f);
                //绘制天气状况
                drawCenterText(canvas, weatherDayString, i * itemWidth, top, itemWidth, textHeight, textPaint);
                top += textHeight;//尾部
                if (dayBitmap != null) {
                    drawCenterBitmap(canvas, dayBitmap, weatherIconPaint, i * itemWidth, top, iconSize, iconSize, itemWidth, iconSize);
                } else {
                    drawCenterText(canvas, "白天", i * itemWidth, top, itemWidth, iconSize, weatherIconPaint);//白天天气图标
                }
                top += iconSize;

            //最高最低温区域  start  top + curveHeight

                int maxT = maxTemp;
                int minT = minTemp;
                int dt = maxT - minT;
                // The band is divided into dt + 8 equal steps. The division is integer: a 140px
                // band with dt = 10 gives 140 / 18 = 7px per degree. If the two temperature scans
                // in onDraw fail to find any value below 999, dt stays 0 - 9999 and the divisor is
                // negative.
                float step = curveHeight / (dt + 8);//上方保留5度、下方保留3度空间
                // This local value is the space above the hottest reading inside the band (five
                // steps). It shadows the view's top margin field.
                float marginTop = 5f * step;//高低温曲线框顶部间距
                float temperatureMax = 0;
                float temperatureMin = 0;
                try {
                    temperatureMax = Float.parseFloat("" + wth.getMain().getTemp_max());
                } catch (Exception e) {
                    try {
                        int neighbor = i == (this.dataList.size() - 1) ? i - 1 : i + 1;
                        temperatureMax = Float.parseFloat("" + this.dataList.get(neighbor).getMain().getTemp_max());
                    } catch (Exception e1) {
                        temperatureMax = 0;
                    }
                }
                try {
                    temperatureMin = Float.parseFloat("" + wth.getMain().getTemp_min());
                } catch (Exception e) {
                    try {
                        int neighbor = i == (this.dataList.size() - 1) ? i - 1 : i + 1;
                        temperatureMin = Float.parseFloat("" + this.dataList.get(neighbor).getMain().getTemp_min());
                    } catch (Exception e1) {
                    }
                }
                float itemX = i * itemWidth + itemWidth / 2;
                // Y grows as the temperature falls below the overall maximum. With step 7 and
                // maxTemp 30, a 24-degree reading sits 35 + 42 = 77px below the band top. Readings
                // above 999 are placed at the middle of the range.
                float temperatureMaxY = temperatureMax > 999
                        ? top + marginTop + step * dt / 2
                        : top + marginTop + step * (maxTemp - temperatureMax);
                float temperatureMinY = temperatureMin > 999
                        ? top + marginTop + step * dt / 2
                        : top + marginTop + step * (maxTemp - temperatureMin);
                //绘制最高最低温度点
                canvas.drawCircle(itemX, temperatureMaxY, DisplayUtil.dip2px(getContext(), 4f), maxCirclePaint);
                canvas.drawCircle(itemX, temperatureMinY, DisplayUtil.dip2px(getContext(), 4f), minCirclePaint);
                //将最高最低温度的点先存起来，然后遍历完毕之后连接起来
                if (futureMaxTempPath.isEmpty()) {
                    futureMaxTempPath.moveTo(itemX, temperatureMaxY);
                    futureMinTempPath.moveTo(itemX, temperatureMinY);
                } else {
                    futureMaxTempPath.lineTo(itemX, temperatureMaxY);
                    futureMinTempPath.lineTo(itemX, temperatureMinY);
                }
                //绘制最高最低温度文本
                try {
                    int temMax = Math.round(Float.parseFloat("" + wth.getMain().getTemp_max()));
                    String temperatureMaxStr = temMax > 999 ? "-" : "" + temMax + "°C";
                    // The high label sits one text row plus 3dp above its dot and the low label
                    // 3dp below its dot. A value that fails to parse skips its label (no neighbour
                    // fallback), and a value above 999 prints "-".
                    drawCenterText(canvas, temperatureMaxStr, i * itemWidth, temperatureMaxY - textHeight - DisplayUtil.dip2px(getContext(), 3f),
                            itemWidth, textHeight, textPaint);
                } catch (Exception e) {
                }
                try {
                    int temMin = Math.round(Float.parseFloat("" + wth.getMain().getTemp_min()));
                    String temperatureMinStr = temMin > 999 ? "-" : "" + temMin + "°C";
                    drawCenterText(canvas, temperatureMinStr, i * itemWidth, temperatureMinY + DisplayUtil.dip2px(getContext(), 3f), itemWidth, textHeight, textPaint);
                } catch (Exception e) {
                }
                //最高最低温区域  end


                //夜间天气部分start
                top += curveHeight + textHeight;//顶部
                // Night content starts one text row below the band and puts the icon first and its
                // text under it, the reverse of the daytime order.
                drawCenterBitmap(canvas, nightBitmap, weatherIconPaint, i * itemWidth, top, iconSize, iconSize, itemWidth, iconSize);
                drawCenterText(canvas, weatherNightString, i * itemWidth, top + iconSize, itemWidth, textHeight, textPaint);
                //夜间天气部分end
            }
        }

        //绘制最右侧边框
        canvas.drawLine(dataList.size() * itemWidth, 0, dataList.size() * itemWidth, measuredHeight, borderPaint);


        //绘制最高温曲线
        canvas.drawPath(futureMaxTempPath, futureMaxTempLinePaint);
        //绘制最低温曲线
        canvas.drawPath(futureMinTempPath, futureMinTempLinePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MOVE returns false while every other action returns true, so the view keeps getting the
        // events of a gesture it has accepted.
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                // Turns the touch x into a column index, e.g. x = 400 with 154px columns gives
                // column 2.
                int touchedItem = (int) x / itemWidth;
                break;
        }
        return true;
    }

    /**
     * 绘制文本
     *
     * @param canvas
     * @param text   文本内容
     * @param x      left位置
     * @param top    top位置
     * @param width  宽度
     * @param height 高度
     * @param paint  画笔
     */
    private void drawCenterText(Canvas canvas, String text, int x, float top, int width, float height, Paint paint) {
        // Horizontal centering: half of the space the measured text leaves free in the cell is
        // added to the left edge.
        x = (int) (x + (width - paint.measureText(text)) / 2);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline = top + half the spare height - ascent. For example, height 54, ascent -40 and
        // descent 10 give a 50px glyph box, so the baseline lands at top + 2 + 40.
        canvas.drawText(text, x, (top + ((height - (fm.descent - fm.ascent)) / 2) - fm.ascent), paint);
    }

    private void drawCenterBitmap(Canvas canvas, Bitmap bitmap, Paint paint, float x, float y, int width, int height, int cellwidth, int cellheight) {
        // Centers a width × height box in the cell. The offset uses integer division, so an odd
        // leftover width drops half a pixel.
        x = x + (cellwidth - width) / 2;
        y = y + (cellheight - height) / 2;
        RectF desRectF = new RectF(x, y, x + width, y + height);
        // The whole bitmap is the source rectangle, so the icon is scaled to the box whatever its
        // own size is.
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, desRectF, paint);
    }
}
