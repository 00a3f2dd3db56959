package com.fensarel.nwapp_hd.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.DemandVideoAutoPlayView;

import java.util.HashMap;

/**
 * Plain player of a live camera stream: the address in extra "url" (the station's
 * tile/vedio/show result) under the extra "title" (the station's name). A stream that cannot be
 * played closes the loading dialog and says so.
 */
public class SimpleVideoPlayerActivity extends AppCompatActivity {
    private DemandVideoAutoPlayView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player);
        videoView = findViewById(R.id.simple_video);
        videoView.mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (!playInstead()) {
                cannotPlay();
            }
            return true;
        });
        start(getIntent());
    }

    /** Plays what the intent names: here extra "url" under the extra "title". */
    protected void start(Intent intent) {
        play(intent.getStringExtra("url"), intent.getStringExtra("title"));
    }

    /** Another stream to play once the one playing fails: none here. */
    protected boolean playInstead() {
        return false;
    }

    protected void play(String url, String title) {
        if (title != null) {
            videoView.setVideoTitle(title);
        }
        if (TextUtils.isEmpty(url)) {
            cannotPlay();
            return;
        }
        videoView.setVideoUri(Uri.parse(url), new HashMap<>());
    }

    private void cannotPlay() {
        videoView.getLoadingView().dismiss();
        ToastUtil.showToast("无法播放此视频");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.suspend();
    }

    @Override
    public void onBackPressed() {
        if (videoView.isFullScreen()) {
            videoView.setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
