// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What a chart shows over the entry the user tapped. */
public interface IMarker {

    /** Where the marker's top-left goes, relative to the tapped point. */
    MPPointF getOffset();

    /** Called with the tapped entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point at posX, posY (pixels in the chart). */
    void draw(Canvas canvas, float posX, float posY);
}
