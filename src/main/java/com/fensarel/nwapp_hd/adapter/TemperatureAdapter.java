/*
 * Shows a row of date labels with exactly one marked as selected, starting with the last one. A
 * Boolean list parallel to the labels holds the selection. Tapping a label runs cleanAll to move
 * the mark there and then passes the position to the registered listener.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

import java.util.ArrayList;
import java.util.List;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.ViewHolder> {
    Context mContext;
    List<String> temp;
    /**
     * One flag per label, built once in the constructor. It matches temp in length only while temp
     * is not resized afterwards.
     */
    List<Boolean> check;
    public TemperatureAdapter(Context mContext, List<String> temp){
        this.mContext =mContext;
        this.temp =temp;

        check =new ArrayList<>();
        // For three labels the flags become false, false, true. An empty list gives no flags and
        // nothing selected.
        for (int i = 0; i <temp.size() ; i++) {
            if (i == temp.size()-1)
                check.add(i,true);
            else check.add(i,false);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        vh.tv_date.setText(temp.get(position));
        // The selected entry gets white text on the pressed background; all others get black text
        // on the normal background.
        if (check.get(position)){
            vh.tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_temperature_date_pre));
        }else {
                vh.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
                vh.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_temperature_date_nor));
        }
        vh.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is moved before the listener is told, so the listener sees the new
                // state.
                cleanAll(position);
                if (onClickListener != null){
                    onClickListener.onClick(position);
                }
            }
        });
    }
    /**
     * Clears every flag, sets flag i and redraws all rows. i must lie between 0 and check.size() -
     * 1, or set throws IndexOutOfBoundsException.
     */
    public void cleanAll(int i){
        for (int j = 0; j < check.size(); j++) {
            check.set(j,false);
        }
        check.set(i,true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    private OnClickListener onClickListener;

    public interface OnClickListener{
        void onClick(int i);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_date;
        LinearLayout main;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date =itemView.findViewById(R.id.tv_date);
            main =itemView.findViewById(R.id.main);
        }
    }
}
