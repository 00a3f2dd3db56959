package com.fensarel.nwapp_hd.rtsp;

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
 * Live player of a camera station on the camera map: plays extra "videoPath" (the station's
 * stream), titled with "title" and "sid". Extra "url" (the station's address from
 * web/live_station.json) may be null; when the stream cannot be played it is tried once, and
 * when that fails too (or there is none) the player says so.
 */
public class ProVideoActivity extends AppCompatActivity {
    private DemandVideoAutoPlayView videoView;
    private String fallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player);
        videoView = findViewById(R.id.simple_video);
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("videoPath");
        fallback = intent.getStringExtra("url");
        videoView.setVideoTitle(intent.getStringExtra("title") + " " + intent.getStringExtra("sid"));
        videoView.mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (!TextUtils.isEmpty(fallback) && !fallback.equals(videoPath)) {
                String next = fallback;
                fallback = null;
                videoView.setVideoUri(Uri.parse(next), new HashMap<>());
            } else {
                videoView.getLoadingView().dismiss();
                ToastUtil.showToast("无法播放此视频");
            }
            return true;
        });
        if (TextUtils.isEmpty(videoPath)) {
            videoView.getLoadingView().dismiss();
            ToastUtil.showToast("无法播放此视频");
            return;
        }
        videoView.setVideoUri(Uri.parse(videoPath), new HashMap<>());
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
