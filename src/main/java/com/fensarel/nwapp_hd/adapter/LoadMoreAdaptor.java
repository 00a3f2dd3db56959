/*
 * Base for paged lists: after the data rows it adds one footer row whose text and spinner show a
 * LoadState. Subclasses create and bind the data rows, while this class maps positions to types.
 * The last position is always the footer, so the count is datas.size() + 1. Callers drive the
 * footer by calling loadingMore before a request, then appendData with the next page or
 * refreshData to replace everything. ClickableViewHolder lets subclass rows pass the item at the
 * tapped position to the click and long-click listeners.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带“加载更多”的Adaptor基类
 * 需要实现onCreateDataViewHolder和onBindDataViewHolder方法
 */
public abstract class LoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LoadMoreAdaptor";
    //数据条目
    private static final int ITEM_DATA = 0;
    //加载更多
    private static final int ITEM_LOADMORE = 1;

    protected Context mContext;
    protected List<T> datas;
    // 条目被点击和被长按的监听器
    protected OnItemClickListener<T> mOnItemClickListener = null;
    protected OnItemLongClickListener<T> mOnItemLongClickListener = null;
    //加载更多item的当前加载状态
    protected LoadState loadState = LoadState.NORMAL;

    /**
     * Starts with an empty list in the NO_DATA state, so only the footer shows, with the no-data
     * text.
     */
    protected LoadMoreAdaptor(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<T>();
        loadState = LoadState.NO_DATA;
    }

    /**
     * 构造函数
     *
     * @param noMoreData 传false，即可以继续加载更多
     */
    protected LoadMoreAdaptor(Context context, List<T> datas, boolean noMoreData) {
        this.datas = datas;
        mContext = context;
        // datas must not be null. With noMoreData true, an empty list gives NO_DATA and a
        // non-empty one NO_MORE_DATA; with false the state is NORMAL whatever the size.
        loadState = noMoreData ? (datas.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA) : LoadState.NORMAL;
    }

    /**
     * 创建RecyclerView条目的ViewHolder，创建数据条目的创建由子类完成
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only returns these two values; any other
        // value yields null.
        if (viewType == ITEM_DATA) {
            return onCreateDataViewHolder(parent, viewType);
        } else if (viewType == ITEM_LOADMORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    /**
     * 创建数据条目对应的ViewHolder，子类实现
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_DATA) {
            onBindDataViewHolder(holder, position);
        } else if (viewType == ITEM_LOADMORE) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // The footer text is the string resource tied to the current state.
            loadMoreViewHolder.text.setText(loadState.getTextResId());
            // The spinner rotates only while LOADING. In every other state its animation is
            // cleared and it is hidden, so a rebound footer does not keep spinning.
            if (LoadState.LOADING.equals(loadState)) {
                loadMoreViewHolder.loading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotating));
                loadMoreViewHolder.loading.setVisibility(View.VISIBLE);
            } else {
                loadMoreViewHolder.loading.clearAnimation();
                loadMoreViewHolder.loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定数据条目的ViewHolder，由子类实现
     */
    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 刷新数据，并更新“是否还有更多数据”状态
     */
    public void refreshData(List<T> dataList, boolean noMoreData) {
        // A null list is replaced by an empty one, so getItemCount never dereferences null. A
        // non-null list is kept as given, so later appendData calls add to the caller's list.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.datas = dataList;
        // Unlike the constructor, an empty list with noMoreData true gives NO_MORE_DATA, not
        // NO_DATA.
        loadState = noMoreData ? LoadState.NO_MORE_DATA : LoadState.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * 没有更多数据
     */
    private void noMoreData() {
        if (!LoadState.NO_MORE_DATA.equals(loadState)) {
            loadState = LoadState.NO_MORE_DATA;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 追加数据，同时修改“加载更多”条目的状态
     */
    public void appendData(List<T> dataList, boolean noMoreData) {
        // dataList must not be null here, unlike in refreshData.
        int oldCount = datas.size();
        int size = dataList.size();

        // An empty first page switches the footer, which is at index 0, to NO_DATA and returns
        // without calling loadMoreFinish.
        if (oldCount == 0 && size == 0) {
            noData();
            return;
        }

        if (size > 0) {
            datas.addAll(dataList);
            // Rows go in at oldCount, just before the footer, which moves down. For example, with
            // 5 rows the footer is at 5; appending 3 fills positions 5 to 7 and the footer moves
            // to 8.
            notifyItemRangeInserted(oldCount, size);
        }

        // 完成加载更多
        loadMoreFinish(noMoreData);
    }

    /**
     * 没有数据的状态
     */
    private void noData() {
        if (!LoadState.NO_DATA.equals(loadState)) {
            loadState = LoadState.NO_DATA;
            // With no data rows the footer is the only item, at index 0.
            notifyItemChanged(0);
        }
    }

    /**
     * 删除某条数据
     */
    public void removeData(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        // Once the last row is gone the footer is at index 0 and switches to the no-data text.
        if (datas.size() == 0) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    public void removeAll() {
        // Clears the rows but leaves loadState as it was, so the footer keeps its last text.
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更多中
     */
    public void loadingMore() {
        // Notifies even when the state is already LOADING, which rebinds the footer and restarts
        // the rotation.
        loadState = LoadState.LOADING;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 完成加载更多
     */
    private void loadMoreFinish(boolean noMoreData) {
        // Each branch notifies only on a real change of state, for example LOADING to NORMAL or
        // LOADING to NO_MORE_DATA, so an unchanged footer is not rebound.
        if (noMoreData) {
            if (!loadState.equals(LoadState.NO_MORE_DATA)) {
                loadState = LoadState.NO_MORE_DATA;
                notifyItemChanged(getItemCount() - 1);
            }
        } else {
            if (!loadState.equals(LoadState.NORMAL)) {
                loadState = LoadState.NORMAL;
                notifyItemChanged(getItemCount() - 1);
            }
        }


    }

    /**
     * 设置单击监听器
     */
    public void setmOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置长按单击监听器
     */
    public void setmOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * 获取数据条数，包括“加载更多”条目
     */
    @Override
    public int getItemCount() {
        // The extra one is the footer, so the count is at least 1 even with no data.
        return datas.size() + 1;
    }

    /**
     * 获取指定位置的条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // For example, 3 data rows give a count of 4, so position 3 is the footer and positions 0
        // to 2 are data.
        return position == getItemCount() - 1 ? ITEM_LOADMORE : ITEM_DATA;
    }

    /**
     * 数据条目的ClickableViewHolder基类
     */
    public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        protected OnItemClickListener<T> onItemClickListener;
        protected OnItemLongClickListener<T> onItemLongClickListener;

        /**
         * The listeners are captured when the holder is created, so setting a new one on the
         * adapter later does not reach holders that already exist. The holder registers itself for
         * taps and long presses on the whole row.
         */
        public ClickableViewHolder(View itemView, OnItemClickListener<T> onItemClickListener, OnItemLongClickListener<T> onItemLongClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.onItemLongClickListener = onItemLongClickListener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Data rows start at 0 and the footer is last, so the layout position indexes
                // datas directly.
                int position = getLayoutPosition();
                onItemClickListener.onItemClick(v, datas.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                int position = getLayoutPosition();
                onItemLongClickListener.onItemLongClick(v, datas.get(position), position);
            }
            // The long press is always reported as not consumed, whether or not a listener ran.
            return false;
        }
    }


    public interface OnItemClickListener<T> {
        /**
         * 单击事件回调
         */
        public void onItemClick(View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        /**
         * 长按单击事件
         */
        public void onItemLongClick(View view, T item, int position);
    }

    /**
     * “加载更多”条目的状态 ViewHolder
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView loading;

        public LoadMoreViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.loadstate_tv);
            loading = (ImageView) view.findViewById(R.id.loading_icon);
        }
    }

    /**
     * 加载更多条目的状态：正常、加载中、没有更多数据、没有数据（显示相应文字）
     */
    public enum LoadState {
        /**
         * 加载更多
         */
        NORMAL(R.string.load_more),
        /**
         * 加载中
         */
        LOADING(R.string.loading),
        /**
         * 没有更多内容
         */
        NO_MORE_DATA(R.string.no_more_data),
        /**
         * 没有数据
         */
        NO_DATA(R.string.no_data);

        /**
         * String resource shown by the footer for this state.
         */
        private int textResId;

        LoadState(int textResId) {
            this.textResId = textResId;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
