/*
 * Home screen that lists the user's saved cities as swipeable pages over a looping background
 * video, with warning and emergency tickers above them. On start it loads the city list from
 * WeatherDBOperate and builds one MainFragment and one indicator dot per city; selecting a page
 * swaps the video, the address label and the tickers for that city. A location fix from the
 * LocationManager library is resolved to an area over Retrofit, cached in LocationCache and
 * AppGlobal, and saved as the "自动定位" city, and then resetData rebuilds the pager. Menu, token,
 * update and device-login checks run as independent asynchronous calls whose callbacks update
 * views. EventBus is registered in initView and unregistered in onDestroy, and its events refresh
 * the badge, reload the video or close the screen.
 */
package com.fensarel.nwapp_hd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.fensarel.nwapp_hd.adapter.MainMenuAdapter;
import com.fensarel.nwapp_hd.base.BaseActivity;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_hd.bean.live.Message;
import com.fensarel.nwapp_hd.bean.product.EmergencyBean;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.cache.DefaultCity;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.AppGlobal;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_hd.contact.WeatherContactActivity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.event.ReloadVideoEvent;
import com.fensarel.nwapp_hd.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_hd.hd.act.MainClimateForecastActivity;
import com.fensarel.nwapp_hd.hd.act.MainEnvironmentMetroActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveOtherActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveVideoActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveWarnActivity;
import com.fensarel.nwapp_hd.hd.act.MainMetroPubActivity;
import com.fensarel.nwapp_hd.hd.act.MainProfessionMetroActivity;
import com.fensarel.nwapp_hd.hd.act.MainSpecialServiceActivity;
import com.fensarel.nwapp_hd.hd.act.MainTrafficActivity;
import com.fensarel.nwapp_hd.hd.act.MainWatershedActivity;
import com.fensarel.nwapp_hd.hd.act.MainWeatherForecastActivity;
import com.fensarel.nwapp_hd.hd.act.PdfActivity;
import com.fensarel.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.service.UpdateService;
import com.fensarel.nwapp_hd.user.UserCenterActivity;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SamplePresenter;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.view.CustomVideoView;
import com.fensarel.nwapp_hd.view.NoticeView;
import com.fensarel.nwapp_hd.view.TextNoticeView;
import com.fensarel.nwapp_hd.wh.MainFragmentAdapter;
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity;
import com.tencent.bugly.beta.Beta;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing LocationListener lets the LocationManager built in initView deliver fixes to
 * onLocationChanged; this activity is also the click listener for the views wired in setListener.
 */
public class MainActivity extends BaseActivity implements LocationListener, SamplePresenter.SampleView {
    private static final String TAG = "MainActivity";

    /**
     * Built in initView; the library also needs the activity's onActivityResult,
     * onRequestPermissionsResult and onDestroy calls forwarded to it, as done below.
     */
    private LocationManager locationManager;
    private ImageView ivMy;
    private ImageView ivPosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvAddress;
    private CustomVideoView videoView;
    private TextNoticeView tv_notices;
    private NoticeView tvNoticeView;//右上角弹幕列表控件
    /**
     * The same request code is used to start CityManagerActivity in toCityManager and to recognise
     * its result in onActivityResult.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;
    /**
     * Kept parallel to mCityManageList: fragment i is built from city i, and the same index is
     * passed to MainFragment.newInstance.
     */
    private List<MainFragment> fragmentList;
    private MainFragmentAdapter myPagerAdapter;
    /**
     * Reloaded from the database in onPageSelected and resetData, so it reflects the latest saved
     * weather codes; index 0 is treated as the current city at start.
     */
    private List<CityManage> mCityManageList;
    private LinearLayout ll_emergency;
    /**
     * Holds exactly one dot per city in list order; onPageSelected addresses the dots with
     * getChildAt(position), so the count must match the city list.
     */
    private LinearLayout llPointsContainer;
    private ViewPager vp;
    /**
     * Shared by the typhoon notice and the emergency-document notice, which branch writes to it
     * depends on whether the selected city is in Hubei.
     */
    private TextNoticeView tvEmergencyView;
    /**
     * Visible only when an upgrade is pending, as decided in showMsgBadge.
     */
    private View badgeView;
    private RecyclerView menu_rv;

