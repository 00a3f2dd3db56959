/*
 * Shows a sequence of weather-satellite product images as a playable animation. onCreate binds the
 * views, wires the side-drawer options and the player controls, and issues a first request.
 * requestSateProduct asks TileService for a page of image records, and loadImg downloads each
 * image with Glide into the shared bitmaps array. Once every slot is filled, loadImg builds a
 * PlayerAssistor whose playFrame draws a frame into the PhotoView and moves the seek bar. Setting
 * fields such as delayTime, sleepTime and isLoop are read when a player is built, so each listener
 * updates its field and also pushes the change to any current player.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.tile.SateResponse;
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

/**
 * 静止气象卫星产品
 */
public class SatelliteProductActivity extends AppCompatActivity {
    
    private static final String TAG = "SatelliteProductActivity";
    
    private PhotoView photoView;
    
    /**
     * Player for the current image set. It is null until the first load completes and is replaced
     * after each later load, so every control checks it before use.
     */
    private PlayerAssistor playerAssistor;
    private DrawerLayout menuLayout;//侧滑layout
    
    private RadioGroup actionTab;//播放动作
    private RadioGroup pageTab;//播放时刻
    private LinearLayout llDivider;//播放间隔
    private MultiLineRadioGroup sateFy4;//风云4卫星类别
    
    private RadioGroup dividerTab;//播放间隔
    private Button playButton;//播放按钮
    private ImageView ivPrev;//上一帧
    private ImageView ivColorImg;//色标图
    private ImageView ivNext;//下一帧
    private Button btnSearch;//查询
    
    private Switch playerLoopSwitch;//循环播放
    private SeekBar seekBar;//播放进度条
    private FloatingActionButton ivBack;//返回
    private FloatingActionButton btnMenu;//菜单
    
    private TileService tileService;
    private ProgressDialog dialog;//加载数据
    
    /**
     * Frames in playback order. Slot 0 holds the last record of the response, because loadImg
     * fills the array in reverse. It is set to null when the loading dialog is cancelled, which
     * makes late image callbacks return early.
     */
    private Bitmap[] bitmaps;
    /**
     * Length of the latest record list. The play and next buttons treat size - 1 as the last
     * frame, and the seek bar scales by it.
     */
    private int size;//图片数量
    /**
     * Glide targets of the latest load, one per image.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Number of images requested per search.
     */
    private int IMAGE_COUNT = 10;
    
    /**
     * The latest list request, kept so that the loading dialog and onDestroy can cancel it.
     */
    private Call<PageResult<SateResponse>> callback;
    private String[] sateArray = {"FY2E", "FY4A", "H8"};//风云2，风云4，H8卫星
    // 初始选中的FY4产品
    private String fy4Product = "new_clm";
    // 初始选中的卫星
    private int sateIndex = 1;
    //初始化进度条
    private int progress = 0;
    //卫星数据分页结果
    private PageResult<SateResponse> sates = null;
    
