/*
 * Fetches a list of picture URLs of type "mwr" for the chosen product and station, downloads all
 * of them with Glide into a bitmap array, and plays them as an animation in a zoomable PhotoView.
 * onCreate wires every control and sends a first request for product H at station xn; the search
 * button repeats the request with the drawer's current choices. requestData stops any running
 * player and enqueues the Retrofit call. A non-empty result goes to loadImage, which shows a
 * progress dialog and builds a PlayerAssistor only once every frame has arrived. The player's
 * playFrame override swaps the image and writes the shared progress percentage that the play,
 * previous, next and seek controls read back.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MWRActivity extends AppCompatActivity {

    /**
     * Null until the first complete load in loadImage, and replaced after each later one. Every
     * handler that uses it checks for null first, so the controls do nothing before frames exist.
     */
    private PlayerAssistor playerAssistor;


    private static final String TAG = "MWRActivity";
    private View mControlsView;
    private PhotoView photoView;
    private DrawerLayout menuLayout;
    private FloatingActionButton ivBack, btnMenu;
    private RadioGroup actionTab, mwrTab, stationTab, dividerTab, pageTab;
    private TileService tileService;
    /**
     * Holds the latest request so that cancelling the loading dialog and onDestroy can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private PageResult<LivePictureResponse> livePic;
    /**
     * Glide targets of the current load; a new list is made on each loadImage call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    private ImageView ivPrev, ivNext;
    private Switch mSwitch;
    private boolean isLoop;
    /**
     * Frames of the current load, filled by Glide callbacks in whatever order they arrive. Index 0
     * holds the last item of the response list. Cancelling the loading dialog sets it to null.
     */
    private Bitmap[] bitmaps;
    /**
     * Frame count of the current load. The progress percentages are computed against it.
     */
    private int size;
    private Button playButton, btnSearch;

    private LinearLayout llDivider;
    private SeekBar seekBar;
    /**
     * Percentage playFrame wrote for the frame last drawn, computed as round(frame / size * 100).
     * For example, frame 3 of 10 gives 30.
     */
    private int progress;
    /**
     * Number of pictures sent with the next request. The page tab changes it; frames already
     * loaded are not affected.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Only index 2, "mwr", is sent by the requests below.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};//当前产品类型数组
    //微波辐射计产品分类
    private String[] mwrProductStation = {"wh", "xn", "sn"};
    private String[] mwrProduct = {"H", "S", "I", "P"};

    /**
     * Joined with mwrTag as product_station to form the second request argument, so the defaults
     * send "H_xn".
     */
    private String stationTag = "xn";
    private String mwrTag = "H";
    private int mwrIndex = 0;
    private int mwrStationIndex = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.live_activity_mwr);

        mControlsView = findViewById(R.id.fullscreen_content_controls);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        menuLayout = (DrawerLayout) findViewById(R.id.drawer_menu);
        actionTab = (RadioGroup) findViewById(R.id.action_tab);
        mwrTab = (RadioGroup) findViewById(R.id.mwr_tab);
        stationTab = (RadioGroup) findViewById(R.id.rg_station_tab);
        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        playButton = (Button) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);

        // Context.getColor(int) exists only from API 23, so the status bar colour is set only
        // there. The SuppressLint on onCreate silences lint about this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.setStatusBarColor(this.getColor(R.color.black_overlay));
            }
        }
        //返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //菜单按钮

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the right edge, which holds all the product, station and
                // playback choices.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isLoop is stored even when no player exists yet, so the next player built in
                // loadImage picks up the switch. The interval row is shown only while looping.
                isLoop = isChecked;
                if (null != playerAssistor) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playerAssistor) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // progress is the percentage playFrame writes for the frame shown, e.g.
                        // frame 9 of 10 gives 90. At the last frame, play restarts from the
                        // first.
                        if (progress == Math.round((double) (size - 1) / size * 100.0)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        //播放进度条操作
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // playFrame's own setProgress calls also reach this listener. Acting only on user
                // drags keeps the player from being told to slide to the frame it is already
                // drawing.
                if (null != playerAssistor && fromUser) {
                    // Maps the percentage back to a frame index and clamps it to the last frame.
                    // With 10 frames, 47 gives round(4.7) = 5, while 100 gives 10, which becomes
                    // 9.
                    int currentcount = Math.min((int) Math.round((double) progress * size / 100.0), size - 1);
                    Log.d(TAG, "onProgressChanged: " + currentcount);
                    playerAssistor.slide(currentcount);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //控制滚轮速度
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each speed button's tag must hold a whole-number string, or Long.parseLong
                // throws. The new value reaches only an existing player; a player built later
                // starts with the 500 set in loadImage.
                String s = (String) findViewById(checkedId).getTag();
                long delay = Long.parseLong(s);
                if (null != playerAssistor) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });

        //站点数据
        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // stationTag follows every button, including Shennongjia. Only the search button's
                // check on "sn" stops a request for it.
                RadioButton tempButton = (RadioButton) findViewById(checkedId);
                stationTag = (String) tempButton.getTag();
                Log.d(TAG, "checkedRadioButtonId:-----> " + stationTag);
                if (checkedId == R.id.rb_sn) {
                    //神农架
                    ToastUtil.showToast("神农架,暂无数据...");
                } else if (checkedId == R.id.rb_wh) {
                    mwrStationIndex = 0;
                } else if (checkedId == R.id.rb_xn) {
                    mwrStationIndex = 1;
                }
            }
        });

        //上一张
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playerAssistor) {
                    // 0 is the percentage playFrame writes for frame 0, so stepping back from
                    // there only shows a toast.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        //下一张
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playerAssistor) {
                    // Uses the same last-frame percentage as the play button; with 10 frames that
                    // is 90.
                    if (progress == Math.round((double) (size - 1) / size * 100.0)) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });


        //循环间隔时间
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tag is parsed as the pause length between loops and handed to the running
                // player's settings. A non-numeric tag throws.
                String s = (String) findViewById(checkedId).getTag();
                long sleep = Long.parseLong(s);
                if (null != playerAssistor) {
                    playerAssistor.getSettings().setSleep(sleep);
                }

            }
        });
        //页码数
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String s = (String) findViewById(checkedId).getTag();
                // Only the count for the next request changes; the player keeps the frame count it
                // was built with.
                IMAGE_COUNT = Integer.parseInt(s);
            }
        });
        //产品
        mwrTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The product tag is stored only; nothing is fetched until search is pressed.
                mwrTag = (String) findViewById(group.getCheckedRadioButtonId()).getTag();
            }
        });
        //菜单展开时隐藏下一张和菜单按钮
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against the tag string, so the Shennongjia button's tag must be "sn"
                // for this block to apply.
                if ("sn".equals(stationTag)) {
                    ToastUtil.showToast("神农架,暂无数据...");
                } else {
                    // For example, product S at station wh sends "mwr", "S_wh", 0 and IMAGE_COUNT.
                    requestData(typeArray[2], mwrTag + "_" + stationTag, 0, IMAGE_COUNT);
                }
            }
        });

        //默认数据
        requestData(typeArray[2], mwrTag + "_" + stationTag, 0, IMAGE_COUNT);

    }


    //数据请求
    private void requestData(String type, String paramvalue1, int param1, int param2) {
        // Stops the old animation before new frames are fetched; the old bitmaps stay in place
        // until loadImage replaces the array.
        if (null != playerAssistor) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, paramvalue1, param1, param2);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // A non-2xx response and an empty content list end in the same toast. A network
                // failure shows a different message in onFailure.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> content = livePic.getContent();
                    if (null != content && content.size() > 0) {
                        //加载请求的数据
                        loadImage(content);
                    } else {
                        ToastUtil.showToast("暂无微波辐射计数据");
                    }
                } else {
                    ToastUtil.showToast("暂无微波辐射计数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadImage(final List<LivePictureResponse> content) {
        // Sets the shared size field that the seek bar, the play button and the previous and next
        // buttons compute with.
        size = content.size();
        if (null == content || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            // Closes any dialog left from an earlier load so only one is on screen.
            if (null != dialog) dialog.dismiss();
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The dialog's maximum is the frame count, and its progress is the number of frames
            // already decoded.
            dialog.setMax(size);
            // Cancelling the dialog abandons the whole screen. The call is cancelled and the array
            // is dropped, so any Glide callback still pending sees bitmaps != frames and returns.
            // Then the activity finishes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != targets) {
                        for (SimpleTarget target : targets) {
                        }
                    }
                    if (null != callback) {
                        callback.cancel();
                    }
                    //释放数据
                    bitmaps = null;

                    finish();
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // Each load gets its own array. Callbacks from an earlier load hold a different array
            // and are ignored once bitmaps has been replaced.
            final Bitmap[] frames = bitmaps;
            int count = 0;
            //加载
            for (int i = content.size() - 1; i >= 0; i--) {
                Log.d(TAG, "ImageUrl: " + content.get(i).getImageUrl());
                final int finalCount = count;
                final int finalSize = size;
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image on
                // disk.
                SimpleTarget<Bitmap> tempTarget = Glide.with(this)
                        .asBitmap()
                        .load(content.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (bitmaps != frames) {
                                    return;
                                }
                                // Each target writes only its own slot, fixed when the request was
                                // made, so arrival order does not matter.
                                bitmaps[finalCount] = resource;
                                // Counts the filled slots to drive the dialog bar. For example, 7
                                // of 10 frames decoded shows 7.
                                int c = getCachedCount(bitmaps, size);
                                dialog.setProgress(c);
                                // True only when no slot is null, so the player is built on the
                                // callback that delivers the last missing frame.
                                if (loadAll()) {//加载完成
                                    dialog.dismiss();
                                    try {
                                        // The frame count comes from finalSize, captured for this
                                        // load. Playback starts paused with a 500 delay and the
                                        // loop switch's current state.
                                        final PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);//自动播放
                                        option.setDelay(500);//帧间隔延时
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option,
                                                new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int frame) {
                                                // An index past the end stops playback instead of
                                                // indexing beyond the array.
                                                if (frame >= finalSize) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (frame >= 0 && null != bitmaps && null != bitmaps[frame]) {
                                                        // The user's current zoom and pan are read before
                                                        // the bitmap changes and reapplied afterwards, so
                                                        // they carry over from frame to frame.
                                                        Matrix suppMatrix = new Matrix();
                                                        photoView.getSuppMatrix(suppMatrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(suppMatrix);
                                                        // Written before the seek bar is updated, so the
                                                        // play, previous and next handlers compare against
                                                        // the frame actually on screen.
                                                        progress = (int) Math.round((double) frame / finalSize * 100.0);
                                                        Log.d(TAG, "onFrame: " + progress);
                                                        seekBar.setProgress(progress);
                                                    }

                                                }
                                            }
                                        };
                                        // Shows slot size-1, which holds content[0], and leaves
                                        // the player paused there.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Its parameters shadow the fields, so it counts the first size slots
                            // of the array it is given.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (null != bitmaps[i]) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Checks the finalSize slots of this load's array, which has exactly
                            // that length.
                            private boolean loadAll() {
                                for (int i = 0; i < finalSize; i++) {
                                    if (null == bitmaps[i]) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        }
                        );
                // Keeps each target in targets, next to the load it belongs to.
                targets.add(tempTarget);
                count++;
            }
        }
    }


    /**
     * Only the play, pause and stop callbacks act. They swap the play button icon and hide the
     * step arrows while the animation runs, then show them again when it halts.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);

            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);

            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);

            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Halts the animation when the screen leaves the foreground so that frames stop advancing
        // while it is hidden.
        if (null != playerAssistor && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy: ");
        if (null != playerAssistor && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        // Closes the loading dialog if one is still showing before the window goes away.
        if (null != dialog) dialog.dismiss();

        super.onDestroy();
        // Cancels any request still in flight so that its response is not handled after the screen
        // is gone.
        if (null != callback) callback.cancel();
    }


}
