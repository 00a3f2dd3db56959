/*
 * Draws a fixed-size line chart of rain values. setData parses each entry's pre5min, picks a
 * top-of-scale value rain_max and two axis labels, then invalidates; onDraw stays blank until
 * setData has run. Drawing reads the shared mList, rain_max and label fields. It draws horizontal
 * lines at top and bottom, the two labels on the left, and for each entry a vertical grid line,
 * its value, a time label cut from dtstr, a curve from the previous point and a dot. Sample i sits
 * at x = left_width + i * item_width.
 */
package com.fensarel.nwapp_hd.view.chartshortrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.List;

public class ShortTimeRainView extends View {

    private int mWidth;
    private int mHeight;
    private static final int left_width = 160;//最左边的宽度
    private static final int right_width = 100;//最右边的宽度
    private static final int item_width = 140;//每条竖行中间的间隔
    private static final int bottomTextHeight = 60;//最下边文字那块的高度
    private static final int topAreaHeight = 0;//最上边线离顶部的距离
    private static final int item_number = 24;//竖行的数量

    /**
     * Null until setData runs. Every entry's pre5min must parse as a double, and every dtstr must
     * be at least 16 characters long.
     */
    private List<ShortRainModel> mList;
    /**
     * A rain value r is plotted at y = plotHeight * (rain_max - r) / rain_max, so r = rain_max
     * lands on the top line and r = 0 lands on the bottom line.
     */
    private int rain_max;//最大的条降雨量
    /**
     * The lower axis label, drawn at two thirds of the plot height; lable2 is the upper one, drawn
     * at one third.
     */
    private double lable1;
    private double lable2;
    private int rainAreaColor;

    public ShortTimeRainView(Context context) {
        this(context, null);
    }

    public ShortTimeRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortTimeRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint paint1;//画上边线
    Paint paint2;//画底边线
    Paint paint3;//画左边刻度值
    Paint paint4;//画分割线
    Paint paint5;//画折线图上的点
    Paint paint6;//折线
    Paint paint7;//画下面的数字
    Paint paint8;//上面的数值
    Paint paint9;//面
    Paint paint10;//曲线

    private void init() {

        // The size does not depend on the data: 24 * 140 + 160 + 100 gives 3620 px wide, and the
        // height is fixed at 500 px.
        mWidth = item_number * item_width + left_width + right_width;
        mHeight = 500;

        paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(3f);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.WHITE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(2);


        paint3 = new Paint();
        paint3.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        paint3.setColor(Color.WHITE);
        paint3.setAntiAlias(true);

        paint4 = new Paint();
        paint4.setStrokeWidth(2);
        paint4.setColor(Color.WHITE);
        paint4.setAntiAlias(true);
        paint4.setStyle(Paint.Style.STROKE);

        paint5 = new Paint();
        paint5.setStrokeWidth(10f);
        paint5.setColor(Color.WHITE);
        paint5.setStrokeCap(Paint.Cap.ROUND);
        paint5.setAntiAlias(true);

        paint6 = new Paint();
        paint6.setStrokeWidth(2);
        paint6.setStyle(Paint.Style.STROKE);
        paint6.setColor(Color.YELLOW);
        paint6.setAntiAlias(true);


        paint7 = new Paint();
        paint7.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        paint7.setColor(Color.WHITE);
        paint7.setAntiAlias(true);

        paint8 = new Paint();
        paint8.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        paint8.setColor(Color.WHITE);
        paint8.setAntiAlias(true);

        paint9 = new Paint();
        paint9.setStyle(Paint.Style.FILL);
        if (rainAreaColor != 0) {
            paint9.setColor(rainAreaColor);
        } else {
            paint9.setColor(Color.parseColor("#3F85B7"));
        }
        // setAlpha replaces the alpha of whichever color was set above, giving 80 of 255.
        paint9.setAlpha(80);
        paint9.setAntiAlias(true);

        paint10 = new Paint();
        paint10.setStrokeWidth(2);
        paint10.setStyle(Paint.Style.STROKE);
        paint10.setColor(Color.WHITE);
        paint10.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides whatever the parent's measure specs asked for, so the view always reports
        // 3620 by 500.
        setMeasuredDimension(mWidth, mHeight);
        Log.d("onMeasure", System.currentTimeMillis() + "mm");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("onLayout", System.currentTimeMillis() + "mm");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("onDraw", System.currentTimeMillis() + "mm");
        // With no data, not even the axis lines are drawn.
        if (mList == null) {
            return;
        }
        drawBottomLine(canvas);
        drawTopLine(canvas);
        drawLeftValue(canvas);
        drawDivisionLine(canvas);
    }

