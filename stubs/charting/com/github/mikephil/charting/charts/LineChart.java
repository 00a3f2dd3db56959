// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** Draws each visible set as a line through its entries, with circles or icons and value texts. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return getData();
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isVisible() || !(sets.get(i) instanceof LineDataSet)) {
                continue;
            }
            LineDataSet set = (LineDataSet) sets.get(i);
            List<Entry> values = set.getValues();
            int count = Math.round(values.size() * phaseX);
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            for (int j = 0; j < count; j++) {
                xs[j] = xPx(values.get(j).getX());
                ys[j] = yPx(animatedY(values.get(j).getY()));
                if (j == 0) {
                    line.moveTo(xs[j], ys[j]);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit halfway between the two x positions, at each end's
                    // own y; MPAndroidChart instead derives them from the neighbouring points,
                    // scaled by the set's cubic intensity.
                    float cx = (xs[j - 1] + xs[j]) / 2f;
                    line.cubicTo(cx, ys[j - 1], cx, ys[j], xs[j], ys[j]);
                } else {
                    line.lineTo(xs[j], ys[j]);
                }
            }
            if (set.isDrawFilled() && count > 1) {
                Path fill = new Path(line);
                fill.lineTo(xs[count - 1], content.bottom);
                fill.lineTo(xs[0], content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                // The fill takes the line colour here; MPAndroidChart fills with the set's
                // separate fill colour, which has its own default and does not follow setColor.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            float radius = dp(set.getCircleRadius());
            MPPointF iconsOffset = set.getIconsOffset();
            for (int j = 0; j < count; j++) {
                Entry entry = values.get(j);
                Drawable icon = entry.getIcon();
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(16);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(16);
                    int cx = (int) (xs[j] + dp(iconsOffset.x));
                    int cy = (int) (ys[j] + dp(iconsOffset.y));
                    icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    icon.draw(canvas);
                } else if (set.isDrawCircles()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[j], ys[j], radius, paint);
                    if (set.isDrawCircleHole()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(xs[j], ys[j], radius / 2f, paint);
                    }
                }
                float above = set.isDrawCircles() ? radius : 0f;
                drawValue(canvas, set, i, entry, xs[j], ys[j] - above - dp(4));
            }
        }
    }
}
