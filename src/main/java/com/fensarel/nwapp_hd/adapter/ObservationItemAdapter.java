/*
 * Shows a grid of square tiles in which photo entries come first and video entries follow, and
 * opens a viewer for the tapped tile. Positions below filePathList.size() are photos. Later
 * positions are offset by that size into thumbnailList for the tile image and into videoList for
 * the playback address, so those two lists are read in step. Each tile image is loaded with Glide
 * from the string returned by RetrofitUtil.server joined to the stored relative path. When there
 * are no photos, every position is a video read directly from thumbnailList and videoList.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.rtsp.VideoNewActivity;
import com.fensarel.nwapp_hd.wh.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ObservationItemAdapter extends RecyclerView.Adapter<ObservationItemAdapter.ViewHolder> {
    Context mContext;
    /**
     * Edge length applied to both the width and the height of every tile in onBindViewHolder, so
     * the tiles are square.
     */
    int iWidth;
    List<String> filePathList;
    List<String> thumbnailList;
    List<String> videoList;
    /**
     * The lists are kept by reference, so changes made to them elsewhere show up at the next bind.
     * The item count never includes videoList.
     */
    public ObservationItemAdapter(Context context, List<String> filePathList,List<String> thumbnailList,List<String> videoList, int iWidth){

        this.mContext = context;
        this.filePathList = filePathList;
        this.thumbnailList = thumbnailList;
        this.videoList = videoList;
        this.iWidth = iWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_observation_img, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        // The size is set on every bind, so each reused view gets iWidth on both sides.
        ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
        layoutParams.height = iWidth;
        layoutParams.width = iWidth;
        vh.itemView.setLayoutParams(layoutParams);

        String url;

        //已拍摄照片/视频
        if (filePathList != null && !filePathList.isEmpty()) {
            // With 3 photos and 2 videos, positions 0 to 2 are photos and positions 3 to 4 are
            // videos. Position 4 gives an offset of 4 - 3 = 1 into thumbnailList and videoList.
            boolean isVideo = position > (filePathList.size()-1);
            if (isVideo){
                vh.play_button.setVisibility(View.VISIBLE);
            }else {
                vh.play_button.setVisibility(View.GONE);
            }
            url = RetrofitUtil.server("http://203.0.113.10:8082/") +(position > (filePathList.size()-1) ? thumbnailList.get(position-filePathList.size()): filePathList.get(position)) ;
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isVideo){
                        Intent intent = new Intent(mContext, VideoNewActivity.class);
                        intent.putExtra("url",RetrofitUtil.server("http://203.0.113.10:8082/") +videoList.get( position-filePathList.size()));
                        intent.putExtra("videoPath",RetrofitUtil.server("http://203.0.113.10:8082/") +videoList.get( position-filePathList.size()));
                        intent.putExtra("show",true);
                        mContext.startActivity(intent);
                    }else {
                        // Tapping any photo passes the whole photo list, with each path prefixed
                        // by the server string. The tapped position itself is not sent.
                        List<String> list = new ArrayList<>();
                        for (String s : filePathList) {
                            list.add(RetrofitUtil.server("http://203.0.113.10:8082/") +s);
                        }
                        Intent intent = new Intent(mContext, PictureViewActivity.class);
                        intent.putStringArrayListExtra("file", (ArrayList<String>) list);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
        // 无照片/视频
        else {
            // With no photos, the tile image is loaded from the thumbnailList entry, and the
            // videoList entry goes to the player. The count still comes from thumbnailList, so
            // videoList needs at least as many entries.
            url = RetrofitUtil.server("http://203.0.113.10:8082/") + thumbnailList.get(position);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoNewActivity.class);
                    String videoUrl = RetrofitUtil.server("http://203.0.113.10:8082/") + videoList.get(position);
                    intent.putExtra("url",videoUrl);
                    intent.putExtra("videoPath",videoUrl);
                    intent.putExtra("show",true);
                    mContext.startActivity(intent);
                }
            });
        }
        // Logs the resolved image address at error level on every bind.
        Log.e("test",url);
        // 请求图片
        Glide.with(mContext).load(url).into(vh.iv);

    }

    @Override
    public int getItemCount() {
        // The total is the photo count plus the thumbnail count. A null list counts as zero, so
        // two null lists give an empty grid.
        int count =0;
        if (filePathList!=null) {
            count += filePathList.size();
        }
        if (thumbnailList != null) {
            count += thumbnailList.size();
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        ImageView play_button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv =itemView.findViewById(R.id.iv);
            play_button =itemView.findViewById(R.id.play_button);
        }
    }
}
