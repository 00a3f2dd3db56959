/*
 * Renders a numbered table of disaster points, one row per DisasterPointInfo.Result with a
 * one-based index, its name and its risk level. Rows alternate between two background colors by
 * position to give a striped table. No click handling is attached.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.DisasterPointInfo;

import java.util.List;

public class DisasterPointAdapter extends RecyclerView.Adapter<DisasterPointAdapter.ViewHolder> {
    private Context mContext;
    private List<DisasterPointInfo.Result> disasterPoints;

    public DisasterPointAdapter(Context mContext, List<DisasterPointInfo.Result> disasterPoints) {
        this.mContext = mContext;
        this.disasterPoints = disasterPoints;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_disaster_point, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DisasterPointInfo.Result disasterPointInfo = disasterPoints.get(position);
        // Adding one makes the count start at 1, so position 0 shows "1". Concatenating with ""
        // turns it into text, because setText(int) would treat the number as a string resource id.
        holder.num.setText((position+1)+"");
        holder.name.setText(disasterPointInfo.getName());
        holder.level.setText(disasterPointInfo.getRiskLevel());
        // Even positions are white and odd ones use the ARGB color #80EEF5FE, whose alpha byte
        // makes it half transparent. Both branches are needed because a recycled row keeps its old
        // background.
        if (position%2==0){
            holder.itemView.setBackgroundColor(Color.WHITE);
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#80EEF5FE"));
        }
    }

    @Override
    public int getItemCount() {
        return disasterPoints.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView num, level, name;

        public ViewHolder(View view) {
            super(view);
            num = view.findViewById(R.id.num);
            name = view.findViewById(R.id.name);
            level = view.findViewById(R.id.level);
        }
    }

}
