/*
 * Backs a grid of menu entries; each cell shows the entry's name and the drawable that MainImgUtil
 * maps from its path.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;

import java.util.List;

/**
 * Grid adapter for main-menu entries. getCount, getItem and getView read list and context as set
 * by the first constructor, or listData and the grid's context as set by the child-list one.
 */
public class GridViewMainAdapter extends BaseAdapter {


    private List<MainMenuResponse.Data> list;
    private List<MainMenuResponse.Data.Child> listData;

    private Context context;

    /**
     * 主界面gridview 的构造函数
     */
    public GridViewMainAdapter(Context context, List<MainMenuResponse.Data> list) {
        this.list = list;
        this.context = context;
    }

    public GridViewMainAdapter(List<MainMenuResponse.Data.Child> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // Whichever list is non-null decides the mode; the child-list constructor leaves list
        // null, so listData is read.
        return list != null ? list.size() : listData.size();
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View convertView = view;
        // A new cell is inflated only when no recycled view is offered; its holder travels in the
        // view's tag, so recycled cells skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            // The child-list constructor sets no context, so in that mode the grid's own context
            // is used.
            convertView = LayoutInflater.from(context != null ? context : viewGroup.getContext()).inflate(R.layout.gv_main_item, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_name);
            viewHolder.ivImg = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);//view设置标签
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(list != null ? list.get(i).getName() : listData.get(i).getName());
        // The icon resource comes from MainImgUtil, looked up by the same entry's path.
        viewHolder.ivImg.setImageResource(MainImgUtil.getMainImg(list != null ? list.get(i).getPath() : listData.get(i).getPath()));
        return convertView;
    }


    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivImg;
    }

}
