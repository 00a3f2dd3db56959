/*
 * Collects a hazard report and posts it to the server: a hazard type from a grid, a time, a
 * location and up to four images or videos. The shared `location` object holds the coordinates
 * that are sent. It starts from the cached default city or a Wuhan fallback. A one-shot AMap fix
 * then refines it, or on failure the user's server-stored location, reverse-geocoded. A map pick
 * can override it later. `files` is filled by the gallery picker and shown by the image adapter.
 * submit sends a plain request when `files` is empty, and otherwise a multipart request with each
 * video's first-frame thumbnail.
 */
package com.fensarel.nwapp_hd.wh;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.nwapp_hd.CommonDialog;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.ImageSelectAdapter;
import com.fensarel.nwapp_hd.adapter.ObservationWarnAdapter;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.UserLocation;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.GlideEngine;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.SoftHideKeyBoardUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarnPublishActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions when the user taps the add tile.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwapp_hd";
    private ImageSelectAdapter adapter;
    private RecyclerView rv_img;
    private int width;
    private LoadingView loadingView;
    /**
     * Stays empty until a tile in the hazard-type grid is tapped, and submit refuses to send while
     * it is empty.
     */
    private String warnString = "";
    /**
     * Handed to the image adapter at construction. openGallery appends here and then notifies the
     * adapter, and submit turns each entry into an upload part.
     */
    private List<File> files = new ArrayList<>();
    private TextView tv_time;
    private EditText address;
    private EditText et;
    /**
     * Coordinates sent with the report. The GPS fix, the server lookup and the map picker each
     * overwrite them, and the last to arrive wins.
     */
    private CityManage location;
    private LinearLayout ll_head;

    /**
     * 需要进行检测的权限数组
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    private LinearLayout select_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_warn_publish);
        SoftHideKeyBoardUtil.assistActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingView = new LoadingView(this);
        ll_head = findViewById(R.id.ll_head);
        select_location = findViewById(R.id.select_location);
        // Sends the current coordinates to the map picker as a "lat,lon" extra under request code
        // 0, and onActivityResult reads the pick.
        select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WarnPublishActivity.this, SelectMapActivity.class);
                intent.putExtra("LatLng", location.getLat() + "," + location.getLon());
                startActivityForResult(intent, 0);
            }
        });
        rv_img = findViewById(R.id.rv_img);
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        tv_time = findViewById(R.id.tv_time);
        address = findViewById(R.id.address);
        et = findViewById(R.id.et);
        // The time is shown to the minute, and submit appends ":00" for the seconds, so
        // "2020-01-02 08:30" is sent as "2020-01-02 08:30:00".
        tv_time.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        // Used when there is no cached default city or it has no name. The address then shows the
        // fallback name until a location source replaces it.
        location = LocationCache.getCityManagerDefault();
        if (location == null || TextUtils.isEmpty(location.getCityName())) {
            location = new CityManage();
            location.setCityName("武汉");
            location.setLat(30.513684);
            location.setLon(114.393447);
        }
        address.setText(location.getCityName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnPublishActivity.this.finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonTimeDialog commonTimeDialog = new CommonTimeDialog();
                commonTimeDialog.setType(new boolean[]{true, true, true, true, true, false});
                // The dialog opens on the displayed time, which is parsed with the same pattern it
                // is written with, so confirming and reopening round-trips the value.
                commonTimeDialog.setTime(DateUtils.parseLongDate(tv_time.getText().toString(), "yyyy-MM-dd HH:mm"));
                commonTimeDialog.setConfirmListener(new CommonTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        tv_time.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
                commonTimeDialog.show(getSupportFragmentManager(), "commonTimeDialog");
            }
        });
        initView();
        // Cell size for the three-column image grid: screen width minus 60 dp, split three ways.
        // If dip2px turns 60 dp into 180 px on a 1080 px screen, each cell is 900 / 3 = 300 px.
        width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 60.0F);
        adapter = new ImageSelectAdapter(this, files, width / 3);
        adapter.setOnClickListener(new ImageSelectAdapter.OnClickListener() {
            @Override
            public void onAdd() {
                Log.e("test", "onAdd");
                // If any listed permission comes back from findDeniedPermissions, an explanation
                // dialog appears, and only its confirm button starts the system request. With
                // nothing outstanding, the gallery opens directly.
                final List<String> needRequestPermissonList = findDeniedPermissions(needPermissions);
                if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                    CommonDialog commonDialog = new CommonDialog();
                    commonDialog.setContent("App需要获取相机、图片、音频、视频、麦克风和文件权限:\n用于上传现场");
                    commonDialog.setSubmitText("允许");
                    commonDialog.setOnClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            ActivityCompat.requestPermissions(WarnPublishActivity.this,
                                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                                    PERMISSON_REQUESTCODE);
                        }
                    });
                    commonDialog.show(getSupportFragmentManager(), "commonDialog");
                } else {
                    openGallery();
                }
            }
        });
        rv_img.setAdapter(adapter);

        initLocation();
    }

    @Override
    protected void onDestroy() {
        // The client stays null when its constructor threw in initLocation, so the check avoids
        // calling into a client that was never created.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A permission is listed when it is not granted, or when shouldShowRequestPermissionRationale
     * returns true for it. The result is never null, and an empty list means all were granted.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption option = null;

    /**
     * Builds a single, high-accuracy request that may use a cached fix. If the client constructor
     * throws, the error is only printed and no fix is requested, so the address keeps the city
     * name set in onCreate. Stopping before starting restarts any request already running.
     */
    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        option = new AMapLocationClientOption();
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(new MyLocationListener());
        }
        //设置定位场景为签到
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        //设置定位模式为高精度
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //单次定位
        option.setOnceLocation(true);

        //使用缓存定位
        option.setLocationCacheEnable(true);

        //设置定位参数
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
            //启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }


    /**
     * A fix with error code 0 fills the address and the coordinates. A null fix or any error code
     * falls back to the user's location stored on the server.
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                int errorCode = amapLocation.getErrorCode();
                if (0 == errorCode) {
                    location.setLat(amapLocation.getLatitude());
                    location.setLon(amapLocation.getLongitude());
                    // Only the coordinates and the address text change; the city name stored in
                    // `location` keeps its earlier value.
                    address.setText(amapLocation.getCity() + amapLocation.getDistrict());
                } else {
                    userLocation();
                }
            } else {
                userLocation();
            }
        }
    }

    /**
     * When logged in, the stored latitude and longitude arrive as strings, are parsed with
     * Double.parseDouble ("30.5" becomes 30.5) and are passed on for reverse lookup. When logged
     * out, or when the request fails, the address shows the default area text and the coordinates
     * stay as they were.
     */
    private void userLocation() {
        boolean isLogin = SpUtil.isLogin(this);
        if (isLogin) {
            String userid = SpUtil.getUserid(this);
            Call<UserLocation> call = RetrofitUtil.getService(DocumentService.class).userLocation(userid);
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<UserLocation>() {
                @Override
                protected void onSuccess(UserLocation result) {
                    UserLocation.ResultData resultData = result.getResultData();
                    findByLatAndLon(Double.parseDouble(resultData.getLat()), Double.parseDouble(resultData.getLon()));
                }

                @Override
                protected void onFail(Call<UserLocation> call, Throwable t) {
                    address.setText("武汉洪山区");
                }
            });
        } else {
            address.setText("武汉洪山区");
        }
    }

    /**
     * Reverse lookup of the stored location: an answer sets the coordinates and the address text.
     * A null body leaves both unchanged, and a network failure sets the default area text.
     */
    private void findByLatAndLon(double lat, double lon) {
        // Coordinates are sent as decimal strings built by string concatenation, so 30.513684 goes
        // out as "30.513684".
        Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon("" + lat, "" + lon);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                FindAreaByLatLon data = response.body();
                if (data != null) {
                    location.setLat(lat);
                    location.setLon(lon);
                    address.setText(data.getCity() + data.getDistrict());
                }
            }

            @Override
            public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                address.setText("武汉洪山区");
            }
        });
    }

    private void openGallery() {
        // Shows images and videos with a camera tile. The limit is four minus the files already
        // chosen, so with one file picked, at most three more can be selected.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setMaxSelectNum(4 - adapter.getFiles().size())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia localMedia : result) {
                            Log.e("test", localMedia.getPath());
                            // The picker's path is first resolved through the content resolver. If
                            // that gives nothing, getRealPath is used, and an item with neither
                            // path is skipped and never reaches the list.
                            Uri uri = Uri.parse(localMedia.getPath());
                            String realPathFromURI = getImagePath(uri, null);
                            if (TextUtils.isEmpty(realPathFromURI)) {
                                realPathFromURI = localMedia.getRealPath();
                            }
                            if (TextUtils.isEmpty(realPathFromURI)) {
                                continue;
                            }
                            Log.e("test", realPathFromURI);
                            files.add(new File(realPathFromURI));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private static final int CHOOSE_FROM_ALBUM = 3;

    /**
     * Returns the DATA column of the first row the query returns, or null when the resolver
     * returns no cursor or the cursor is empty. The cursor is closed before returning.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map picker is started for a result here, and a cancelled or failed pick leaves
        // address and coordinates unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String result = data.getStringExtra("result");
        // A result of the form "name_lat,lon" is applied at once. For "Some Place_30.5,114.3" the
        // address becomes "Some Place", the latitude 30.5 and the longitude 114.3. Both values
        // pass through Float.parseFloat, so they keep only about seven significant digits.
        if (result.contains("_")) {
            String[] splitArr = result.split("_");
            address.setText(splitArr[0]);
            String[] split = splitArr[1].split(",");
            location.setLat(Float.parseFloat(split[0]));
            location.setLon(Float.parseFloat(split[1]));
        } else {
            // A bare "lat,lon" result is reverse-geocoded first. The coordinates and address
            // change only when a non-null body arrives, and a network failure leaves everything as
            // it was.
            Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(result.split(",")[0], result.split(",")[1]);
            Log.e("test", call.request().url().toString());

            call.enqueue(new Callback<FindAreaByLatLon>() {
                @Override
                public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                    FindAreaByLatLon data = response.body();
                    if (data != null) {
                        location.setLat(Float.parseFloat(result.split(",")[0]));
                        location.setLon(Float.parseFloat(result.split(",")[1]));
                        address.setText(data.getCity() + data.getDistrict());
                    }
                }

                @Override
                public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Needs a hazard type, then shows the loading view, which each request's onComplete dismisses.
     * The screen closes with RESULT_OK only when the response's "msg" equals "ok"; any other reply
     * leaves it open with the form intact.
     */
    private void submit() {
        if (TextUtils.isEmpty(warnString)) {
            ToastUtil.showToast("请先选择灾害类型！");
            return;
        }

        loadingView.showLoading();

        if (files.isEmpty()) {
            RetrofitUtil.getService(ForecastService.class).saveObservationNew(tv_time.getText().toString() + ":00",
                    location.getLat() + "", location.getLon() + "", address.getText().toString(),
                    warnString, et.getText().toString(),
                    SpUtil.getUserName(this)).enqueue(new DefaultCallBack<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject result) {
                    Log.e("test", result.toJSONString());
                    String msg = result.getString("msg");
                    if (msg.equals("ok")) {
                        setResult(RESULT_OK);
                        ToastUtil.showToast("感谢您对防灾减灾工作的关心与支持！");
                        WarnPublishActivity.this.finish();
                    }
                }

                @Override
                protected void onFail(Call<JSONObject> call, Throwable t) {
                    super.onFail(call, t);
                    Log.e("test", String.valueOf(t.getMessage()));
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        } else {
            for (File file : files) {
                Log.e("test", file.getPath());
            }
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (File file : files) {
                // Files are treated as video only when the name ends in lowercase "mp4" or "mov".
                // Such a file is sent under "videos" together with a "videoThumbnails" PNG of its
                // first frame. Both parts are added only after the frame is saved. If the file is
                // missing, no frame is returned or saving throws, neither part is sent.
                if (file.getName().endsWith("mp4") || file.getName().endsWith("mov")) {
                    RequestBody fileBody = RequestBody.create(MultipartBody.FORM, file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData(file.getName().endsWith("mp4")
                                    || file.getName().endsWith("mov") ? "videos" : "files",
                            file.getName(), fileBody);
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    //传入视频地址
                    if (file.exists()) {
                        mmr.setDataSource(file.getAbsolutePath());
                        Bitmap bitmap = mmr.getFrameAtTime();
                        if (bitmap != null) {
                            try {
                                // The current time in milliseconds names the thumbnail. The path
                                // is rebuilt from the same name, so it must match where
                                // saveBitmap2SdSilent writes the image.
                                String s = System.currentTimeMillis() + "";
                                MyCollectionUtil.saveBitmap2SdSilent(this, bitmap, s);
                                File file1 = new File(MyCollectionUtil.filePath + File.separator + s + ".png");

                                Log.e("test", "file1:" + file1.exists());
                                RequestBody fileBody1 = RequestBody.create(MultipartBody.FORM, file1);
                                MultipartBody.Part filePart1 = MultipartBody.Part.createFormData("videoThumbnails",
                                        file1.getName(), fileBody1);

                                parts.add(filePart);
                                parts.add(filePart1);
                            } catch (Exception e) {
                                Log.e("test", e.getMessage());
                            }
                        }
                    }
                    // Release sits in its own try, so a failure here is printed and the loop goes
                    // on with the next file.
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On this branch the name never ends in "mp4" or "mov", so the part always
                    // goes under "files".
                    RequestBody fileBody = RequestBody.create(MultipartBody.FORM, file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData(file.getName().endsWith("mp4")
                                    || file.getName().endsWith("mov") ? "videos" : "files",
                            file.getName(), fileBody);
                    parts.add(filePart);
                }
            }
            // Same fields as the plain request, preceded by the parts list, which can be empty
            // when every video failed its thumbnail step.
            RetrofitUtil.getService(ForecastService.class).saveObservationNew(parts, tv_time.getText().toString() + ":00",
                    location.getLat() + "", location.getLon() + "", address.getText().toString(),
                    warnString, et.getText().toString(),
                    SpUtil.getUserName(this)).enqueue(new DefaultCallBack<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject result) {
                    Log.e("test", result.toJSONString());
                    String msg = result.getString("msg");
                    if (msg.equals("ok")) {
                        setResult(RESULT_OK);
                        ToastUtil.showToast("感谢您对防灾减灾工作的关心与支持！");
                        WarnPublishActivity.this.finish();
                    }
                }

                @Override
                protected void onFail(Call<JSONObject> call, Throwable t) {
                    super.onFail(call, t);
                    Log.e("test", String.valueOf(t.getMessage()));
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }
    }

    /**
     * Four-column grid of hazard types. Each tap overwrites warnString, so the last tap is what
     * submit sends.
     */
    private void initView() {
        RecyclerView rv_warn_type = findViewById(R.id.rv_warn_type);
        rv_warn_type.setLayoutManager(new GridLayoutManager(this, 4));
        ObservationWarnAdapter adapter1 = new ObservationWarnAdapter(this);
        adapter1.setOnCilckListener(new ObservationWarnAdapter.OnCilckListener() {
            @Override
            public void onItem(String warnString1) {
                warnString = warnString1;
            }
        });
        rv_warn_type.setAdapter(adapter1);
    }


    /**
     * 设置状态栏黑色字体图标
     */
    private void setLightStatusBar() {
        // On Lollipop and later the layout extends under a transparent status bar, and the header
        // is padded by the status bar height in onCreate to keep it clear. The dark-icon flag only
        // takes effect from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }
}
