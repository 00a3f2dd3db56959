/*
 * View holder for MyAdapter's rows. It looks up the rank, station, value and city text views and
 * the row container once per inflated item, so each bind only sets their contents.
 */
package com.fensarel.nwapp_hd.live.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvTableNum;
        public TextView tvTableStation;
        public TextView tvTableVal;
        /**
         * This is the row container whose background MyAdapter alternates by position.
         */
        public LinearLayout llTable;
        public TextView tvTableCity;

     public MyHolder(View itemView) {
         super(itemView);
         tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
         tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
         tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
         llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
         tvTableCity = (TextView) itemView.findViewById(R.id.tv_table_city);
    }
}
