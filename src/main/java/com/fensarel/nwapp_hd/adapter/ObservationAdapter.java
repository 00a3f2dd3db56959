/*
 * Lists observation reports, binding each report's name, unit, description, optional location and
 * formatted time and, when it has media, a nested two-column grid driven by
 * ObservationItemAdapter. Rows are bound straight from the list given to the constructor, in its
 * given order.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.ObservationBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.List;

public class ObservationAdapter extends RecyclerView.Adapter<ObservationAdapter.ViewHolder> {
    Context mContext;
    List<ObservationBean.Data> observationData;
    public ObservationAdapter(Context mContext, List<ObservationBean.Data> observationData) {
        this.mContext = mContext;
        this.observationData = observationData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_observation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ObservationBean.Data data = observationData.get(position);
        holder.name.setText(data.getName());
        holder.unit.setText(data.getUnit());
        holder.content.setText(data.getDescribe());
        // The site text is shown only if it is non-empty and not the literal strings null or
        // nullnull, which would otherwise be printed; in any other case the text is cleared so a
        // recycled row drops the previous report's site.
        if(!TextUtils.isEmpty(data.getDisasterSite()) && !data.getDisasterSite().equals("null") && !data.getDisasterSite().equals("nullnull")) {
            holder.location.setText(data.getDisasterSite());
        } else {
            holder.location.setText("");
        }

        String time = DateUtils.format(data.getDataTime(),"yyyy/MM/dd HH:mm");
        holder.time.setText(time);

        // The grid is shown when either the file list or the thumbnail list has items; the video
        // list alone does not count. Each cell is the available width (screen minus 60dp) divided
        // by 2.5, and the grid is two cells wide, e.g. 900px available gives 360px cells and a
        // 720px grid.
        if((data.getFilePathList() != null && data.getFilePathList().size() != 0) || ((data.getThumbnailList() != null && data.getThumbnailList().size() != 0))) {
            ViewGroup.LayoutParams layoutParams = holder.rv.getLayoutParams();
            int width = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 60);
            Log.e("test", width + ":width");
            int imgWidth = (int)( width / 2.5);
            layoutParams.width = imgWidth * 2;
            holder.rv.setLayoutParams(layoutParams);
            holder.rv.setVisibility(View.VISIBLE);
            holder.rv.setLayoutManager(new GridLayoutManager(mContext,2));
            // A new layout manager and nested adapter are created on every bind, and the computed
            // cell width is passed to the nested adapter.
            holder.rv.setAdapter(new ObservationItemAdapter(mContext, data.getFilePathList(), data.getThumbnailList(), data.getVideoList(), imgWidth));
        } else {
            // Hiding the grid here resets rows reused from reports that had media.
            holder.rv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return observationData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name, unit;
        TextView content, location, time;
        RecyclerView rv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            unit = itemView.findViewById(R.id.unit);
            content = itemView.findViewById(R.id.content);
            rv = itemView.findViewById(R.id.rv);
            location = itemView.findViewById(R.id.location);
            time = itemView.findViewById(R.id.time);
        }
    }
}
