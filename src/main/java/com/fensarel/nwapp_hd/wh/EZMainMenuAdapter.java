/*
 * Displays main-menu entries as a selectable row of icons and names, with the selected position
 * tracked in index. The constructor copies the entries and drops the first one whose path is
 * dec_decision; every position used afterwards refers to that filtered copy. Binding takes each
 * icon from bitmapMap by path, adding the suffix select for the selected row, and shows the badge
 * view v only for the two named entries whose flags are on. Tapping a row and calling selectIndex
 * follow the same rule: any position other than 0 needs a logged-in user, otherwise LoginActivity
 * is started and the selection is left unchanged.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EZMainMenuAdapter extends RecyclerView.Adapter<EZMainMenuAdapter.ViewHolder> {
    private Context context;
    List<MainMenuResponse.Data> tempBeans;
    /**
     * The adapter's own list, so later adds or removes on the caller's list do not change what is
     * shown.
     */
    List<MainMenuResponse.Data> modelBeansTemp = new ArrayList<>();
    boolean show = false;
    boolean showWarn = false;
    int textColor = Color.parseColor("#333333");

    int index = 0;
    int style = 0;
    int[] list;
    Map<String, Bitmap> bitmapMap;
    String adCity;


    public EZMainMenuAdapter(List<MainMenuResponse.Data> beans, Context context, int[] list, String adCity, int color, Map<String, Bitmap> bitmapMap) {
        this.context = context;

        modelBeansTemp.clear();
        modelBeansTemp.addAll(beans);
        // Only the first match is removed, e.g. [home, dec_decision, warn] becomes [home, warn],
        // which moves later entries down one position.
        MainMenuResponse.Data first = modelBeansTemp.stream().filter(it -> it.getPath().equals("dec_decision")).findFirst().orElse(null);
        if (first != null) {
            modelBeansTemp.remove(first);
        }

        this.list = list;

        this.bitmapMap = bitmapMap;

        this.adCity = adCity;
        textColor = color;
    }

    public void setBitmapMap(Map<String, Bitmap> maps) {
        this.bitmapMap = maps;
        notifyDataSetChanged();
    }

    public void isShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void isShowWarn(boolean show) {
        this.showWarn = show;
        notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }


    /**
     * index must be a valid position in the filtered list, since it is passed to get after the
     * login check.
     */
    public void selectIndex(int index) {
        if (index != 0) {
            if (!SpUtil.isLogin(context)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }

        this.index = index;
        notifyDataSetChanged();
        if (onItemClickListener != null) {
            onItemClickListener.onItem(modelBeansTemp.get(index), index);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ez_main_menu, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MainMenuResponse.Data bean = modelBeansTemp.get(i);
        // If any binding step throws, the rest of the row is left as it is, but the click listener
        // below is still attached.
        try {

            if (index == i) {
                viewHolder.tv.setTextColor(Color.parseColor("#333333"));

                // Selected rows use the key path plus select, e.g. path warn reads warnselect;
                // other rows use the bare path.
                Glide.with(context).asBitmap().load(bitmapMap.get(bean.getPath() + "select")).into(viewHolder.iv);
            } else {
                Glide.with(context).load(bitmapMap.get(bean.getPath())).into(viewHolder.iv);
                viewHolder.tv.setTextColor(Color.parseColor("#999999"));
            }


            Log.e("test", bean.getPath());

            // Badge rule: the 决策服务 entry follows show, the 预警信息 entry follows showWarn, and every
            // other entry hides the badge.
            if (bean.getName().equals("决策服务")) {
                if (show) {
                    viewHolder.v.setVisibility(View.VISIBLE);
                } else
                    viewHolder.v.setVisibility(View.GONE);
            } else {
                if (bean.getName().equals("预警信息") && showWarn) {
                    viewHolder.v.setVisibility(View.VISIBLE);
                } else
                    viewHolder.v.setVisibility(View.GONE);
            }

            viewHolder.tv.setText(bean.getName());
        } catch (Exception e) {
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is reachable without login.
                if (i != 0) {
                    if (!SpUtil.isLogin(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                }
                index = i;
                // Rebinding every row repaints both the old and the new selection and refreshes
                // the position captured by each click listener.
                notifyDataSetChanged();

                if (onItemClickListener != null) {
                    onItemClickListener.onItem(modelBeansTemp.get(i), i);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return modelBeansTemp.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        View v;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_xy_main_menu_iv);
            tv = itemView.findViewById(R.id.item_xy_main_menu_tv);
            v = itemView.findViewById(R.id.v);

        }
    }

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * pos is the position in the filtered list, not in the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onItem(MainMenuResponse.Data data, int pos);
    }
}
