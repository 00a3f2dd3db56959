// Stand-in for LINE's APNG drawable, written from the app's callers.
package com.linecorp.apng;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Decodes nothing: draws a plain placeholder, one solid circle. */
public class ApngDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    private ApngDrawable(int size) {
        this.size = size;
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    /** The raw resource is not read; the placeholder is 48dp square. */
    public static ApngDrawable decode(Resources res, int id) {
        return new ApngDrawable(Math.round(48 * res.getDisplayMetrics().density));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
