// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public abstract class BaseEntry {

    private final float y;
    private final Drawable icon;

    protected BaseEntry(float y, Drawable icon) {
        this.y = y;
        this.icon = icon;
    }

    public float getY() {
        return y;
    }

    /** Drawn at the entry's point instead of a value circle when set. */
    public Drawable getIcon() {
        return icon;
    }
}
