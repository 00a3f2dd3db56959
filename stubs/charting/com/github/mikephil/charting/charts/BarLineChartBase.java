// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;
import java.util.Locale;

/**
 * A chart on x/y axes. Shows a window of the x range (at most the visible x range maximum wide,
 * starting where moveViewToX put it), which the user can drag and pinch-zoom along x; the left
 * axis range is the one set on it, else the data's range plus 10%. Tapping picks the entry
 * nearest in x for the marker.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge asked for, in x units (NaN: start of the data); kept inside the range when drawn. */
    private float viewLeft = Float.NaN;
    /** Window width after a pinch (NaN: as wide as allowed). */
    private float zoomWidth = Float.NaN;
    private ScaleGestureDetector scaleDetector;
    private float downX;
    private float lastX;
    private boolean moved;

    /** Plot area and the ranges of the last drawing. */
    protected final RectF content = new RectF();
    protected float left;
    protected float width;
    protected float yMin;
    protected float yMax;
    private float xLo;
    private float xHi;
    private float minWidth;
    private float maxWidth;

    public BarLineChartBase(Context context) {
        super(context);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(detector.getFocusX(), detector.getScaleFactor());
                return true;
            }
        });
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Zoom here only ever scales x, which is what the callers ask for (they all pass false). */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /** Narrowest x span zooming in may reach. */
    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    /** Widest x span shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Puts the window's left edge at x (as far as the data allows). */
    public void moveViewToX(float x) {
        viewLeft = x;
        invalidate();
    }

    /** Half a bar for bar charts, so the outer bars fit. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    protected float xPx(float x) {
        return content.left + (x - left) / width * content.width();
    }

    protected float yPx(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** The value at the current point of a y animation: it grows from 0, or the nearest range end. */
    protected float animatedY(float y) {
        float base = baseY();
        return base + (y - base) * phaseY;
    }

    protected float baseY() {
        return Math.max(yMin, Math.min(0f, yMax));
    }

    @Override
    protected float[] pixelOf(Entry entry) {
        float x = xPx(entry.getX());
        return x < content.left - 1f || x > content.right + 1f ? null : new float[]{x, yPx(entry.getY())};
    }

    private void computeRanges() {
        float dxMin = Float.POSITIVE_INFINITY, dxMax = Float.NEGATIVE_INFINITY;
        float dyMin = Float.POSITIVE_INFINITY, dyMax = Float.NEGATIVE_INFINITY;
        for (IDataSet<?> set : getData().getDataSets()) {
            for (Entry e : entriesOf(set)) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                if (set.isVisible()) {
                    dyMin = Math.min(dyMin, e.getY());
                    dyMax = Math.max(dyMax, e.getY());
                }
            }
        }
        XAxis xAxis = getXAxis();
        xLo = Float.isFinite(xAxis.getAxisMinimum()) ? xAxis.getAxisMinimum() : dxMin - xPadding();
        xHi = Float.isFinite(xAxis.getAxisMaximum()) ? xAxis.getAxisMaximum() : dxMax + xPadding();
        if (!(xHi > xLo)) {
            xLo -= 0.5f;
            xHi = xLo + 1f;
        }
        maxWidth = Math.min(xHi - xLo, visibleXRangeMaximum);
        minWidth = visibleXRangeMinimum > 0 ? Math.min(visibleXRangeMinimum, maxWidth) : maxWidth / 10f;
        width = Float.isNaN(zoomWidth) ? maxWidth : Math.max(minWidth, Math.min(zoomWidth, maxWidth));
        left = clampLeft(Float.isNaN(viewLeft) ? xLo : viewLeft);

        if (dyMin > dyMax) {
            dyMin = 0f;
            dyMax = 1f;
        }
        float pad = (dyMax - dyMin) * 0.1f;
        if (pad == 0f) {
            pad = Math.max(1f, Math.abs(dyMax) * 0.1f);
        }
        yMin = Float.isFinite(axisLeft.getAxisMinimum()) ? axisLeft.getAxisMinimum() : dyMin - pad;
        yMax = Float.isFinite(axisLeft.getAxisMaximum()) ? axisLeft.getAxisMaximum() : dyMax + pad;
        if (!(yMax > yMin)) {
            yMax = yMin + 1f;
        }
    }

    private float clampLeft(float x) {
        return Math.max(xLo, Math.min(x, xHi - width));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        float gap = dp(8);
        // Every set is plotted against the left axis range, and the right axis repeats that range
        // unless it has bounds of its own; MPAndroidChart scales each set on the axis it depends
        // on.
        float rightMin = Float.isFinite(axisRight.getAxisMinimum()) ? axisRight.getAxisMinimum() : yMin;
        float rightMax = Float.isFinite(axisRight.getAxisMaximum()) ? axisRight.getAxisMaximum() : yMax;
        if (!(rightMax > rightMin)) {
            rightMax = rightMin + 1f;
        }
        float[] leftTicks = ticks(axisLeft, yMin, yMax);
        float[] rightTicks = ticks(axisRight, rightMin, rightMax);
        String[] leftLabels = labels(axisLeft, leftTicks);
        String[] rightLabels = labels(axisRight, rightTicks);

        float padLeft = gap, padRight = gap, padTop = gap, padBottom = gap + dp(extraBottomOffset);
        if (axisLeft.isEnabled()) {
            padLeft += widest(axisLeft, leftLabels) + dp(axisLeft.getXOffset());
        }
        if (axisRight.isEnabled()) {
            padRight += widest(axisRight, rightLabels) + dp(axisRight.getXOffset());
        }
        XAxis xAxis = getXAxis();
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float[] xTicks = ticks(xAxis, left, left + width);
        String[] xLabels = labels(xAxis, xTicks);
        if (xAxis.isEnabled()) {
            // Room for half of the labels that sit on the window's edges.
            textPaint(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
            padLeft = Math.max(padLeft, paint.measureText(xLabels[0]) / 2f);
            padRight = Math.max(padRight, paint.measureText(xLabels[xLabels.length - 1]) / 2f);
            float h = paint.getFontSpacing() + dp(4);
            if (xBottom) {
                padBottom += h;
            } else {
                padTop += h;
            }
        }
        Legend legend = getLegend();
        float legendHeight = legend.isEnabled() ? drawLegend(null, 0) : 0f;
        if (legend.isEnabled() && !legend.isDrawInside()) {
            padBottom += legendHeight;
        }
        content.set(padLeft, padTop, getWidth() - padRight, getHeight() - padBottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftTicks, leftLabels, yMin, yMax, true);
        drawYAxis(canvas, axisRight, rightTicks, rightLabels, rightMin, rightMax, false);
        drawXAxis(canvas, xAxis, xTicks, xLabels, xBottom);

        int save = canvas.save();
        canvas.clipRect(content.left, 0, content.right, content.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLine()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLine()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
            float y = xBottom ? content.bottom : content.top;
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, legend.isDrawInside() ? content.bottom - legendHeight : getHeight() - gap - legendHeight);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] ticks, String[] labels, float min, float max, boolean onLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i < ticks.length; i++) {
            float y = content.bottom - (ticks[i] - min) / (max - min) * content.height();
            if (axis.isDrawGridLines()) {
                gridPaint(axis);
                canvas.drawLine(content.left, y, content.right, y, paint);
                paint.setPathEffect(null);
            }
            textPaint(axis.getTextSize(), axis.getTextColor(), onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = onLeft ? content.left - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
            canvas.drawText(labels[i], x, y - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    private void drawXAxis(Canvas canvas, XAxis axis, float[] ticks, String[] labels, boolean bottom) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i < ticks.length; i++) {
            float x = xPx(ticks[i]);
            if (axis.isDrawGridLines()) {
                gridPaint(axis);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                paint.setPathEffect(null);
            }
            textPaint(axis.getTextSize(), axis.getTextColor(), Paint.Align.CENTER);
            float y = bottom ? content.bottom + dp(4) - paint.ascent() : content.top - dp(4) - paint.descent();
            canvas.drawText(labels[i], x, y, paint);
        }
    }

    /** Label positions: multiples of a round step (at least the granularity) inside min..max. */
    private static float[] ticks(AxisBase axis, float min, float max) {
        float range = max - min;
        if (!(range > 0)) {
            return new float[]{min};
        }
        double step = range / axis.getLabelCount();
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double ratio = step / magnitude;
        step = (ratio <= 1.0001 ? 1 : ratio <= 2.0001 ? 2 : ratio <= 5.0001 ? 5 : 10) * magnitude;
        double first = Math.ceil(min / step - 1e-6) * step;
        int count = 0;
        while (first + count * step <= max + step * 1e-6 && count < 500) {
            count++;
        }
        float[] ticks = new float[count];
        for (int i = 0; i < count; i++) {
            ticks[i] = (float) (first + i * step);
        }
        return ticks;
    }

    private static String[] labels(AxisBase axis, float[] ticks) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        float step = ticks.length > 1 ? ticks[1] - ticks[0] : 1f;
        int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        String[] labels = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            float value = ticks[i] == 0f ? 0f : ticks[i];
            String text = formatter != null ? formatter.getFormattedValue(value, axis)
                    : String.format(Locale.getDefault(), "%." + decimals + "f", value);
            labels[i] = text == null ? "" : text;
        }
        return labels;
    }

    private float widest(AxisBase axis, String[] labels) {
        textPaint(axis.getTextSize(), axis.getTextColor(), Paint.Align.LEFT);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, paint.measureText(label));
        }
        return widest;
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(axis.getGridColor());
        float[] dash = axis.getGridDash();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
    }

    protected void textPaint(float sizeDp, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
        paint.setTextAlign(align);
    }

    /** Draws an entry's value text centred at x with its baseline at y, via the set's formatter. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int setIndex, Entry entry, float x, float y) {
        BaseDataSet<?> style = styleOf(set);
        IValueFormatter formatter = style.getValueFormatter();
        String text = formatter != null ? formatter.getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler)
                : String.format(Locale.getDefault(), "%.1f", entry.getY());
        if (text != null && !text.isEmpty()) {
            textPaint(style.getValueTextSize(), style.getValueTextColor(), Paint.Align.CENTER);
            canvas.drawText(text, x, y, paint);
        }
    }

    /** Lays out one mark and label per data set in rows from the left; draws them if canvas is set. */
    private float drawLegend(Canvas canvas, float top) {
        Legend legend = getLegend();
        float gap = dp(8);
        float x = gap;
        float y = top;
        float rowHeight = 0f;
        for (IDataSet<?> set : getData().getDataSets()) {
            String label = set.getLabel();
            if (label == null) {
                continue;
            }
            BaseDataSet<?> style = styleOf(set);
            textPaint(legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
            float formSize = dp(style.getFormSize());
            float itemWidth = formSize + dp(4) + paint.measureText(label) + dp(10);
            float itemHeight = Math.max(paint.getFontSpacing(), formSize);
            if (x > gap && x + itemWidth > getWidth() - gap) {
                x = gap;
                y += rowHeight + dp(4);
                rowHeight = 0f;
            }
            rowHeight = Math.max(rowHeight, itemHeight);
            if (canvas != null) {
                float middle = y + itemHeight / 2f;
                canvas.drawText(label, x + formSize + dp(4), middle - (paint.ascent() + paint.descent()) / 2f, paint);
                paint.setColor(set.getColor());
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(style.getFormLineWidth()));
                    canvas.drawLine(x, middle, x + formSize, middle, paint);
                } else {
                    canvas.drawRect(x, middle - formSize / 2f, x + formSize, middle + formSize / 2f, paint);
                }
            }
            x += itemWidth;
        }
        return y + rowHeight - top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries() || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()
                        || Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && dragEnabled && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    left = clampLeft(left - (event.getX() - lastX) / content.width() * width);
                    viewLeft = left;
                    invalidate();
                }
                lastX = event.getX();
                break;
            // Releasing after a drag stops the window where it is, and a double tap counts as two
            // taps; by default MPAndroidChart lets a drag glide on after release and zooms on a
            // double tap.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                    highlightNearest(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void zoomAround(float focusPx, float factor) {
        if (factor <= 0f) {
            return;
        }
        float focus = left + (focusPx - content.left) / content.width() * width;
        float newWidth = Math.max(minWidth, Math.min(width / factor, maxWidth));
        left = focus - (focus - left) * newWidth / width;
        width = newWidth;
        left = clampLeft(left);
        zoomWidth = width;
        viewLeft = left;
        invalidate();
    }

    private void highlightNearest(float px, float py) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isVisible()) {
                continue;
            }
            for (Entry e : entriesOf(sets.get(i))) {
                float dx = Math.abs(xPx(e.getX()) - px);
                float dy = Math.abs(yPx(e.getY()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        highlight(best, bestSet);
    }
}
