/*
 * Fetches a page of image URLs from TileService for type "cldas" and a product key built from the
 * drawer's radio tab and spinner. It downloads each image with Glide into a bitmap array and plays
 * the images as frames in a zoomable PhotoView through a PlayerAssistor. requestData starts each
 * round: it stops the player, enqueues the Retrofit call and, on a non-empty result, hands the
 * list to loadImage. loadImage shows a progress dialog and builds a new player only once every
 * bitmap has arrived. The shared fields size, bitmaps and progress link the stages: playFrame
 * writes progress for the frame shown, and the play, previous, next and seek bar handlers turn it
 * back into a frame index.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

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

/**
 * Full-screen player screen whose settings live in a right-hand drawer. All state is kept in
 * fields that the listeners set up in onCreate and the network and Glide callbacks share.
 */
public class CLDASActivity extends AppCompatActivity {
    private PhotoView photoView;
    private static final String TAG = "CLDASActivity";
    /**
     * This is the page size sent with each request. pageTab changes it.
     */
    private int IMAGE_COUNT = 10; //加载的图片数量
    /**
     * 固定图片接口url参数，数据类型
     */
    private String[] typeArray = new String[]{"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    /**
     * 下拉框显示的产品名称
     */
    private String[] spinnerProduct = new String[]{"降水", "2m气温", "地面气压", "比湿",
            "10m风速", "短波辐射","0-5cm土壤湿度", "0-10cm土壤湿度", "10-40cm土壤湿度", "40-100cm土壤湿度", "100-200cm土壤湿度",
            "0-10cm土壤相对湿度", "0-20cm土壤相对湿度", "0-50cm土壤相对湿度", "5cm土壤温度", "10cm土壤温度", "40cm土壤温度",
            "100cm土壤温度", "200cm土壤温度", "地表温度"};
    /**
     * 二级产品列表
     */
    private String[] cldasProduct = new String[]{"RT_HOR", "RT_DAY", "NRT_HOR", "NRT_DAY"};
    /**
     * 一级产品
     */
    private String[] productList = new String[]{"PRE", "TMP", "PRS", "SHU", "WIN", "SSRA", "SM000005", "SM000010", "SM010040", "SM040100", "SM100200",
            "RSM000010", "RSM000020", "RSM000050", "GST005", "GST010", "GST040", "GST100", "GST200", "GST"};
    //一级产品索引，默认是降水
    private int productIndex = 0;
    //二级产品索引
    private int cldasIndex = 0;
    //二级产品
    private String cldasTag = "RT_HOR";

    /**
     * Drawer opened from the right edge. The menu button toggles it, and its listener hides the
     * next arrow and the menu button while it is open.
     */
    private DrawerLayout menuLayout;
    private Switch mSwitch;
    private RadioGroup actionTab;
    private FloatingActionButton ivBack,btnMenu;
    private ImageView ivPrev,ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private RadioGroup cldasTab;
    private Spinner spinner;
    private Button btnSearch;
    private RadioGroup pageTab;
    private Button playButton;
    private SeekBar seekBar;
    /**
     * Null until the first complete load, so every control handler checks for null and does
     * nothing before then. Each complete load replaces it with a new instance.
     */
    private PlayerAssistor playerAssistor;
    /**
     * Frames of the current load. Index 0 holds the last item of the response list. A new array is
     * made on each load, and the field is set to null when the dialog is cancelled.
     */
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Holds the most recent Retrofit call so that the dialog cancel and onDestroy can cancel it.
     * Each request overwrites it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Frame count of the latest list, set at the start of loadImage before any bitmap arrives. The
     * play, next and seek handlers use it to map progress to a frame.
     */
    private int size;
    private TileService tileService;
    /**
     * At most one dialog is kept. loadImage dismisses the old one before it creates a new one.
     */
    private ProgressDialog dialog;

    /**
     * Seek bar value from 0 to 100 for the frame last drawn. Only playFrame writes it.
     */
    private int progress = 0; //动画播放进度

    private int seekBarMaxProgress = 0;

    private int tvTitleIndex = 0; //图片时间下标

    /**
     * Body of the last successful response, kept after its content list is passed to loadImage.
     */
    private PageResult<LivePictureResponse> livePic = null;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_cldas);

        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        cldasTab = findViewById(R.id.cldas_tab);
        spinner = findViewById(R.id.sp_product);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        btnSearch = findViewById(R.id.btn_search);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(playerAssistor != null)
                    playerAssistor.getSettings().setLoop(isChecked);
                // The divider row, whose tab sets the player's sleep value, is visible only while
                // looping is switched on. The new player also takes its loop flag from this
                // switch.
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
                // Toggles the drawer on the right edge. The drawer listener below then swaps the
                // visibility of the menu button and the next arrow.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getColor(int) exists only from API 23, so the status bar color is set only
            // on M and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        //播放按钮
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play toggles between pause and play. The listener's onPlay and onPause callbacks
                // swap the icon and the arrows.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Frame i sets progress to round(i * 100 / size), so
                        // round(progress * size / 100) recovers the frame index. Pressing play
                        // on the last frame rewinds to the first before playing.
                        if ((int) Math.round(progress * 1.0 * size / 100) == size - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        //滑动条设置监听事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null) {
                    // Only user drags are mapped back to a frame, because seekBar.setProgress in
                    // playFrame fires this listener with fromUser false. The mapping is
                    // round(progress * size / 100), at most the last frame, so with 10 frames a
                    // drag to 50 slides to frame 5.
                    if (fromUser) {
                        //根据滑动进度，设置播放帧数
                        int value = Math.min((int) Math.round(progress * 1.0 * size / 100), size - 1);
                        Log.d(TAG, "onProgressChanged: " + value);
                        playerAssistor.slide(value);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //图片播放速率
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag must be a numeric string, or parsing throws. The delay
                // goes only to the current player; the next load creates a player with a delay of
                // 500.
                View rb = findViewById(checkedId);
                long sleep = Long.parseLong((String) rb.getTag());
                if(playerAssistor != null)
                    playerAssistor.getSettings().setDelay(sleep);
            }
        });

        //上一张
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // A progress of 0 is taken as the first frame. Frame 0 always gives 0, and
                    // with 200 frames or fewer no other frame does, because frame 1 gives
                    // round(100 / total), which is at least 1.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    }else{
                        playerAssistor.prev();
                    }
                }
            }
        });

        //下一张
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // With 10 frames, the last frame writes progress 90, and round(90 * 10 / 100)
                    // = 9 = size - 1, so the toast shows instead of stepping past the end.
                    if ((int) Math.round(progress * 1.0 * size / 100) == size - 1) {
                        ToastUtil.showToast("最后一张");
                    }else{
                        playerAssistor.next();
                    }
                }
            }
        });

        //设置播放间隔
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same numeric-tag rule as the rate tab, but this value goes to the player's sleep
                // setting, and only while a player exists.
                View rb = findViewById(checkedId);
                long sleep = Long.parseLong((String) rb.getTag());
                if(playerAssistor != null)
                    playerAssistor.getSettings().setSleep(sleep);
            }
        });

        //每次加载的图片数量
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                String key = (String) radioButton.getTag();
                // The tag must be a numeric string. The new count applies to the next request.
                IMAGE_COUNT = Integer.parseInt(key);
            }
        });

        //cldas产品
        cldasTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag is used as-is as the prefix of the product key, so it has to match one
                // of the second-level codes such as RT_HOR.
                View radioButton = findViewById(checkedId);
                String key = (String) radioButton.getTag();
                cldasTag = key;
            }
        });

        //设置Spinner选项
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,spinnerProduct);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + position);
                // Only records the choice. Nothing is fetched until the search button is pressed.
                productIndex = position;
                // Centers the text of the selected item view inside the spinner.
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //设置抽屉打开关闭监听事件
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next arrow and the menu button are hidden.
                // onDrawerClosed shows both again.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        //搜索按钮
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the defaults this requests type "cldas", product "RT_HOR_PRE", page 0 and
                // IMAGE_COUNT items. The same call also runs once at the end of onCreate.
                requestData(typeArray[4],cldasTag + "_" + productList[productIndex],0,IMAGE_COUNT);
            }
        });

        //初始化获取图片(默认展示最新的降水图片)
        requestData(typeArray[4],cldasTag + "_" + productList[productIndex],0,IMAGE_COUNT);

    }

    /*
       请求网络获取最新的cldas图片
    * */
    private void requestData(String type, String product,int page,int size) {
        //停止播放，更新图片数据
        if (playerAssistor != null) {
            // Stops the running animation before new data replaces the frames. The old instance
            // stays in the field until loadImage builds the next one.
            playerAssistor.stop();
        }

        // A new Call is built for every request and stored in callback, so only the latest request
        // can be cancelled.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, product,page,size);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // A non-2xx response and an empty content list show the same toast, and a
                // transport failure shows another. Only a non-empty list reaches loadImage.
                if(response.isSuccessful()){
                    livePic = response.body();
                    List<LivePictureResponse> livePictureResponse = livePic.getContent();
                    if(livePictureResponse != null && livePictureResponse.size() > 0){
                        //加载返回的图片url数据
                        loadImage(livePictureResponse);
                    }else{
                        ToastUtil.showToast("暂无陆面数据");
                    }
                }else{
                    ToastUtil.showToast("暂无陆面数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /*
     * 加载图片
     * */
    private void loadImage(List<LivePictureResponse> livePictureResponse) {
        // size changes here, before any image arrives, so the handlers map progress with the new
        // count from this point on.
        size = livePictureResponse.size();

        //设置进度条
        if(livePictureResponse != null && livePictureResponse.size() > 0){
            // Dismisses a dialog left over from an earlier search so that dialogs don't stack.
            if (dialog != null) dialog.dismiss();
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The dialog's maximum is the frame count, and its progress is the number of bitmaps
            // received so far.
            dialog.setMax(size);
            // Cancelling the dialog cancels the request and nulls bitmaps, so Glide results still
            // pending return early. Then the activity closes.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                        }
                    }
                    if(callback != null)
                        callback.cancel();
                    bitmaps = null;
                    finish();
                }
            });
            dialog.show();

            //定义存放SimpleTarget的集合
            targets = new ArrayList<>();
            //定义存放bitmap的集合
            bitmaps = new Bitmap[size];
            // Local alias of this load's array. A callback from an older load finds a different
            // array in bitmaps and returns early.
            final Bitmap[] frames = bitmaps;

            // 使用Glide加载url，设置监听事件
            for (int i = livePictureResponse.size() - 1, j = 0; i >= 0; i--, j++) {
                // The loop walks the response from its last item to its first while j counts up.
                // With 3 items, item 2 lands in frame 0 and item 0 in frame 2.
                Log.d(TAG, "ImageUrl: " + livePictureResponse.get(i).getImageUrl());
                // total freezes this load's frame count, so loadAll and playFrame keep using it
                // even if a later load changes size.
                final int bitmapIndex = j, total = size;
                SimpleTarget<Bitmap> target =
                        //配合SimpleTarget异步加载图片
                        Glide.with(this).asBitmap().
                                load(livePictureResponse.get(i).getImageUrl())
                                //磁盘缓存
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Also returns once the dialog cancel has set bitmaps to
                                        // null, because null never equals frames.
                                        if (bitmaps != frames) return;
                                        //将bitmap资源保存到集合中。
                                        bitmaps[bitmapIndex] = resource;
                                        //更新进度条
                                        dialog.setProgress(getCachedCount(bitmaps, CLDASActivity.this.size));

                                        //当所有SimpleTarget都加载资源后，就可以播放了
                                        if (loadAll()) {
                                            //关闭进度条
                                            dialog.dismiss();
                                            try {
                                                // Every load builds a new player with a delay of
                                                // 500 and no auto start, whatever the rate control
                                                // currently shows, looping as the switch shows.
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(total);
                                                //是否自动播放
                                                option.setAutoStart(false);
                                                //下一帧出现时间
                                                option.setDelay(500);
                                                //是否循环播放
                                                option.setLoop(mSwitch.isChecked());
                                                // A new player is built for every complete load. The
                                                // listener passed here only switches the play icon
                                                // and the arrow visibility.
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int i) {
                                                        // An index at or past total stops playback. A
                                                        // negative index draws nothing.
                                                        if (i >= total) {
                                                            //设置停止
                                                            playerAssistor.stop();
                                                        } else if (i >= 0) {
                                                            //图片显示
                                                            if (bitmaps == null || bitmaps[i] == null) {
                                                                // A frame with no bitmap, or a null array after a
                                                                // cancel, leaves the current image in place.
                                                                return;
                                                            }
                                                            // The current zoom and pan matrix is read before the
                                                            // bitmap is swapped and applied again afterwards, so
                                                            // the view keeps the same zoom and position from
                                                            // frame to frame.
                                                            Matrix matrix = new Matrix();
                                                            photoView.getSuppMatrix(matrix);
                                                            photoView.setImageBitmap(bitmaps[i]);
                                                            photoView.setDisplayMatrix(matrix);
                                                            //换算进度条（进度条与SimpleTarget数对应）
                                                            progress = (int) Math.round((i * 1.0 / total) * 100);
                                                            Log.d(TAG, "onFrame: " + progress);
                                                            // Frame i sets progress to round(i / total * 100),
                                                            // so with 10 frames frame 3 gives 30. The
                                                            // field progress is what the play, previous and next
                                                            // handlers read to locate the current frame.
                                                            seekBar.setProgress(progress);
                                                        }
                                                    }
                                                };

                                                //最后一张
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                // If building the player throws, the error is only
                                                // logged. The dialog is already closed, so the
                                                // screen is left without a working player.
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // 统计已加载的bitmap数量
                                    private int getCachedCount(Bitmap[] bitmaps, int size) {
                                        // Counts the non-null slots over the activity's current
                                        // size. The count becomes the dialog's progress value.
                                        int cacheCount = 0;
                                        for (int i = 0; i < CLDASActivity.this.size; i++) {
                                            if (bitmaps[i] != null)
                                                cacheCount++;
                                        }

                                        return cacheCount;
                                    }

                                    //判断是否全部加载完成
                                    private boolean loadAll() {
                                        // Images arrive in any order, so this runs after every
                                        // arrival. Only the arrival that fills the last empty slot
                                        // below total returns true and starts the player setup.
                                        for (int i = 0; i < total; i++) {
                                            if (bitmaps[i] == null)
                                                return false;
                                        }
                                        return true;
                                    }
                                });

                // Keeps each Glide target in the list that the dialog's cancel handler walks.
                targets.add(target);
            }
        }else{
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    @Override
    protected void onStop() {
        // Stops a playing animation when the screen leaves the foreground. A paused or stopped
        // player is left unchanged.
        super.onStop();
        Log.d(TAG, "onStop: ");
        //停止播放
        if(playerAssistor != null && playerAssistor.isPlaying())
            playerAssistor.stop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        //停止播放
        if(playerAssistor != null && playerAssistor.isPlaying())
            playerAssistor.stop();
        // Dismisses the dialog before super.onDestroy so that its window is not leaked with the
        // destroyed activity.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
        //取消Retrofit请求
        if(callback != null)
            callback.cancel();
    }

    /**
     * 实现PlayerListener
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {

        }

        @Override
        public void onFrame(int i) {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPause() {
            // Shows the play icon and both arrows again, so stepping is offered only while
            // playback is paused or stopped.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlay() {
            // Shows the pause icon and hides both arrows while frames advance on their own.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int i) {

        }

        @Override
        public void onStop() {
            // Same visual state as pause: the play icon comes back and both arrows reappear.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }
    }
}
