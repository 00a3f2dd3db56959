/*
 * VideoView whose measured size fills whatever space the parent offers, instead of the base view's
 * size fitted to the video. Key-down and prepared-listener calls are logged and then passed to
 * VideoView unchanged.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * 自定义播放视频的VideoView
 */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写视图的默认行为
        int width = getDefaultSize(0,widthMeasureSpec);
        // getDefaultSize with a minimum of 0 returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED. A 1080 x 600 slot therefore measures 1080 x 600 whatever the video's
        // aspect ratio.
        int height = getDefaultSize(0,heightMeasureSpec);
        setMeasuredDimension(width,height);
        Log.d("CustomVideoView","我们重新计算高度: ");
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        Log.d("CustomVideoView","setOnPreparedListener: ");
        super.setOnPreparedListener(l);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("CustomVideoView","onKeyDown: ");
        return super.onKeyDown(keyCode, event);
    }
}
