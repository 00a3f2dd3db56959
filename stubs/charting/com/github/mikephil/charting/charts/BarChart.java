// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws each visible set's entries as bars of the data's bar width centred on their x. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    @Override
    protected float xPadding() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2f;
        float base = baseY();
        float basePx = yPx(base);
        List<IBarDataSet> sets = getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            // Sets that implement IBarDataSet but are not a BarDataSet are skipped here, whereas
            // MPAndroidChart draws any IBarDataSet.
            if (!sets.get(i).isVisible() || !(sets.get(i) instanceof BarDataSet)) {
                continue;
            }
            BarDataSet set = (BarDataSet) sets.get(i);
            List<BarEntry> values = set.getValues();
            int count = Math.round(values.size() * phaseX);
            for (int j = 0; j < count; j++) {
                BarEntry entry = values.get(j);
                float top = yPx(animatedY(entry.getY()));
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                canvas.drawRect(xPx(entry.getX() - half), Math.min(top, basePx),
                        xPx(entry.getX() + half), Math.max(top, basePx), paint);
                textPaint(set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
                float y = entry.getY() >= base ? top - dp(4) : top + dp(4) - paint.ascent();
                drawValue(canvas, set, i, entry, xPx(entry.getX()), y);
            }
        }
    }
}
