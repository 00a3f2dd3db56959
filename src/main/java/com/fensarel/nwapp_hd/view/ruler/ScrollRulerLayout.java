/*
 * Stacks a RulerView and a thin blue vertical line in a FrameLayout, so the line stays fixed over
 * the horizontal centre while the ruler moves beneath it. Both constructors build the children
 * through init. setScope and the setCurrentItem overloads pass straight to the ruler, and the
 * ruler's ScrollSelected callback is relayed to a single OnSelectItem listener as the index alone.
 */
package com.fensarel.nwapp_hd.view.ruler;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 功能：刻度尺布局 — a RulerView with a fixed indicator line over its centre: the mark under the
 * line is the selected one, reported through OnSelectItem.
 */
public class ScrollRulerLayout extends FrameLayout {

    public interface OnSelectItem {
        void onItem(int index);
    }

    private RulerView mRulerView;
    private OnSelectItem onSelectItem;

    public ScrollRulerLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRulerView = new RulerView(context);
        // Added before the indicator because a FrameLayout draws its children in the order they
        // were added, which keeps the line on top.
        addView(mRulerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View indicator = new View(context);
        indicator.setBackgroundColor(Color.parseColor("#1E6FD9"));
        // 2 dp converted to pixels and truncated by the cast; at a density of 3 this is 6 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(indicator, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));

        mRulerView.setScrollSelected(new ScrollSelected() {
            @Override
            public void selected(String text, int index) {
                if (onSelectItem != null) {
                    onSelectItem.onItem(index);
                }
            }
        });
    }

    public void setScope(List<String> scopes) {
        mRulerView.setScope(scopes);
    }

    public RulerView getmRulerView() {
        return mRulerView;
    }

    public void setCurrentItem(String text) {
        mRulerView.setCurrentItem(text);
    }

    public void setCurrentItem(int index) {
        mRulerView.setCurrentItem(index);
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }
}
