package com.fensarel.nwapp_hd.view.ruler;

/**
 * 功能：刻度选中的回调 — the ruler came to rest on a selectable mark.
 */
public interface ScrollSelected {
    /**
     * @param text  the mark's label
     * @param index the mark's index in the scope list
     */
    void selected(String text, int index);
}
