/*
 * Shows a list of AutoStationTableBean items as striped table rows from item_child_statistcs, one
 * row per list entry, drawing each bean's name, city and value into three text views.
 */
package com.fensarel.nwapp_hd.wh;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.AutoStationTableBean;

import java.util.List;

public class StatistcsChildAdapter extends RecyclerView.Adapter<StatistcsChildAdapter.ViewHolder> {

    List<AutoStationTableBean> autoStationTableBeans;

    public StatistcsChildAdapter(List<AutoStationTableBean> autoStationTableBeans) {
        this.autoStationTableBeans = autoStationTableBeans;
    }

    @Override
    public StatistcsChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_statistcs,parent,false);
        StatistcsChildAdapter.ViewHolder h = new StatistcsChildAdapter.ViewHolder(view);
        return h;
    }

    @Override
    public void onBindViewHolder(StatistcsChildAdapter.ViewHolder holder, int position) {
        // Stripes go by position: rows 0, 2 and 4 get #c6d0d2, and rows 1, 3 and 5 get #ffffff.
        // Both branches set a colour, so a recycled row never keeps the previous row's stripe.
        if(position % 2 == 0){
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        }else {
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        AutoStationTableBean bean = autoStationTableBeans.get(position);
        holder.name.setText(bean.getName());
        // The view with id count shows the bean's city. tv_table_city shows its value, which is
        // concatenated with "" to become text.
        holder.count.setText( bean.getCity() );
        holder.tv_table_city.setText(bean.getValue()+"");
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor; an empty list shows no rows.
        return autoStationTableBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,count,tv_table_city;
        LinearLayout llTable;
        public ViewHolder(View view){
            super(view);
            llTable = view.findViewById(R.id.ll_table_item);
            name = view.findViewById(R.id.name);
            count = view.findViewById(R.id.count);
            tv_table_city = view.findViewById(R.id.tv_table_city);
        }
    }
}
