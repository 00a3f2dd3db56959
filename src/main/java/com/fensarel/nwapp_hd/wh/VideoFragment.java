/*
 * Plays one live stream in a VideoView through a two-step request chain. initView binds the views,
 * attaches a MediaController and calls getData; getData logs in, stores the returned token and
 * passes it as a cookie to getLiveList, which picks the first room with a non-empty stream path.
 * Every outcome, including each failure, ends in play, which either starts the stream or stops
 * playback and shows the empty message.
 */
package com.fensarel.nwapp_hd.wh;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.LiveContentList;
import com.fensarel.nwapp_hd.bean.LiveLoginEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.LiveContactService;
import com.fensarel.nwapp_hd.util.SpUtil;

import retrofit2.Call;

/**
 * First page of the consultation tab: the live consultation of the video service (VRS), played
 * in a VideoView as doc.fragments.VideoFragment plays a product. getData() signs in to the video
 * service, asks for its live rooms and plays the first one that has a stream; without one it
 * says so.
 */
public class VideoFragment extends BaseFragment {
    private VideoView videoView;
    private TextView tvEmpty;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_meeting_video;
    }

    @Override
    protected void initView() {
        super.initView();
        videoView = $(R.id.video_view);
        tvEmpty = $(R.id.tv_empty);
        // Gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(getContext()));
        // Called only after both views are bound, since the callbacks end in play, which uses
        // them.
        getData();
    }

    public void getData() {
        RetrofitUtil.getService(LiveContactService.class)
                .liveLogin("{\"username\":\"YOUR_USERNAME\",\"psd\":\"YOUR_PASSWORD\"}")
                .enqueue(new DefaultCallBack<LiveLoginEntity>() {
                    @Override
                    protected void onSuccess(LiveLoginEntity loginEntity) {
                        // A null context means the fragment is no longer attached, so it is
                        // handled like a failed login.
                        if (loginEntity == null || getContext() == null) {
                            play(null);
                            return;
                        }
                        SpUtil.saveCookie(getContext(), loginEntity.getToken());
                        // The token becomes the cookie value, for example a token abc gives
                        // VRS_USER_TOKEN=abc.
                        getLiveList("VRS_USER_TOKEN=" + loginEntity.getToken());
                    }

                    @Override
                    protected void onFail(Call<LiveLoginEntity> call, Throwable t) {
                        play(null);
                    }
                });
    }

    private void getLiveList(String cookie) {
        RetrofitUtil.getService(LiveContactService.class).getLiveList(cookie)
                .enqueue(new DefaultCallBack<LiveContentList>() {
                    @Override
                    protected void onSuccess(LiveContentList list) {
                        String stream = null;
                        if (list != null && list.getRoomstate() != null) {
                            for (LiveContentList.RoomstateBean room : list.getRoomstate()) {
                                // TextUtils.isEmpty covers both null and "", so rooms without a
                                // usable path are skipped and the loop breaks on the first usable
                                // one.
                                if (!TextUtils.isEmpty(room.getLivestreampath())) {
                                    stream = room.getLivestreampath();
                                    break;
                                }
                            }
                        }
                        play(stream);
                    }

                    @Override
                    protected void onFail(Call<LiveContentList> call, Throwable t) {
                        play(null);
                    }
                });
    }

    private void play(String stream) {
        if (stream == null) {
            // Stops any stream already playing so it does not continue behind the empty message.
            videoView.stopPlayback();
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(stream));
        videoView.start();
    }
}
