package com.fensarel.nwapp_hd.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;

import java.util.Map;

/**
 * On-demand video player, built the way LiveVideoView is: a video view that starts by itself once
 * it is prepared, a title bar with a back button, a full-screen toggle and a loading dialog that
 * is shown until playback is ready. The hosting context must be an Activity (back finishes it,
 * full screen rotates it).
 */
public class DemandVideoAutoPlayView extends RelativeLayout implements View.OnClickListener {

    /**
     * Told when the video is prepared and has started.
     */
    public interface OnLoadingListener {
        void onSuccess();
    }

    public LinearLayout ll_title;
    public CustomVideoView mVideoView;
    private TextView tvTitle;
    private LoadingView loadingView;
    private OnLoadingListener onLoadingListener;
    private boolean mIsFullScreen = false;

    public DemandVideoAutoPlayView(Context context) {
        super(context);
        init(context);
    }

    public DemandVideoAutoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        loadingView = new LoadingView(context);
        loadingView.showLoading();

        LayoutInflater.from(context).inflate(R.layout.demand_video_auto_play_view, this);
        mVideoView = findViewById(R.id.demand_video_view);
        ll_title = findViewById(R.id.ll_title);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.full_screen_button).setOnClickListener(this);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingView.dismiss();
                mediaPlayer.start();
                if (onLoadingListener != null) {
                    onLoadingListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.full_screen_button) {
            if (mIsFullScreen) {
                setNoFullScreen();
            } else {
                setFullScreen();
            }
        }
    }

    /**
     * Loads the video with the given request headers (e.g. a Cookie); it plays once prepared.
     */
    public void setVideoUri(Uri uri, Map<String, String> headers) {
        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
        mVideoView.setVideoURI(uri, headers);
    }

    public void setVideoTitle(String title) {
        tvTitle.setText(title);
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * Releases the player and closes the loading dialog (the host calls this in onDestroy).
     */
    public void suspend() {
        mVideoView.suspend();
        loadingView.dismiss();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setNoFullScreen() {
        mIsFullScreen = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setFullScreen() {
        mIsFullScreen = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
