package com.fensarel.nwapp_hd.view.citypicker.widget.wheel;

/**
 * 滚轮被点击监听器，当滚轮被点击的时候，会触发该监听器
 */
public interface OnWheelClickedListener {
    /**
     * 点击滚轮的时候调用
     * @param wheel 滚轮视图
     * @param itemIndex 点击的item所在滚轮中的下标
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
