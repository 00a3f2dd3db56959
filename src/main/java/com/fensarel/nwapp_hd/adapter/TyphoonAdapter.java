/*
 * Shows typhoon names as a list with one highlighted entry, position 0 by default. The highlight
 * moves either from outside through setCurrentItem or when a name is tapped. A tap first notifies
 * the listener with the position and then redraws with the new highlight.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

import java.util.List;

public class TyphoonAdapter extends RecyclerView.Adapter<TyphoonAdapter.ViewHolder> {

    Context mContext;
    List<String> names;
    /**
     * Highlighted position. Any value outside the list range leaves no row highlighted.
     */
    int spIndex =0;
    public TyphoonAdapter(Context mContext, List<String> names){
        this.mContext = mContext;
        this.names =names;
    }

    /**
     * Redraws every row without calling the listener, unlike a tap.
     */
    public void setCurrentItem(int index){
        spIndex =index;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_typhoon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {

        if (position == spIndex){
            vh.tv.setTextColor(Color.WHITE);
            vh.tv.setBackgroundResource(R.drawable.bg_img_pre);
        }else {
            vh.tv.setTextColor(Color.parseColor("#666666"));
            vh.tv.setBackgroundResource(R.drawable.bg_img_nor);
        }
        vh.tv.setText(names.get(position));
        vh.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    // The listener runs before spIndex changes, so during the callback the old
                    // highlight is still in place.
                    onItemClickListener.onClick(position);
                }
                spIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes DateAdapter's listener type rather than the OnItemClickListener declared below. Its
     * onClick receives the tapped position.
     */
    public void setOnItemClickListener(DateAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    private DateAdapter.OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{

        void onClick(int index);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
