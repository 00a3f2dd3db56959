/*
 * Shows an animated sequence of satellite images as a ground overlay on a map, with controls to
 * play it, step through it and scrub it. The user picks a satellite in sateName, which sets
 * sateIndex, and a product code in one of the product groups. Only a change in rg_mate sends a
 * request: requestSateProduct fetches one page of images, and loadImg downloads every image with
 * Glide into the bitmaps array. Once all have arrived, loadImg builds a PlayerAssistor whose
 * playFrame swaps the overlay image and updates the counter, the time label and the seek bar. The
 * fields progress, size, length, bitmaps, gol and playerAssistor are shared by the button handlers
 * and the playback callback, and the map lifecycle is passed on to mapView.
 */
package com.fensarel.nwapp_hd.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.AMap;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.tile.SateResponse;
import com.fensarel.nwapp_hd.citymanager.AppGlobal;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.fensarel.nwapp_hd.view.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHMapSatelliteFragment  extends BaseFragment {
    private static final String TAG = "SatelliteActivity";
    /**
     * Formats the time label on tv in playFrame as year, month, day, hour and minute with Chinese
     * unit characters, with a BJT suffix added. It is static, so every instance of the fragment
     * shares it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * Number of images asked for per request, sent as the window argument of listSate. It starts
     * at 11 and is replaced from the tag of the checked pageTab button, taking effect at the next
     * request.
     */
    private int IMAGE_COUNT = 11;

    private AMap aMap;
    private MapView mapView;
    private RadioGroup sateName, actionTab, pageTab, dividerTab;
    private RadioGroup sateH8;

    /**
     * Indexed by sateIndex, in the same order as the sateName cases: 0 FY2E, 1 FY2H, 2 FY4A_GIS, 3
     * H8. rg_mate matches the entry by string to choose which product field to send.
     */
    private String[] sateArray = {"FY2E", "FY2H", "FY4A_GIS", "H8"};
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};
    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};
    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};
    private String[] h8Product = {"IR","W","VIS"};
    /**
     * Current product code for each satellite. Each starts with a default and is replaced by the
     * tag of the checked button in that satellite's group.
     */
    private String fy2Product = "3D";
    private String fy2hProductStr = "IR1";
    private ImageView ivPrev, ivNext;
    private String fy4Product = "IR";
    private String h8 = "IR";
    /**
     * Starts at 2, so a request made before the user touches sateName goes to FY4A_GIS with
     * fy4Product.
     */
    private int sateIndex = 2;
    private TextView tvProgress;
    private LinearLayout llDivider;
    private ProgressDialog dialog;
    private TileService tileService;
    /**
     * Position of the shown frame on a 0..100 scale. playFrame writes it, and the play, next and
     * previous handlers read it back to test for the first or last frame.
     */
    private int progress = 0;
    /**
     * One overlay covering the china bounds. loadImg removes it and adds a new one for each batch,
     * and playFrame replaces only its image.
     */
    private GroundOverlay gol;// 绘图工具
    private PageResult<SateResponse> sates = null;
    /**
     * Holds the latest image-list request so that the progress dialog's cancel and onDestroy can
     * cancel it.
     */
    private Call<PageResult<SateResponse>> callback;
    private List<SimpleTarget<Bitmap>> targets;

    private boolean isLoop = false;

    private SeekBar seekBar;
    private FloatingActionButton ivBack, btnMenu;
    /**
     * Bounds given as {minLat, minLon, maxLat, maxLon} for getRadarBound. The overlay and the
     * camera fit both use them.
     */
    private float[] china = new float[]{15.0f, 70f, 55f, 140f};
    private float[] chinaNew = new float[]{15.0f, 80f, 55f, 130f};
    private Switch playerLoopSwitch;
    private Button btnSearch, playButton;
    /**
     * Frames for the current batch. Slot k holds response entry size - 1 - k, so with 11 entries
     * slot 0 is entry 10 and slot 10 is entry 0.
     */
    private Bitmap[] bitmaps;
    /**
     * Both are set to the number of entries in the last response. The play and next tests use
     * size, while the seek bar and playFrame use length.
     */
    private int size, length;
    private PlayerAssistor playerAssistor;
    /**
     * Delay passed to the player's Option. It is kept here so that a player built for a later
     * batch gets the last chosen value.
     */
    private long delayTime = 500;

    private ImageView ivColorImg, ivMyPosition, iv_location;
    private TextView tvDownload, tvTitle;

    private RadioGroup rg_mate;
    private StrokeTextView tv;

    private String mUserCity = "";
    private CustomerBean customerBean;

    private TextView tv1, tv2, tv3, tv4, tv5, tv6;

    private ImageView cbLocation;//显示位置
    /**
     * Tracks whether the location dot is shown. cbLocation flips it on each tap.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView play_radar_single;
    private TextView tv1_single, tv2_single, tv3_single, tv4_single, tv5_single, tv6_single;
    private IndicatorSeekBar seekBarSingle;
    private MultiLineRadioGroup sateFy2, sateFy2h;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mapView = (MapView) $(R.id.map_view);
        // The map view gets the saved state before getMap is called. Its lifecycle then continues
        // through onResume, onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        cityPolylines = new ArrayList<>();
        searchPolylines = new ArrayList<>();

        // With rotate and tilt gestures off, the map stays north-up and flat under the image
        // overlay.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);// 隐藏默认的缩放按钮
        uiSettings.setMyLocationButtonEnabled(false); // 隐藏默认的定位按钮
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标

        //显示我的位置
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        rg_mate = (RadioGroup) $(R.id.rg_mate);
        tv = (StrokeTextView) $(R.id.tv);
        actionTab = (RadioGroup) $(R.id.action_tab);
        pageTab = (RadioGroup) $(R.id.page_tab);
        llDivider = (LinearLayout) $(R.id.ll_divider);
        sateFy2 = (MultiLineRadioGroup) $(R.id.rg_sate_fy2);

        seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
        sateFy2h = (MultiLineRadioGroup) $(R.id.rg_sate_fy2h);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);
        tv3 = (TextView) $(R.id.tv3);
        tv4 = (TextView) $(R.id.tv4);
        tv5 = (TextView) $(R.id.tv5);
        tv6 = (TextView) $(R.id.tv6);
        tv1_single = (TextView) $(R.id.tv1_single);
        tv2_single = (TextView) $(R.id.tv2_single);
        tv3_single = (TextView) $(R.id.tv3_single);
        tv4_single = (TextView) $(R.id.tv4_single);
        tv5_single = (TextView) $(R.id.tv5_single);
        tv6_single = (TextView) $(R.id.tv6_single);
        play_radar_single = (ImageView) $(R.id.play_radar_single);

        sateH8 = (RadioGroup) $(R.id.rg_sate_h8);
        sateName = (RadioGroup) $(R.id.rg_sate_name);

        dividerTab = (RadioGroup) $(R.id.divider_tab);
        ivPrev = (ImageView) $(R.id.iv_previous);
        ivNext = (ImageView) $(R.id.iv_next);

        btnSearch = (Button) $(R.id.btn_search);

        playerLoopSwitch = (Switch) $(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) $(R.id.iv_back);
        btnMenu = (FloatingActionButton) $(R.id.btn_menu);
        playButton = (Button) $(R.id.play_button);
        seekBar = (SeekBar) $(R.id.seekBar);
        tvProgress = (TextView) $(R.id.tv_progress);
        ivColorImg = (ImageView) $(R.id.iv_color_img);
        ivMyPosition = (ImageView) $(R.id.iv_my_position);

        tvDownload = (TextView) $(R.id.tv_download);
        tvTitle = (TextView) $(R.id.tv_title);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a batch has fully loaded, because playerAssistor is created
                // only in the last image callback of loadImg.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // This test maps progress back to a frame index the same way a drag on
                        // the bar does, so pressing play on the last frame restarts from the first.
                        if (Math.round(progress * (size - 1) / 100.0) == (size - 1)) {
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
                if (playerAssistor != null && fromUser) {
                    // Maps the 0..100 seek position to a frame index. For example, progress 50
                    // with 11 frames gives round(5.0) = 5.
                    int index = (int) Math.round(((double) progress) * (length - 1) / 100);
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index); // 滑动
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Each button's tag holds a delay as a numeric string. A tag that does not parse as a long
        // throws NumberFormatException.
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View view = $(checkedId);
                String delay = (String) view.getTag();
                delayTime = Long.parseLong(delay);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });


        // Only switches which product group is visible and sets sateIndex; no request is sent
        // until rg_mate changes. FY4 shows no group because its product comes from rg_mate itself.
        sateName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                ivColorImg.setVisibility(View.INVISIBLE);
                switch (checkId) {
                    case R.id.rb_sate_fy2:
                        sateFy2.setVisibility(View.VISIBLE);
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 0;
                        break;
                    case R.id.rb_sate_fy2h:
                        sateFy2.setVisibility(View.GONE);
                        sateFy2h.setVisibility(View.VISIBLE);
                        sateH8.setVisibility(View.GONE);
                        sateIndex = 1;
                        break;
                    case R.id.rb_sate_fy4:
                        sateIndex = 2;
                        sateFy2h.setVisibility(View.GONE);
                        sateFy2.setVisibility(View.GONE);
                        sateH8.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sate_h8:
                        sateIndex = 3;
                        sateFy2h.setVisibility(View.GONE);
                        sateH8.setVisibility(View.VISIBLE);

                        sateFy2.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The tag of each product button holds the product code sent to listSate.
        sateFy2.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2Product = (String) $(checkedId).getTag();
            }
        });

        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as the main play button, but it uses bitmaps.length, which equals
                // size. After the dialog is cancelled bitmaps is null, so this branch does not
                // play.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else if (bitmaps != null) {
                        if (Math.round(progress * (bitmaps.length - 1) / 100.0) == (bitmaps.length - 1)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });


        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newLatLng moves only the centre, so the current zoom stays as it is.
                FindAreaByLatLon location = AppGlobal.getInstance().getLocation();
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(),location.getLon()));
                aMap.animateCamera(mCameraUpdate);

            }
        });

        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                fy2hProductStr = (String) $(checkedId).getTag();
            }
        });

        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // Here the index comes from the player's own length rather than IMAGE_COUNT.
                    // With length 11, progress 50 gives frame 5.
                    int index = (int) Math.round((playerAssistor.getSettings().getLength() - 1) * ((double) progress) / 100);
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index); // 滑动
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The tag is parsed as a sleep value and given only to a player that already exists. It is
        // not stored for later players the way delayTime is.
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String select = (String) $(checkedId).getTag();
                long longSelect = Long.parseLong(select);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(longSelect);
                }
            }
        });


        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                h8 = (String) $(checkedId).getTag();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // Progress 0 is only reached at frame 0, because progress = round(100 * index
                    // / (length - 1)).
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    // The same last-frame test as the play button. With 11 frames, progress 100
                    // maps back to size - 1.
                    if (Math.round(progress * (size - 1) / 100.0) == (size - 1)) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        // Only stores the count; the next rg_mate change sends it.
        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                String result = (String) $(checkId).getTag();
                IMAGE_COUNT = Integer.parseInt(result);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This is the only handler that sends a request. It always stores the tag in fy4Product,
        // then sends the stored product for the current satellite. For example, with sateIndex 1
        // it sends FY2H with fy2hProductStr, asking for page 0 of IMAGE_COUNT images.
        rg_mate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                fy4Product = (String) $(checkId).getTag();
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                }
                else if ("FY2H".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                }
                else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                }
                else if ("H8".equals(sateArray[sateIndex])) {
                    requestSateProduct(0, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }
        });

        // isLoop is kept so that the next player's Option starts with the same setting. The
        // divider row, whose tag sets the sleep value, is shown only while looping is on.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if(isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }else{
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch passes the style to the map again after changing it, so the map
                // picks up the new show flag. The iv_location icon follows the same state.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });


        // Station info is stored as JSON. An empty string, or JSON that parses to null, leaves
        // mUserCity empty; otherwise it takes the station name.
        String userStaInfo = SpUtil.getUserStaInfo(getContext());
        customerBean = SpUtil.getCustomerBean(getContext());
        if (TextUtils.isEmpty(userStaInfo)) {
            mUserCity = "";
        } else {
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                mUserCity = staInfoBean.getName();
            } else {
                mUserCity = "";
            }
        }
        // Zooms out to level 2 and then centres on latitude 31. Portrait uses longitude 112.5 and
        // landscape uses 116. Both moves are immediate.
        CameraUpdate zoon = CameraUpdateFactory.zoomTo(2f);
        aMap.moveCamera(zoon);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0f, 112.5)));
        }else{
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0f, 116f)));
        }
        // Province outlines are drawn once, when the view is set up.
        showChinaProvincesBoundary();
    }
    /**
     * Asks the area service for the geometry of a named area and looks only at the first feature.
     * It returns when that feature's adcode does not start with "42"; otherwise it draws the first
     * ring of each polygon as a red line of width 5 at z-index 51. Coordinate pairs are read as
     * longitude at index 0 and latitude at index 1.
     */
    private void findByAreaName(String areaName) {
        MonitorService service = RetrofitUtil.getService(MonitorService.class);
        Call<FindArea> call = service.findByAreaNameNew(areaName);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea findArea = response.body();
                List<FindArea.Features> featuresList = findArea.getFeatures();
                if (featuresList != null && !featuresList.isEmpty()) {
                    FindArea.Features features = featuresList.get(0);
                    // Appending an empty string turns the adcode into text so that its prefix can
                    // be tested.
                    String adcodeStr = features.getProperties().getAdcode() + "";
                    if (!adcodeStr.startsWith("42")) {// 非湖北省不进行接下来操作
                        return;
                    }
                    List<List<List<List<Double>>>> coordinatesList = features.getGeometry().getCoordinates();
                    if (coordinatesList != null && coordinatesList.size() > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (List<List<List<Double>>> coordinates : coordinatesList) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            List<List<Double>> latlngs = coordinates.get(0);
                            for (int i = 0; i < latlngs.size(); i++) {
                                List<Double> latLon = latlngs.get(i);
                                Double lat = latLon.get(1);
                                Double lon = latLon.get(0);
                                polylineOptions.add(new LatLng(lat, lon));
                            }
                            polylineOptions.width(5);
                            polylineOptions.color(Color.RED);
                            polylineOptions.zIndex(51);
                            aMap.addPolyline(polylineOptions);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again checks the first rg_mate button. RadioButton reports a change
        // only when its checked state actually flips, so this sends a request only if that button
        // was not already checked.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((RadioButton)rg_mate.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * num is the page index and window is the number of images. Any running loop is stopped first
     * so it does not keep drawing frames while new data loads. The call is kept in callback so
     * that a dialog cancel or onDestroy can cancel it. A failed call that was not cancelled shows a
     * toast.
     */
    private void requestSateProduct(int num, int window, String sateCode, String product) {
        Log.e("test", System.currentTimeMillis() + "");
        if (playerAssistor != null) {
            // Stops playback of the old batch before its frames are replaced. The next arrow is
            // hidden until the new player's onPause or onStop shows it again.
            playerAssistor.stop();
            ivNext.setVisibility(View.GONE);
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.listSate(num, window, sateCode, product);
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                Log.e("test", System.currentTimeMillis() + "");
                // A non-success status and an empty content list both show the same "no data"
                // toast. loadImg runs only when at least one entry came back.
                if (response.isSuccessful()) {
                    sates = response.body();
                    List<SateResponse> content = sates.getContent();
                    if (content != null && content.size() > 0) {
                        loadImg(content);
                    }
                    else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
                else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    /**
     * Turns one page of entries into frames. It removes the old overlay, fills the time labels and
     * the seek bar data, shows a progress dialog and starts one Glide load per entry. The player
     * is built only inside the callback that fills the last empty slot.
     */
    private void loadImg(final List<SateResponse> response) {
        if (gol != null) {
            gol.remove();
        }

        // size must be set before the labels and the dialog use it. The play and next tests also
        // read it later.
        size = response.size();


        // Reads entries size-1, size-3, size-5, 3, 1 and 0, clamped to the list, so a shorter
        // list repeats entries. With 11 entries the labels come from 10, 8, 6, 3, 1 and 0.
        tv1.setText(DateUtils.reformat(response.get(response.size()-1).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        tv2.setText(DateUtils.reformat(response.get(Math.max(0, response.size()-3)).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        tv3.setText(DateUtils.reformat(response.get(Math.max(0, response.size()-5)).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));

        tv4.setText(DateUtils.reformat(response.get(Math.min(3, response.size()-1)).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        tv5.setText(DateUtils.reformat(response.get(Math.min(1, response.size()-1)).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        tv6.setText(DateUtils.reformat(response.get(0).getDtStr(),"yyyy-MM-dd HH:mm:ss","HH:mm"));

        // Builds an HH:mm label for each entry and then reverses the list. Label k then describes
        // bitmaps[k], which is entry size - 1 - k.
        List<String> arrayList = new ArrayList<>();
        for (SateResponse sateResponse : response) {
            String reformat = DateUtils.reformat(sateResponse.getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            arrayList.add(reformat);
        }
        Collections.reverse(arrayList);
        seekBarSingle.setData(arrayList);


        if (response != null && size > 0) {
            length = response.size();
            // A new dialog is made for each batch. Its maximum is the number of images and its
            // progress is the number of slots filled so far.
            dialog = new ProgressDialog(getContext());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为水平进度条
            dialog.setMessage("数据加载中...");//设置信息
            dialog.setMax(size);
            // Cancelling clears every pending Glide target, cancels the list request and drops
            // bitmaps, so the play handlers' null checks stop playback of a partial batch.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(WHMapSatelliteFragment.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            // Fresh lists per batch, so the cancel listener clears only this batch's loads.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // The overlay is added with bounds but no image; playFrame supplies each frame's image
            // later. The camera then fits the same bounds with 20 pixels of padding.
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
            groundOverlayOptions.positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]));
            gol = aMap.addGroundOverlay(groundOverlayOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getRadarBound(china[0], china[1], china[2], china[3]), 20));

            // 图片按时间倒序加载，finalCount 为其在 bitmaps 中的位置
            int count = 0;
            for (int i = response.size() - 1; i >= 0; i--) {
                String imageUrl = response.get(i).getImageUrl();
                Log.d(TAG, "ImageUrl: " + imageUrl);
                // Copies for the callbacks. finalCount fixes each load's slot, so images can
                // arrive in any order and still land in the right place.
                final int finalSize = size;
                final int finalCount = count;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Writes into the slot chosen when the load was started. Arrival
                                // order does not matter.
                                bitmaps[finalCount] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // True only after every slot is filled, so the dialog closes and
                                // the player is built once per completed batch.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    // An exception while building or positioning the player is
                                    // printed, not thrown, and leaves the batch without a working
                                    // player.
                                    try {
                                        // The player is sized to the number of frames and does not
                                        // start on its own. It takes the current delay and loop
                                        // settings, and it replaces any player from an earlier
                                        // batch.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        option.setAutoStart(false);
                                        option.setDelay(delayTime);
                                        option.setLoop(isLoop);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                // An index at or past the frame count stops
                                                // playback. A negative index is ignored.
                                                if (index >= finalSize) {
                                                    playerAssistor.stop();
                                                } else if (index >= 0) {
                                                    // 加载播放每一帧的图片数据，或其他进一步的操作
                                                    if (bitmaps != null && bitmaps[index] != null) {
                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                        // Scales the frame to the 0..100 range used by the
                                                        // seek bar and the last-frame tests. For example,
                                                        // index 5 of 11 gives round(50.0) = 50.
                                                        progress = (int) Math.round(100.0D * (index) / (length - 1));
                                                        Log.e("test", progress + "   " + index);
                                                        setPro(progress);
                                                        tvProgress.setText((index + 1) + "/" + length);
                                                        // Reads entry length - 1 - index, the inverse of the
                                                        // slot order. With 11 entries, frame 0 shows the
                                                        // time of entry 10.
                                                        Date date = new Date(response.get(length - 1 - index).getDt());
                                                        tv.setText(sdf.format(date) + " BJT");
                                                    }
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // Counts filled slots from 0 to size - 1. With 11 slots and 4 images
                            // loaded it returns 4, which becomes the dialog's progress.
                            private int getCachedCount(Bitmap[] bitmapArray, int size) {
                                int cachedCount = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        cachedCount++;
                                    }
                                }
                                return cachedCount;
                            }

                            // Returns false at the first empty slot. With 11 frames it is true
                            // only when slots 0 through 10 are all set.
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
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Only onPlay, onPause and onStop act. They swap the play or pause icon and hide the step
     * arrows while playing, so stepping is offered only while stopped or paused.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {


        @Override
        public void onLoadSuceess() {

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
        public void onPlay() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int index) {
        }
    }

    /**
     * Only seekBarSingle follows playback; the plain seekBar changes only when the user drags it.
     */
    private void setPro(int progress) {
        seekBarSingle.setProgress(progress);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Stops a running player so that frames do not keep advancing while the fragment is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    /**
     * minLat and minLon form the southwest corner, and maxLat and maxLon the northeast corner.
     * With china this is (15, 70) to (55, 140).
     */
    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    @Override
    public void onDestroy() {
        // The player is stopped and the pending request cancelled before the map is destroyed. The
        // dialog is dismissed so that it does not outlive the fragment's window.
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
        mapView.onDestroy();
    }

    /**
     * Parses points written as "lon,lat;lon,lat". For example, "114.3,30.6;114.4,30.7" gives two
     * points, the first at latitude 30.6 and longitude 114.3. A piece without a comma throws
     * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(String boundStr){
        List<LatLng> latLngList = new ArrayList<>();
        String[] boundSplit = boundStr.split(";");
        for (int j = 0; j < boundSplit.length; j++) {
            String[] split = boundSplit[j].split(",");
            double lat = Double.parseDouble(split[1]);
            double lon = Double.parseDouble(split[0]);
            latLngList.add(new LatLng(lat, lon));
        }
        return latLngList;
    }

    /**
     * City outlines are built once and kept here, so later calls only change their visibility.
     */
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private Polyline countyPolyline;
    private List<Polyline> dbTownPolyline = new ArrayList<>();
    private List<Polyline> searchPolylines;
    /**
     * On a new thread, either builds grey city outlines of width 3 from the stored city bounds or
     * toggles the cached ones. The outlines are built only when showing is asked for and the cache
     * is empty. Every other call sets each cached line's visibility to isShow.
     */
    private void showCityBoundary(final boolean isShow){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    if(cityPolylines ==null || cityPolylines.size() ==0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                latLngs.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.GRAY);
                            Polyline polyline = aMap.addPolyline(polylineOptions);
                            polylineOptions.zIndex(51);
                            cityPolylines.add(polyline);
                        }
                    }else{
                        if(cityPolylines!=null&& cityPolylines.size() >0){
                            for (int i = cityPolylines.size()-1; i >=0 ; i--) {
                                cityPolylines.get(i).setVisible(isShow);
                            }
                        }
                    }
                }else{
                    if(cityPolylines!=null&& cityPolylines.size() >0){
                        for (int i = cityPolylines.size()-1; i >=0 ; i--) {
                            cityPolylines.get(i).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * On a background thread, reads the stored province features and builds a red outline of width
     * 3 at z-index 50 from the first ring of each polygon. Each polyline is added through
     * mapView.post, so the map call runs on the main thread.
     */
    public void showChinaProvincesBoundary(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ChinaProvincesResponse autoStationProvinces = MyApplication.getChinaPolylins();
                List<ChinaProvincesResponse.FeaturesBean> features = autoStationProvinces.getFeatures();
                Iterator<ChinaProvincesResponse.FeaturesBean> iterator = features.iterator();
             
                while (iterator.hasNext()) {
                    ChinaProvincesResponse.FeaturesBean featuresBean = iterator.next();
                    List<List<List<List<Double>>>> coordinatesList = featuresBean.getGeometry().getCoordinates();
                    for (List<List<List<Double>>> coordinates : coordinatesList) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        // Only the outer ring at index 0 is drawn. Points are stored as longitude
                        // then latitude, so index 1 becomes the latitude.
                        List<List<Double>> latlngs = coordinates.get(0);
                        for (int i = 0; i < latlngs.size(); i++) {
                            List<Double> latLon = latlngs.get(i);
                            Double lat = latLon.get(1);
                            Double lon = latLon.get(0);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                        polylineOptions.width(3);
                        polylineOptions.color(Color.RED);
                        polylineOptions.zIndex(50);
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                aMap.addPolyline(polylineOptions);
                            }
                        });
                    }
                }
            }
        });
        thread.start();
    }

    public void showDbTown(boolean isShow) {

    }
    /**
     * Supplies the layout that the base fragment inflates for this screen.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.wh_live_map_fragment_sate;
    }
}
