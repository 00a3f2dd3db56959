/*
 * Shows a list of strings in item_text rows. It highlights the row at the index given to the
 * constructor and passes tapped positions to an OnItemClickListener.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    List<String>  childList;
    Context context;
    /**
     * Set only by the constructor, so the highlighted row stays the same for the adapter's life; a
     * tap does not move it.
     */
    int index = 0;

    public TextAdapter(Context context, List<String> childList,int index){
        this.context = context;
        this.childList = childList;
        this.index = index;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context)
                .inflate(R.layout.item_text,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(childList.get(position));
        // Both branches set a colour, so a recycled row does not keep the highlight.
        if(position == index){
            holder.tv.setTextColor(Color.parseColor("#ff3687ff"));
        }else {
            holder.tv.setTextColor(Color.parseColor("#ff333333"));
        }
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position the row was bound at. The listener must be registered
                // before any tap, because it is called without a null check.
                onItemClickListener.onItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public ViewHolder(View view){
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }

    private TextAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(TextAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItem(int position);
    }
}