    /**
     * Every context this activity uses is wrapped so text size ignores the user's system font-size
     * setting.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Sets fontScale to 1 on the resource configuration and creates a new context from it; without
     * this, large system fonts would scale the layout's text.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1;
        context = context.createConfigurationContext(configuration);
        return context;
    }

    public MainActivity() {
        // Passes the home layout resource to BaseActivity.
        super(R.layout.main_activity_main, false);
    }

    /**
     * Makes the status bar transparent, binds the views, starts the update check and requests a
     * location; the location result arrives later in onLocationChanged.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 让状态栏颜色透明并且不会变色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏，状态栏字体黑色
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // LAYOUT_FULLSCREEN lets the content draw under the status bar and LIGHT_STATUS_BAR
            // makes its icons dark; with the transparent colour below, the background video shows
            // through the bar.
            decorView.setSystemUiVisibility(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 注册 EventBus
        EventBus.getDefault().register(this);

        ivMy = (ImageView) $(R.id.iv_my);
        badgeView = $(R.id.badge_view);
        menu_rv = (RecyclerView) $(R.id.menu_rv);
        tvAddress = (TextView) $(R.id.tv_address);
        ivPosition = (ImageView) $(R.id.iv_position);
        videoView = (CustomVideoView) $(R.id.main_video_view);
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swiperefreshlayout);
        vp = (ViewPager) $(R.id.vp);
        llPointsContainer = (LinearLayout) $(R.id.ll_points_container);
        ll_emergency = (LinearLayout) $(R.id.ll_emergency);
        tvNoticeView = (NoticeView) $(R.id.tv_notice);
        tvEmergencyView = (TextNoticeView) $(R.id.tv_emergency_notice);
        // The update check is started early and runs independently of the rest of initialisation.
        update();
        // activity(this) lets the library ask for permissions and GPS from this screen, and
        // notify(this) makes this activity receive the result callbacks.
        locationManager = new LocationManager.Builder(getApplicationContext())
                .configuration(getLocationConfiguration())
                .activity(this)
                .notify(this)
                .build();

        // Starts the location request; nothing is returned here, the fix comes back through
        // onLocationChanged.
        locationManager.get();
    }

    public LocationConfiguration getLocationConfiguration() {
        // Supplies the rationale text for the permission request and the prompt for turning GPS
        // on.
        return Configurations.defaultConfiguration("Gimme the permission!", "Would you mind to turn GPS on?");
    }

    /**
     * Sets up video looping, loads the saved cities, chooses the first background, builds the
     * pager with its dots and page-change listener, then starts the menu, device-check and token
     * requests.
     */
    @Override
    protected void initData() {
        super.initData();
        // On completion the player is restarted, and in the prepared listener below playback
        // starts as soon as each new URI set by setWeatherBackground is ready, so the background
        // never stays still.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // Tapping the emergency bar opens the emergency-response screen regardless of which notice
        // is showing.
        ll_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, UrgentResponseActivity.class);
                startActivity(intent);
            }
        });
        mCityManageList = new ArrayList<>();
        // The list comes straight from the database; the new empty list created above is replaced
        // here.
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        String code = "0";
        String weatherCode = "0";
        // Only with at least one city: a Hubei city shows emergency documents, any other shows the
        // latest typhoon notice and hides the warning ticker until getNoticeWarnData finds
        // warnings.
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManage cityManageCurrent = mCityManageList.get(0);
            weatherCode = cityManageCurrent.getWeatherCode();
            if (cityManageCurrent.isHubei()) {
                getEmergencyData();
            } else {
                ll_emergency.setVisibility(View.INVISIBLE);
                requestLastestTyphoonOnlyNew();
                tvNoticeView.setVisibility(View.INVISIBLE);
            }
            getNoticeWarnData();
        }
        // The weather code is reduced to its integer part, e.g. "7.0" becomes "7"; with no cities,
        // or with the placeholder "暂无", code stays "0" and the default background is used.
        if (weatherCode.contains(".")) {
            code = weatherCode.substring(0, weatherCode.lastIndexOf("."));
        } else if (!"暂无".endsWith(weatherCode)) {
            code = weatherCode;
        }
        // The string is parsed here, so only integer text may reach this call.
        setWeatherBackground(Integer.parseInt(code));
        fragmentList = new ArrayList<>();
        // Each city contributes one fragment and one dot; the first dot starts selected because
        // the pager opens on page 0.
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean isHubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "initData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, isHubei, i));

            ImageView ivPoint1 = new ImageView(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 15 px of space separates neighbouring dots.
            layoutParams1.rightMargin = 15;
            ivPoint1.setLayoutParams(layoutParams1);

            //第一个点为选中状态
            if (i == 0) {
                ivPoint1.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                ivPoint1.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(ivPoint1);
        }

        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList, 0);
        // The adapter holds fragmentList directly, so pages follow that list's order.
        vp.setAdapter(myPagerAdapter);
        // 添加轮播监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs each time a page becomes current: marks its dot, recomputes the background from
            // that city's weather code, updates the address label and reloads the tickers for the
            // city.
            @Override
            public void onPageSelected(int position) {
                // Reloading from the database picks up weather codes saved since the pager was
                // built; the loop assumes the list still has as many entries as there are dots.
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                for (int i = 0; i < mCityManageList.size(); i++) {
                    //把当前选中的点给切换了  selected
                    if (i == position) {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);
                        CityManage cityManageCurrent = mCityManageList.get(i);
                        String weatherCode = cityManageCurrent.getWeatherCode();
                        // Empty or "暂无" codes fall back to background 0; otherwise a decimal part
                        // is cut at the last dot, e.g. "3.0" gives 3.
                        if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode)) {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            //当前城市没有天气实况时使用默认背景
                            setWeatherBackground(0);
                        }

                        // "自动定位" is the name addPosition gives the located city, so for that page
                        // the label shows the real city name from LocationCache instead.
                        if (cityManageCurrent != null && !TextUtils.equals(cityManageCurrent.getCityName(), "自动定位")) {
                            String cityName = cityManageCurrent.getCityName();
                            tvAddress.setText(cityName);
                        } else {
                            //当滑动第一个页面时,设置当前城市名称是当前GPS定位的城市名称
                            String cityName = LocationCache.getLocationCity().getCityName();
                            tvAddress.setText(cityName);
                        }
                        // The same Hubei split as in initData: emergency documents for Hubei,
                        // typhoon notice for elsewhere.
                        if (cityManageCurrent.isHubei()) {
                            getEmergencyData();
                        } else {
                            ll_emergency.setVisibility(View.INVISIBLE);
                            requestLastestTyphoonOnlyNew();
                            tvNoticeView.setVisibility(View.INVISIBLE);
                        }
                        getNoticeWarnData();
                    } else {
                        //把所有的点给切换成normal
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showMsgBadge();
        // When a located city is cached, its name is shown and the pager is put on page 0, where
        // the located city is expected.
        DefaultCity locationCity = LocationCache.getLocationCity();
        if (locationCity != null) {
            String cityName = locationCity.getCityName();
            tvAddress.setText(cityName);
            vp.setCurrentItem(0);
        }
        // 查询该用户角色及模块信息
        showModel();
        // 检查手机状态，参数为: 手机号，设备id uuid
        checkPhone(this);
        // The token request runs whether or not a user is logged in.
        getToken();
    }

    /**
     * Requests a token for the logged-in user id, or for an empty id when logged out, sending the
     * edition label and a fixed version string; a non-empty token is saved with SpUtil and an
     * empty one is ignored.
     */
    private void getToken() {
        Call<RestResult<String>> token = Services.getUserService().getToken(
                SpUtil.isLogin(this) ? SpUtil.getUserid(this) : "",
                "决策版",
                "1.0.2.20250429"
        );
        Log.e("test", token.request().url().toString());
        token.enqueue(new DefaultCallBack<RestResult<String>>() {
            @Override
            protected void onSuccess(RestResult<String> response) {
                if (response != null && !TextUtils.isEmpty(response.getResultData())) {
                    SpUtil.setToken(MainActivity.this, response.getResultData());
                }
            }

            @Override
            protected void onFail(Call<RestResult<String>> call, Throwable t) {
                super.onFail(call, t);
            }
        });
    }

    /**
     * Loads the user's menu modules for the saved user's id; with no saved user nothing is
     * requested and the grid stays empty.
     */
    private void showModel() {
        UserEntity userEntity = SpUtil.getUserEntity(this);
        if (userEntity != null) {
            RetrofitUtil.getService(UserService.class).showModel(userEntity.getId() + "").enqueue(new DefaultCallBack<MainMenuResponse>() {
                @Override
                protected void onSuccess(MainMenuResponse response) {
                    // The whole response is stored as JSON with SpUtil.setModel before the grid is
                    // built.
                    if (response.resultData != null && response.resultData.size() >= 0) {
                        String json = new Gson().toJson(response);
                        Log.e("test", "onSuccess: ." + json);
                        SpUtil.setModel(MainActivity.this, json);
                        // Exactly nine items give a 3-column grid (3 by 3); any other count uses 4
                        // columns, e.g. 8 items fill two rows of four.
                        menu_rv.setLayoutManager(new GridLayoutManager(MainActivity.this, response.resultData.size() == 9 ? 3 : 4));
                        final MainMenuAdapter adapter = new MainMenuAdapter(MainActivity.this, response);
                        adapter.setOnItemClickListener(new MainMenuAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(MainMenuResponse.Data data) {
                                // Each menu item's path string selects the screen to open; a path
                                // not listed here does nothing when tapped.
                                switch (data.path) {
                                    case "dec_trhiwy":
                                        Intent intent = new Intent(MainActivity.this, PhotoActivity.class);
                                        intent.putExtra("title", data.name);
                                        startActivity(intent);
                                        break;
                                    case "profession":
                                        // 专业服务
                                        startActivity(new Intent(MainActivity.this, MainSpecialServiceActivity.class));
                                        break;
                                    case "live":
                                        // 实况信息
                                        startActivity(new Intent(MainActivity.this, MainLiveActivity.class));
                                        break;
                                    case "forecast":
                                        // 预报预测
                                        startActivity(new Intent(MainActivity.this, MainWeatherForecastActivity.class));
                                        break;
                                    case "dec_warn":
                                        startActivity(new Intent(MainActivity.this, WHMapMetroWarnActivity.class));
                                        break;
                                    case "decision":
                                        // 决策服务
                                        startActivity(new Intent(MainActivity.this, MainMetroPubActivity.class));
                                        break;
                                    case "conference":
                                        startActivity(new Intent(MainActivity.this, WeatherContactActivity.class));
                                        break;
                                    case "climateprediction":
                                        // 气候预测
                                        startActivity(new Intent(MainActivity.this, MainClimateForecastActivity.class));
                                        break;
                                    case "polularscience":
                                        // 气象科普
                                        Intent weatherKnowledgeActivity = new Intent(MainActivity.this, WorkKnowledgeActivity.class);
                                        // The same "catagory" and "title" extras are sent by the
                                        // ll_weather_science case in onClick.
                                        weatherKnowledgeActivity.putExtra("catagory", "qxkp");
                                        weatherKnowledgeActivity.putExtra("title", "气象科普");
                                        startActivity(weatherKnowledgeActivity);
                                        break;
                                }
                            }
                        });
                        menu_rv.setAdapter(adapter);
                    }
                }

                @Override
                protected void onFail(Call<MainMenuResponse> call, Throwable t) {
                    // On network failure only a toast is shown, and the menu grid stays as it was.
                    showToast("网络异常,菜单加载失败");
                }
            });
        }
    }

    /**
     * The badge shows when Beta.getUpgradeInfo returns upgrade information and is removed from
     * layout otherwise.
     */
    public void showMsgBadge() {
        boolean hasNewVersion = Beta.getUpgradeInfo() != null;
        badgeView.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-evaluates the upgrade badge each time a MessageEvent is posted.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        showMsgBadge();
    }

    /**
     * Results go to the location library first so its own permission and GPS-settings requests
     * complete; then a result from the city manager rebuilds the pager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        locationManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            if (resultCode == RESULT_OK) {
                resetData();
                // After RESULT_OK the page whose city name equals the default city's name becomes
                // current; the loop does not stop at the first match, so with duplicate names the
                // last one wins.
                DefaultCity cityDefault = LocationCache.getDefaultCity();
                if (cityDefault != null) {
                    String cityName = cityDefault.getCityName();
                    tvAddress.setText(cityName);
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (cityName.equals(mCityManageList.get(i).getCityName())) {
                            vp.setCurrentItem(i);
                        }
                    }
                }
            } else if (resultCode == CityManagerActivity.RESULT_RELOCATE) {
                //当用户再次点击当前定位城市(排序在第一),显示的是当前GPS定位的城市
                resetData();
                String cityName = LocationCache.getLocationCity().getCityName();
                tvAddress.setText(cityName);
            }
        }
    }

    /**
     * Forwarded so the location library can continue its request after the permission dialog
     * closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The address label and position icon open the city manager and the avatar opens the user
     * centre; a pull-to-refresh waits 2000 ms on the main thread before calling initLocation.
     */
    @Override
    protected void setListener() {
        super.setListener();
        ivPosition.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivMy.setOnClickListener(this);
        // 下拉刷新
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initLocation();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Rebuilds the pager from the database: clears cities, fragments and dots, reloads the cities,
     * recreates one fragment and dot per city and installs a new adapter and listener; the spinner
     * is on only while this synchronous rebuild runs.
     */
    private void resetData() {
        swipeRefreshLayout.setRefreshing(true);
        mCityManageList.clear();
        fragmentList.clear();
        llPointsContainer.removeAllViews();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean isHubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, isHubei, i));

            ImageView ivPoint1 = new ImageView(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.rightMargin = 15;
            ivPoint1.setLayoutParams(layoutParams1);

            //第一个点为选中状态
            if (i == 0) {
                ivPoint1.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                ivPoint1.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(ivPoint1);
        }

        // The old adapter is told its list changed before it is replaced by a new adapter built on
        // the refilled fragmentList.
        myPagerAdapter.notifyDataSetChanged();
        // Removing the previous listener first keeps exactly one listener, otherwise each rebuild
        // would add another and every page selection would reload the tickers several times.
        vp.clearOnPageChangeListeners();
        myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList, 0);
        vp.setAdapter(myPagerAdapter);
        // 添加轮播监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Same page-selection handling as in initData: dot, background, label and tickers
            // follow the newly selected city.
            @Override
            public void onPageSelected(int position) {
                mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                for (int i = 0; i < mCityManageList.size(); i++) {
                    //把当前选中的点给切换了  selected
                    if (i == position) {
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);
                        CityManage cityManageCurrent = mCityManageList.get(i);
                        String weatherCode = cityManageCurrent.getWeatherCode();
                        if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode)) {
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            setWeatherBackground(Integer.parseInt(weatherCode));
                        } else {
                            //当前城市没有天气实况时使用默认背景
                            setWeatherBackground(0);
                        }

                        if (cityManageCurrent != null && !TextUtils.equals(cityManageCurrent.getCityName(), "自动定位")) {
                            String cityName = cityManageCurrent.getCityName();
                            tvAddress.setText(cityName);
                        } else {
                            //当滑动第一个页面时,设置当前城市名称是当前GPS定位的城市名称
                            String cityName = LocationCache.getLocationCity().getCityName();
                            tvAddress.setText(cityName);
                        }
                        if (cityManageCurrent.isHubei()) {
                            getEmergencyData();
                        } else {
                            ll_emergency.setVisibility(View.INVISIBLE);
                            requestLastestTyphoonOnlyNew();
                            tvNoticeView.setVisibility(View.INVISIBLE);
                        }
                        getNoticeWarnData();
                    } else {
                        //把所有的点给切换成normal
                        llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The spinner is turned off in the same call, since nothing in the rebuild is
        // asynchronous.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * BaseActivity handles the click first; the position icon and the address label both open the
     * city manager, and each other id opens one fixed screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            case R.id.iv_position:
            case R.id.tv_address:
                // 城市
                toCityManager();
                break;
            case R.id.ll_weather_forecast:
                // 气候预测
                startActivity(new Intent(this, MainClimateForecastActivity.class));
                break;
            case R.id.ll_weather_science:
                // 气象科普
                Intent weatherKnowledgeActivity = new Intent(MainActivity.this, WorkKnowledgeActivity.class);
                weatherKnowledgeActivity.putExtra("catagory", "qxkp");
                weatherKnowledgeActivity.putExtra("title", "气象科普");
                startActivity(weatherKnowledgeActivity);
                break;
            case R.id.ll_main_weather_forecast:
                // 预报预测
                startActivity(new Intent(this, MainWeatherForecastActivity.class));
                break;
            case R.id.ll_main_traffic:
                // 交通
                startActivity(new Intent(this, MainTrafficActivity.class));
                break;
            case R.id.ll_main_weather_contact:
                // 气象联动
                startActivity(new Intent(this, WeatherContactActivity.class));
                break;
            case R.id.ll_main_special_service:
                // 专业服务
                startActivity(new Intent(this, MainSpecialServiceActivity.class));
                break;
            case R.id.ll_main_live:
                // 实时信息
                startActivity(new Intent(this, MainLiveActivity.class));
                break;
            case R.id.ll_main_exchange:
                // 实时互动
                startActivity(new Intent(this, MainLiveVideoActivity.class));
                break;
            case R.id.ll_main_metro_warn:
                // 地铁预警
                startActivity(new Intent(this, MainLiveWarnActivity.class));
                break;
            case R.id.ll_main_metro_pub:
                startActivity(new Intent(this, MainMetroPubActivity.class));
                break;
            case R.id.ll_main_environment:
                // 地铁环控
                startActivity(new Intent(this, MainEnvironmentMetroActivity.class));
                break;
            case R.id.ll_main_farm:
                // 流域雨洪监测
                startActivity(new Intent(this, MainWatershedActivity.class));
                break;
            case R.id.ll_main_profession_metro:
                // 公交地铁气象
                startActivity(new Intent(this, MainProfessionMetroActivity.class));
                break;
            case R.id.ll_main_other:
                // 其他
                startActivity(new Intent(this, MainLiveOtherActivity.class));
                break;
        }
    }

    /**
     * A spinner still running when the screen is hidden is stopped so it is not left spinning on
     * return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    /**
     * Releases the location library, suspends the background video and unregisters from EventBus
     * so no further events reach this finished activity.
     */
    @Override
    protected void onDestroy() {
        locationManager.onDestroy();
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (videoView != null) {
            videoView.suspend();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the home screen when a logout is posted.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    /**
     * Runs on the main thread because it changes the VideoView; the event carries the weather code
     * to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int weatherCode = event.getWeatherCode();
        setWeatherBackground(weatherCode);
    }

    /**
     * Started for a result so onActivityResult can rebuild the pager; the slide animation replaces
     * the default transition.
     */
    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);//在onActivityResult中接收返回值
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Looks up live weather for the located point, saves it as the "自动定位" city and rebuilds the
     * pager; position 0 means the first page was showing, any other value means another city
     * should stay selected. A null location sends no request.
     */
    private void addPosition(final FindAreaByLatLon appLocation, final int position) {
        if (appLocation != null) {
            RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(appLocation.getLat(), appLocation.getLon()).enqueue(new DefaultCallBack<Message>() {
                @Override
                protected void onSuccess(Message message) {
                    CityManage cityManage = new CityManage();
                    // Only an "ok" reply saves a city; with any other reply the pager is still
                    // rebuilt below from what is already stored.
                    if ("ok".equals(message.getMsg())) {
                        CurrentWeather result = message.getResult();
                        cityManage.setCityName("自动定位");
                        if (result.getMain() != null) {
                            // A temperature of 23 is stored as "23℃"; missing main data gives
                            // "--℃".
                            cityManage.setTemp(result.getMain().getTemperature() + "℃");
                        } else {
                            cityManage.setTemp("--℃");
                        }
                        if (result.getWeather() != null) {
                            cityManage.setWeatherType(result.getWeather().getWeatherMsg());
                            cityManage.setWeatherCode(String.valueOf(result.getWeather().getWeatherCode()));
                        } else {
                            // Without weather data both type and code become "暂无", which the
                            // page-selection code maps to the default background.
                            cityManage.setWeatherType("暂无");
                            cityManage.setWeatherCode("暂无");
                        }
                        cityManage.setLat(appLocation.getLat());
                        cityManage.setLon(appLocation.getLon());
                        cityManage.setLocationCity("自动定位");
                        // The Hubei flag decides later whether this page shows emergency documents
                        // or the typhoon notice.
                        if ("湖北省".equals(result.getLocal().getProvince())) {
                            cityManage.setHubei(true);
                        } else {
                            cityManage.setHubei(false);
                        }
                        WeatherDBOperate.getInstance().saveCityManage(cityManage);
                    }
                    // For page 0 the pager is rebuilt and returned to page 0 with the cached city
                    // name as label.
                    if (position == 0) {
                        //默认定位在首位
                        resetData();
                        DefaultCity locationCity = LocationCache.getLocationCity();
                        if (locationCity != null && !TextUtils.isEmpty(locationCity.getCityName())) {
                            tvAddress.setText(locationCity.getCityName());
                            vp.setCurrentItem(0);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        resetData();
                        // For other pages the label still names the city that was showing, so
                        // after the rebuild the page with that name is selected again.
                        String currentCity = tvAddress.getText().toString();
                        for (int i = 0; i < mCityManageList.size(); i++) {
                            if (currentCity.equals(mCityManageList.get(i).getCityName())) {
                                vp.setCurrentItem(i);
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                protected void onFail(Call<Message> call, Throwable t) {
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void initLocation() {
    }

    /**
     * Each fix is sent as latitude and longitude strings to an area lookup; a non-null area gets
     * the fix's coordinates, becomes the global location and is cached, then addPosition saves it
     * with the page index deciding where the pager returns.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e("test", "onLocationChanged" + location.getLatitude() + "   " + location.getLongitude());
        Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class)
                .findByLatAndLon(location.getLatitude() + "", location.getLongitude() + "");
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                FindAreaByLatLon result = response.body();
                if (result != null) {
                    // The fix's coordinates are stored on the area as floats, which is the
                    // precision addPosition later sends and saves.
                    result.setLat((float) location.getLatitude());
                    result.setLon((float) location.getLongitude());
                    // 设置当前位置为定位位置
                    AppGlobal.getInstance().setCityForecast(false);
                    AppGlobal.getInstance().setLocation(result);
                    // 设置 缓存
                    LocationCache.put(result);

                    // Page 0 passes 0 and any other page passes -1, which addPosition uses to
                    // decide which page to select after rebuilding.
                    if (vp.getCurrentItem() == 0) {
                        addPosition(result, 0);
                    } else {
                        addPosition(result, -1);
                    }
                } else {
                    showToast("网络异常,刷新数据失败");
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                showToast("网络异常,刷新数据失败");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Provider and status callbacks take no action; only onLocationChanged reacts to location
     * results.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    // 根据天气代码选择背景视频
    private void setWeatherBackground(int weatherCode) {
        String url = "";
        if (weatherCode == 0) {
            url = "android.resource://" + getPackageName() + "/2131689478";
        } else if (weatherCode == 1) {
            url = "android.resource://" + getPackageName() + "/2131689472";
        } else if (weatherCode == 2) {
            url = "android.resource://" + getPackageName() + "/2131689474";
        } else if (weatherCode >= 3 && weatherCode <= 12 || weatherCode >= 21 && weatherCode <= 25) {
            url = "android.resource://" + getPackageName() + "/2131689476";
        } else if (weatherCode >= 13 && weatherCode <= 17 || weatherCode >= 26 && weatherCode <= 28) {
            url = "android.resource://" + getPackageName() + "/2131689477";
        } else if (weatherCode == 18 || weatherCode == 31 || weatherCode == 53) {
            url = "android.resource://" + getPackageName() + "/2131689474";
        } else {
            url = "android.resource://" + getPackageName() + "/2131689478";
        }
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
    }


    /**
     * The SampleView methods have empty bodies here and getText returns null.
     */
    @Override
    public void setText(String text) {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void onProcessTypeChanged(int processType) {

    }

    @Override
    public void onLocationFailed(int type) {

    }


    @Override
    public void onPermissionGranted(boolean alreadyHasPermission) {


    }


    @Override
    public void updateProgress(String text) {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * 检查更新
     */
    private void update() {
        // Asks for the newest file of the "决策版" edition; the result is compared with the installed
        // version code and a dialog is offered only when the server's number is higher, e.g.
        // installed 12 against server 13.
        RetrofitUtil.getService(UserService.class).findNewestFile("决策版").enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(final UpDateResponse result) {
                // Any exception inside, including a failed package lookup in getversioncode, is
                // caught here and no dialog is shown.
                try {
                    if (result != null) {
                        int version = getversioncode();
                        if (version < result.getVersionNum()) {
                            final UpdateDialog dialog = new UpdateDialog();
                            dialog.setContent(result.getUpdateContent());
                            dialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The download URL joins RetrofitUtil.host, the update
                                    // endpoint and the server-supplied path; UpdateService
                                    // downloads it and the listener only logs progress.
                                    String s = RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath();
                                    Log.e("test", s);

                                    UpdateService.Builder.create(s)
                                            .build(MainActivity.this, new UpdateService.UpdateProgressListener() {
                                                @Override
                                                public void start() {
                                                    Log.e("test", "start");
                                                }

                                                @Override
                                                public void update(int progress) {
                                                    Log.e("test", "update ===> " + progress);
                                                }

                                                @Override
                                                public void success(String path) {
                                                    Log.e("test", "success ===> " + path);
                                                }

                                                @Override
                                                public void error() {
                                                    Log.e("test", "error");
                                                }
                                            });
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "tag");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * 获取本地软件版本号
     */
    private int getversioncode() throws Exception {
        // Reads versionCode from the PackageManager for this package; the lookup's checked
        // exception is passed to the caller.
        int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        return versionCode;
    }

    private void requestLastestTyphoon() {

    }

    /**
     * Fetches typhoon records and, if any has a latest time within the past 24 hours, shows a
     * notice for the first such record in the emergency bar; otherwise the bar is removed from
     * layout.
     */
    private void requestLastestTyphoonOnlyNew() {
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>() {
            @Override
            protected void onSuccess(List<LatestTyphoonData> datas) {
                if (datas != null && datas.size() > 0) {
                    List<LatestTyphoonData> latestTyphoonData = new ArrayList<>();
                    // The current time is converted with DateUtils.bjToUtc and then moved back 24
                    // hours, so the cutoff is compared with the records' times on the same basis.
                    long time = DateUtils.bjToUtc(new Date().getTime());
                    long time1 = DateUtils.addHours(time, -24);
                    Log.d(TAG, "format: " + DateUtils.format(time1, "yyyy-MM-dd HH:mm:ss"));
                    for (int i = 0; i < datas.size(); i++) {
                        LatestTyphoonData typhoonData = datas.get(i);
                        // Text after the last dot is dropped before parsing with "yyyy-MM-dd
                        // HH:mm:ss", so the time must contain a dot.
                        long maxTimeUtc = DateUtils.parseLongDate(typhoonData.getMaxTime().substring(0, typhoonData.getMaxTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss");
                        // Only records whose latest time is after the cutoff remain, preserving
                        // the server's order.
                        if (maxTimeUtc > time1) {
                            latestTyphoonData.add(typhoonData);
                        }
                    }
                    // Only the first remaining record is announced, even when several are recent.
                    if (latestTyphoonData.size() > 0) {
                        LatestTyphoonData typhoonData = latestTyphoonData.get(0);
                        if (typhoonData != null) {
                            String id = typhoonData.getId();
                            String name = typhoonData.getName();
                            String time2 = DateUtils.utcToBj(typhoonData.getMinTime().substring(0, typhoonData.getMinTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                            // The id loses its first two characters before being shown, and the
                            // start time is converted with DateUtils.utcToBj into the "年月日时" form.
                            String message = "台风通知: 第" + id.substring(2) + "号台风\"" + name + "\"生成(" + time2 + ")";
                            List<String> contentList = new ArrayList<>();
                            contentList.add(message);
                            tvEmergencyView.addNotice(contentList);
                            tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int position, String content) {
                                    Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                    startActivity(intent);
                                }
                            });
                            tvEmergencyView.startFlipping();
                            ll_emergency.setVisibility(View.VISIBLE);
                        } else {
                            ll_emergency.setVisibility(View.GONE);
                        }
                    } else {
                        ll_emergency.setVisibility(View.GONE);
                    }
                } else {
                    ll_emergency.setVisibility(View.GONE);
                }
            }
        });
    }

    //实况气象监测中的预警信息
    public void getNoticeWarnData() {
        // Requests warnings issued in the past 24 hours with times formatted as yyyyMMddHHmmss;
        // warnings still in force are shown in the top-right ticker, and an empty result hides it.
        long currentTimeMillis = new Date().getTime();
        String startTime1 = DateUtils.format(DateUtils.addHours(currentTimeMillis, -24), "yyyyMMddHHmmss");
        String endTime1 = DateUtils.format(currentTimeMillis, "yyyyMMddHHmmss");
        //预警信息
        RetrofitUtil.getService(ForecastService.class).getWarnData(startTime1, endTime1, "", "", "").enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> metroWarnReponses) {
                if (metroWarnReponses != null) {
                    List<MetroWarnReponse> metroWarnList = new ArrayList<>();
                    String currTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < metroWarnReponses.size(); i++) {
                        MetroWarnReponse response = metroWarnReponses.get(i);
                        String fTime = response.getFtime();
                        if (fTime == null) {
                            continue;
                        }
                        // Both sides are compared as text, with the current time formatted
                        // "yyyy-MM-dd HH:mm:ss"; a warning is kept when its ftime sorts at or
                        // after now, and null ftime entries are skipped.
                        int i1 = currTime.compareTo(fTime);
                        if (i1 <= 0) {
                            metroWarnList.add(response);
                        }
                    }
                    if (metroWarnList.size() > 0) {
                        List<String> contentList = new ArrayList<>();
                        for (int i = 0; i < metroWarnList.size(); i++) {
                            MetroWarnReponse metroWarnResponse = metroWarnList.get(i);
                            String warnclass = metroWarnResponse.getWarnclass();
                            String warntype = metroWarnResponse.getWarntype();
                            String pid = metroWarnResponse.getPid();
                            // Each label is type plus level plus "预警", with a suffix from pid:
                            // "81" gives "(省)", "82" gives "(市)", "83" gives "(县)", anything else
                            // nothing.
                            contentList.add(warntype + warnclass + "预警" + ("81".equals(pid) ? "(省)"
                                    : ("82".equals(pid) ? "(市)" : ("83".equals(pid) ? "(县)" : ""))));
                        }
                        if (contentList.size() > 0) {
                            tvNoticeView.setVisibility(View.VISIBLE);
                            tvNoticeView.addNotice(contentList);
                            tvNoticeView.startFlipping();
                            tvNoticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int position, String content) {
                                    // The ticker position indexes metroWarnList directly, which
                                    // works because one label was added per kept warning in the
                                    // same order.
                                    MetroWarnReponse response = metroWarnList.get(position);
                                    //为预警传值做准备
                                    Intent warnIntent = new Intent(MainActivity.this, WHMapMetroWarnActivity.class);
                                    warnIntent.putExtra("metro", response);
                                    MainActivity.this.startActivity(warnIntent);
                                }
                            });
                        }
                    } else {
                        // With no current warnings the ticker stops, drops its views and becomes
                        // invisible; a null response leaves it unchanged.
                        tvNoticeView.stopFlipping();
                        tvNoticeView.removeAllViews();
                        tvNoticeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns the first entry of the array found in the name plus "级", or an empty string. Order
     * matters because shorter numerals are substrings of longer ones: for a name containing "III",
     * "VIII", "VII", "VI", "IV" and "IX" fail, then "III" matches before "II" or "I" can.
     */
    public String getEmergencyLevel(String name) {
        String[] levelDesc = {"VIII", "VII", "VI", "IV", "IX", "III", "II", "I", "\u2160", "\u2161", "\u2172", "\u2162", "\u2163", "V",
                "\u2165", "\u2166", "\u2167", "\u2168"};
        for (String level : levelDesc) {
            if (name.contains(level)) {
                return level + "级";
            }
        }
        return "";
    }

    /**
     * Fetches emergency documents and shows their names in the emergency bar; clicks open the
     * typhoon screen for typhoon notices and a PDF viewer for other documents, and an empty or
     * null list removes the bar from layout.
     */
    public void getEmergencyData() {
        RetrofitUtil.getService(DocumentService.class).emergency().enqueue(new DefaultCallBack<List<EmergencyBean>>() {
            @Override
            protected void onSuccess(final List<EmergencyBean> response) {
                if (response != null && response.size() > 0) {
                    List<String> contentList = new ArrayList<>();
                    for (int i = 0; i < response.size(); i++) {
                        String filename = response.get(i).getFilename();
                        // The name is cut at the first dot, e.g. "A.pdf" becomes "A", so
                        // everything after the first dot is dropped.
                        if (filename.contains(".")) {
                            filename = filename.substring(0, filename.indexOf("."));
                        }
                        // Both branches add the name unchanged; the typhoon distinction is made
                        // again on click.
                        int indexOf = filename.indexOf("台风通知");
                        if (indexOf != -1) {//台风
                            contentList.add(filename);
                        } else {//应急预案
                            contentList.add(filename);
                        }
                    }
                    if (contentList.size() > 0) {
                        tvEmergencyView.addNotice(contentList);
                        tvEmergencyView.startFlipping();
                        tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNoticeClick(int position, String content) {
                                // The click decides by the displayed text: any notice containing
                                // "台风通知" opens the typhoon screen.
                                int indexOf = content.indexOf("台风通知");
                                if (indexOf != -1) {//台风
                                    Intent intent = new Intent(MainActivity.this, TyphoonActivity.class);
                                    startActivity(intent);
                                } else {//应急预案
                                    Intent intent = new Intent(MainActivity.this, PdfActivity.class);
                                    intent.putExtra("title", "应急响应");
                                    // The position indexes the original response, which matches
                                    // because exactly one notice was added per document in the
                                    // same order.
                                    intent.putExtra("path", response.get(position).getForecastProduct());
                                    startActivity(intent);
                                }

                            }
                        });
                        ll_emergency.setVisibility(View.VISIBLE);
                    } else {
                        ll_emergency.setVisibility(View.GONE);
                    }
                } else {
                    ll_emergency.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 监测手机是否登录状态
     *
     * @param context
     */
    public void checkPhone(final Context context) {
        // 获取 本地 登录信息
        String deviceid = SpUtil.getMyUuid(context);
        // Sends the saved username and device uuid to the server; a true resultData makes the app
        // clear local user data, open the login screen and close this one.
        String username = SpUtil.getUserName(context);
        UserEntity loginEntity = new UserEntity();
        loginEntity.setDeviceid(deviceid);
        loginEntity.setUsername(username);
        // The third argument "2" is passed to the server as given.
        Call<CheckPhoneEntity> call = RetrofitUtil.getService(UserService.class).checkPhone(
                username, deviceid, "2"
        );
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<CheckPhoneEntity>() {
            @Override
            protected void onSuccess(CheckPhoneEntity checkPhoneEntity) {
                if (checkPhoneEntity != null) {
                    boolean result = checkPhoneEntity.isResultData();
                    Log.d("MainActivity", "监测手机是否登录状态 onSuccess: " + result);
                    // A false result or a failed request leaves the user's session untouched.
                    if (result) {
                        SpUtil.clearUserInfo(context);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        MainActivity.this.finish();
                    }
                }
            }
        });
    }
}
