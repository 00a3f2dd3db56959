/*
 * Lists programme entries, each showing a short name cut from its alias above its issue time, and
 * starts playback when one is tapped. A tap reports the position to the optional listener. If the
 * entry has no stream path it shows a toast; otherwise it posts a PipBean on the default EventBus
 * and opens DemandVideoActivity with the stream path and a title. Alternate entries get padding on
 * opposite sides.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.contact.DemandVideoActivity;
import com.fensarel.nwapp_hd.bean.PipBean;
import com.fensarel.nwapp_hd.bean.PrgInfo;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context mContext;
    private List<PrgInfo> prgInfos;

    public VideoAdapter(Context mContext, List<PrgInfo> prgInfos) {
        this.mContext = mContext;
        this.prgInfos = prgInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        // Even positions get 13dp of padding on the right and odd positions get 13dp on the left,
        // converted to pixels by DisplayUtil.dip2px.
        if (position % 2 == 0)
            vh.itemView.setPadding(0, 0, DisplayUtil.dip2px(mContext, 13), 0);
        else vh.itemView.setPadding(DisplayUtil.dip2px(mContext, 13), 0, 0, 0);

        final PrgInfo prgInfo = prgInfos.get(position);

        String prgalias = prgInfo.getPrgalias();
        String name1 = "";
        // The name is the alias up to the first "20", then up to the first "-". For example,
        // "Noon-Brief205" becomes "Noon-Brief" and then "Noon". An alias without "20" leaves the
        // name empty, so only the time shows. A null alias throws.
        if (prgalias.contains("20"))
            name1 = prgalias.substring(0, prgalias.indexOf("20"));

        if (name1.contains("-"))
            name1 = name1.substring(0, name1.indexOf("-"));

        final String finalName = name1;
        // The 1000L keeps the product in long arithmetic, turning an issue time in seconds into
        // milliseconds before it is formatted.
        final String timeText = DateUtils.format(prgInfo.getIssuetime() * 1000L, "yyyy年MM月dd日HH时");

        vh.tv.setText(finalName + "\n" + timeText);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told of every tap, even when the entry cannot be played.
                if (onItemClickListener != null) {
                    onItemClickListener.onItem(position);
                }
                if (TextUtils.isEmpty(prgInfo.getStreamjsonpath())) {
                    ToastUtil.showToast("无法播放此视频");
                } else {
                    // The PipBean is posted before the player starts. The title joins the name and
                    // the time without the line break used in the row.
                    EventBus.getDefault().post(new PipBean());
                    Intent intent = new Intent(mContext, DemandVideoActivity.class);
                    intent.putExtra("url", prgInfo.getStreamjsonpath());
                    intent.putExtra("title", finalName + timeText);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prgInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItem(int i);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.time);
        }
    }
}
