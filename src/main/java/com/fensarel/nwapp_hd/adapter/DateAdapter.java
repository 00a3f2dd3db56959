/*
 * Shows Product entries as tappable date labels, one TextView per product holding its getNametime
 * text. The row at spIndex is drawn red-orange and every other row blue. A tap reports only the
 * row position to the listener, so the receiver must look the product up in its own list.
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
import com.fensarel.nwapp_hd.bean.product.Product;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    Context mContext;
    List<Product> products;
    /**
     * Index of the highlighted row, set by the constructor; a value outside 0 to size-1 highlights
     * no row.
     */
    int spIndex = 0;

    public DateAdapter(Context mContext, List<Product> products, int spIndex) {
        this.mContext = mContext;
        this.products = products;
        this.spIndex = spIndex;
    }


    @Override
    public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DateAdapter.ViewHolder holder = new DateAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_date_pdf, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final DateAdapter.ViewHolder holder, final int position) {
        // Both branches set a color because holders are recycled: without the else, a view that
        // once showed the highlighted row would stay red-orange at another position.
        if (position == spIndex) {
            holder.tv.setTextColor(Color.parseColor("#FD5347"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#52A3FF"));
        }
        holder.tv.setText(products.get(position).getNametime());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured at bind time, not the Product.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Null until set; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
