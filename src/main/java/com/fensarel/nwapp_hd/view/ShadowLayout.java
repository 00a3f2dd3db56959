package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A card container: a white rounded rectangle with a soft grey drop shadow drawn behind its
 * children. The shadow takes a margin inside the view, added to the padding.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private float shadowRadius;
    private float shadowDy;

    public ShadowLayout(Context context) {
        super(context);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        radius = dp(8);
        shadowRadius = dp(4);
        shadowDy = dp(1);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, shadowDy, Color.parseColor("#33000000"));
        // Shadow layers on shapes are drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int margin = (int) (shadowRadius + shadowDy);
        setPadding(getPaddingLeft() + margin, getPaddingTop() + margin,
                getPaddingRight() + margin, getPaddingBottom() + margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = shadowRadius;
        rect.set(margin, margin - shadowDy, getWidth() - margin, getHeight() - margin - shadowDy);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