    private void drawTopLine(Canvas canvas) {
        canvas.drawLine(0, topAreaHeight, mWidth, topAreaHeight, paint1);
    }

    private void drawBottomLine(Canvas canvas) {
        canvas.drawLine(0, mHeight - bottomTextHeight, mWidth, mHeight - bottomTextHeight, paint2);
    }

    private void drawLeftValue(Canvas canvas) {

        // With the current constants this is 500 - 0 - 60 = 440, so the ticks sit at y 146 and y
        // 293.
        int canvasHeight = mHeight - topAreaHeight - bottomTextHeight;//画图区域的高度

        int y = canvasHeight / 3;
        Paint.FontMetricsInt fmi = paint3.getFontMetricsInt();
        Rect abcTextRect = new Rect(10, y - 30 + topAreaHeight, left_width - 10, y + 30 + topAreaHeight);
        // Baseline that vertically centers the text's font box inside the 60 px rect: it is the
        // rect's middle minus half of (fmi.top + fmi.bottom).
        int alp = (abcTextRect.top + abcTextRect.bottom - fmi.top - fmi.bottom) / 2;
        paint3.setTextAlign(Paint.Align.CENTER);
        // The upper label goes at one third from the top, which is where lable2 plots: with
        // rain_max 3, 440 * (3 - 2) / 3 truncates to 146. Concatenating with "" prints Java's
        // double form, such as "2.0".
        canvas.drawText(lable2 + "", abcTextRect.centerX(), alp, paint3);

        int y1 = canvasHeight * 2 / 3;
        Paint.FontMetricsInt fmi2 = paint3.getFontMetricsInt();
        Rect abcTextRect2 = new Rect(10, y1 - 30 + topAreaHeight, left_width - 10, y1 + 30 + topAreaHeight);
        int alp2 = (abcTextRect2.top + abcTextRect2.bottom - fmi2.top - fmi2.bottom) / 2;
        canvas.drawText(lable1 + "", abcTextRect2.centerX(), alp2, paint3);

        // Short 10 px ticks just left of the plot edge, level with the two labels.
        canvas.drawLine(left_width - 10, y + topAreaHeight, left_width, y + topAreaHeight, paint4);
        canvas.drawLine(left_width - 10, y1 + topAreaHeight, left_width, y1 + topAreaHeight, paint4);

    }

