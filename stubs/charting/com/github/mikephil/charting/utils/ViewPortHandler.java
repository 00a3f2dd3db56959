// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.utils;

/** Handed to value formatters by the chart that draws the values; carries nothing the callers read. */
public class ViewPortHandler {
}
