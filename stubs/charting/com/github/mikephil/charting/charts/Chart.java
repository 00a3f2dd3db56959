// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Collections;
import java.util.List;

/**
 * Base of the chart views. Holds the data, x axis, legend, description and marker; draws the
 * no-data text when there is nothing to show, otherwise the chart and the marker of the tapped
 * entry.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected boolean touchEnabled = true;
    /** Extra space below the chart, in dp. */
    protected float extraBottomOffset;
    /** Animation progress: share of each set's entries drawn, and share of each value's height. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private T data;
    private String noDataText = "No chart data";
    private IMarker marker;
    private Highlight highlight;
    private Entry highlightEntry;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlightEntry = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Shown over an entry when the user taps it. */
    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    /** Draws the entries in from left to right over the given time. */
    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    /** Grows the values up from the bottom over the given time. */
    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    private void animatePhase(final boolean alongX, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (alongX) {
                    phaseX = value;
                } else {
                    phaseY = value;
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** Marks the entry (null or the marked one again clears the mark) and fills the marker. */
    protected void highlight(Entry entry, int dataSetIndex) {
        if (entry == null || entry == highlightEntry) {
            highlight = null;
            highlightEntry = null;
        } else {
            highlight = new Highlight(dataSetIndex);
            highlightEntry = entry;
            if (marker != null) {
                marker.refreshContent(entry, highlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            if (noDataText != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(Color.GRAY);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawChart(canvas);
        if (marker != null && highlight != null
                && data.getDataSetByIndex(highlight.getDataSetIndex()).isVisible()) {
            float[] point = pixelOf(highlightEntry);
            if (point != null) {
                marker.draw(canvas, point[0], point[1]);
            }
        }
    }

    /** Draws axes, data and legend; only called when there are entries. */
    protected abstract void drawChart(Canvas canvas);

    /** Pixel position of an entry's point in the last drawing, or null when it is out of view. */
    protected abstract float[] pixelOf(Entry entry);

    protected boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (IDataSet<?> set : data.getDataSets()) {
            if (!entriesOf(set).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected static List<? extends Entry> entriesOf(IDataSet<?> set) {
        return set instanceof DataSet ? ((DataSet<?>) set).getValues() : Collections.<Entry>emptyList();
    }

    protected static BaseDataSet<?> styleOf(IDataSet<?> set) {
        return (BaseDataSet<?>) set;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
