/*
 * Displays a list of ThunderStatistic entries as a numbered table with one row per entry. Each row
 * shows a one-based row number, the entry's text, and its all, positive and negative counts in
 * five text columns. The constructor keeps a reference to the caller's list rather than copying
 * it, so getItemCount and onBindViewHolder read whatever that list holds when RecyclerView asks.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.DateAdapter;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtdData;

import java.util.List;

public class LightningAdapter extends RecyclerView.Adapter<LightningAdapter.ViewHolder> {

    Context mContext;
    private DateAdapter.OnItemClickListener onItemClickListener;

    public LightningAdapter(Context context, List<ThunderAdtdData.ThunderStatistic> thunder_statistic) {
        mContext = context;
        this.thunderStatisticList = thunder_statistic;
    }

    /**
     * Both getItemCount and onBindViewHolder read this list, so it must be non-null before the
     * RecyclerView lays out any rows.
     */
    List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_lightning, parent, false);
        LightningAdapter.ViewHolder viewHolder = new LightningAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThunderAdtdData.ThunderStatistic thunderStatistic = thunderStatisticList.get(position);

        // Row numbers are one-based, so position 0 shows "1" and position 4 shows "5". Each number
        // is joined with "" so that setText receives a String; an int would be treated as a
        // resource id.
        holder.tv_1.setText("" + (position + 1));
        holder.tv_2.setText(thunderStatistic.getText());
        holder.tv_3.setText(thunderStatistic.getAll() + "");
        holder.tv_4.setText(thunderStatistic.getPositive() + "");
        holder.tv_5.setText(thunderStatistic.getNegative() + "");
        // Alternate row background colours
        if (position % 2 == 0) {
            // Each bind sets the colour again because recycled rows keep their previous one.
            // Positions 0, 2 and 4 take this colour, and 1, 3 and 5 take the other.
            holder.root.setBackgroundColor(Color.parseColor("#E3EDF2"));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#F0F4F6"));
        }
    }

    @Override
    public int getItemCount() {
        return thunderStatisticList.size();
    }

    /**
     * Looks up the six views once per inflated row, so binding does not call findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);
            tv_4 = itemView.findViewById(R.id.tv_4);
            tv_5 = itemView.findViewById(R.id.tv_5);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * The parameter type is DateAdapter's listener, not the OnItemClickListener declared in this
     * class.
     */
    public void setOnItemClickListener(DateAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
