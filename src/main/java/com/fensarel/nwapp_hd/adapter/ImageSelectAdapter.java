/*
 * Shows picked image and video files as square tiles, followed by an "add" tile while the list
 * holds fewer than four files. One list is both shown and edited: each delete icon removes its
 * entry in place, and getFiles hands back that same list. The add tile only calls onAdd, and
 * nothing in this adapter adds files. Every tile is sized to mWidth pixels on each side.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.io.File;
import java.util.List;

/**
 * 选择图片和视频的适配器
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ViewHolder> {
    Context mContext;
    /**
     * Side length in pixels, applied to both the width and the height of every tile in
     * onBindViewHolder.
     */
    int mWidth;

    /**
     * Returns the list the adapter displays, so it reflects deletions made through the delete
     * icons.
     */
    public List<File> getFiles() {
        return files;
    }

    private List<File> files;

    public ImageSelectAdapter(Context mContext, List<File> files, int mWidth) {
        this.mContext = mContext;
        this.files = files;
        this.mWidth = mWidth;
    }

    @Override
    public ImageSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false));
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile and type 1 a file tile. With 2 files, positions 0 and 1 give 1
        // and position 2 gives 0; with 4 files no position gives 0. onCreateViewHolder inflates
        // the same layout for both types.
        return files.size() < 4 && position == files.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Overrides the size from the inflated layout so each tile is a mWidth by mWidth square.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = mWidth;
        layoutParams.width = mWidth;
        holder.itemView.setLayoutParams(layoutParams);

        // This matches the test in getItemViewType: the add tile sits at index files.size(), right
        // after the last file.
        if (files.size() < 4 && position == files.size()) {
            ViewGroup.LayoutParams vp = holder.iv.getLayoutParams();
            // The add icon is shrunk to 36dp inside the tile.
            vp.height = DisplayUtil.dip2px(mContext, 36);
            vp.width = DisplayUtil.dip2px(mContext, 36);
            holder.iv.setLayoutParams(vp);
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.GONE);
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.ic_observation_add_img)).into(holder.iv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onAdd();
                    }
                }
            });
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the file at the bound position, then refreshes everything so later
                    // tiles rebind with their new indexes. Going from 4 files to 3 brings the add
                    // tile back, because getItemCount becomes size + 1.
                    files.remove(position);
                    notifyDataSetChanged();
                }
            });
            // A file counts as a video only by its path ending in "mp4" or "mov", and the match is
            // case-sensitive. Videos get the play overlay.
            if (files.get(position).getPath().endsWith("mp4") || files.get(position).getPath().endsWith("mov")) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(files.get(position)).into(holder.iv);

        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv, iv_delete, iv_play;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_play = view.findViewById(R.id.iv_play);
        }
    }


    public interface OnClickListener {
        void onAdd();
    }

    /**
     * Null until set; taps on the add tile are ignored while it is null.
     */
    private OnClickListener onClickListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public int getItemCount() {
        // For example, 0 files give 1 item (the add tile alone), 3 files give 4, and 4 files also
        // give 4.
        return files.size() < 4 ? files.size() + 1 : files.size();
    }

}
