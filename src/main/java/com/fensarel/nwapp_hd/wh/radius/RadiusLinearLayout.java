package com.fensarel.nwapp_hd.wh.radius;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A card row: an AutoLinearLayout (keeps its width:height ratio option) with rounded corners whose
 * fill is a base colour under a start-to-end gradient. Each colour setter redraws the card.
 */
public class RadiusLinearLayout extends AutoLinearLayout {
    private RadiusBackground radiusBackground;

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RadiusBackground radiusBackground() {
        if (radiusBackground == null) {
            radiusBackground = new RadiusBackground(getResources().getDisplayMetrics());
        }
        return radiusBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(radiusBackground().setBackgroundColor(color));
    }

    public void setStartColor(int color) {
        setBackground(radiusBackground().setStartColor(color));
    }

    public void setEndColor(int color) {
        setBackground(radiusBackground().setEndColor(color));
    }
}