    private void drawDivisionLine(Canvas canvas) {
        for (int i = 0; i < mList.size(); i++) {
            ShortRainModel model = mList.get(i);
            // Throws if pre5min is null or not numeric.
            double rain = Double.parseDouble(model.getPre5min());
            int x = left_width + i * item_width;
            // The arithmetic is done in double and truncated by the cast. For example, rain 1.7
            // with rain_max 5 gives 440 * 3.3 / 5 = 290.4, which becomes 290.
            int y = (int) ((topAreaHeight + mHeight - bottomTextHeight) * (rain_max - rain) / rain_max);
            canvas.drawLine(x, topAreaHeight + 0, x, topAreaHeight + mHeight - bottomTextHeight, paint4);//竖线
            drawLineValue(canvas, i, rain);
            String dtstr=model.getDtstr();
            // Takes the five characters at indices 11 to 15 and throws
            // StringIndexOutOfBoundsException if dtstr is shorter than 16.
            drawBottomValue(canvas, i, dtstr.substring(11,16));
            // The first sample has no predecessor, so each curve joins sample i - 1 to sample i.
            if (i != 0) {
                ShortRainModel beforeModel = mList.get(i - 1);
                double beforeRain = Double.parseDouble(beforeModel.getPre5min());
                int begin_x = left_width + (i - 1) * item_width;
                int begin_y = (int) ((mHeight - topAreaHeight - bottomTextHeight) * (rain_max - beforeRain) / rain_max);
                //用三次贝塞尔曲线连接相邻两点，控制点上下交替
                Path path = new Path();
                path.moveTo(begin_x, begin_y);
                // Both control points share the midpoint x and sit 7 px above and below the
                // midpoint y, in an order that flips with parity. For example, from (160, 290) to
                // (300, 146), odd i gives controls (230, 225) and then (230, 211).
                if (i % 2 == 0) {
                    path.cubicTo((begin_x + x) / 2, (begin_y + y) / 2 - 7, (begin_x + x) / 2, (begin_y + y) / 2 + 7, x, y);
                } else {
                    path.cubicTo((begin_x + x) / 2, (begin_y + y) / 2 + 7, (begin_x + x) / 2, (begin_y + y) / 2 - 7, x, y);
                }
                canvas.drawPath(path, paint10);
            }
            // Drawn last so the dot covers the curve ends and the grid line. The round cap on the
            // 10 px stroke makes it a disc.
            canvas.drawPoint(x, y, paint5);
        }
    }

    private void drawBottomValue(Canvas canvas, int i, String data) {
        int x = left_width + i * item_width;
        Paint.FontMetricsInt fmi = paint7.getFontMetricsInt();
        // A cell one item_width wide, centered on the sample, spanning the 60 px strip under the
        // bottom line. For i = 0 it runs from x 90 to 230.
        Rect rect = new Rect(x - item_width / 2, mHeight - bottomTextHeight, x + item_width / 2, mHeight);
        int alp = (rect.top + rect.bottom - fmi.top - fmi.bottom) / 2;
        paint7.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(data, rect.centerX(), alp, paint7);
    }


    private void drawLineValue(Canvas canvas, int i, double rain) {
        int x = left_width + i * item_width;
        int y = (int) ((topAreaHeight + mHeight - bottomTextHeight) * (rain_max - rain) / rain_max);

        Paint.FontMetricsInt fmi = paint8.getFontMetricsInt();
        Rect abcTextRect = new Rect(x, y - 60, x + item_width, y);
        int alp = (abcTextRect.top + abcTextRect.bottom - fmi.top - fmi.bottom) / 2;
        // With right alignment at centerX = x + 70, the value text ends 70 px right of the point
        // and is centered 30 px above it.
        paint8.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rain + "", abcTextRect.centerX(), alp, paint8);
    }


    public void setRainAreaColor(int color){
        this.rainAreaColor=color;
    }


    /**
     * The list must not be null. An empty list leaves max at -1 and falls into the small-scale
     * branch.
     */
    public void setData(List<ShortRainModel> mList) {
        this.mList = mList;

        //找到里面最大值
        Double max = -1.0;
        for (int i = 0; i < mList.size(); i++) {
            double rain = Double.parseDouble(mList.get(i).getPre5min());
            if (rain > max) {
                max = rain;
            }
        }
        //求出刻度值
        if (max <= 1) {
            // Small values get a fixed scale of 3, so the labels 1 and 2 are exact thirds.
            rain_max = 3;
            lable1 = 1;
            lable2 = 2;
        } else {
            // For example, max 4.2 gives 5. The labels are the thirds of rain_max to one decimal,
            // so rain_max 5 gives 1.7 and 3.3.
            rain_max = max.intValue() + 1;
            lable1 = Math.round(rain_max * 10 / 3.0) / 10.0;
            lable2 = Math.round(rain_max * 20 / 3.0) / 10.0;
        }

        // Only a redraw is needed, because the measured size never depends on the data.
        invalidate();
    }
}
