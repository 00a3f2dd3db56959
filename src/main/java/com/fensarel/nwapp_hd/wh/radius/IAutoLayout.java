/*
 * Declares the two ratio modes and the setters that AutoLinearLayout and AutoRelativeLayout
 * implement to derive one side from the other.
 */
package com.fensarel.nwapp_hd.wh.radius;

import androidx.annotation.IntDef;

public  interface IAutoLayout {

    /**
     * 按照高的比例计算宽度
     */
    public static final int AUTO_TYPE_WIDTH = 0;
    /**
     * 按照宽的比例计算高度
     */
    public static final int AUTO_TYPE_HEIGHT = 1;

    /**
     * Lets lint flag a type argument other than the two constants.
     */
    @IntDef({AUTO_TYPE_WIDTH, AUTO_TYPE_HEIGHT})
    public @interface AutoType {
    }

    /**
     * 设置宽高信息
     */
    public void setAutoViewInfo(int width, int height) ;

    /**
     * 设置宽高信息和适配类型
     *
     * @param type     适配类型{@link #AUTO_TYPE_HEIGHT}和{@link #AUTO_TYPE_WIDTH}
     */
    public void setAutoViewInfo(@AutoType int type, int width, int height);
}
