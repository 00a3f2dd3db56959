// Stand-in for SmartTable, written from the app's callers.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/** Text size (sp) and colour of a part of the table. */
public class FontStyle {
    private final float textSizePx;
    private final int textColor;

    public FontStyle(Context context, int textSizeSp, int textColor) {
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
    }
}
