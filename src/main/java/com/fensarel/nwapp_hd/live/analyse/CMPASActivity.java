/*
 * Shows a playable sequence of precipitation-analysis images. It asks the tile service for one
 * page of "cmpas" picture records, using the product tag and page size picked in the right-hand
 * drawer. It then downloads every image with Glide into a bitmap array and, once every slot is
 * filled, builds a PlayerAssistor whose playFrame override draws the chosen frame into the
 * PhotoView and moves the seek bar. The play, previous/next, seek bar, delay, sleep and loop
 * controls all act on the current player and are ignored while it is still null. Each new request
 * stops the current player, and each load replaces the bitmap array, so callbacks from an earlier
 * load see a different array and drop their result.
 */
package com.fensarel.nwapp_hd.live.analyse;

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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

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

public class CMPASActivity extends AppCompatActivity {

    private static final String TAG = "CMPASActivity";
    private PhotoView photoView;
    private RadioGroup actionTab;
    private RadioGroup cmpasTab;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private RadioGroup pageTab;
    private PlayerAssistor playerAssistor;
    private Button playButton;
    private SeekBar seekBar;
    /**
     * One slot per frame, filled as downloads finish. A new array is made for every load and set
     * to null on cancel, and the image callbacks compare against it to tell whether they still
     * belong to the current load.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the current load, added in loop order, one per record.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frame count of the last non-empty response. The play button, next button and seek bar use it
     * to find the last frame and to convert between bar positions and frame indices.
     */
    private int size;
    private ProgressDialog dialog;
    private Button btnSearch;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private DrawerLayout menuLayout;
    /**
     * Page size sent with each request. It defaults to 10, and pageTab changes it only for the
     * next search; frames already loaded are not affected.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Only entry 3 ("cmpas") is requested by this screen.
     */
    private String[] typeArray = new String[]{"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    private String[] cmpasProduct = new String[]{"RT_0P05", "RT_0P01", "NRT_0P05", "NRT_0P01"};
    /**
     * The first product is the default until cmpasTab picks another; a change takes effect only on
     * the next search.
     */
    private String cmpasTag = cmpasProduct[0];
    private int seekBarMaxProgress = 0;
    /**
     * Seek bar position (0..100) of the frame last drawn by playFrame. The previous button treats
     * 0 as being on the first frame.
     */
    private int progress;
    private int tvTitleIndex = 0;
    /**
     * Latest Retrofit call, kept so that cancelling the progress dialog or destroying the activity
     * can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private TileService tileService;
    private Switch mSwitch;
    private List<String> urls;
    private PageResult<LivePictureResponse> livePic = null;
    /**
     * Frame index last drawn by playFrame. Both play and next compare it with size - 1.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature must be requested before setContentView; the framework throws if the
        // content view is already set.
        setContentView(R.layout.live_activity_cmpas);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = (RadioGroup) findViewById(R.id.action_tab);

        cmpasTab = (RadioGroup) findViewById(R.id.rg_cmpas_tab);

        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        playButton = (Button) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        btnSearch = (Button) findViewById(R.id.btn_search);
        // setStatusBarColor needs API 21 and Context.getColor(int) needs API 23, so the colour is
        // set only from API 23 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        mSwitch = (Switch) findViewById(R.id.player_loop_switch);
        // Looping is applied to the current player, and each new player takes it from the
        // switch. The interval row is shown just while looping is on.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is a drawer on the right edge, and this button toggles it open or
                // closed.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        //播放按钮点击事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load finishes there is no player, so the button does nothing.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        //如果当前到最后一张图，播放时要从第一张图开始播放
                        if (index == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        //拖动进度条改变图片
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //是用户触发的
                if (playerAssistor != null && b) {
                    // Maps the 0..100 bar position to a frame index using the loaded frame count.
                    // With 10 frames, a position of 47 gives round(4.7) = 5.
                    int index = Math.min((int) Math.round((double) i * size / 100.0), size - 1);
                    Log.d(TAG, "onProgressChanged: " + index);
                    // Programmatic setProgress from playFrame reports fromUser as false, so only
                    // real drags reach slide, and the bar and the displayed frame don't feed back
                    // into each other. The Math.min clamp matters at the right end: with 10
                    // frames, position 100 gives round(10.0) = 10, which is clamped to 9.
                    playerAssistor.slide(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //播放帧间隔
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = CMPASActivity.this.findViewById(i);
                // The checked button's tag is parsed as the frame delay, so a tag that is not a
                // number throws NumberFormatException. The value goes only to the player that
                // exists now; a player built by a later load starts at 500 until the tab is
                // changed again.
                long delay = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });
        //前一张图片
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Frame 0 always maps to progress 0, so on that frame the first-image toast is
                    // shown instead of stepping back.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        //下一张图片
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Uses the same current frame test as the play button to detect the last
                    // frame.
                    if (index == size - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        //循环播放间隔时间
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = CMPASActivity.this.findViewById(i);
                // The loop sleep is taken from the button's tag the same way as the delay. It
                // reaches only an existing player, because the Option built for a new player sets
                // no sleep value.
                long delay = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(delay);
                }
            }
        });

        //拉取图片页数
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = CMPASActivity.this.findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                // Only stored here; it is read when btnSearch or onCreate calls requestData.
                IMAGE_COUNT = Integer.parseInt(tag);

            }
        });
        //融合降水产品类型
        cmpasTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = CMPASActivity.this.findViewById(checkedId);
                // The tag string is sent as the product tag on the next search.
                cmpasTag = (String) radioButton.getTag();
                Log.d(TAG, "onCheckedChanged: " + cmpasTag);
            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next button and the menu button are hidden; they
                // are shown again when it closes.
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
        //拉取图片
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always asks for page 0 of type "cmpas" with the current product tag and page
                // size.
                CMPASActivity.this.requestData(typeArray[3], cmpasTag, 0, IMAGE_COUNT);
            }
        });
        // First load uses the defaults: product RT_0P05 and 10 images.
        requestData(typeArray[3], cmpasTag, 0, IMAGE_COUNT);
    }

    /**
     * 请求图片数据
     * @param type 类型
     * @param tag 详细标签
     * @param startPage 页数
     * @param pageSize 大小
     */
    private void requestData(String type, String tag, int startPage, int pageSize) {
        if (playerAssistor != null) {
            // Stopping first keeps the old player from going on drawing old frames while the new
            // page loads. The old bitmaps stay until loadImg replaces them.
            playerAssistor.stop();
        }
        this.tileService = RetrofitUtil.getService(TileService.class);
        // Stored in the field so the dialog's cancel handler and onDestroy can cancel the request
        // still in flight.
        this.callback = tileService.livePictureImage(type, tag, startPage, pageSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // A non-2xx response or an empty content list only shows a toast. The previous
                // frames and the stopped player are left in place.
                if (response.isSuccessful()) {
                    CMPASActivity.this.livePic = response.body();
                    List<LivePictureResponse> content = CMPASActivity.this.livePic.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);
                    } else {
                        ToastUtil.showToast("暂无融合降水分析数据");
                    }
                } else {
                    ToastUtil.showToast("暂无融合降水分析数据...");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Network errors reach this method, and Retrofit also reports a cancelled call
                // here.
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadImg(List<LivePictureResponse> content) {
        // Stored before any image arrives because the play, next and seek bar handlers read it as
        // the frame count.
        this.size = content.size();
        if (content != null && size > 0) {
            // A dialog left over from an earlier load is dismissed before a new one replaces the
            // reference.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The bar counts frames: its maximum is the frame count, and its progress is the
            // number of bitmaps already present.
            dialog.setMax(size);
            // Cancelling abandons the load. The pending call is cancelled and bitmaps is nulled,
            // so every outstanding image callback fails its identity check and returns, and then
            // the activity finishes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                    finish();
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            // This array's identity serves as the token for this load and is captured below as
            // finalBitmaps.
            bitmaps = new Bitmap[size];
            int j = 0;
            // Records are walked from last to first while j counts up, so record i goes into slot
            // size - 1 - i. With 3 records, record 2 fills slot 0 and record 0 fills slot 2, so
            // playback runs in reverse response order.
            for (int i = content.size() - 1; i >= 0; i--) {
                Log.d(TAG, "ImageUrl: " + content.get(i).getImageUrl());
                // Final copies let the anonymous target keep this load's slot, frame count and
                // array after the loop variables move on.
                final int finalCount = j;
                final int finalSize = size;
                final Bitmap[] finalBitmaps = bitmaps;
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded resource on
                // disk, so a repeated search can be served from the cache.
                SimpleTarget<Bitmap> target = Glide.with(CMPASActivity.this)
                        .asBitmap().load(content.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // A callback from an earlier load, or from one arriving after
                                // cancel, sees a different or null array and is dropped.
                                if (bitmaps != finalBitmaps) {
                                    return;
                                }
                                bitmaps[finalCount] = bitmap;
                                // Glide delivers onResourceReady on the main thread, so the dialog
                                // can be updated directly here.
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Only the callback that fills the last empty slot sees loadAll()
                                // true, so the player is built once per load, whatever order the
                                // downloads finish in.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // The player is sized from the frame count captured for
                                        // this load, not from the field, which a later load may
                                        // change.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        // The player starts paused, looping as the switch
                                        // shows. The play button and the loop switch change this
                                        // later.
                                        option.setDelay(500L);
                                        option.setLoop(mSwitch.isChecked());
                                        // playFrame ignores negative indices and stops the player
                                        // for an index past the last frame. For a valid frame it
                                        // reads the PhotoView's current matrix before swapping the
                                        // bitmap and applies it again afterwards, so the user's
                                        // zoom and pan carry over from frame to frame.
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                if (index >= finalSize) {
                                                    playerAssistor.stop();
                                                } else if (index >= 0) {
                                                    if (bitmaps != null && bitmaps[index] != null) {
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(matrix);
                                                        // This is the inverse of the seek bar mapping. With
                                                        // 10 frames, frame 5 gives round(5 / 10 * 100)
                                                        // = 50. The loaded frame count is used, so
                                                        // changing the page size after a load does not
                                                        // change this value.
                                                        CMPASActivity.this.index = index;
                                                        progress = (int) Math.round((double) index / finalSize * 100);
                                                        Log.d(TAG, "onFrame: " + progress);
                                                        seekBar.setProgress(progress);
                                                    }
                                                }
                                            }
                                        };
                                        // The new player is positioned with last() before any
                                        // playback. If index ends up at size - 1, the play button
                                        // calls first() before playing.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Counts the filled slots among the first size entries, which gives
                            // the dialog's progress value.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int counter = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null)
                                        counter++;
                                }
                                return counter;
                            }

                            // True once every slot of this load holds a bitmap. One null slot is
                            // enough to keep the player from being built.
                            private boolean loadAll() {
                                for (int i = 0; i < finalSize; i++) {
                                    if (bitmaps[i] == null)
                                        return false;
                                }
                                return true;
                            }
                        });
                // Collected only into the list; the loop does not read the returned target
                // afterwards.
                targets.add(target);
                j++;
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Only a player that is playing is stopped; a paused player is left as it is.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // The player is stopped, the pending request cancelled and any open progress dialog
        // dismissed, so nothing keeps running or holds a window after the activity goes away.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reacts to the player's state changes by switching the play button icon and hiding the
     * previous/next buttons while playing. Frame drawing is done by the playFrame override
     * instead, so the frame and navigation callbacks here are empty.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
            // While playing, the icon offers pause and manual stepping is hidden.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStop() {
            // Stopping and pausing restore the same state: a play icon and visible previous/next
            // buttons.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onSlide(int index) {

        }
    }
}
