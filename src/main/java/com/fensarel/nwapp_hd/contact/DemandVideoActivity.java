/*
 * Plays one on-demand recording. It reads "url" and "title" from the launching Intent and asks the
 * service for the video's index, using the token the contact fragments saved with SpUtil. The
 * first HLS index, prefixed with a fixed server and passed through RetrofitUtil.server, goes to
 * DemandVideoAutoPlayView along with a Cookie header carrying the token. Back leaves full screen
 * first, and destroying the activity suspends the player.
 */
package com.fensarel.nwapp_hd.contact;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.LiveVideoEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.LiveContactService;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.DemandVideoAutoPlayView;

import java.util.HashMap;

public class DemandVideoActivity extends AppCompatActivity {
    private static final String TAG = "DemandVideoActivity";
    private DemandVideoAutoPlayView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_video);

        // On API 21 and later, content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        videoView = findViewById(R.id.demand_video);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Without a url no request is made, and the player view stays empty.
        if(TextUtils.isEmpty(url)){
            ToastUtil.showToast("无法播放此视频");
            return;
        }
        showVideoProduct(url, title);
    }


    /**
     * productCode is the stream path taken from the demand list. The token read here must have
     * been saved by a login in one of the contact fragments.
     */
    public void showVideoProduct(String productCode, final String title) {

        String token = SpUtil.getCookie(this);

        Log.d(TAG, "showVideoProduct: "+productCode);
        RetrofitUtil.getService(LiveContactService.class)
                .getLiveVideo(productCode, "VRS_USER_TOKEN="+token)
                .enqueue(new DefaultCallBack<LiveVideoEntity>() {
                    @Override
                    protected void onSuccess(LiveVideoEntity liveVideoEntity) {
                        if (liveVideoEntity != null) {
                            // Only the first program's first index is played; an empty program or
                            // index list shows a toast instead.
                            if (liveVideoEntity.getProList().isEmpty()
                                    || liveVideoEntity.getProList().get(0).getIndexList().isEmpty()) {
                                ToastUtil.showToast("无法播放此视频");
                                return;
                            }
                            String hlsUrl = liveVideoEntity.getProList().get(0).getIndexList().get(0).getHlsIndex();
                            Log.d(TAG, "onSuccess: url==http://203.0.113.10:8888"+hlsUrl);


                            HashMap<String, String> headers = new HashMap<>();
                            // The player gets the same token cookie through this headers map.
                            headers.put("Cookie","VRS_USER_TOKEN="+ SpUtil.getCookie(DemandVideoActivity.this));

                            videoView.setVideoUri(Uri.parse(RetrofitUtil.server("http://203.0.113.10:8888"+hlsUrl)), headers);
                            videoView.setVideoTitle(title);
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suspends the player so playback does not continue after the activity is gone.
        videoView.suspend();
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen; back closes the activity only when the
        // player is not full screen.
        if (videoView.isFullScreen()){
            videoView.setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
