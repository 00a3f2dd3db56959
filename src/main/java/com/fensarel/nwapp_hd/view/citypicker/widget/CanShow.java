/*
 * Lets a view hide itself and report whether it is currently shown.
 */
package com.fensarel.nwapp_hd.view.citypicker.widget;

/**
 * 用于增加View显示与隐藏功能
 */
public interface CanShow {

    void hide();

    boolean isShow();
}
