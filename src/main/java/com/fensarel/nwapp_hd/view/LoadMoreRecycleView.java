/*
 * A vertical RecyclerView with dividers and default item animations that reports reaching the end
 * of its list. A scroll listener remembers whether the last scroll moved down, and when scrolling
 * settles with the final item visible, it calls the registered OnScrollToLastListener. This can
 * fire again on each later settle at the bottom after a downward move.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecycleView extends RecyclerView {
    public LoadMoreRecycleView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private OnScrollToLastListener onScrollToLastListener;

    public interface OnScrollToLastListener{
        public void scrollToLast();
    }

    protected void initView() {
        setLayoutManager(new LinearLayoutManager(getContext())); //线性布局
        setItemAnimator(new DefaultItemAnimator());  //设置动画效果
        addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call, so it reflects only the most recent scroll step.
            // Any positive dy counts as downward.
            boolean isSlidingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                //当屏幕停止滚动，加载下一页数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE&&isSlidingDown&&(linearLayoutManager.findLastVisibleItemPosition()+1==linearLayoutManager.getItemCount())) {
                    if(onScrollToLastListener != null) {
                        onScrollToLastListener.scrollToLast();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingDown = 0 < dy;
            }
        });

    }


    /**
     * One listener is held at a time. Passing null stops the callback without removing the scroll
     * listener.
     */
    public void setOnScrollToLastListener(OnScrollToLastListener onScrollToLastListener) {
        this.onScrollToLastListener = onScrollToLastListener;
    }
}
