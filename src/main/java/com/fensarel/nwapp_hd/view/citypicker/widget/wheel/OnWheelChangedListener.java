package com.fensarel.nwapp_hd.view.citypicker.widget.wheel;

/**
 * 滚动变换监听器，在滚动变换的时候，会触发该监听器
 */
public interface OnWheelChangedListener {
    /**
     * 滚动改变时调用
     * @param wheel 滚轮视图
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
