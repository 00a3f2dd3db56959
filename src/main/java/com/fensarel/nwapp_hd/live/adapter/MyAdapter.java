/*
 * RecyclerView adapter for a ranked table of stations. Each row shows its rank, the city, the
 * station name and the value rounded to one decimal, and rows alternate between two background
 * colours. onCreateViewHolder inflates main_live_pop_rv_item into a MyHolder, and onBindViewHolder
 * fills it from the list entry at that position. The elem string chooses whether a trailing ".0"
 * is dropped from the value.
 */
package com.fensarel.nwapp_hd.live.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.AutoStationTableBean;

import java.util.List;

/**
 * 列表 adapter
 */
public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
    private List<AutoStationTableBean> list;
    private String elem;

    public MyAdapter(List<AutoStationTableBean> list, String elem) {
        this.list = list;
        this.elem = elem;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
        MyHolder holder = new MyHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        AutoStationTableBean tableBean = list.get(position);
        if (position % 2 == 0) {
            //这里是依次添加的过程，所以添加的颜色是交替变化的
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        } else {
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        String name = tableBean.getName();
        String city = tableBean.getCity();
        Float value = tableBean.getValue();
        // The city is cut at the first full-width opening parenthesis, so "A（B）" is shown as "A".
        if(city.contains("（")){
            city = city.substring(0, city.indexOf("（"));
        }
        holder.tvTableCity.setText(city);
        // The rank is one-based, so position 0 shows 1.
        holder.tvTableNum.setText(position + 1+"");
        holder.tvTableStation.setText(name);
        // One decimal with rounding, for example 12.34 becomes "12.3".
        String val = String.format("%.1f", value);
        if("vis".equals(elem) || "hum".equals(elem) || "other".equals(elem) || "comprehensive".equals(elem)){
            // 这些要素的值去掉多余的 .0
            if("0.0".equals(val)){
                val = "0";
            }
            // For example, "15.0" becomes "15" and "10.0" becomes "10", because indexOf finds the
            // first ".0", which is the decimal part.
            if(val.endsWith(".0")){
                val = val.substring(0, val.indexOf(".0"));
            }
        }
        holder.tvTableVal.setText(val);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }
}
