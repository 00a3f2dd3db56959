/*
 * Fetches a page of grid picture records from a tile service and plays the images as an animation
 * in a zoomable photo view. A search runs in onCreate and on the search button. It builds a name
 * from the station tag, resolution suffix and element tag chosen in the side drawer, then loads
 * every image as a bitmap through Glide into a shared array, in reverse list order. When every
 * slot is filled, a new PlayerAssistor is built whose playFrame override draws frames and stores
 * each frame's seek-bar percentage in progress. The play, previous and next buttons compare
 * progress against that same mapping to detect the ends. Tab selections either change fields read
 * by the next search or push settings into the current player.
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
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveGridActivity extends AppCompatActivity{

    private static final String TAG = "LiveGridActivity";
    //其他数据类型图片展示页面
    private PhotoView photoView;
    //侧拉布局
    private DrawerLayout menuLayout;
    //底部播放暂停按钮
    private Button playButton;
    //用户自定义播放间隔
    private RadioGroup actionTab;
    //要素tab
    private MultiLineRadioGroup elementTab;
    //格点距tab
    private RadioGroup resolutionTab;
    //格点站点tab
    private RadioGroup stationTab;
    //下一张
    private ImageView ivNext;
    /**
     * Hidden while playing and shown again on pause or stop by MyImageViewPlayerListener.
     */
    private ImageView ivPrev;
    //循环播放
    private Switch mSwitch;
    //间隔时长
    private LinearLayout llDivider;
    /**
     * The checked button's tag is parsed as a long and passed to setSleep of the current player.
     */
    private RadioGroup dividerTab;
    /**
     * The checked button's tag is parsed as an int into IMAGE_COUNT, the page size of the next
     * request.
     */
    private RadioGroup pageTab;

    /**
     * Its progress is treated as a percentage of the frame count, 0 to 100, in both directions of
     * the frame mapping.
     */
    private SeekBar seekBar;

    //menu
    private Button btnSearch;
    /**
     * Toggles the right drawer, and is hidden while the drawer is open.
     */
    private FloatingActionButton btnMenu;
    //退出
    private FloatingActionButton ivBack;
    /**
     * Null until the first complete image load, and replaced by a new instance after each later
     * one, so every handler checks it for null first.
     */
    private PlayerAssistor playerAssistor;
    //图片数据数组
    private Bitmap[] bitmaps;
    /**
     * Frame count of the latest loadImg; the seek and button handlers divide by it.
     */
    private int size=0;
    /**
     * Last percentage written by playFrame: 0 marks the first frame, and round((size-1)/size*100)
     * marks the last.
     */
    private int progress=0;
    //请求内容控制
    private Call<PageResult<LivePictureResponse>> callback;
    //进度弹窗
    private ProgressDialog dialog;

    /**
     * Glide targets of the latest loadImg, one per image record.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * 接口
     */
    private TileService tileService;

    /**
     *
     * 全局定义几个参数
     * 类型(站点) picType
     * 要素 name
     * 站点 station
     * 格点距 resolution("")1km ("25")2.5km
     */
    private int IMAGE_COUNT=10;
    private String[] typeArray={"gnss","wpr","mwr","cmpas","cldas","livegrid"};
    private String[] gridStation={"cjly","hz","hb"};
    private String[] gridProduct={"t","p","r","u","e","td","v10","phenomena"};
    /**
     * Appended to the station tag: index 0 turns "hz" and "t" into "hz_t", and index 1 gives
     * "hz25_t".
     */
    private String[] gridResolution={"","25"};

    /**
     * Defaults used by the first request in onCreate; the station and element tabs overwrite them
     * with the checked button's tag.
     */
    private String stationTag="hz";
    private String elementTag="t";
    private int stationIndex=1;
    private int productIndex=0;
    /**
     * Set to 0 or 1 by the resolution tab; it indexes gridResolution.
     */
    private int resolutionIndex=0;

    /**
     * Body of the last successful response.
     */
    private PageResult<LivePictureResponse> livePic =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_grid);

        photoView=findViewById(R.id.pv_photo_view);
        menuLayout=findViewById(R.id.drawer_menu);
        actionTab=findViewById(R.id.action_tab);
        elementTab=findViewById(R.id.element_tab);
        resolutionTab=findViewById(R.id.resolution_tab);
        stationTab=findViewById(R.id.rg_grid_station_tab);
        ivPrev=findViewById(R.id.iv_previous);
        ivNext=findViewById(R.id.iv_next);
        llDivider=findViewById(R.id.ll_divider);
        dividerTab=findViewById(R.id.divider_tab);
        pageTab=findViewById(R.id.page_tab);

        playButton=findViewById(R.id.play_button);
        seekBar=findViewById(R.id.seekBar);
        btnSearch=findViewById(R.id.btn_search);
        ivBack=findViewById(R.id.iv_back);
        btnMenu=findViewById(R.id.btn_menu);
        mSwitch=findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first load there is no player, so the switch only shows or hides the
                // interval row. Each new player starts with the loop state the switch shows.
                if (playerAssistor!=null){
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        // The status bar color is set only on API 23 and up, where Context.getColor(int) exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGridActivity.this.finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any images have loaded are ignored.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // The last frame's seek percentage is computed the same way as in
                        // playFrame (frame 9 of 10 frames gives 90). On the last frame,
                        // playback restarts from the first.
                        if (progress==(int) Math.round((double) (size-1)/size*100.0)){
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // playFrame's own setProgress calls also land here with fromUser false, so they do
                // not feed back into slide.
                if (playerAssistor!=null&&fromUser){
                    // This is the inverse of the mapping in playFrame, at most the last frame.
                    // With 10 frames, progress 45 gives 45*10/100 = 4.5, which rounds to frame 5.
                    int position= Math.min((int) Math.round((double) progress *size/100), size-1);
                    Log.d(TAG, "onProgressChanged: "+position);
                    playerAssistor.slide(position);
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
                View rb=findViewById(checkedId);
                // The tag must be a numeric string or parseLong throws. Only an existing player
                // receives the value; the next load replaces it with a player using the default
                // delay.
                long space=Long.parseLong((String) rb.getTag());
                if (playerAssistor!=null){
                    playerAssistor.getSettings().setDelay(space);
                }
            }
        });
        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb=findViewById(checkedId);
                // Only read when the next search builds its name.
                stationTag=(String) rb.getTag();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor!=null){
                    // Progress 0 means the first frame is shown.
                    if (progress==0){
                        ToastUtil.showToast("第一张");
                    }else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor!=null){
                    // Same last frame test as the play button.
                    if (progress==(int) Math.round((double) (size-1)/size*100.0)){
                        ToastUtil.showToast("最后一张");
                    }else {
                        playerAssistor.next();
                    }
                }
            }
        });
        elementTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                View rb=findViewById(checkedId);
                // Only read when the next search builds its name.
                elementTag=(String) rb.getTag();
            }
        });
        resolutionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change the index; any other id leaves the previous
                // choice.
                switch (checkedId){
                    case R.id.resolution_1:
                        resolutionIndex=0;
                        break;
                    case R.id.resolution_25:
                        resolutionIndex=1;
                        break;
                    default:
                        break;
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb=findViewById(checkedId);
                // Like the interval tab, this only changes a player that already exists.
                long space=Long.parseLong((String) rb.getTag());
                if (playerAssistor!=null){
                    playerAssistor.getSettings().setSleep(space);
                }
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb=findViewById(checkedId);
                String tag=(String) rb.getTag();
                // The page size only takes effect on the next search.
                IMAGE_COUNT=Integer.parseInt(tag);
            }
        });

        // The next arrow and the menu button are hidden while the drawer is open and shown again
        // when it closes.
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
            }
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as in onCreate, with the drawer's current choices and page size.
                requestData(typeArray[5],stationTag+gridResolution[resolutionIndex]+"_"+elementTag,0,IMAGE_COUNT);
            }
        });

        // With the defaults this requests name "hz" + "" + "_" + "t" = "hz_t" with page size 10.
        requestData(typeArray[5],stationTag+gridResolution[resolutionIndex]+"_"+elementTag,0,IMAGE_COUNT);
    }

    /**
     * Stops the current player so no old frames play during the reload. Each call stores its Call
     * in callback, so the progress dialog or onDestroy can cancel it. Retrofit on Android delivers
     * the callbacks on the main thread, where they touch views directly.
     */
    private void requestData(String picType,String name,int station,int pageSize){
        //停止播放
        if (playerAssistor!=null){
            playerAssistor.stop();
        }
        tileService=RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(picType, name,station,pageSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(@NonNull Call<PageResult<LivePictureResponse>> call, @NonNull Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    livePic = response.body();
                    livePic=response.body();
                    List<LivePictureResponse> livePictureResponseList=livePic.getContent();
                    // A null or empty content list shows a toast and leaves the previous frames
                    // and player in place.
                    if (livePictureResponseList != null&&livePictureResponseList.size()>0) {
                        loadImg(livePictureResponseList);
                    } else {
                        ToastUtil.showToast("暂无华中格点数据");
                    }
                } else {
                    ToastUtil.showToast("暂无华中格点数据");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Retrofit also reaches this method when the call is cancelled by the dialog or
                // onDestroy.
                ToastUtil.showToast("无数据...");
            }
        });
    }

    private void loadImg(List<LivePictureResponse> livePicList){
        // size is updated before the images arrive, so the seek and button handlers use the new
        // count against the old player until loading finishes.
        size=livePicList.size();
        if (livePicList == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        // Any earlier dialog is dismissed so only one progress dialog is shown.
        if (dialog!=null) dialog.dismiss();
        dialog=new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        // Cancelling the dialog cancels the request, drops the frame array and closes the
        // activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //控制请求
                if (targets!=null){
                    for (SimpleTarget<Bitmap> target:targets
                    ) {
                    }
                }
                if (callback!=null) {
                    callback.cancel();
                }
                // With bitmaps null, pending Glide callbacks fail the bitmaps != frames check and
                // return.
                bitmaps=null;
                finish();
            }
        });
        dialog.show();

        targets = new ArrayList<SimpleTarget<Bitmap>>();
        bitmaps = new Bitmap[size];
        // frames marks this round of loading; a later loadImg or a cancel replaces bitmaps, so
        // callbacks from this round stop writing.
        final Bitmap[] frames = bitmaps;

        String url;
        //图片按顺序加载 顺序是时间段的反序
        int index = 0; //控制进度
        // Slots fill opposite to list order: with 3 records, record 2 goes to slot 0 and record 0
        // goes to slot 2.
        for (int i = livePicList.size()-1; i >=0 ; i--) {
            url = livePicList.get(i).getImageUrl();
            Log.d(TAG, "ImageUrl: " + url);
            // Copies for the anonymous target; finalSize stays fixed for this round even if a
            // later search changes size.
            int finalIndex = index;
            int finalSize = size;

            SimpleTarget<Bitmap> target=Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Glide callbacks can arrive in any order; each one writes only its
                            // own slot. Loads of an earlier search are dropped.
                            if (bitmaps != frames) return;
                            bitmaps[finalIndex] = resource;
                            // Progress counts filled slots, not callback arrivals, so it stays
                            // correct whatever order the loads finish in.
                            dialog.setProgress(getCachedCount(bitmaps,size));
                            //所有图片加载完成后进行播放
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // Every load builds a fresh player with no auto start, a 500
                                    // ms delay and the loop state of the switch. The tabs and the
                                    // switch adjust it later through getSettings().
                                    PlayerAssistor.Option options = new PlayerAssistor.Option(finalSize);
                                    options.setAutoStart(false);  // 不自动播放
                                    options.setDelay(500L);        // 延迟时长
                                    options.setLoop(mSwitch.isChecked());
                                    // Frames are drawn by this playFrame override, not by the
                                    // listener's onFrame.
                                    playerAssistor = new PlayerAssistor(options, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int index) {
                                            // An index past the end stops playback, and a negative
                                            // index is ignored.
                                            if (index >= finalSize) {
                                                playerAssistor.stop();
                                            } else if (index < 0) {
                                                //do nothing
                                            } else if (bitmaps != null && bitmaps[index] != null) {
                                                // PhotoView's supplementary matrix is copied before
                                                // setImageBitmap and restored after it, which keeps
                                                // the user's zoom and pan across frames.
                                                Matrix suppMatrix = new Matrix();
                                                photoView.getSuppMatrix(suppMatrix);
                                                photoView.setImageBitmap(bitmaps[index]);
                                                photoView.setDisplayMatrix(suppMatrix);
                                                // Frame index to seek percentage: frame 3 of
                                                // 10 frames gives 3/10*100 = 30.
                                                progress= (int) Math.round((double) index /finalSize*100.0);
                                                Log.d(TAG, "onFrame: "+progress);
                                                seekBar.setProgress(progress);
                                            }
                                        }
                                    };
                                    // Since autoStart is off, nothing plays until the play button
                                    // is pressed. This call asks for the last frame, slot size-1,
                                    // which holds the first record of the response.
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Counts the non-null slots among the first total entries.
                        private int getCachedCount(Bitmap[] bitmaps, int total) {
                            int count=0;
                            for (int i = 0; i <total; i++) {
                                if (bitmaps[i]!=null){
                                    count++;
                                }
                            }
                            return count;
                        }
                        // True only when every slot of this round holds a bitmap.
                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    })
                ;
            // Each target is kept in targets.
            targets.add(target);
            index++;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        //控制播放暂停
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity window, and the pending
        // request is cancelled so its callback does not load images afterwards.
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        if (dialog!=null) dialog.dismiss();
        super.onDestroy();
        //内存管理
        if (callback!=null){
            callback.cancel();
        }
    }
    /**
     * Keeps the play button icon and the arrows in step with the player state; every other
     * callback is left empty.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            // The arrows are hidden during playback, so manual stepping only happens while paused
            // or stopped.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadSuceess() {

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
        public void onFrame(int index) {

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
        public void onSlide(int index) {

        }
    }

}
