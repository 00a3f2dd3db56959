/*
 * Lists weather products with item_weather_message rows, each showing a file type, a publisher
 * line and the publish time. indexStyle chooses between a dark-text and a white-text colour
 * scheme, and setIndexStyle rebinds the list when it changes. Tapping a 应急响应 row opens
 * WHCommonProductActivity with that product's URL. Tapping any other row looks in resultData for
 * the menu entry whose path is "dec_decision" and opens WHCommonProductNewActivity on the child
 * tab that matches the product.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.wh.WHCommonProductActivity;
import com.fensarel.nwapp_hd.wh.WHCommonProductNewActivity;

import java.util.List;

public class WeatherMessageAdapter extends RecyclerView.Adapter<WeatherMessageAdapter.ViewHolder> {

    Context mContext;
    List<Product> products;
    int indexStyle;
    /**
     * Menu entries searched on a tap; when this is null or empty, tapping a row that is not 应急响应
     * does nothing.
     */
    List<MainMenuResponse.Data> resultData;

    public WeatherMessageAdapter(Context mContext, List<Product> products, int indexStyle, List<MainMenuResponse.Data>  resultData) {
        this.mContext = mContext;
        this.products = products;
        this.indexStyle = indexStyle;
        this.resultData = resultData;
    }

    /**
     * notifyDataSetChanged makes the rows rebind, so they pick up the colours that
     * onBindViewHolder chooses for the new style.
     */
    public void setIndexStyle(int indexStyle) {
        this.indexStyle = indexStyle;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weather_message, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Styles 0 and 1 use dark grey text with a light grey divider, and any other value makes
        // both white. Every bind sets all four colours so that a recycled row drops its old
        // scheme.
        if (indexStyle == 1 || indexStyle == 0) {
            holder.dept4.setTextColor(Color.parseColor("#333333"));
            holder.name4.setTextColor(Color.parseColor("#333333"));
            holder.dept4_time.setTextColor(Color.parseColor("#333333"));
            holder.v4.setBackgroundColor(Color.parseColor("#DEDEDE"));
        } else {
            holder.dept4.setTextColor(Color.WHITE);
            holder.name4.setTextColor(Color.WHITE);
            holder.dept4_time.setTextColor(Color.WHITE);
            holder.v4.setBackgroundColor(Color.WHITE);
        }
        Product product = products.get(position);
        // The divider v4 is hidden on the first row only.
        if (position == 0) {
            holder.v4.setVisibility(View.GONE);
        } else {
            holder.v4.setVisibility(View.VISIBLE);
        }
        // getFileType must be non-null: it is displayed and then compared with equals.
        holder.name4.setText(product.getFileType());
        if (product.getFileType().equals("天气公报")) {
            holder.dept4.setText("武汉中心气象台");
        } else if (product.getFileType().equals("防汛抗旱快报")) {
            holder.dept4.setText("湖北省防汛抗旱指挥部办公室");
        } else if (product.getFileType().equals("防汛抗旱快报")) {
            holder.dept4.setText("湖北省防汛抗旱指挥部办公室");
        } else if (product.getFileType().equals("应急响应")) {
            // For this type the publisher line shows the file name instead of a fixed department
            // string.
            holder.dept4.setText(product.getFilename());
        } else {
            holder.dept4.setText("湖北省气象局");
        }
        holder.dept4_time.setText(DateUtils.format(product.getDateTime(), "yyyy年MM月dd日HH时") + "发布");

        // A new listener is set on each bind and captures this row's product, so a recycled holder
        // opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getFileType().equals("应急响应")){
                    Intent intent = new Intent(mContext, WHCommonProductActivity.class);
                    intent.putExtra("url",product.getUrl());
                    intent.putExtra("title","应急响应");
                    mContext.startActivity(intent);
                }else {
                    if (resultData != null&&resultData.size()!=0){
                        // Every entry whose path is dec_decision starts its own activity.
                        for (MainMenuResponse.Data data : resultData) {
                            if (data.getPath().equals("dec_decision")){
                                Intent intent = new Intent(mContext, WHCommonProductNewActivity.class);
                                // comma-joined child paths plus the index of the tapped product's tab
                                String cg = "";
                                int po = 0;
                                // Example: child paths A, B and C with the tapped name B give
                                // child ",A,B,C", with a leading comma, and index 1. If no path
                                // matches, index stays 0, and if several match, the last one wins.
                                for (int i = 0; i<data.children.size(); i++) {
                                    // The name comes from the TextView, which holds this product's
                                    // file type. Any name that contains 气象信息专报 is cut to that
                                    // string so it can equal a child path.
                                    String name = holder.name4.getText().toString();
                                    if (name.contains("气象信息专报")){
                                        name = "气象信息专报";
                                    }
                                    if (data.getChildren().get(i).path.equals(name)) {
                                        po = i;
                                    }
                                    cg += ","+data.getChildren().get(i).path;
                                }
                                intent.putExtra("child",cg);
                                intent.putExtra("category", "决策气象服务产品");
                                intent.putExtra("title", data.name);
                                intent.putExtra("index",po);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name4, dept4, dept4_time;
        View v4;

        public ViewHolder(View view) {
            super(view);
            name4 = view.findViewById(R.id.name4);
            dept4 = view.findViewById(R.id.dept4);
            dept4_time = view.findViewById(R.id.dept4_time);
            v4 = view.findViewById(R.id.v4);
        }
    }
}
