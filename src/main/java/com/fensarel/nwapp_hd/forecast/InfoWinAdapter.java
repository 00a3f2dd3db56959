/*
 * Builds the custom pop-up window AMap shows for a marker: a row of warning icons above one text
 * line that describes the selected warning. Each warning in the list gets an icon row in a
 * RecyclerView through MyAdapter, and the text line starts out describing the first entry. Tapping
 * an icon row moves MyAdapter's white highlight and calls back through the shared onClickListener
 * field. initView sets that field to rewrite the text and to point the text area's tap at the
 * matching detail activity. An entry with an empty desp is treated as a weather warning signal,
 * and any other entry as an imminent disaster alert.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.hd.act.MetroDisaterDetailActivity;
import com.fensarel.nwapp_hd.hd.act.MetroWarnDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.WarningPicUtil;

import java.util.List;

public class InfoWinAdapter implements AMap.InfoWindowAdapter {

    private Context mContext;
    /**
     * Handed to every MyAdapter that initView builds; it must hold at least one entry, because
     * initView reads index 0.
     */
    private List<MetroWarnReponse> list;

    public InfoWinAdapter(Context context, List<MetroWarnReponse> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public View getInfoWindow(Marker marker) {
       // The marker argument is not consulted, so every marker gets a window built from the same
       // list, with a fresh view and adapter on each call.
       return initView(list);
    }


    /**
     * The parameter shadows the field of the same name; the layout is inflated with no parent, so
     * no container layout params are applied to its root.
     */
    private View initView(List<MetroWarnReponse> list){
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_metro_warn_rv, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_view);
        TextView tv_dpart = view.findViewById(R.id.tv_dpart);
        LinearLayout ll = view.findViewById(R.id.ll);
        TextView tv_publish_time = view.findViewById(R.id.tv_publish_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyAdapter adapter = new MyAdapter(list);
        // Must be registered before any row can be tapped, since row clicks call the listener
        // directly; each call of initView replaces the shared field, so rows of an older window
        // report to the newest view.
        setOnClickListener(position -> {
            MetroWarnReponse metroWarnReponse = list.get(position);
            // The publish-time field stays hidden on both paths, because the time is folded into
            // the single text line instead.
            tv_publish_time.setVisibility(View.GONE);
            // The branches differ in which getters feed the text, how the time is formatted and
            // which detail screen opens.
            if (TextUtils.isEmpty(metroWarnReponse.getDesp())) {
                //气象预警信号
                String warnclass = metroWarnReponse.getWarnclass();
                String warntype = metroWarnReponse.getWarntype();
                String ptime = metroWarnReponse.getPtime();
                String content = metroWarnReponse.getContent();
                String pdepart = metroWarnReponse.getPdepart();
                // Reparses ptime from the yyyy-MM-dd HH:mm:ss form into a pattern with 年, 月, 日, 时
                // and 分 units, which drops the seconds.
                String s1 = DateUtils.reformat(ptime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分");
                // Department, time, release status, type and class come first, followed by the
                // signal suffix and the content; by Java string concatenation, a null part prints
                // as "null".
                tv_dpart.setText(pdepart + s1 + metroWarnReponse.getReleaseStatus() + warntype + warnclass + "预警信号：" + content);
                // Every row tap replaces this listener, so the text area always opens the entry it
                // currently shows; putExtra requires the bean to be Serializable or Parcelable.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                //临灾警报
                String ptime = DateUtils.format(metroWarnReponse.getPublishTime(), "yyyy年MM月dd日HH时mm分");
                // Uses the disaster getters (departmentName, warnType with a capital T, warnLevel)
                // and ends with the alert suffix and desp.
                tv_dpart.setText(metroWarnReponse.getDepartmentName() + ptime + metroWarnReponse.getReleaseStatus() +
                        metroWarnReponse.getWarnType() + metroWarnReponse.getWarnLevel() + "临灾警报：" + metroWarnReponse.getDesp());
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disaster alerts open a different detail screen but use the same
                        // metroData key.
                        Intent intent = new Intent(mContext, MetroDisaterDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        mContext.startActivity(intent);
                    }
                });
            }
        });
        // Fills the text from entry 0 before any tap, which matches MyAdapter's index starting at
        // 0, so the first icon is highlighted and described together.
        MetroWarnReponse metroWarnReponse = list.get(0);
        tv_publish_time.setVisibility(View.GONE);
        if (TextUtils.isEmpty(metroWarnReponse.getDesp())) {
            //气象预警信号
            String warnclass = metroWarnReponse.getWarnclass();
            String warntype = metroWarnReponse.getWarntype();
            String ptime = metroWarnReponse.getPtime();
            String content = metroWarnReponse.getContent();
            String s1 = DateUtils.reformat(ptime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分");
            tv_dpart.setText(metroWarnReponse.getPdepart() + s1 + metroWarnReponse.getReleaseStatus() + warntype + warnclass + "预警信号：" + content);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MetroWarnDetailActivity.class);
                    intent.putExtra("metroData", metroWarnReponse);
                    mContext.startActivity(intent);
                }
            });

        } else {
            //临灾警报
            String ptime = DateUtils.format(metroWarnReponse.getPublishTime(), "yyyy年MM月dd日HH时mm分");
            tv_dpart.setText(metroWarnReponse.getDepartmentName() + ptime + metroWarnReponse.getReleaseStatus() +
                    metroWarnReponse.getWarnType() + metroWarnReponse.getWarnLevel() + "临灾警报：" + metroWarnReponse.getDesp());
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MetroDisaterDetailActivity.class);
                    intent.putExtra("metroData", metroWarnReponse);
                    mContext.startActivity(intent);
                }
            });
        }
        // Attached last, so the listener and the first text are already in place when rows are
        // bound.
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The whole window comes from getInfoWindow, so no separate contents view is built.
        return null;
    }

    /**
     * One listener is shared by all MyAdapter instances and holds whichever lambda initView set
     * most recently.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_metro_warn_info_item, parent, false);
            return new MyHolder(view);
        }

        /**
         * Highlighted row position; it starts at 0 to match the text that initView fills from
         * entry 0.
         */
        int index = 0;

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);
            //气象预警信号
            if (TextUtils.isEmpty(metroWarnReponse.getDesp())) {
                String warnclass = metroWarnReponse.getWarnclass();
                String warntype = metroWarnReponse.getWarntype();
                // The icon key is type plus class plus 预警, so type 暴雨 with class 红色 gives the key
                // 暴雨红色预警.
                int warningPic = WarningPicUtil.getWarningPic(warntype + warnclass + "预警");
                holder.ivWarnImg.setImageResource(warningPic);
                // Signal rows set an explicit size. Holders are recycled, so a disaster row
                // restores the size its holder had from the layout.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // getDimension returns pixels as a float, and the cast truncates it, so 52.5 px
                // becomes 52.
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp_50);
                layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_40);
                holder.itemView.setLayoutParams(layoutParams);
                // A tap rebinds every row, so only the row at index stays white; recycled holders
                // that were white before get cleared.
                if (index == position) {
                    holder.llItem.setBackgroundColor(Color.WHITE);
                } else {
                    holder.llItem.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; notifyDataSetChanged moves the
                        // highlight before the callback updates the text line.
                        index = position;
                        MyAdapter.this.notifyDataSetChanged();
                        onClickListener.onClick(position);
                    }
                });

            } else {
                //临灾警报
                String warnclass = metroWarnReponse.getWarnclass();
                String warntype = metroWarnReponse.getWarntype();
                // Only the exact level 红色 picks the red icon; any other level, null included,
                // falls through to orange.
                int warningPic = "红色".equals(metroWarnReponse.getWarnLevel()) ? R.mipmap.ic_disater_red : R.mipmap.ic_disater_orange;
                holder.ivWarnImg.setImageResource(warningPic);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // These values were read from the inflated item layout when the holder was
                // created.
                layoutParams.width = holder.defaultWidth;
                layoutParams.height = holder.defaultHeight;
                holder.itemView.setLayoutParams(layoutParams);
                if (index == position) {
                    holder.llItem.setBackgroundColor(Color.WHITE);
                } else {
                    holder.llItem.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index = position;
                        MyAdapter.this.notifyDataSetChanged();
                        onClickListener.onClick(position);
                    }
                });

            }
        }
        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Caches the row's views together with the row size it had when inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvPublishTime;
        private ImageView ivWarnImg;
        private LinearLayout llItem;
        private TextView tvDpart;
        private int defaultWidth;
        private int defaultHeight;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Read before onBindViewHolder can overwrite them; inflating with the parent and
            // attachToRoot false is what gives itemView layout params at this point.
            defaultWidth = itemView.getLayoutParams().width;
            defaultHeight = itemView.getLayoutParams().height;
            tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
            ivWarnImg = itemView.findViewById(R.id.iv_warn_img);
            llItem = itemView.findViewById(R.id.ll_metro_warn_item);
            tvDpart = itemView.findViewById(R.id.tv_dpart);
        }
    }

    /**
     * Reports the tapped row position to the window that owns the text line.
     */
    interface OnClickListener {
        void onClick(int position);
    }
}
