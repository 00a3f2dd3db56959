package com.fensarel.nwapp_hd.view.citypicker.widget.wheel;

/**
 * 滚动监听器，滚动的时候，会触发该监听器，在滚动结束的时候，会触发该监听器
 */
public interface OnWheelScrollListener {
    /**
     * 当开始滚动的时候会调用该方法
     * @param wheel 滚动的滚轮视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动结束的时候会调用该方法
     * @param wheel 滚动的滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
