package com.fensarel.nwapp_hd.view.citypicker.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view 适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取需要展示的条目数量，如果adapter中有数据则展示数据，否则展示空数据
     *
     * @return 条目的数量
     */
    int getItemsCount();

    /**
     * 获取指定索引的view item
     *
     * @param index 条目索引
     * @param cachedView 被回收的之前的视图
     * @param parent 父视图
     * @return 指定索引的条目视图
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空条目的视图
     *
     * @param cachedView 被回收的之前的视图
     * @param parent 父视图
     * @return 空条目的视图
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 为适配器注册DataSetObserver，已注册的DataSetObserver在适配器数据发生改变的时候会得到通知
     *
     * @param observer 观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册DataSetObserver观察者
     *
     * @param observer 观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
