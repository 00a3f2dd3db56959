/*
 * Callback through which RulerHelper asks its view to scroll by a pixel distance.
 */
package com.fensarel.nwapp_hd.view.ruler;

/**
 * 功能：开始滚动的回调
 */
public interface ScrollChange {
    void startScroll(int distance);
}
