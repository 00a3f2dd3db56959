/*
 * Linear layout that can force a width-to-height ratio. The ratio and the side to compute come
 * from XML attributes or setAutoViewInfo. onMeasure takes the side the parent offers, derives the
 * other from the ratio, then lets LinearLayout measure children at that exact size.
 */
package com.fensarel.nwapp_hd.wh.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fensarel.nwapp_hd.R;

public class AutoLinearLayout extends LinearLayout implements IAutoLayout {
    private int auto_height;
    private int auto_width;
    /**
     * init replaces this value: without an auto_type attribute the type becomes -1, which turns
     * the ratio logic off.
     */
    private int auto_type = AUTO_TYPE_HEIGHT;

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AutoLinearLayout(Context context) {
        this(context, null);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoWidthHeightView);
        auto_height = a.getInt(R.styleable.AutoWidthHeightView_auto_height, 0);
        auto_width = a.getInt(R.styleable.AutoWidthHeightView_auto_width, 0);
        auto_type = a.getInt(R.styleable.AutoWidthHeightView_auto_type, -1);
        a.recycle();
    }

    /**
     * 设置宽高信息
     */
    @Override
    public void setAutoViewInfo(int width, int height) {
        // Leaves auto_type unchanged, so while it is -1 the new ratio is stored but not applied.
        auto_width = width;
        auto_height = height;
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
        // getDefaultSize with a requested size of 0 gives the parent's size under EXACTLY or
        // AT_MOST and 0 under UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        switch (auto_type) {
            case AUTO_TYPE_WIDTH:
                width = (int) (height * (auto_width * 1.0f / auto_height));
                break;
            case AUTO_TYPE_HEIGHT:
                // Example: width 1080 with auto_width 16 and auto_height 9 gives 1080 × 0.5625 =
                // 607.5, cut to 607; the 1.0f keeps 9/16 from becoming integer 0.
                height = (int) (width * (auto_height * 1.0f / auto_width));
                break;
        }
        // Both sizes become EXACTLY specs, so the superclass lays children out in the derived box.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }
}
