/*
 * Shows the top-level home menu groups, each with a fixed local icon chosen by its path key and
 * its name as label, and forwards taps to a listener set from outside. The constructor sorts the
 * response's resultData list in place by sort value and keeps that same list, so positions follow
 * that order. Taps do nothing until setOnItemClickListener supplies a listener.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 首页菜单适配器
 */
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.ViewHolder> {
    Context mContext;
    List<MainMenuResponse.Data> mainMenuResponse;
    private OnItemClickListener onItemClickListener;
    /**
     * Orders groups by o1.sort minus o2.sort, so a group with sort 2 comes before one with sort 7
     * (2-7 = -5), and equal values keep their received order. The response's own list is
     * reordered, not a copy.
     */
    public MainMenuAdapter(Context context, MainMenuResponse mainMenuResponse) {
        this.mContext = context;
        Collections.sort( mainMenuResponse.resultData , new Comparator<MainMenuResponse.Data>()
        {
            @Override
            public int compare(MainMenuResponse.Data o1, MainMenuResponse.Data o2) {
                return o1.sort-o2.sort;
            }
        });

        this.mainMenuResponse = mainMenuResponse.resultData;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_menu,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MainMenuResponse.Data data = mainMenuResponse.get(position);
        // Several server keys share one icon, such as forecast and dec_forecast; a key with no
        // case sets no image, so the icon view keeps whatever drawable the layout or an earlier
        // binding left. path must be non-null for the String switch.
        switch (data.path) {
            case "profession":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_zhuanyefuwu);
                break;
            case "dec_forecast":
            case "forecast":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_tianqiyubao);
                break;
            case "dec_live":
            case "live":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_shikuangjiance);
                break;
            case "decision":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_juece);
                break;
            case "dec_warn":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_yujingxinxi);
                break;
            case "climateprediction":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_qihouyuce);
                break;
            case "polularscience":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_qixiangkepu);
                break;
            case "dec_decision":
                holder.iv.setImageResource(R.mipmap.ic_main_special);
                break;
            case "dec_observation":
            case "dec_trhiwy":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_shijingguance);
                break;
            case "conference":
                holder.iv.setImageResource(R.mipmap.ic_main_menu_tianqihuishang);
                break;
        }
        holder.tv.setText(data.name);
        // The listener field is read at tap time, not at bind time, so a listener set after rows
        // are bound still receives taps; with none set, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainMenuResponse.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        ImageView iv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_main_menu_tv);
            iv = itemView.findViewById(R.id.item_main_menu_iv);;
        }
    }
    /**
     * Callback that receives the whole tapped group, path included, so the host decides where to
     * navigate.
     */
    public interface OnItemClickListener {
        void onClick(MainMenuResponse.Data data);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
