// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.components;

/** Type of fields the callers declare but never fill. */
public class LimitLine extends ComponentBase {
}
