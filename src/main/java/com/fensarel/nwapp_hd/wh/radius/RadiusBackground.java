package com.fensarel.nwapp_hd.wh.radius;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The background of the Radius layouts: a rounded card filled with a base colour, and over it a
 * top-to-bottom gradient from the start colour to the end colour. Colours not set are transparent.
 */
class RadiusBackground {
    private int backgroundColor = Color.TRANSPARENT;
    private int startColor = Color.TRANSPARENT;
    private int endColor = Color.TRANSPARENT;
    private final float radius;

    RadiusBackground(DisplayMetrics metrics) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
    }

    Drawable setBackgroundColor(int color) {
        backgroundColor = color;
        return build();
    }

    Drawable setStartColor(int color) {
        startColor = color;
        return build();
    }

    Drawable setEndColor(int color) {
        endColor = color;
        return build();
    }

    private Drawable build() {
        GradientDrawable base = new GradientDrawable();
        base.setCornerRadius(radius);
        base.setColor(backgroundColor);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        gradient.setCornerRadius(radius);
        return new LayerDrawable(new Drawable[]{base, gradient});
    }
}
