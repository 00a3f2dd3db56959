// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws, centred in the cell at a fixed size, the drawable resource the subclass picks per value. */
public abstract class ImageResDrawFormat<T> implements IDrawFormat<T> {
    private final int imageWidth;
    private final int imageHeight;

    public ImageResDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Context getContext();

    protected abstract int getResourceID(T t, String value, int position);

    @Override
    public int getWidth() {
        return imageWidth;
    }

    @Override
    public int getHeight() {
        return imageHeight;
    }

    @Override
    public void draw(Canvas canvas, Rect rect, T value, String text, int position) {
        int resId = getResourceID(value, text, position);
        // This stub gets the drawable again on every draw and keeps no cache, unlike SmartTable,
        // which keeps its decoded bitmaps in a cache.
        Drawable drawable = resId == 0 ? null : getContext().getDrawable(resId);
        if (drawable == null) {
            return;
        }
        int left = rect.centerX() - imageWidth / 2;
        int top = rect.centerY() - imageHeight / 2;
        drawable.setBounds(left, top, left + imageWidth, top + imageHeight);
        drawable.draw(canvas);
    }
}
