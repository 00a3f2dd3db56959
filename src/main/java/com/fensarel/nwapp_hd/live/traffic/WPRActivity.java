/*
 * Fetches a page of wind-profiler image records from a Retrofit tile service, downloads each image
 * as a Bitmap through Glide, and plays them as frames in a zoomable PhotoView. The drawer controls
 * choose product, station, page size, frame delay, loop and pause length. These controls only
 * update fields or the PlayerAssistor settings; a new fetch happens only from onCreate or the
 * search button. requestData stops any current player and enqueues the call, and on a non-empty
 * response loadImg fills the bitmaps array. Once every slot is filled, loadImg builds a fresh
 * PlayerAssistor that draws frames and turns the frame index into seek-bar percent. progress, size
 * and IMAGE_COUNT are shared by the seek bar and the play, previous and next buttons to convert
 * between percent and frame index.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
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
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WPRActivity extends AppCompatActivity {
    private static final String TAG = "WPRActivity";

    private DrawerLayout menuLayout;
    private FloatingActionButton ivBack ;
    private PhotoView photoView ;
    private Button btnSearch;
    private RadioGroup actionTab,pageTab,dividerTab;
    private LinearLayout llDivider;
    private ImageView ivPrev;
    private ImageView ivNext;
    private Button playButton;
    private SeekBar seekBar ;
    private MultiLineRadioGroup wprTab;
    private MultiLineRadioGroup wprStationTab;

    /**
     * Page size sent with each request, and also the divisor that converts between frame index and
     * seek-bar percent. A change from pageTab affects the conversion at once, but the number of
     * loaded frames only on the next request.
     */
    private int IMAGE_COUNT = 10;
    private PlayerAssistor playerAssistor;
    /**
     * One slot per fetched record, filled asynchronously by Glide callbacks in reverse list order.
     * It is set to null when the loading dialog is cancelled.
     */
    private Bitmap bitmaps[];
    private ProgressDialog dialog ;
    private List<SimpleTarget<Bitmap>> targets;
    private TileService tileService;
    /**
     * The in-flight Retrofit call, kept so the dialog's cancel listener and onDestroy can cancel
     * it.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    /**
     * Only index 1 of this array is used by the requests in this class.
     */
    private String[] typeArray = new String[]{"gnss","wpr","mwr","cmpas","cldas","livegrid"};
    /**
     * Each entry is joined with a station code as "<product>_<station>" to form the request tag,
     * for example "RTF_4_57358".
     */
    private String[] wprProduct = new String[]{"RTF_4","RTF_8","AVG30_4","AVG30_8","AVG1h_4","AVG1h_8"};
    /**
     * Indexed by wprStationIndex, which the station tab only ever sets to 0, 1 or 2.
     */
    private String[] wprStation = new String[]{"57358","57377","57494","57485","57590",""};
    private int wprProductIndex = 0;
    private int wprStationIndex = 0;
    /**
     * Replaced by the tag of whichever button is checked in wprTab, so this array supplies only
     * the initial value.
     */
    private String wprTag = wprProduct[0];
    private PageResult<LivePictureResponse> livePic = null ;

    /**
     * Seek-bar percent of the frame last drawn; only playFrame writes it. The prev, next and play
     * handlers read it to detect the first and last frame.
     */
    private int progress = 0 ;
    /**
     * Number of records in the response most recently passed to loadImg.
     */
    private int size = 0 ;
    private static final boolean AUTO_HIDE = true;

    private Switch mSwitch;
    /**
     * Remembered so that a player built by a later load starts with the switch's current loop
     * setting.
     */
    private boolean isLoop = false;
    private View mControlsView;
    /**
     * Text of the last checked station button, prefixed to the no-data toasts; it is empty until a
     * station is picked.
     */
    private String stationName = "";

    /**
     * Sets up a full-screen portrait window, binds the views, wires every control, then issues the
     * first request with the default product and station. requestWindowFeature has to run before
     * setContentView, which is why it comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_wpr);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        menuLayout = findViewById(R.id.drawer_menu);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        actionTab = findViewById(R.id.action_tab);
        llDivider = findViewById(R.id.ll_divider);
        pageTab = findViewById(R.id.page_tab);
        dividerTab = findViewById(R.id.divider_tab);
        wprTab = findViewById(R.id.rg_wpr_tab);
        wprStationTab = findViewById(R.id.rg_wpr_station_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        btnSearch = findViewById(R.id.btn_search);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        // Because of the inner check, the status bar colour is set only on API 23 and above, where
        // Context.getColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.isDrawerOpen(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Toggles between pause and play; the button does nothing until a successful load has
        // built a player.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // With IMAGE_COUNT 10, progress 90 maps back to 9, which is the last index
                        // when 10 frames are loaded. Pressing play there rewinds to the first
                        // frame before playing.
                        if ((int) Math.round(progress * IMAGE_COUNT / 100.00) == size-1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // Converts percent back to a frame index: with IMAGE_COUNT 10, progress 37
                    // gives round(3.7) = 4. Only user drags are forwarded, so the setProgress
                    // calls made by playFrame do not feed back into slide.
                    int i = (int) Math.round(progress * IMAGE_COUNT / 100.00);
                    Log.d(TAG, "onProgressChanged: "+i);
                    playerAssistor.slide(i);
                }
            }
        });

        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag holds the frame delay as a numeric string; a missing or
                // non-numeric tag makes parseLong throw.
                long delay = Long.parseLong((String) findViewById(checkedId).getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // A progress of 0 means the first frame is showing, so a toast replaces the
                    // step back.
                    if (progress == 0 ) {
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
                if (playerAssistor != null) {
                    // Uses the same percent-to-index conversion as the play button to detect that
                    // the last loaded frame is showing.
                    if ((int) Math.round(progress * IMAGE_COUNT / 100.00) == size-1) {
                        ToastUtil.showToast("最后一张");
                    }else{
                        playerAssistor.next();
                    }
                }
            }
        });
        wprTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Only records the product tag; the new product is fetched when the search button
                // is pressed.
                wprTag = (String) findViewById(checkedId).getTag();
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag becomes the player's sleep setting. The row holding this group is
                // visible only while the loop switch is on.
                long sleep = Long.parseLong((String) findViewById(checkedId).getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleep);
                }
            }
        });
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changes how many records the next request asks for, and at once changes the
                // divisor used in every percent and index conversion.
                String tag = (String) findViewById(checkedId).getTag();
                IMAGE_COUNT = Integer.parseInt(tag);
            }
        });
        wprStationTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                stationName = rb.getText().toString();
                // The first three stations map to indices 0 to 2 of wprStation. The other three
                // only show a toast and leave wprStationIndex as it was, so the next search still
                // uses the previously selected station.
                switch (checkedId) {
                    case R.id.rb_wpr_station_zg:{
                        wprStationIndex = 0 ;
                        break;
                    }
                    case R.id.rb_wpr_station_jm:{
                        wprStationIndex = 1;
                        break;
                    }
                    case R.id.rb_wpr_station_hk:{
                        wprStationIndex = 2 ;
                        break;
                    }
                    case R.id.rb_wpr_station_xn:{
                        ToastUtil.showToast(stationName+",暂无数据...");
                        break;
                    }
                    case R.id.rb_wpr_station_xt:{
                        ToastUtil.showToast(stationName+",暂无数据...");
                        break;
                    }
                    case R.id.rb_wpr_station_xndlc:{
                        ToastUtil.showToast(stationName+",暂无数据...");
                        break;
                    }
                    default:
                }
            }
        });

        // While the drawer is open, the next arrow and the menu button are hidden. On close, the
        // next arrow comes back only if nothing is playing, which matches the visibility that
        // onPlay and onPause set.
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (playerAssistor == null || !playerAssistor.isPlaying()){
                    ivNext.setVisibility(View.VISIBLE);
                }
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always starts at record 0 and asks for IMAGE_COUNT records, using the current
                // product tag and station code.
                requestData(typeArray[1],wprTag+"_"+wprStation[wprStationIndex],0,IMAGE_COUNT);
            }
        });
        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                }else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        requestData(typeArray[1],wprTag+"_"+wprStation[wprStationIndex],0,IMAGE_COUNT);
    }


    /**
     * Assigned in onCreate together with the other views.
     */
    private FloatingActionButton btnMenu;

    /**
     * Stops any running player before the new fetch, so the old frame set stops drawing. On
     * Android, Retrofit delivers onResponse and onFailure on the main thread, so the toasts and
     * loadImg run there.
     */
    private void requestData(String type,String tag, int start, int pageSize){
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type,tag,start,pageSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> content = livePic.getContent();
                    // A successful response whose content is null or empty shows a no-data toast
                    // instead of starting any image loads.
                    if (content != null && content.size()>0) {
                        loadImg(content);
                    }else {
                        ToastUtil.showToast(stationName+",暂无数据");
                    }
                }else{
                    // A non-2xx HTTP status ends up here rather than in onFailure.
                    ToastUtil.showToast(stationName+"暂无风廓线数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Reached on network errors or when the body cannot be converted.
                ToastUtil.showToast("服务器无数据...");
            }
        });
    }
    /**
     * Shows a horizontal progress dialog sized to the record count, starts one Glide bitmap load
     * per record and returns. The player is built later, inside whichever Glide callback finds
     * every slot filled.
     */
    private void loadImg(List<LivePictureResponse> content){
        final int finalSize;
        size = content.size();
        if (content == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            finalSize = size;
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling the dialog cancels the request call, drops the bitmaps and closes the
            // activity.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> bitmap : targets) {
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
            targets = new ArrayList<SimpleTarget<Bitmap>>();


            bitmaps = new Bitmap[size];
            int count = 0;
            // i walks the list backwards while count walks forwards, so the last record lands in
            // slot 0. With 3 records, item 2 goes to slot 0, item 1 to slot 1 and item 0 to slot
            // 2.
            for (int i = content.size() - 1; i >= 0; i--) {
                Log.d(TAG, "ImageUrl: " + content.get(i).getImageUrl());
                // A final copy of count is needed because the anonymous target below captures it
                // to know which slot to fill.
                final int finalCount = count;
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap()
                        .load(content.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                // Glide calls onResourceReady on the main thread, so the bitmaps
                                // array and the dialog are only touched from that thread.
                                bitmaps[finalCount] = resource;
                                // Progress is the number of filled slots, for example 7 of 10,
                                // whatever order the downloads finish in.
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Only the callback that fills the last empty slot sees loadAll
                                // return true. A load that never succeeds leaves its slot null, so
                                // no player is built for that set.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        // The option is sized to the frame count. autoStart is
                                        // off, so nothing plays until the play button is pressed,
                                        // and the loop flag comes from the switch.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setDelay(500);
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option,
                                                new MyImageViewPlayerListener()) {

                                            @Override
                                            public void playFrame(int index) {
                                                if (index >= finalSize) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                        Matrix supp = new Matrix();
                                                        photoView.getSuppMatrix(supp);
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(supp);
                                                        // Turns the index into percent: with IMAGE_COUNT 10,
                                                        // index 9 gives 9 / 10 × 100 = 90, which the play
                                                        // and next checks turn back into 9.
                                                        progress = (int) Math.round((index + 0.0) / IMAGE_COUNT * 100.00);
                                                        Log.d(TAG, "onFrame: "+progress);
                                                        seekBar.setProgress(progress);
                                                    }
                                                }
                                            }
                                        };
                                        // Called right after construction. Because of the fill
                                        // order above, the final slot holds the first record of
                                        // the response.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Counts the non-null slots among the first size entries. Here size is
                            // the activity field, equal to finalSize for this load.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null)
                                        count++;
                                }
                                return count;
                            }

                            // Returns false at the first empty slot, so it is true only when all
                            // finalSize bitmaps have arrived.
                            private boolean loadAll() {
                                for (int i = 0; i < finalSize; i++) {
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
    }





    /**
     * Stops playback when the activity is no longer visible. The loaded bitmaps and the player
     * object stay in place.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor!=null&&playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    /**
     * Stops playback and then cancels any pending request, so a late response does not start image
     * loads for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor!=null&&playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
    }
    /**
     * Keeps the play button icon and the arrow visibility in step with the player state: the
     * arrows are hidden during playback and shown again on pause or stop.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onLast() {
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
        public void onSlide(int index) {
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
}
