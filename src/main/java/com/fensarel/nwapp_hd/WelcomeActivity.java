/*
 * Runs a splash screen that settles location permissions, picks a starting location and then hands
 * off to either the privacy screen or the main screen. Once permissions are settled, either
 * already granted or after the request result, it copies two map style files and registers a
 * connectivity receiver. Each connectivity broadcast calls checkNetwork, which starts location
 * setup or shows a no-network dialog. Location setup falls back to a fixed default area when
 * nothing is cached, caches it, and queries current weather to save an automatic-location city
 * record. A three-second countdown then runs on the shared handler while the menu model is
 * fetched, and the runnable navigates and finishes.
 */
package com.fensarel.nwapp_hd;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.cache.ACache;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.AppGlobal;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.update.UpdateUtil;
import com.fensarel.nwapp_hd.util.NetUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.PrivacySelectActivity;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {
    private TextView tvJump;
    /**
     * Message 1 drives the skip-label countdown: while time is above zero it shows the remaining
     * seconds and reposts itself one second later, and time drops on every message. With time 3
     * the label shows 3s, 2s, 1s; at the fourth message time is 0, nothing is shown or reposted,
     * and time becomes -1. Navigation itself comes from the runnable posted separately in
     * startMainActivity, not from this countdown.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if(time > 0){
                    tvJump.setText(time+"s | 跳过");
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                }
                time--;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult only
     * runs setup when this code comes back.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private static final int NET_SETTING_REQUEST_CODE = 1; // 开启对应权限跳转到应用设置时所用
    /**
     * Used by the no-network dialog's settings button; on return, onActivityResult runs
     * checkNetwork again.
     */
    private static final int SETTING_NETWORK_REQUESTCODE = 2;
    private static final int LOCATION_SETTING_REQUEST_CODE = 3; // 开启gps定位时的跳转
    private static final String TAG = "test";
    /**
     * Incremented each time the area lookup in findByLatAndLon returns an empty body.
     */
    private int locationTimes = 0;

    private NetworkChange networkChange;
    private AlertDialog dialog;
    private TextView tvVersion;
    private IntentFilter filter;
    private LocationManager locationManager;
    /**
     * Seconds shown on the skip label; it starts at 3 to match the 3000 ms delay that
     * startMainActivity gives the runnable.
     */
    private int time = 3;
    /**
     * Guards initLocation so userLocation runs once per activity instance, even though
     * connectivity broadcasts, dialog buttons and settings returns can each call initLocation
     * again.
     */
    private boolean locationStarted = false;


    /**
     * Wraps the base context before any resources load, so the system font-size setting does not
     * scale the splash text.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    private static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Forcing fontScale to 1.0 makes every scaled-pixel size in this activity render as if the
        // user kept the default font size.
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);


        // Runs before the views are bound, but the receiver it may register gets its broadcast on
        // the main thread, so checkNetwork cannot run until onCreate returns and tvJump is set.
        checkPermissions(needPermissions);
        // When SpUtil.isFirst reports false, all saved cities, the default city and the cached
        // location are cleared, and SpUtil.setFirst is then called to record that the reset has
        // been done.
        if (!SpUtil.isFirst(this)) {
            WeatherDBOperate.getInstance().deleteCityAll();
            SpUtil.setDefaultCity(this, "");
            ACache.get(this).remove("LocationCache");
            SpUtil.setFirst(this);
        }
        tvJump = (TextView) findViewById(R.id.tv_jump);
        welcome_bg = (ImageView) findViewById(R.id.welcome_bg);
        hideBottomUIMenu();
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(UpdateUtil.getVersionText(this));
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any pending post of the runnable before posting it with no delay, so a
                // tap navigates at once and the three-second post from startMainActivity cannot
                // start the next screen a second time.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
            }
        });
        downWHImg();

        // Default background image URL, passed through RetrofitUtil.server; a logged-in user whose
        // admin code matches the value below gets a different image.
        String u = RetrofitUtil.server("http://203.0.113.10:8082/mobile/android_hd.png");

        if (SpUtil.isLogin(this)){
            if (SpUtil.getUserEntity(WelcomeActivity.this).getAdminCode().equals("420923")){
                u = RetrofitUtil.server("http://203.0.113.10:8082/mobile/android_ym.png");

            }
        }

        // Skipping both the memory cache and the disk cache makes each launch fetch the image
        // again instead of showing an older copy.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(u).skipMemoryCache(true);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                welcome_bg.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Nothing beyond the default is done on failure, so the image set in the layout
                // stays visible.
                super.onLoadFailed(errorDrawable);

            }
        });
    }


    /**
     * Downloads the default background image through Glide as a file, then copies it to whnew.png
     * under the app's external "welcomeHD" directory, deleting any earlier copy first. A failed
     * download shows a toast. Both listener methods return false, so Glide still runs its own
     * handling of the result.
     */
    private void downWHImg() {
        Glide.with(this)
                .downloadOnly()
                .load(RetrofitUtil.server("http://203.0.113.10:8082/mobile/android_hd.png"))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Toast.makeText(WelcomeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "onResourceReady: " + resource);
                        Log.e(TAG, "model: " + model);
                        Log.e(TAG, "model: " + target.toString());
                        Log.e(TAG, "dataSource: " + dataSource);
                        Log.e(TAG, "onResourceReady: " + isFirstResource);
                        File file = new File(getExternalFilesDir("welcomeHD").getAbsolutePath(), "whnew.png");
                        if (file.exists()) {
                            file.delete();
                        }

                        try {
                            // The copy uses a fresh File for the same path; an IOException is only
                            // logged, which can leave a partly written file behind.
                            copyFileUsingStream(resource, new File(getExternalFilesDir("welcomeHD").getAbsolutePath(), "whnew.png"));
                            Log.e(TAG, "下载成功");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).preload();


    }

    /**
     * Copies source to dest in 1024-byte chunks until read returns -1; both streams are closed in
     * the finally block whether or not the copy throws.
     */
    private void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Starts the menu-model request and schedules navigation 3000 ms later; navigation does not
     * wait for the model request to finish. Each caller starts the label countdown just before
     * calling this.
     */
    private void startMainActivity() {
        showModel();
        handler.postDelayed(runnable, 3 * 1000);
    }

    /**
     * Above Honeycomb and below Lollipop only the status bar is hidden. From Lollipop on, the
     * layout also extends under the status bar and the bar is made transparent, so content draws
     * behind it. At Honeycomb or lower nothing changes.
     */
    protected void hideBottomUIMenu() {
        //全屏显示
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a one-shot configuration (keepTracking false) for the location library's
     * LocationManager. It tries Google Play Services first and falls back to the default providers
     * without asking the user to install Play Services. It waits 5 s for a fix, and network and
     * GPS readings up to 5 minutes old are accepted.
     */
    public LocationConfiguration getLocationConfiguration() {
        LocationConfiguration locationConfiguration = new LocationConfiguration.Builder()
                .keepTracking(false)
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage("Gimme the permission!")
                        .requiredPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        )
                        .build())
                .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
                        .fallbackToDefault(true)
                        .askForGooglePlayServices(false)
                        .askForSettingsApi(true)
                        .failOnSettingsApiSuspended(false)
                        .ignoreLastKnowLocation(false)
                        .setWaitPeriod(5 * 1000)
                        .build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .requiredTimeInterval(5 * 60 * 1000)
                        .requiredDistanceInterval(0)
                        .acceptableAccuracy(5.0f)
                        .acceptableTimePeriod(5 * 60 * 1000)
                        .gpsMessage("Turn on GPS?")
                        .setWaitPeriod(2, 5 * 1000)
                        .setWaitPeriod(3, 5 * 1000)
                        .build())
                .build();
        return locationConfiguration;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (locationStarted) {
            return;
        }
        locationStarted = true;
        userLocation();
    }

    /**
     * Queries current weather at the given coordinates and stores an automatic-location city
     * record in both LocationCache and the city database. A null location is ignored.
     */
    private void addPosition(FindAreaByLatLon appLocation) {
        if (appLocation == null) {
            return;
        }
        Call<com.fensarel.nwapp_hd.bean.live.Message> call = RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(appLocation.getLat(), appLocation.getLon());
        call.enqueue(new DefaultCallBack<com.fensarel.nwapp_hd.bean.live.Message>() {
            @Override
            protected void onSuccess(com.fensarel.nwapp_hd.bean.live.Message data) {
                try {
                    CityManage newCity = new CityManage();

                    // A record is saved only when the response message is "ok". Any exception
                    // inside the block, such as a missing local section, is swallowed, and then
                    // nothing is saved.
                    if ("ok".equals(data.getMsg())) {
                        CurrentWeather weather = data.getResult();
                        newCity.setCityName("自动定位");
                        if (weather.getMain() != null) {
                            double temperature = weather.getMain().getTemperature();
                            // Temperatures above 999 or at or below -999 are shown as "--℃". For
                            // example, 1000.0 gives "--℃" and 21.5 gives "21.5℃".
                            if (temperature > 999.0 || temperature <= -999.0) {
                                newCity.setTemp("--℃");
                            } else {
                                newCity.setTemp(weather.getMain().getTemperature() + "℃");
                            }
                        } else {
                            newCity.setTemp("--℃");
                        }

                        if (weather.getWeather() != null) {
                            newCity.setWeatherType(weather.getWeather().getWeatherMsg());
                            newCity.setWeatherCode(weather.getWeather().getWeatherCode() + "");
                        } else {
                            newCity.setWeatherType("暂无");
                            newCity.setWeatherCode("0");
                        }

                        newCity.setLat(appLocation.getLat());
                        newCity.setLon(appLocation.getLon());
                        newCity.setAreaCode(appLocation.getAdCode());
                        newCity.setLocationCity("自动定位");
                        if ("湖北省".equals(weather.getLocal().getProvince())) {
                            newCity.setHubei(true);
                        } else {
                            newCity.setHubei(false);
                        }
                        LocationCache.put(newCity);
                        WeatherDBOperate.getInstance().saveCityManage(newCity);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void onFail(Call<com.fensarel.nwapp_hd.bean.live.Message> call, Throwable e) {
                Log.d(TAG, "onFail: 加载失败");
                CityManage newCity = new CityManage();
                newCity.setCityName("自动定位");
                newCity.setTemp("--℃");
                newCity.setWeatherType("暂无");
                newCity.setWeatherCode("0");
                newCity.setLat(appLocation.getLat());
                newCity.setLon(appLocation.getLon());
                newCity.setLocationCity("自动定位");
                newCity.setAreaCode("420111");
                if ("湖北省".equals(appLocation.getProvince())) {
                    newCity.setHubei(true);
                } else {
                    newCity.setHubei(false);
                }
                LocationCache.put(newCity);
                WeatherDBOperate.getInstance().saveCityManage(newCity);
            }
        });
    }

    /**
     * Opens the privacy screen when SpUtil.getPrivacy returns true and the main screen otherwise,
     * then finishes so Back does not return to the splash. Both the countdown timeout and the skip
     * button post this runnable.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SpUtil.isLogin(WelcomeActivity.this);
            if (SpUtil.getPrivacy(WelcomeActivity.this)) {
                startActivity(new Intent(WelcomeActivity.this, PrivacySelectActivity.class));
            } else {
                startActivity(new Intent(WelcomeActivity.this, MainActivityE_HD.class));
            }
            finish();
        }
    };
    @Nullable
    private ImageView welcome_bg;

    /**
     * Sends the stored user's id, or the fixed fallback id when no user entity is stored, to fetch
     * the menu model. The Gson JSON of the response is compared with the JSON of the stored model,
     * and SpUtil is written only when the two strings differ. On failure nothing is done, so the
     * stored model stays as it was.
     */
    private void showModel() {
        UserEntity userEntity = SpUtil.getUserEntity(this);
        String userid = "";
        if (userEntity != null) {
            userid = userEntity.getId() + "";
        } else {
            userid = "1285";//未登录id
        }
        Call<MainMenuResponse> call = RetrofitUtil.getService(UserService.class).showModel(userid);

        Log.e(TAG, "" + call.request().url().toString());

        call.enqueue(new DefaultCallBack<MainMenuResponse>() {
            @Override
            protected void onSuccess(MainMenuResponse data) {
                String mainmennu = new Gson().toJson(data);
                String old = new Gson().toJson(SpUtil.getModel(WelcomeActivity.this));
                if (mainmennu.equals(old)) {
                    Log.e(TAG, "model没有更新");
                } else {
                    Log.e(TAG, "更新了model");
                    SpUtil.setModel(WelcomeActivity.this, mainmennu);
                }

            }

            @Override
            protected void onFail(Call<MainMenuResponse> call, Throwable e) {

            }
        });
    }

    /**
     * Coarse and fine location; checked in onCreate and checked again after returning from the app
     * settings screen.
     */
    protected String[] needPermissions =
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };


    /**
     * 检查权限
     *
     * @param permission
     */
    private void checkPermissions(String... permission) {
        Log.d(TAG, "checkPermissions: 先执行权限请求");
        //返回需要申请的权限集合
        List<String> needRequestPermissonList = findDeniedPermissions(permission);
        // Setup runs only when nothing is listed; otherwise the listed permissions are requested
        // and the same setup runs in onRequestPermissionsResult.
        if (null == needRequestPermissonList || needRequestPermissonList.size() <= 0) {
            Utils.copyFromAssetsToSdcard(true, "style.data",
                    getExternalFilesDir(null).getAbsolutePath() + "/nwapp/custom_config/style.data");
            // The receiver registered next is what moves the splash forward. CONNECTIVITY_ACTION
            // is a sticky broadcast, so registering delivers the current network state at once,
            // which runs checkNetwork.
            Utils.copyFromAssetsToSdcard(true, "style_extra1.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
            filter = new IntentFilter();
            //添加网络改变监听
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkChange = new NetworkChange();
            //注册网络改变监听
            registerReceiver(networkChange, filter);
        } else {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[0]), PERMISSON_REQUESTCODE);
        }

    }


    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Permissions are kept in input order. An empty result means all are granted, which is
        // also what an empty input gives.
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            int i = ContextCompat.checkSelfPermission(this, perm);
            Log.e(TAG, "findDeniedPermissions" + i);
            // A permission is listed whenever it is not granted; granted permissions are not
            // listed.
            if (i != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first denied result; an empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            Utils.copyFromAssetsToSdcard(true, "style.data",
                    getExternalFilesDir(null).getAbsolutePath() + "/nwapp/custom_config/style.data");
            Utils.copyFromAssetsToSdcard(true, "style_extra1.data", Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
            filter = new IntentFilter();
            //添加网络改变监听
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkChange = new NetworkChange();

            //注册网络改变监听
            registerReceiver(networkChange, filter);
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 使用默认位置
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userLocation();

            }
        });

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startNetSettings();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Both branches, logged in or not, do the same steps. When LocationCache holds no location,
     * the fixed default area is stored in AppGlobal and LocationCache and its weather is
     * requested. A cached location is left as it is, with no weather request. Either way the skip
     * label appears, the countdown starts a second later and navigation is scheduled.
     */
    private void userLocation() {

        if (SpUtil.isLogin(this)) {
            FindAreaByLatLon location = LocationCache.getLocation();
            if (location == null) {

                //默认洪山
                FindAreaByLatLon appLocation = new FindAreaByLatLon(30.513683f, 114.393450f, "湖北省", "武汉市", "洪山区", "420111");
                AppGlobal.getInstance().setLocation(appLocation);
                AppGlobal.getInstance().setCityForecast(false);
                LocationCache.put(appLocation);
                // 地理位置
                addPosition(appLocation);
            }

            tvJump.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            startMainActivity();
        } else {
            FindAreaByLatLon location = LocationCache.getLocation();
            if (location == null) {
                FindAreaByLatLon appLocation = new FindAreaByLatLon(30.513683f, 114.393450f, "湖北省", "武汉市", "洪山区", "420111");
                AppGlobal.getInstance().setLocation(appLocation);
                AppGlobal.getInstance().setCityForecast(false);
                LocationCache.put(appLocation);
                // 地理位置
                addPosition(appLocation);
            }
            tvJump.setVisibility(View.VISIBLE);
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            startMainActivity();

        }
    }

    private void startNetSettings() {
        // Opens this package's details page in system settings; the result comes back under
        // NET_SETTING_REQUEST_CODE.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, NET_SETTING_REQUEST_CODE);
    }

    public void openGpsLocation() {
        Log.d(TAG, "openGpsLocation: 打开位置设置页面");
        // Opens the system location-source settings; on return, onActivityResult calls
        // initLocation.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, LOCATION_SETTING_REQUEST_CODE);
    }


    /**
     * 判断是否开启了定位服务,或者选择的仅设备,仅网络,或者混合模式
     */
    public boolean isLocationEnabled() {
        // From KitKat on, any location mode other than OFF counts as enabled, and a missing
        // setting counts as disabled. Older versions count location as enabled when the
        // allowed-providers list is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch reads the actual permission, location or network
        // state again instead.
        switch (requestCode) {
            case NET_SETTING_REQUEST_CODE: // 处理对应权限跳转到应用设置
                checkPermissions(needPermissions);//在判断一下
                break;
            case LOCATION_SETTING_REQUEST_CODE:

                initLocation();
                break;
            case SETTING_NETWORK_REQUESTCODE:
                checkNetwork();
                break;
            default:
                break;
        }
    }

    /**
     * 根据经纬度查询所在区域
     *
     * @param lat
     * @param lon
     */
    private void findByLatAndLon(double lat, double lon) {

        // Asks the server which area the coordinates fall in. Coordinates are sent as their
        // decimal string form.
        Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(lat + "", lon + "");
        Log.e("test", "" + call.request().url().toString());
        call.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(@NonNull Call<FindAreaByLatLon> call, @NonNull Response<FindAreaByLatLon> response) {
                FindAreaByLatLon newAreaLocation = response.body();
                // An empty body still lets the splash proceed: the failure is counted, and the
                // countdown and navigation start without changing the cached location.
                if (newAreaLocation == null) {
                    Log.e("test", ": 定位失败");
                    Log.e("test", ": isLocationEnabled: " + isLocationEnabled());
                    locationTimes++;
                    tvJump.setVisibility(View.VISIBLE);
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                    startMainActivity();
                    return;
                }
                Log.e("test", newAreaLocation.toString() );
                // The returned area is given the queried coordinates, cast to float, before it is
                // stored in AppGlobal and LocationCache and its weather is requested.
                newAreaLocation.setLat((float) lat);
                newAreaLocation.setLon((float) lon);
                Log.e("test", "定位成功: ");
                AppGlobal.getInstance().setCityForecast(false);
                AppGlobal.getInstance().setLocation(newAreaLocation);
                LocationCache.put(newAreaLocation);
                // 地理位置
                addPosition(newAreaLocation);

                tvJump.setVisibility(View.VISIBLE);
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                startMainActivity();

            }

            @Override
            public void onFailure(@NonNull Call<FindAreaByLatLon> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * When the network is connected, any open no-network dialog is dismissed and location setup
     * starts, once per activity because of the guard. Otherwise a new non-cancellable dialog is
     * created and kept in the dialog field.
     */
    private void checkNetwork() {
        Log.d(TAG, "checkNetwork: ");
        //判断网络是否开启，如果开启，则执行定位
        if (NetUtil.isNetConnected(this)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            initLocation();
        } else {
            //没有网络的弹窗提示
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前无网络,请检查网络是否连接正常!");
            builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the roaming settings screen; on return, onActivityResult runs
                    // checkNetwork again.
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivityForResult(intent, SETTING_NETWORK_REQUESTCODE);
                }
            });
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing to ignore lets the splash go on without a network; later weather
                    // requests then take their failure paths.
                    initLocation();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 网络状态发生改变的广播
     */
    class NetworkChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //广播发生，查询网络状态
            checkNetwork();

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown message and navigation post so neither runs after the
        // activity is destroyed.
        handler.removeMessages(1);
        handler.removeCallbacks(runnable);
        if (dialog != null) {
            dialog.dismiss();
        }
        // networkChange stays null when the permission request is still pending, since
        // registration only happens after permissions are settled.
        if (networkChange != null) {
            //取消网络监听
            unregisterReceiver(networkChange);
        }

        super.onDestroy();
    }
}
