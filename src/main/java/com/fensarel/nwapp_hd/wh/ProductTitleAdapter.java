/*
 * Binds a list of title strings into product_title_item rows and marks one row as selected. The
 * selection starts at the constructor's index. A tap on a row's ll container makes that row the
 * selected one, redraws every row so the old highlight is cleared, and then reports the position
 * to the registered OnItemClickListener. The list of product lists is stored next to the titles
 * but is not read by any shown method.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.Product;

import java.util.List;

public class ProductTitleAdapter extends RecyclerView.Adapter<ProductTitleAdapter.ViewHolder> {
    List<String> titles;
    List<List<Product>> datasList;
    Context mContext;
    /**
     * Selected position. The row at this position gets the highlight colour and the bg_wh_gz
     * background; every other row gets grey text and no background.
     */
    int index = 0;

    public ProductTitleAdapter(Context context, List<String>  titles, List<List<Product>> datasList,int index){
        this.titles = titles;
        this.datasList = datasList;
        this.mContext = context;
        this.index = index;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext)
                .inflate(R.layout.product_title_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(titles.get(position));
        // Both branches set colour and background, so a recycled row never keeps a stale
        // highlight.
        if(position == index){
            holder.tv.setTextColor(Color.parseColor("#3686FF"));
            holder.tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_wh_gz));
        }else {
            holder.tv.setTextColor(Color.parseColor("#999999"));
            holder.tv.setBackgroundDrawable(null);
        }
        // position is captured when the row is bound. notifyDataSetChanged rebinds all rows, so
        // each listener is refreshed with its current position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = position;
                ProductTitleAdapter.this.notifyDataSetChanged();
                onItemClickListener.onItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        View v;
        LinearLayout ll;
        public ViewHolder(View view){
            super(view);
            tv = view.findViewById(R.id.tv);
            v = view.findViewById(R.id.v);
            ll = view.findViewById(R.id.ll);
        }
    }

    private ProductTitleAdapter.OnItemClickListener onItemClickListener;

    /**
     * Must be set before the first tap, since onClick calls the listener without a check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItem(int position);
    }


}
