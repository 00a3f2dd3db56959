/*
 * A centered loading dialog that shows an animated image from KtUtil, loaded through Glide.
 * LiveVideoView creates one, shows it on construction and on header-based loads, and dismisses it
 * when the main player prepares.
 */
package com.fensarel.nwapp_hd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.KtUtil;

/**
 * Description: 加载中
 */
public class LoadingView extends Dialog {
    private final TextView textView;
    private final ImageView progressImageView;


    public LoadingView(Context context) {
        super(context, R.style.Loading);
        setContentView(R.layout.dialog_toast_view);
        progressImageView = findViewById(R.id.iv_image);
        textView = findViewById(R.id.tv_loading);
        Drawable apng = KtUtil.getApng(context);
        // Glide skips both its memory and disk caches, so the drawable is loaded fresh for each
        // dialog instance.
        Glide.with(context)
                .load(apng)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(progressImageView);
        // getWindow can return null, so gravity is only set when a window exists.
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Both overloads just show the dialog. The text argument is not applied to textView.
     */
    public void showLoading(String text) {
        show();
    }

    public void showLoading() {
        show();
    }




}
