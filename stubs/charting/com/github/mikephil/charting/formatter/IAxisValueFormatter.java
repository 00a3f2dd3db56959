// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into the label text drawn for it. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
