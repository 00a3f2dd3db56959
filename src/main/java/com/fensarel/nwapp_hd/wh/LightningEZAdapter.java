/*
 * Displays the same five-column ThunderStatistic table as LightningAdapter, using the same
 * item_lightning row layout and one-based numbering. Instead of alternating colours, it highlights
 * only the first row, which gets a drawable background and white text. Every other row gets a
 * white background and dark text. The constructor keeps a reference to the caller's list, and
 * getItemCount and onBindViewHolder read it directly.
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

public class LightningEZAdapter extends RecyclerView.Adapter<LightningEZAdapter.ViewHolder> {

    Context mContext;
    private DateAdapter.OnItemClickListener onItemClickListener;

    public LightningEZAdapter(Context context, List<ThunderAdtdData.ThunderStatistic> thunder_statistic) {
        mContext = context;
        this.thunderStatisticList = thunder_statistic;
    }

    /**
     * Must be non-null, since its size and elements are read on every count and bind.
     */
    List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_lightning, parent, false);
        LightningEZAdapter.ViewHolder viewHolder = new LightningEZAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThunderAdtdData.ThunderStatistic thunderStatistic = thunderStatisticList.get(position);
        // The first row is highlighted with its own background and white text
        if (position == 0) {
            // Both branches set the background and all five text colours because holders are
            // recycled. Suppose the holder that drew row 0 is reused for row 5: without the reset
            // in the else branch, it would keep white text on a white background.
            holder.root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_lightning_item_first));
            holder.tv_1.setTextColor(Color.WHITE);
            holder.tv_2.setTextColor(Color.WHITE);
            holder.tv_3.setTextColor(Color.WHITE);
            holder.tv_4.setTextColor(Color.WHITE);
            holder.tv_5.setTextColor(Color.WHITE);
        } else {
            // Restores the plain styling for any row that is not first, overwriting whatever the
            // recycled holder last showed.
            holder.root.setBackgroundColor(Color.WHITE);
            holder.tv_1.setTextColor(Color.parseColor("#333333"));
            holder.tv_2.setTextColor(Color.parseColor("#333333"));
            holder.tv_3.setTextColor(Color.parseColor("#333333"));
            holder.tv_4.setTextColor(Color.parseColor("#333333"));
            holder.tv_5.setTextColor(Color.parseColor("#333333"));
        }
        // Position 0 shows "1". Numbers are joined with "" so that setText gets a String rather
        // than an int, which it would treat as a resource id.
        holder.tv_1.setText("" + (position + 1));
        holder.tv_2.setText(thunderStatistic.getText());
        holder.tv_3.setText(thunderStatistic.getAll() + "");
        holder.tv_4.setText(thunderStatistic.getPositive() + "");
        holder.tv_5.setText(thunderStatistic.getNegative() + "");
    }

    @Override
    public int getItemCount() {
        // Returns the list's current size, so rows added to the shared list count here once
        // RecyclerView queries again.
        return thunderStatisticList.size();
    }

    /**
     * Caches the root layout and the five columns once per inflated row.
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
     * Takes DateAdapter's listener type, not the OnItemClickListener declared in this class.
     */
    public void setOnItemClickListener(DateAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
