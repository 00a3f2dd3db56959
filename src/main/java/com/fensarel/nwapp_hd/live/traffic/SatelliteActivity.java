/*
 * Shows an animated satellite cloud-image loop over a fixed China rectangle on an AMap map, with
 * red province boundary lines drawn underneath. Radio groups and a switch set the satellite,
 * product, page size, frame delay, loop pause and looping. The search button (and the rate group)
 * passes these to requestSateProduct, which fetches an image list through Retrofit. loadImg then
 * downloads every image with Glide into a Bitmap array behind a progress dialog. Once all frames
 * are in, it builds a PlayerAssistor whose playFrame override swaps the ground overlay image and
 * keeps the seek bar and time label in step.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.tile.SateResponse;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.fensarel.nwapp_hd.view.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SatelliteActivity extends AppCompatActivity {
    private static final String TAG = "SatelliteActivity";
    private MapView mapView;
    private AMap aMap;
    private StrokeTextView tv;
    /**
     * Page size for the next list request; the pageTab listener replaces it with the checked
     * button's numeric tag.
     */
    private int IMAGE_COUNT = 11;// 默认11张
    private IndicatorSeekBar seekBarSingle;//雷达播放器
    private UiSettings mUiSettings;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;//电子刻度尺
    private ImageView play_radar_single;//播放雷达按钮
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private RadioGroup rg_mate, actionTab, pageTab, sateName, dividerTab;//播放速度，卫星产品，页码标签
    private MultiLineRadioGroup sateFy2, sateFy2h; //多行的FY2E，FY2H卫星产品;
    private RadioGroup sateFy4, sateH8;//卫星产品
    private LinearLayout llDivider;
    private Button btnSearch;//查询按钮
    private Switch playerLoopSwitch;
    private DrawerLayout menuLayout;//主要为了加载杆侧滑控件
    /**
     * Indexed by sateIndex; the request code compares the selected entry to these exact strings to
     * pick which product field to send.
     */
    private String[] sateArray = {"FY2E", "FY2H", "FY4A_GIS", "H8"};//卫星
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};// 卫星产品
    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};// 卫星产品
    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};// 卫星产品
    private String[] h8Product = {"IR", "W", "VIS"};// 卫星产品

    private String fy2Product = fy2eProduct[0];
    private String fy2hProductStr = fy2hProduct[0];
    private String fy4Product = fy4aProduct[1];
    private String h8 = h8Product[0];
    /**
     * Starts at 2, so before any satellite button is checked a request uses "FY4A_GIS" with
     * fy4Product, whose default is "IR".
     */
    private int sateIndex = 2;
    private ProgressDialog dialog;
    /**
     * progress holds the seek bar position (0..100) last set by playFrame and read by the play
     * button; length and size both hold the frame count of the latest loadImg call.
     */
    private int progress = 0, length, size;// 进度条进度
    private FloatingActionButton ivBack;//返回按钮
    private TextView tvProgress;
    //多图同时加载的图层及bitmap数组
    private GroundOverlay gol;
    /**
     * One slot per frame, filled by Glide callbacks in any order; slot 0 holds the last entry of
     * the response list. Set to null when the loading dialog is cancelled.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;  // 播放助手
    private Call<PageResult<SateResponse>> callback;
    private TileService tileService;
    /**
     * Passed to getRadarBound in this order, giving a rectangle from 15°N 70°E to 55°N 140°E.
     */
    private float[] china = new float[]{15, 70, 55, 140};
    private PageResult<SateResponse> sates = null;
    //播放速度
    private long delayTime = 500;
    //是否循环播放
    private boolean isLoop = false;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Glide targets of the current load, kept so a cancelled dialog can clear each pending
     * request.
     */
    private List<SimpleTarget<Bitmap>> targets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setLightStatusBar();
        setContentView(R.layout.live_activity_sate);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState); // 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        tv = (StrokeTextView) findViewById(R.id.tv);
        seekBarSingle = (IndicatorSeekBar) findViewById(R.id.seekBar_radar_single);
        menuLayout = findViewById(R.id.drawer_menu);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        // Called after aMap is assigned because the worker thread it starts adds polylines to
        // aMap.
        showChinaProvincesBoundary();
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);

        play_radar_single = (ImageView) findViewById(R.id.play_radar_single);
        rg_mate = (RadioGroup) findViewById(R.id.rg_mate);
        actionTab = (RadioGroup) findViewById(R.id.action_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);

        sateFy2 = findViewById(R.id.rg_sate_fy2);
        sateFy2h = findViewById(R.id.rg_sate_fy2h);
        sateFy4 = findViewById(R.id.rg_sate_fy4);
        sateH8 = findViewById(R.id.rg_sate_h8);
        sateName = findViewById(R.id.rg_sate_name);
        dividerTab = findViewById(R.id.divider_tab);

        btnSearch = findViewById(R.id.btn_search);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        tvProgress = findViewById(R.id.tv_progress);
        // Each speed button's tag is a millisecond string parsed as the frame delay. It is stored
        // in delayTime so a player built later gets it, and pushed into a running player at once;
        // a non-numeric tag would throw NumberFormatException.
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = SatelliteActivity.this.findViewById(checkedId);
                String speed = (String) rb.getTag();
                delayTime = Long.parseLong(speed);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }

            }
        });


        // Does nothing until a full set of frames has loaded and a player exists.
        play_radar_single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {//点击按钮 播放 暂停 动画
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // Rewinds before playing when the bar sits on the last frame, mapping
                        // progress back to a frame index the same way a drag on the bar does.
                        if (Math.round(progress * (bitmaps.length - 1) / 100.0) == bitmaps.length - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        // Only user drags are acted on; setPro moves the bar from playFrame with fromUser false,
        // so the bar's own updates do not feed back into slide().
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    int length = playerAssistor.getSettings().getLength();
                    // Maps the bar position back to a frame index. With progress 50 and length 11,
                    // 50 * 10 / 100 = 5.
                    int slide = (int) Math.round((double) progress * (length - 1) / 100.0);
                    Log.d(TAG, "onProgressChanged: " + slide);
                    playerAssistor.slide(slide);
                }

            }
        });
        // Changing the rate group re-requests the currently selected satellite with the product
        // field that matches it, the same chain the search button uses.
        rg_mate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fy4Product = (String) SatelliteActivity.this.findViewById(checkedId).getTag();
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                } else if ("H8".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], h8);
                }

            }
        });
        // Shows only the product group of the chosen satellite and sets sateIndex to its position
        // in sateArray (0 FY2E, 1 FY2H, 2 FY4A_GIS, 3 H8). Product fields keep their last values
        // when the satellite changes.
        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sate_fy2:
                        sateFy2.setVisibility(View.VISIBLE);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 0;
                        break;
                    case R.id.rb_sate_fy2h:
                        sateFy2h.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 1;
                        break;
                    case R.id.rb_sate_fy4:
                        sateFy4.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 2;
                        break;
                    case R.id.rb_sate_h8:
                        sateH8.setVisibility(View.VISIBLE);
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.GONE);
                        sateFy4.setVisibility(View.GONE);
                        sateIndex = 3;
                        break;
                }
            }
        });
        // Each product group stores the checked button's tag in its own field, so every satellite
        // remembers its product separately.
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2Product = (String) SatelliteActivity.this.findViewById(checkedId).getTag();
            }
        });
        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2hProductStr = (String) SatelliteActivity.this.findViewById(checkedId).getTag();
            }
        });
        sateFy4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fy4Product = (String) SatelliteActivity.this.findViewById(checkedId).getTag();
            }
        });
        // Tag parsed as the pause used between loops; it reaches only a player that already
        // exists, since new players are built without it.
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = SatelliteActivity.this.findViewById(checkedId);
                String str = (String) rb.getTag();
                long rate = Long.parseLong(str);

                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(rate);
                }

            }
        });
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                h8 = (String) SatelliteActivity.this.findViewById(checkedId).getTag();
            }
        });
        // Only stores the new page size; it takes effect on the next request.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = SatelliteActivity.this.findViewById(checkedId);
                String countStr = (String) rb.getTag();
                IMAGE_COUNT = Integer.parseInt(countStr);
            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

        });
        // Picks the product field belonging to the selected satellite and requests page 0 with
        // IMAGE_COUNT entries.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                } else if ("H8".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatelliteActivity.this.finish();
            }
        });
        // isLoop is kept for players built later, and the loop-pause row is shown only while
        // looping is on.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoop = isChecked;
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
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(SatelliteActivity.this, "卫星产品");
            }
        });
        // If this changes the group's checked button, the rg_mate listener above runs and issues a
        // request for the default satellite and product.
        RadioButton rbDefault = (RadioButton) rg_mate.getChildAt(0);
        rbDefault.setChecked(true);

    }

    /**
     * Lets content draw under a transparent status bar and asks for dark status bar icons.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    /**
     * 星云图列表请求
     */
    private void requestSateProduct(int pageIndex, int pageSize, String satellite, String type) {
        // Halts the current animation before new frames are fetched, so old frames stop advancing
        // while the dialog loads the next set.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        this.tileService = RetrofitUtil.getService(TileService.class);
        // Stored in a field so onDestroy and the dialog's cancel handler can cancel the latest
        // request.
        callback = tileService.listSate(pageIndex, pageSize, satellite, type);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // An unsuccessful HTTP status and an empty or null content list both end in the
                // same "no data" toast; only a non-empty list reaches loadImg.
                if (response.isSuccessful()) {
                    sates = response.body();
                    List<SateResponse> contentList = sates.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        loadImg(contentList);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    /**
     * 卫星多图加载
     *
     * @param contentList 请求回来的列表
     */
    private void loadImg(final List<SateResponse> contentList) {
        // Drops the previous overlay so overlays do not stack when a new set loads.
        if (gol != null) {
            gol.remove();
        }
        size = contentList.size();
        // The tick labels read entries size-1, size-3, size-5, 3, 1 and 0, clamped to the list,
        // so a shorter list repeats entries. With 11 entries the ticks fall on entries
        // 10, 8, 6, 3, 1 and 0.
        tv1.setText(DateUtils.reformat(contentList.get(contentList.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv2.setText(DateUtils.reformat(contentList.get(Math.max(0, contentList.size() - 3)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv3.setText(DateUtils.reformat(contentList.get(Math.max(0, contentList.size() - 5)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv4.setText(DateUtils.reformat(contentList.get(Math.min(3, contentList.size() - 1)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv5.setText(DateUtils.reformat(contentList.get(Math.min(1, contentList.size() - 1)).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        tv6.setText(DateUtils.reformat(contentList.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        // The labels are reversed to match the frame slots, which are filled from the end of the
        // response list, so seek bar label k belongs to bitmaps[k].
        final List<String> list = new ArrayList<>();
        for (SateResponse response : contentList) {
            String dtStr = DateUtils.reformat(response.getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            list.add(dtStr);
        }
        Collections.reverse(list);
        seekBarSingle.setData(list);
        // Opens a horizontal dialog whose maximum is the frame count; its progress counts bitmaps
        // that have arrived.
        if (contentList != null && size > 0) {
            length = contentList.size();
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling the dialog clears every pending Glide load and cancels the list request,
            // so no player is built for the abandoned set.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(SatelliteActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    // playFrame checks bitmaps for null, so a player left from before skips
                    // drawing instead of reading discarded frames.
                    bitmaps = null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            // A new array per load; Glide callbacks from this load write into it by their captured
            // slot.
            bitmaps = new Bitmap[size];
            GroundOverlayOptions options = new GroundOverlayOptions();
            options = options.positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));
            // Added with bounds only; it gets an image when playFrame first runs.
            gol = aMap.addGroundOverlay(options);
            int slot = 0;
            // Walks the response list from its last entry down to its first, giving slots 0, 1, 2
            // and so on. With 11 entries, entry 10 goes to slot 0 and entry 0 to slot 10.
            for (int i = contentList.size() - 1; i >= 0; i--) {
                final String url = contentList.get(i).getImageUrl();
                Log.d(TAG, "ImageUrl: " + url);
                final int finalSize = size;
                // Copied into finals because each anonymous target needs its own fixed slot and
                // count.
                final int finalSlot = slot;
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Glide delivers results on the main thread, so the array and dialog are
                        // updated there.
                        bitmaps[finalSlot] = resource;
                        dialog.setProgress(getCachedCount(bitmaps, size));
                        // True only for the callback that fills the last empty slot, so the player
                        // is built once per completed set.
                        if (loadAll()) {
                            dialog.dismiss();
                            try {
                                // Playback is not auto-started; the stored delay and loop setting
                                // are carried over to the new player.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                option.setAutoStart(false);
                                option.setDelay(delayTime);
                                option.setLoop(isLoop);
                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                    @Override
                                    public void playFrame(int which) {
                                        // An index past the frame count stops playback rather than
                                        // reading outside the array.
                                        if (which >= finalSize) {//如果播放的索引超出bitmaps总数时停止播放
                                            playerAssistor.stop();
                                            return;
                                        }
                                        // Skips negative indexes and frames missing after a
                                        // cancel.
                                        if (which >= 0 && bitmaps != null && bitmaps[which] != null) {
                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[which]));
                                            // Scales the frame index to the seek bar's 0..100
                                            // range. With length 11 each frame is 10 units, so
                                            // frame 10 gives round(10 * 100 / 10) = 100.
                                            progress = (int) Math.round(which * 100.0 / (length - 1));
                                            // 当时播放长度减去要播放的长度是要显示的时间
                                            Log.e("test", progress + "   " + which);
                                            setPro(progress);

                                            // Slot which came from response entry length-1-which,
                                            // so that entry's timestamp is the one shown. With
                                            // length 11, slot 0 shows entry 10.
                                            String text = sdf.format(new Date(contentList.get(length - 1 - which).getDt())) + " BJT";
                                            Log.e("test", "text:" + text);
                                            tv.setText(text);
                                        }
                                    }
                                };
                                // Called once, right after the player is built, so the map shows a
                                // frame without pressing play.
                                playerAssistor.last();//播放最后一帧
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Counts filled slots among the first length entries, used as the dialog's
                    // progress; with 4 of 11 loaded it sets progress 4.
                    private int getCachedCount(Bitmap[] frames, int length) {
                        int count = 0;
                        for (int i = 0; i < length; i++) {
                            if (frames[i] != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    // Scans the whole array and returns false at the first empty slot.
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
                slot++;
            }
            // Fits the camera to the same rectangle as the overlay with no padding, so the whole
            // image area is in view.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(getRadarBound(china[0], china[1], china[2], china[3]), 0, 0, 0, 0);
            aMap.moveCamera(cu);
        } else {//没有图片回来
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    private void setPro(int how) {
        seekBarSingle.setProgress(how);

    }


    /**
     * Builds the first corner from the first two arguments and the second corner from the last
     * two, whatever the parameter names say. With china {15, 70, 55, 140} that gives southwest
     * (15, 70) and northeast (55, 140).
     */
    private LatLngBounds getRadarBound(float south, float north, float west, float east) {
        LatLng southwest = new LatLng(south, north);
        LatLng northeast = new LatLng(west, east);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * 显示中国省界边线
     */
    public void showChinaProvincesBoundary() {
        // Walking the boundary coordinates runs off the main thread so onCreate is not held up;
        // the lines are added to the map on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads boundary data held by the application object; each feature's coordinates
                // are nested as polygon, ring, point, axis.
                List<ChinaProvincesResponse.FeaturesBean> chinaProvinces = MyApplication.getChinaPolylins().getFeatures();
                for (ChinaProvincesResponse.FeaturesBean feature : chinaProvinces) {
                    List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                    for (List<List<List<Double>>> coordinate : coordinates) {
                        PolylineOptions options = new PolylineOptions();
                        // Only the first ring of each polygon becomes a line; any further rings in
                        // that polygon are not drawn.
                        List<List<Double>> lines = coordinate.get(0);
                        for (int i = 0; i < lines.size(); i++) {
                            List<Double> point = lines.get(i);
                            // Points are read as [longitude, latitude], so index 1 is latitude and
                            // index 0 longitude.
                            Double lat = point.get(1);
                            Double lng = point.get(0);
                            options.add(new LatLng(lat, lng));
                        }
                        options.width(3).color(Color.RED).zIndex(50);
                        // Map objects are added on the main thread, one posted task per finished
                        // line.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                aMap.addPolyline(options);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    /**
     * Stops the animation when the screen is no longer visible; a paused or idle player is left as
     * it is.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();

        }

    }

    /**
     * The player is stopped before the superclass teardown, and the pending list request is
     * cancelled before the map view is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        mapView.onDestroy();

    }

    /**
     * Only the play, pause and stop callbacks change anything; they switch the play button icon so
     * it shows the action a tap will take next.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int which) {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        /**
         * While playing, the button shows the pause icon.
         */
        @Override
        public void onPlay() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
        }

        @Override
        public void onPause() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onStop() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onLoadSuceess() {

        }
    }
}