    //初始刷新间隔，单位毫秒
    private long delayTime = 500L;
    //当前帧
    private int currentFrame = 0;
    //播放间隔，未选择时为空
    private Long sleepTime = null;
    //初始为非循环
    private boolean isLoop = false;
    
    
    /**
     * 生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        setContentView(R.layout.live_activity_sate_product);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
        menuLayout = findViewById(R.id.drawer_menu);
        //图片底部
        photoView = findViewById(R.id.pv_photo_view);
        //获取页面控件
        actionTab = findViewById(R.id.action_tab);
        pageTab = findViewById(R.id.page_tab);
        llDivider = findViewById(R.id.ll_divider);
        sateFy4 = findViewById(R.id.rg_sate_fy4_product);
        dividerTab = findViewById(R.id.divider_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivColorImg = findViewById(R.id.iv_color_img);
        ivNext = findViewById(R.id.iv_next);
        btnSearch = findViewById(R.id.btn_search);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
    
        //设置播放动作
        actionTab.setOnCheckedChangeListener((group, checkedId) -> {
            // Each action button's tag is a numeric string in milliseconds. A player built later
            // picks the value up from delayTime through its options.
            RadioButton rb = findViewById(checkedId);
            String vs = (String) rb.getTag();
            delayTime = Long.parseLong(vs);
            if (playerAssistor != null) {
                playerAssistor.getSettings().setDelay(delayTime);
            }
        });
    
        //设置fy4产品风云
        sateFy4.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            // The tag holds the product code sent with the next search. Ids not listed below leave
            // the previous colour legend in place.
            fy4Product = (String) rb.getTag();
            // 将产品对应的色标图加载进imageview中
            switch (checkedId) {
                case R.id.rb_new_CLM:
                    ivColorImg.setImageResource(R.mipmap.new_clm);
                    break;
                case R.id.rb_new_CLP:
                    ivColorImg.setImageResource(R.mipmap.new_clp);
                    break;
                case R.id.rb_new_CLT:
                    ivColorImg.setImageResource(R.mipmap.new_clt);
                    break;
                case R.id.rb_new_CTH:
                    ivColorImg.setImageResource(R.mipmap.new_cth);
                    break;
                case R.id.rb_new_CTP:
                    ivColorImg.setImageResource(R.mipmap.new_ctp);
                    break;
                case R.id.rb_new_CTT:
                    ivColorImg.setImageResource(R.mipmap.new_ctt);
                    break;
                case R.id.rb_new_DSD:
                    ivColorImg.setImageResource(R.mipmap.new_dsd);
                    break;
                case R.id.rb_new_FOG:
                    ivColorImg.setImageResource(R.mipmap.new_fog);
                    break;
                case R.id.rb_new_QPE:
                    ivColorImg.setImageResource(R.mipmap.new_qpe);
                    break;
                default:
                    break;
            }
        });
    
        // 播放间隔时间
        dividerTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            String vs = (String) rb.getTag();
            // The tag holds a numeric string. The value reaches the current player at once and
            // later players through sleepTime.
            long sleep = Long.parseLong(vs);
            sleepTime = sleep;
            if (playerAssistor != null)
                playerAssistor.getSettings().setSleep(sleep);
        });
    
        // 上一帧
        ivPrev.setOnClickListener(v -> {
            if (playerAssistor != null) {
                // progress is the 0-100 seek position set in playFrame, and it is 0 when the first
                // frame is shown.
                if (progress == 0) {
                    ToastUtil.showToast("第一张");
                    return;
                }
                playerAssistor.prev();
            }
        });
    
        // 播放
        playButton.setOnClickListener(v -> {
            if (playerAssistor != null) {
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // Treats the current frame as the last one and rewinds before playing, so
                    // pressing play at the end starts over.
                    if (currentFrame == (size - 1)) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });
    
        // 下一帧
        ivNext.setOnClickListener(v -> {
            if (playerAssistor != null) {
                // Stepping past the last frame is refused with a toast instead of being passed to
                // the player.
                if (currentFrame == (size - 1)) {
                    ToastUtil.showToast("最后一张");
                    return;
                }
                playerAssistor.next();
            }
        });
    
        // 播放时刻
        pageTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            String vs = (String) rb.getTag();
            // The new count is used by the next search.
            IMAGE_COUNT = Integer.parseInt(vs);
        });
    
        // 进度条
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                
                if (playerAssistor != null) {
                    // Only drags by the user seek. The setProgress call in playFrame also fires
                    // this listener, and skipping those calls keeps playback from seeking to
                    // itself.
                    if (!fromUser) return;
                    // Inverse of the mapping in playFrame: position 30 with 11 frames gives
                    // round(30 * 10 / 100.) = 3, the frame to jump to. The multiplication is
                    // integer arithmetic and happens before the division by a double.
                    int sec = (int) Math.round(progress * Math.max(size - 1, 1) / 100.);
                    Log.d(TAG, "onProgressChanged: " + sec);
                    playerAssistor.slide(sec);
                }
            }
        
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            
            
            }
        
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            
            }
        });
    
        // 侧滑菜单监听
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            
            }
        
            @Override
            // 打开
            public void onDrawerOpened(@NonNull View view) {
                // While the drawer is open, the next-frame button is removed and the menu button
                // is hidden but keeps its space. Closing the drawer restores both.
                ivNext.setVisibility(View.GONE);
                btnMenu.setVisibility(View.INVISIBLE);
            }
        
            @Override
            // 关闭
            public void onDrawerClosed(@NonNull View view) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onDrawerStateChanged(int i) {
            
            }
        });
    
        // 搜查获取数据
        btnSearch.setOnClickListener(v -> {
            // Always asks for page 0 with the current count, satellite and product. With the
            // initial sateIndex of 1, the satellite is FY4A.
            requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
        });
    
        // 返回按钮
        ivBack.setOnClickListener(v -> {
            finish();
        });
    
        // 菜单按钮
        btnMenu.setOnClickListener(v -> {
            // Toggles the drawer that slides in from the right edge.
            if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                menuLayout.closeDrawer(Gravity.RIGHT);
            } else {
                menuLayout.openDrawer(Gravity.RIGHT);
            }
        
        });
    
        // 循环播放监听
        playerLoopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The interval options are shown only while looping is on. The flag also reaches
            // players built later through isLoop.
            isLoop = isChecked;
            if (playerAssistor != null) {
                playerAssistor.getSettings().setLoop(isChecked);
            }
            if (isChecked) {
                llDivider.setVisibility(View.VISIBLE);
            } else {
                llDivider.setVisibility(View.GONE);
                
            }
        });
    
        // 初始化加载数据
        requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
    }
    
    
    /**
     * 获取并加载卫星信息资源
     *
     * @param page 页码
     * @param size 大小
     */
    private void requestSateProduct(int page, int size, String type, String product) {
        // Stops any running animation before the new request. The old player stays in
        // playerAssistor until all the new images have loaded.
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }
        tileService = RetrofitUtil.getService(TileService.class);
        // The call is stored in callback so it can be cancelled later.
        callback = tileService.listSate(page, size, type, product);
        // Retrofit on Android delivers these callbacks on the main thread, so they can show toasts
        // and start image loading directly.
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(@NonNull Call<PageResult<SateResponse>> call, @NonNull Response<PageResult<SateResponse>> response) {
                if (response.isSuccessful()) {
                    sates = response.body();
                    
                    List<SateResponse> stes = sates.getContent();
                    // A successful response whose content list is null or empty only shows a
                    // toast, and the previous player and bitmaps stay in place.
                    if (stes != null && stes.size() > 0) {
                        loadImg(stes);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }
        
            @Override
            public void onFailure(@NonNull Call<PageResult<SateResponse>> call, @NonNull Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }
    
    
    /**
     * 显示图片
     *
     * @param stes 图片资源信息
     */
    private void loadImg(@NonNull List<SateResponse> stes) {
        size = stes.size();
        if (stes == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // The horizontal dialog counts loaded images, and its maximum is the number of records.
        dialog = new ProgressDialog(this);//加载动画
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条式样，默认未圈形状
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);//设置进度
        //设置取消
        dialog.setOnCancelListener(dialog -> {
            if (targets != null) {
                for (SimpleTarget<Bitmap> target : targets) {
                }
            }
            if (callback != null) {
                callback.cancel();
            }
            // Nulling bitmaps makes any image that arrives later return early in onResourceReady,
            // and the activity then closes.
            bitmaps = null;
            finish();
        });
        dialog.show();
    
        targets = new ArrayList<>();//新建加载的target数组来存储target
        bitmaps = new Bitmap[size];//新建bitmaps数组存储加载的图片
        // count is the slot for the next image. Walking the records from last to first reverses
        // them: with records A, B, C the slots end up as C, B, A. Frame 0 is therefore the last
        // record, and the final frame is the first record.
        int count = 0;
        //逆序加载
        int finalSize = size;
        for (int i = stes.size() - 1; i >= 0 ; i--) {
            Log.d(TAG, "ImageUrl: "+stes.get(i).getImageUrl());
            // finalCount and finalSize copy values for the anonymous target. finalSize also fixes
            // this batch's length in case a later load changes size.
            int finalCount = count;
            // Glide caches both source and transformed data on disk. It delivers each bitmap to
            // its own target in whatever order the downloads finish.
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(stes.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmaps == null) return;
                            // Each image writes only its own slot, so arrival order does not
                            // matter. The completion check below runs on every arrival and passes
                            // only once every slot is filled.
                            bitmaps[finalCount] = resource;
                            dialog.setProgress(getCachedCount(bitmaps,size));
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // The player is created paused, with one frame per image and
                                    // the current delay and loop settings.
                                    PlayerAssistor.Option options = new PlayerAssistor.Option(finalSize);
                                    options.setAutoStart(false);
                                    options.setDelay(delayTime);
                                    options.setLoop(isLoop);
                                    playerAssistor = new PlayerAssistor(options, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            // A frame index at or past the image count stops
                                            // playback instead of drawing anything.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                                return;
                                            }
                                            if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                //保留当前缩放矩阵
                                                Matrix matrix = new Matrix();
                                                // The user's zoom and pan are read before the bitmap
                                                // changes and written back afterwards, so they
                                                // survive frame changes.
                                                photoView.getSuppMatrix(matrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);
                                                
                                                // Maps the frame index to a 0-100 seek position
                                                // relative to the last loaded frame. For example,
                                                // frame 3 of 11 gives round(3 / 10 * 100) = 30.
                                                currentFrame = frame;
                                                progress = (int) Math.round(((double) frame / Math.max(finalSize - 1, 1)) * 100.0);
//                                                progress 具有 0-100 两位小数只取整
                                                Log.d(TAG, "onFrame: " + progress);
                                                seekBar.setProgress(progress);
                                            }
                                            
                                        }
                                        
                                        
                                    };
                                    // A null sleepTime means no interval has been picked yet, and
                                    // the player keeps its own default.
                                    if (sleepTime != null) {
                                        playerAssistor.getSettings().setSleep(sleepTime);
                                    }
                                    //显示最后一帧
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    // Any exception from building or positioning the player is
                                    // only logged, and the dialog has already been dismissed by
                                    // this point.
                                    e.printStackTrace();
                                }
                            }
                        }
                        
                        
                        //已加载的数量
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            // Counts the non-null slots among the first size entries. It uses the
                            // size passed in, not finalSize.
                            int count = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }
                        
                        
                        //全部加载
                        private boolean loadAll() {
                            // Scans all finalSize slots. A single missing image keeps this false,
                            // so the player is not built for that batch.
                            for (int i = 0; i < finalSize ; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
            targets.add(target);
            
            count++;
            
        }
    
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Stops playback when the activity leaves the screen. A paused or already stopped player
        // is left alone.
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        super.onDestroy();
        // Cancels any request still in flight, so it cannot lead to loadImg after the activity is
        // gone.
        if (callback != null) {
            callback.cancel();
        }
        
    }
    
    
    /**
     * Reacts to player state changes. While playing, the button shows a pause icon and both step
     * buttons are removed. Pause and stop restore the play icon and the step buttons, and all
     * other events are ignored.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        
        
        @Override
        public void onPlay() {
            //修改播放按钮背景
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);//暂停按钮
            //下一帧消失
            ivNext.setVisibility(View.GONE);
            ivPrev.setVisibility(View.GONE);
        }
        
        @Override
        public void onFirst() {
            
        }
        
        @Override
        public void onPrev() {
            
        }
        
        @Override
        public void onPause() {
            //修改播放按钮背景
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onLast() {
            
        }
        
        @Override
        public void onNext() {
            
        }
        
        @Override
        public void onStop() {
            //修改播放按钮背景
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            //下一帧出现
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onFrame(int frame) {
        
        }
        
        @Override
        public void onLoadSuceess() {
        
        }
        
        @Override
        public void onSlide(int slideTo) {
            
        }
        
        
    }
    
    
}
