/*
 * Plays a live stream from the intent's url in LiveVideoView, sending the stored cookie as a
 * request header, and hands back presses and teardown to that same view.
 */
package com.fensarel.nwapp_hd.contact;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LiveVideoView;

import java.util.HashMap;

/**
 * Live conference player: plays a live room's stream (extra "url", the room's livestreampath)
 * in a LiveVideoView, with the video service's cookie as DemandVideoAutoPlayView gets it in
 * DemandVideoActivity, under the extra "title".
 */
public class LiveVideoActivity extends AppCompatActivity {
    private LiveVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);

        // On Lollipop and later the layout extends under a transparent status bar;
        // setStatusBarColor does not exist on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        videoView = findViewById(R.id.live_video);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // With a missing or empty url the view gets no source and only the toast shows, but
        // onDestroy still calls suspend on it.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("无法播放此视频");
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        // The header value is the literal prefix followed by whatever SpUtil returns for this
        // context.
        headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(this));
        videoView.setVideoUri(Uri.parse(url), headers, false);
        videoView.setVideoTitle(intent.getStringExtra("title"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.suspend();
    }

    @Override
    public void onBackPressed() {
        // The first back press in full screen only leaves full screen, and the next one closes the
        // activity.
        if (videoView.isFullScreen()) {
            videoView.setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
