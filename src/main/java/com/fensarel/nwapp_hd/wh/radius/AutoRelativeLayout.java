/*
 * Relative layout whose measured size keeps a fixed width-to-height ratio, using the same steps as
 * AutoLinearLayout. One side is taken from the parent's spec and the other is computed from
 * auto_width and auto_height. RelativeLayout then measures its children at that exact size.
 */
package com.fensarel.nwapp_hd.wh.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fensarel.nwapp_hd.R;

public class AutoRelativeLayout extends RelativeLayout implements IAutoLayout {
    private int auto_height;
    private int auto_width;
    private int auto_type = AUTO_TYPE_HEIGHT;

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AutoRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = a.getInt(R.styleable.AutoWidthHeightView_auto_height, 0);
        auto_width = a.getInt(R.styleable.AutoWidthHeightView_auto_width, 0);
        // A missing auto_type attribute gives -1, overriding the field's AUTO_TYPE_HEIGHT
        // initializer, so the layout measures normally until setAutoViewInfo with a type is
        // called.
        auto_type = a.getInt(R.styleable.AutoWidthHeightView_auto_type, -1);
        a.recycle();
    }

    /**
     * 设置宽高信息
     */
    @Override
    public void setAutoViewInfo(int width, int height) {
        auto_width = width;
        auto_height = height;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }


    /**
     * 设置宽高信息和适配类型
     *
     * @param type     适配类型{@link #AUTO_TYPE_HEIGHT}和{@link #AUTO_TYPE_WIDTH}
     */
    @Override
    public void setAutoViewInfo(int type, int width, int height) {
        auto_type = type;
        auto_width = width;
        auto_height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (auto_type == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Under an UNSPECIFIED spec a side measures as 0, and the side derived from it is then 0
        // as well.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A type other than 0, 1 or -1 matches no case and keeps the parent's sizes unchanged.
        switch (auto_type) {
            case AUTO_TYPE_WIDTH:
                // Example: height 400 with auto_width 4 and auto_height 3 gives 400 × 1.333 =
                // 533.3, cut to 533.
                width = (int) (height * (auto_width * 1.0f / auto_height));
                break;
            case AUTO_TYPE_HEIGHT:
                height = (int) (width * (auto_height * 1.0f / auto_width));
                break;
        }
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

}
