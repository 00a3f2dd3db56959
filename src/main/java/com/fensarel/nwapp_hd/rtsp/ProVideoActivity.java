package com.fensarel.nwapp_hd.rtsp;

import android.content.Intent;
import android.text.TextUtils;

import com.fensarel.nwapp_hd.contact.SimpleVideoPlayerActivity;

/**
 * Live player of a camera station on the camera map: plays extra "videoPath" (the station's
 * stream), titled with "title" and "sid". Extra "url" (the station's address from
 * web/live_station.json) may be null; when the stream cannot be played it is tried once, and
 * when that fails too (or there is none) the player says so.
 */
public class ProVideoActivity extends SimpleVideoPlayerActivity {
    private String videoPath;
    private String fallback;

    @Override
    protected void start(Intent intent) {
        videoPath = intent.getStringExtra("videoPath");
        fallback = intent.getStringExtra("url");
        play(videoPath, intent.getStringExtra("title") + " " + intent.getStringExtra("sid"));
    }

    @Override
    protected boolean playInstead() {
        if (TextUtils.isEmpty(fallback) || fallback.equals(videoPath)) {
            return false;
        }
        String next = fallback;
        fallback = null;
        play(next, null);
        return true;
    }
}
