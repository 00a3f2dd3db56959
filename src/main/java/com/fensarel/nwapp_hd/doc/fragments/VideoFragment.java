/*
 * Plays the inherited product's URL in a VideoView, with a MediaController providing transport
 * controls. The loading prompt opens before playback and closes when the player is prepared or
 * reports an error. A toast announces the end of playback.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.util.ToastUtil;

public class VideoFragment extends BaseProductFragment {
    private VideoView videoView;

    @Override
    protected void initView() {
        super.initView();
        videoView = (VideoView) $(R.id.product_fragment_video_view);
        showVideoProduct(product);
    }

    public void showVideoProduct(Product product) {
        promptDialog.show();
        MediaController mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(product.getUrl()));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ToastUtil.showToast("播放结束");
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                promptDialog.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                promptDialog.dismiss();
                // Returning false hands the error back to VideoView's default handling, which ends
                // by calling the completion listener, so the end-of-playback toast can also
                // appear.
                return false;
            }
        });
        // VideoView defers actual playback until preparation finishes, so calling start right
        // after setting the URI is enough.
        videoView.start();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_video;
    }
}
