/*
 * Lists AMap POI search results, one row per PoiItem showing its title and, below it, its city and
 * district names, and reports the item the user tapped. The adapter keeps the caller's list itself
 * and reads it on every bind and count. Taps reach a listener only after setOnItemClickListener
 * has been called.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.fensarel.nwapp_hd.R;

import java.util.List;

public class CitySearchNewAdapter extends RecyclerView.Adapter<CitySearchNewAdapter.ViewHolder>{
    private Context context;
    List<PoiItem> poiItems;
    private String key;

    public CitySearchNewAdapter( Context context,String key, List<PoiItem> poiItems) {
        super();
        this.context = context;
        this.poiItems = poiItems;
        this.key = key;
    }
    @Override
    public CitySearchNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_city_search_new,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CitySearchNewAdapter.ViewHolder holder, int position) {
        PoiItem item = poiItems.get(position);
        holder.name.setText(item.getTitle());
        // City and district are joined with one space, for example "CityName DistrictName".
        holder.tv.setText(item.getCityName()+" "+item.getAdName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // The item is fetched at click time, using the position captured when this row
                    // was bound.
                    onItemClickListener.onItem(poiItems.get(position));
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv,name;
        public ViewHolder(View view) {
            super(view);
            tv=view.findViewById(R.id.tv);
            name=view.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener{
        void onItem(PoiItem item);
    }
    /**
     * Null until a listener is set; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener=null;
    public void setOnItemClickListener(CitySearchNewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
