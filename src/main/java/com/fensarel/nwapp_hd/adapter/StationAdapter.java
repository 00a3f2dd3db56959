/*
 * Lists station names as text rows and reports the tapped row's position to a registered listener.
 * The name list can be swapped with setStrings, which redraws every row.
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

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {
    Context mContext;
    List<String> strings;
    public StationAdapter(Context mContext, List<String> strings){
        this.mContext =mContext;
        this.strings =strings;
    }

    /**
     * Replaces the list reference and refreshes all rows. The list must not be null, because
     * getItemCount reads its size.
     */
    public void setStrings(List<String> strings) {
        this.strings = strings;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_station, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        // The tap is caught on the main layout, not the text view. It hands back the position
        // captured at bind time and does nothing when no listener is set.
        vh.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItem(position);
                }
            }
        });
        vh.tv.setText(strings.get(position));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener =onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItem(int index);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        LinearLayout main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            main =itemView.findViewById(R.id.main);
            tv =itemView.findViewById(R.id.tv);
        }
    }
}
