/*
 * Fills one item_water row for each WaterBean.Data entry, and the row background alternates
 * between white and light blue by position. Binding first resets the sw and bxx texts, the bxx
 * colour and the zl/tv_zl pair. It then branches on getReservoirType: types 4 and 5 read the river
 * fields and every other type reads the reservoir fields. In both branches a bxx number above zero
 * turns that text red, and the zl image replaces the tv_zl text only when a top or bottom icon is
 * chosen. Number strings pass through Float.parseFloat and a DecimalFormat with at most two
 * decimals before display.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {

    Context mContext;
    /**
     * Assigned by reference; getItemCount and binding read it directly, so it must be non-null.
     */
    List<WaterBean.Data> result;
    private WaterAdapter.OnItemClickListener onItemClickListener;


    public WaterAdapter(Context mContext, List<WaterBean.Data> result) {
        this.mContext = mContext;
        this.result = result;
        // subList(0, size) covers the whole list, so every entry is logged; a null list throws
        // here.
        for (WaterBean.Data k : result.subList(0,result.size())) {
            Log.e("test",k.toString());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_water, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A number string that fails Float.parseFloat ends binding here with no message. The number
        // fields start at "-", so those not reached keep no values from a recycled row.
        holder.sw.setText("-");
        holder.bxx.setText("-");
        holder.bxx.setTextColor(Color.parseColor("#333333"));
        // By default the zl icon is hidden and tv_zl is shown; each branch keeps this unless it
        // picks an icon.
        holder.zl.setVisibility(View.GONE);
        holder.tv_zl.setVisibility(View.VISIBLE);
        try {
            // The colour depends only on position, so a recycled holder gets the right shade
            // again.
            if (position%2==0){
                holder.itemView.setBackgroundColor(Color.WHITE);
            }else {
                holder.itemView.setBackgroundColor(Color.parseColor("#EEF5FE"));
            }
            WaterBean.Data data = result.get(position);
            // Locale.US fixes the decimal separator as a dot, which lets Float.parseFloat read the
            // formatted text again below. The pattern "0.##" keeps at most two decimals: 3.456
            // becomes "3.46" and 2.0 becomes "2".
            DecimalFormat decimalFormat=new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
            // types 4 and 5 are river stations, the rest are reservoirs
            if (data.getReservoirType() == 4 || data.getReservoirType() == 5) {
                holder.time.setVisibility(View.VISIBLE);
                holder.hl.setVisibility(View.GONE);
                // A date of 0 shows "-" instead of an hour and minute.
                holder.time.setText(data.getRiverDate() == 0 ? "-" : DateUtils.format(data.getRiverDate(), "HH:mm"));
                holder.name.setText(data.getName() == null ? "-" : data.getName().trim());
                String c="";
                if (data.getRiverBzc()==null){
                    c="-";
                }else {
                    // Utils.deleteZero is applied to the formatted text in this branch but not in
                    // the reservoir branch.
                    c=Utils.deleteZero(decimalFormat.format(Float.parseFloat(data.getRiverBzc())));
                }

                holder.bxx.setText(c);
                // The "-" check comes first, so parseFloat is never called on the placeholder.
                // Zero and negative values stay dark grey.
                if (!c.equals("-")&&Float.parseFloat(c)>0){
                    holder.bxx.setTextColor(Color.RED);
                }else {
                    holder.bxx.setTextColor(Color.parseColor("#333333"));
                }
                holder.sw.setText(data.getRiverLevel() == null ? "-" : Utils.deleteZero(decimalFormat.format(Float.parseFloat(data.getRiverLevel()))));

                if (data.getRiverWaterPotential() != null) {
                    // Code "5" picks ic_water_top and "4" picks ic_water_bottom; any other code
                    // keeps the text placeholder.
                    if (data.getRiverWaterPotential().equals("5")) {
                        holder.zl.setImageResource(R.mipmap.ic_water_top);
                        holder.zl.setVisibility(View.VISIBLE);
                        holder.tv_zl.setVisibility(View.GONE);
                    } else if (data.getRiverWaterPotential().equals("4")) {
                        holder.zl.setImageResource(R.mipmap.ic_water_bottom);
                        holder.zl.setVisibility(View.VISIBLE);
                        holder.tv_zl.setVisibility(View.GONE);
                    } else {
                        holder.zl.setVisibility(View.GONE);
                        holder.tv_zl.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.zl.setVisibility(View.GONE);
                    holder.tv_zl.setVisibility(View.VISIBLE);
                }

            } else {
                holder.time.setText(data.getReservoirDate() == 0 ? "-" : DateUtils.format(data.getReservoirDate(), "HH:mm"));
                holder.hl.setVisibility(View.GONE);
                holder.name.setText(data.getName() == null ? "-" : data.getName().trim());
                // The value is shown as received, with no number formatting.
                holder.sw.setText(data.getReservoirDqsw() == null ? "-" : data.getReservoirDqsw());

                String c="";
                if (data.getReservoirBzc()==null){
                    c="-";
                }else {
                    c=(decimalFormat.format(Float.parseFloat(data.getReservoirBzc())));
                }

                holder.bxx.setText(c);
                if (!c.equals("-")&&Float.parseFloat(c)>0){
                    holder.bxx.setTextColor(Color.RED);
                }else {
                    holder.bxx.setTextColor(Color.parseColor("#333333"));
                }

                // The icon follows the sign of the same Bzc value, and exactly zero keeps the text
                // placeholder. Example: "-0.5" parses to -0.5 and picks ic_water_bottom.
                if (data.getReservoirBzc() != null) {
                    float v = Float.parseFloat(data.getReservoirBzc());
                    if (v > 0) {
                        holder.zl.setImageResource(R.mipmap.ic_water_top);
                        holder.zl.setVisibility(View.VISIBLE);
                        holder.tv_zl.setVisibility(View.GONE);
                    } else if (v < 0) {
                        holder.zl.setImageResource(R.mipmap.ic_water_bottom);
                        holder.zl.setVisibility(View.VISIBLE);
                        holder.tv_zl.setVisibility(View.GONE);
                    } else {
                        holder.zl.setVisibility(View.GONE);
                        holder.tv_zl.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.zl.setVisibility(View.GONE);
                    holder.tv_zl.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list as it is now, so the shared list is counted live.
        return result.size();
    }

    /**
     * Looks up the row views once. hl is set to GONE in both branches, and zl is the only image
     * view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time, name, bxx, sw, hl,tv_zl;
        ImageView zl;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            name = view.findViewById(R.id.name);
            hl = view.findViewById(R.id.hl);
            sw = view.findViewById(R.id.sw);
            bxx = view.findViewById(R.id.bxx);
            tv_zl = view.findViewById(R.id.tv_zl);
            zl = view.findViewById(R.id.zl);
        }
    }

    public void setOnItemClickListener(WaterAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
