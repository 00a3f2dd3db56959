// Stand-in for hongyang's FlowLayout TagAdapter, written from the app's callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Holds the tag data; subclasses make one view per tag. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
