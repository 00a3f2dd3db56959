/*
 * Fetches a page of GNSS map images from the tile service and plays them as a zoomable,
 * full-screen frame animation. onCreate wires the drawer controls and sends the first request.
 * requestData stores the image URLs and reformatted observation times oldest first. loadImg then
 * downloads every image through Glide into a bitmap array in that same order. Only when every slot
 * is filled does it build a PlayerAssistor, whose playFrame swaps the bitmap, seek bar and title,
 * and playback starts on the newest frame. The buttons, the seek bar and playFrame all use size,
 * tvTitleIndex, dtStr and bitmaps, so these must stay index-aligned.
 */
package com.fensarel.nwapp_hd.live.traffic;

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
import android.widget.TextView;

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
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GNSSActivity extends AppCompatActivity {
    private static final String TAG = "GNSSActivity";
    private static final boolean AUTO_HIDE = true;

    private PhotoView photoView;
    private DrawerLayout menuLayout;
    private RadioGroup actionTab, pageTab, dividerTab;
    private MultiLineRadioGroup gnssTab;
    private LinearLayout llDivider;
    private Switch mSwitch;
    private Button btnSearch;
    private Button playButton;
    private TextView tvTitle;
    private SeekBar seekBar;
    private PlayerAssistor playerAssistor;
    /**
     * Number of entries requested per search. The page tab overwrites it with the tag of its
     * checked button, and the next search uses the new value.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Only the first entry is used, as the product type of every search.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    private String[] gnssProduct = {"ontime_bmp", "ontime3_bmp", "ontime6_bmp", "ontime12_bmp","ontime24_bmp",};

    private int gnssIndex = 0;
    /**
     * Product name sent with each search. It starts as the first GNSS product and then follows the
     * tag of the checked GNSS tab button.
     */
    private String gnssTag = "ontime_bmp";
    /**
     * Observation times of the loaded frames, oldest first, so dtStr[frame] is the caption for
     * bitmaps[frame].
     */
    private String[] dtStr;
    private int seekBarMaxProgress = 0;
    private ProgressDialog dialog;
    private int progress;
    /**
     * Frame count of the current load, set by loadImg. The seek bar mapping and the play button's
     * rewind check derive frame indexes from it.
     */
    private int size;
    /**
     * Index of the frame whose time is in the title. playFrame sets it, and the previous button
     * steps it down.
     */
    private int tvTitleIndex = 0;
    private ImageView ivPrev, ivNext;
    private PageResult<LivePictureResponse> livePic ;
    private TileService tileService;
    private List<String> urls;//图片地址
    /**
     * Glide targets of the current load, kept on the activity beside the bitmaps array.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per frame. Each loadImg replaces it, and cancelling the progress dialog nulls it,
     * which also turns away callbacks from older loads.
     */
    private Bitmap[] bitmaps;
    /**
     * Mirrors the loop switch, so a player built after the switch changed still gets the same
     * setting.
     */
    private boolean isLoop = false;
    /**
     * The pending request, kept so that dialog cancellation and onDestroy can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private View mControlsView;
    /**
     * Label of the checked GNSS tab, inserted into every title. It is empty for the base
     * distribution tab.
     */
    private String subtitle="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and the full-screen flag are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_gnss);

        mControlsView = findViewById(R.id.fullscreen_content_controls);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        menuLayout = (DrawerLayout) findViewById(R.id.drawer_menu);
        actionTab = (RadioGroup) findViewById(R.id.action_tab);
        gnssTab = (MultiLineRadioGroup) findViewById(R.id.gnss_tab);
        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        playButton = (Button) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        // Context.getColor(int) needs API 23, so the status bar colour is set only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the right-hand drawer that holds the search and playback options.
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
                // Stored even when no player exists yet, because loadImg reads it when it builds
                // one.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                // The divider row is shown only while looping is on.
                if (isLoop) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the player. The setProgress call in playFrame also fires
                // this listener, but with fromUser false, which keeps the two from feeding back
                // into each other.
                if (playerAssistor != null && fromUser == true) {
                    // Maps the 0–100 seek bar onto a frame index using the loaded frame count, at
                    // most the last frame, e.g. progress 55 with size 10 gives round(5.5) = 6.
                    int pro = Math.min((int) Math.round((double) progress * size / 100), size - 1);
                    Log.d(TAG, "onProgressChanged: " + pro);
                    playerAssistor.slide(pro);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                // Each speed button carries its delay as a numeric string tag. A non-numeric tag
                // would throw NumberFormatException here.
                long delay = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Rewinds when the frame last shown by playFrame is the final frame, so
                        // playback restarts from the first frame.
                        if (tvTitleIndex == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }

            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // At the first frame nothing moves and a toast is shown instead.
                    if (tvTitleIndex > 0) {
                        --tvTitleIndex;
                        tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间：" + dtStr[tvTitleIndex] + " UTC  单位：毫米）");
                        playerAssistor.prev();
                    } else {
                        ToastUtil.showToast("第一张");
                        Log.d(TAG, "上一张: " + tvTitleIndex);
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // urls is set by a successful response before loadImg builds the player, so
                    // the null check above also covers this read. For example, with 10 frames,
                    // index 9 is the last one and the tap is refused.
                    if (tvTitleIndex >= urls.size() - 1) {
                        ToastUtil.showToast("最后一张");
                        Log.d(TAG, "下一张: " + tvTitleIndex);
                        return;
                    }
                    // playFrame moves tvTitleIndex and the title along with the frame.
                    playerAssistor.next();
                    Log.d(TAG, "ivNext: " + tvTitleIndex);
                }
            }
        });
        gnssTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                // Only remembered here; the new product is fetched on the next search tap.
                gnssTag = (String) radioButton.getTag();
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                // Tags must parse as int. The new count takes effect only on the next search.
                IMAGE_COUNT = Integer.parseInt(tag);
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = findViewById(checkedId);
                // The tag is parsed as a long, like the speed tags, and handed to the player's
                // sleep setting.
                long sleep = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleep);
                }
            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The next arrow and the menu button are hidden while the drawer is open and
                // restored when it closes.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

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
                // Every search restarts from offset 0 with the current product and count.
                requestData(typeArray[0], gnssTag, 0,IMAGE_COUNT);
            }
        });

        // Initial load with the default product and count, before the user has touched the drawer.
        requestData(typeArray[0], gnssTag, 0,IMAGE_COUNT);
    }

    /**
     * Reads the subtitle from the checked GNSS tab, stops any playing animation, then
     * asynchronously fetches nResultSize entries starting at nResultBegin. On success the entries
     * are reversed into urls and dtStr, the images go to loadImg, and the title shows the newest
     * time. An empty list or an unsuccessful response shows a toast instead.
     */
    private void requestData(String productType, String products, int nResultBegin, int nResultSize) {
        RadioButton radioButton = findViewById(gnssTab.getCheckedRadioButtonId());
        subtitle = radioButton.getText().toString();
        // The base tab's label already ends the title text, so it maps to an empty subtitle.
        if("分布图".equals(subtitle)){
            subtitle="";
        }
        // Stops the old animation before a new load replaces its bitmaps.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(productType, products, nResultBegin, nResultSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    livePic = response.body();
                    // A null body or null content throws inside this try and is only printed, with
                    // no toast.
                    try {
                        int size = livePic.getContent().size();
                        if (size != 0) {
                            urls = new ArrayList<>();
                            dtStr = new String[size];
                            // newest entry first in the response, so fill in reverse order
                            for (int i = 0; i < size; i++) {
                                urls.add(livePic.getContent().get(size - 1 - i).getImageUrl());
                                // Times arrive as yyyy-MM-dd HH:mm:ss and are shown as
                                // yyyyMMddHHmm.
                                String dt = DateUtil.dateStr2Str(livePic.getContent().get(size-1-i).getDtStr(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmm");
                                dtStr[i] = dt;
                                Log.d(TAG, "dtStr: " + dt);
                                Log.d(TAG, "livePic: " + livePic.getContent().get(size-1-i).getImageUrl());
                            }
                            // loadImg gets the list in response order and reverses it itself, so
                            // its bitmap slots line up with urls and dtStr.
                            loadImg(livePic.getContent());
                            // The title starts on the newest frame, which the player also shows
                            // first through last().
                            tvTitleIndex = urls.size() - 1;
                            tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间：" + dtStr[urls.size() - 1] + " UTC  单位：毫米）");
                        } else {
                            ToastUtil.showToast("暂无GNSS数据");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast("暂无GNSS数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据");
            }
        });
    }

    //图片加载
    private void loadImg(List<LivePictureResponse> livePicContent) {
        // Downloads every image with Glide behind a cancellable progress dialog and builds the
        // player once the last image arrives. Frame 0 is the oldest entry, because the loop walks
        // the list from its end while index counts up.
        size = livePicContent.size();
        if (livePicContent == null||size<=0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // A dialog left over from an earlier load is dismissed before a new one replaces it.
        if (dialog != null) dialog.dismiss();
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        // The maximum equals the frame count, and progress reports how many frames are filled,
        // e.g. 4 of 10.
        dialog.setMax(size);
        // Cancelling the dialog ends the whole screen: the pending request is cancelled, the
        // bitmaps are dropped and the activity finishes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (GNSSActivity.this.targets != null) {
                    for (SimpleTarget<Bitmap> target : GNSSActivity.this.targets) {
                    }
                }
                if (GNSSActivity.this.callback != null) {
                    GNSSActivity.this.callback.cancel();
                }
                bitmaps = null;
                finish();
            }
        });
        dialog.show();
        final int size = livePicContent.size();
        List<SimpleTarget<Bitmap>> targets = new ArrayList<>();
        this.targets = targets;
        bitmaps = new Bitmap[size];
        // frames captures this load's array. A callback whose array is no longer the current one,
        // because of a newer load or a null after cancel, returns without writing.
        final Bitmap[] frames = bitmaps;
        int index = 0;

        for (int i = livePicContent.size() - 1; i >= 0; i--) {
            Log.d(TAG, "ImageUrl: " + livePicContent.get(i).getImageUrl());
            // Slot for this image, counting up while i counts down. For example, with 3 entries,
            // i=2 fills slot 0 and i=0 fills slot 2.
            final int finalIndex = index;
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmaps != frames) return;
                    bitmaps[finalIndex] = bitmap;
                    // Progress counts the filled slots, so it stays correct whatever order Glide
                    // finishes in.
                    dialog.setProgress(getCachedCount(bitmaps, GNSSActivity.this.size));
                    // Whichever callback fills the last empty slot builds the player.
                    if (loadAll()) {
                        dialog.dismiss();
                        try {
                            // Playback starts paused, at 500 ms per frame, with the loop switch's
                            // current state.
                            PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                            option.setAutoStart(false);
                            option.setDelay(500);
                            option.setLoop(isLoop);
                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                @Override
                                public void playFrame(int frame) {
                                    // A frame past the end stops playback. A frame whose slot is
                                    // empty leaves the current image in place.
                                    if (frame >= size) {
                                        playerAssistor.stop();
                                    } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                        // keep the current zoom/pan while swapping the frame
                                        Matrix matrix = new Matrix();
                                        photoView.getSuppMatrix(matrix);
                                        photoView.setImageBitmap(bitmaps[frame]);
                                        photoView.setDisplayMatrix(matrix);
                                        // Inverse of the seek bar mapping, e.g. frame 3 with
                                        // size 10 gives progress 30.
                                        tvTitleIndex = frame;
                                        progress = (int) Math.round((double) frame / size * 100);
                                        Log.d(TAG, "onFrame: " + progress);
                                        seekBar.setProgress(progress);
                                        tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间：" + dtStr[frame] + " UTC  单位：毫米）");
                                    }

                                }
                            };
                            // Shows the newest frame, matching the title that requestData set.
                            playerAssistor.last();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Counts the non-null slots among the first size entries.
                private int getCachedCount(Bitmap[] bitmap, int size) {
                    int res = 0;
                    for (int j = 0; j < size; j++) {
                        if (bitmap[j] != null) {
                            res++;
                        }
                    }
                    return res;
                }

                // size here is the final local captured from this load, not the field.
                private boolean loadAll() {
                    for (int k = 0; k < size; k++) {
                        if (bitmaps[k] == null) {
                            return false;
                        }
                    }
                    return true;
                }
            };
            targets.add(target);
            index++;
            Glide.with(this)
                    .asBitmap()
                    .load(livePicContent.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(target);
        }
    }


    /**
     * Keeps the play button icon and the step arrows in line with the player state. The arrows are
     * hidden while playing and shown again after a pause or stop, so stepping is only possible on
     * a still frame.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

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
        public void onSlide(int percent) {
        }

        @Override
        public void onFrame(int frame) {
        }
    }

    @Override
    protected void onStop() {
        // Stops a running animation once the screen is no longer visible, so frames are not pushed
        // to a hidden view.
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor!=null&&playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops playback, dismisses a showing progress dialog so it does not stay attached to a
        // destroyed window, and cancels any request still in flight.
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor!=null&&playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
    }
    public String getSubtitle(String product){
        RadioButton radioButton = findViewById(gnssTab.getCheckedRadioButtonId());
        String title = radioButton.getText().toString();
        switch (product){
            case "ontime_bmp":
                break;
        }

        return "";
    }

}
