// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Draws a cell itself instead of its text. */
public interface IDrawFormat<T> {
    int getWidth();

    int getHeight();

    void draw(Canvas canvas, Rect rect, T value, String text, int position);
}
