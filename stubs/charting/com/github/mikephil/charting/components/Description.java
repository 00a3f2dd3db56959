// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.components;

/** The chart's description; callers only switch it off, so it carries no text. */
public class Description extends ComponentBase {
}
