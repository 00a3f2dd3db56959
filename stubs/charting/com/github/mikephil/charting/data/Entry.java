// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point of a data set: x position and y value, optionally with an icon. */
public class Entry extends BaseEntry {

    private final float x;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
