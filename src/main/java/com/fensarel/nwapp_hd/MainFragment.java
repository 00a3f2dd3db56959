/*
 * Shows one location's weather page: live conditions, a comparison with yesterday, today's date
 * with its lunar form, a sideways forecast strip with hourly and daily tabs, and climate-history
 * text. initData reads the arguments packed by newInstance and starts several independent
 * asynchronous requests. Each callback writes straight into views or into the shared fields
 * hourList, dayList, messageDay, hourGridMessage and historyStr. The tab click listeners later
 * rebuild the strip's adapter from those fields, so a tab shows whatever has arrived by the time
 * it is tapped. Live conditions are also saved as a CityManage record through WeatherDBOperate.
 */
package com.fensarel.nwapp_hd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.CompareTempResponse;
import com.fensarel.nwapp_hd.bean.forecast.HourGrid;
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_hd.bean.forecast.MessageDay;
import com.fensarel.nwapp_hd.bean.live.Coord;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.bean.live.Rain;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.Weather;
import com.fensarel.nwapp_hd.bean.live.Wind;
import com.fensarel.nwapp_hd.bean.main.HistoryToday;
import com.fensarel.nwapp_hd.bean.main.StaHistoryTodayEntity;
import com.fensarel.nwapp_hd.bean.main.SunRiseMsg;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_hd.event.ReloadVideoEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.TimeUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;
import com.fensarel.nwapp_hd.view.identified.bean.Main;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the ten-day forecast link registered in initView. The
 * other views get anonymous listeners in initData.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Coordinates start at 0 until initData copies them from the arguments, and onDestroy sets
     * them back to 0. Every request in this class is keyed on them.
     */
    private double lat = 0;
    private double lon = 0;
    private String cityName = "";
    /**
     * Not used for display here; onClick passes it on unchanged to WeatherActivity.
     */
    private int num;
    private Context context;
    private TextView tvTemperature, tvWeather, tvPublishTime, tvHourPublishTime, tvDate, tvDate1, tvFlag, tvHumDesc, tvPreDesc, tvWindDesc, tvWindSpeedDesc;
    private TextView tvHistoryWeather, tvTempCompare;
    private ImageView ivWeather;
    private RecyclerView rvWeather;
    private TextView tvHourForecast, tvDayForecast;
    private View viewHourForecast, viewDayForecast;
    private RelativeLayout rlHourForecast, rlDayForecast;
    /**
     * Chooses the layout in initData: true with a non-empty city gives both the hourly and daily
     * tabs, otherwise only the daily strip is shown.
     */
    private boolean isHubei;
    /**
     * Set by requestDayData only, so it stays null on the daily-only path, and the day tab
     * listener then leaves the publish time as it is.
     */
    private MessageDay messageDay;
    private HourGridMessage hourGridMessage;
    /**
     * The same list instance is handed to every MyHourAdapter, so sunrise and sunset rows inserted
     * later by requestHourData appear on the next rebind.
     */
    private List<HourGrid> hourList;
    private List<ForecastDayWeather> dayList;
    /**
     * Parsed from the live report's dtstr in requestData; null until that callback runs or when
     * dtstr is empty.
     */
    private Date date;
    private static final String TAG = "MainFragment";
    /**
     * Built by the history callback in requestHistory and shown only in the same-term dialog. It
     * stays null until that callback succeeds.
     */
    String historyStr;
    private TextView tv_same_term;


    /**
     * The bundle keys here must match the ones initData reads back. The values survive fragment
     * re-creation because they travel as arguments, not as fields.
     */
    public static MainFragment newInstance(double lat, double lon, String cityName, boolean isHubei, int num) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putInt("num", num);
        bundle.putBoolean("isHubei", isHubei);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Assigns every view field that the later callbacks write to, so requests must not start
     * before this runs.
     */
    @Override
    protected void initView() {
        super.initView();
        context = getActivity();
        tvFlag = $(R.id.tv_flag);
        tvTemperature = $(R.id.tv_temperature);
        tvWeather = $(R.id.tv_weather);
        ivWeather = $(R.id.iv_weather);
        tvPublishTime = $(R.id.tv_publish_time);
        tvHourPublishTime = $(R.id.tv_hour_update_time);
        tvDate = $(R.id.tv_date);
        tvDate1 = $(R.id.tv_date1);
        tvHistoryWeather = $(R.id.tv_history_weather);
        tvWindDesc = $(R.id.tv_wind_desc);
        tvHumDesc = $(R.id.tv_hum_desc);
        tvPreDesc = $(R.id.tv_pre_desc);
        tvWindSpeedDesc = $(R.id.tv_wind_speed_desc);
        tvTempCompare = $(R.id.tv_temp_compare);
        rlHourForecast = $(R.id.rl_hour_forecast);
        rlDayForecast = $(R.id.rl_day_forecast);
        tvHourForecast = $(R.id.tv_hour_forecast);
        tvDayForecast = $(R.id.tv_day_forecast);
        viewHourForecast = $(R.id.view_hour_forecast);
        viewDayForecast = $(R.id.view_day_forecast);
        rvWeather = $(R.id.rv_weather);
        tv_same_term = $(R.id.same_term);

        // A horizontal layout manager lets the forecast items scroll sideways; each adapter sizes
        // one item to a seventh of the screen width.
        rvWeather.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        $(R.id.ll_forecast10day).setOnClickListener(this);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * exists so that text from the OkHttp background thread can be set on tvHistoryWeather from
     * the thread that owns the views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The object is the raw response body string and is shown verbatim, without any
            // parsing.
            String str = (String) msg.obj;
            tvHistoryWeather.setText(str);
        }
    };
    /**
     * Sends two independent requests. A Retrofit call keyed on the fragment's lat and lon builds
     * historyStr, and an OkHttp call keyed on the cityName parameter puts the daily message into
     * tvHistoryWeather. The parameter hides the field of the same name and comes from
     * LocationCache.
     */
    private void  requestHistory(String cityName){
        //请求多要素历史气候
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The query date is today's date on the device clock, formatted as yyyy-MM-dd.
        Date curDate = new Date(System.currentTimeMillis());
        Log.d(TAG, "requestData: " + simpleDateFormat.format(curDate));
        // This service takes the coordinates as floats, so they lose precision from double to
        // float here.
        Services.getMonitorService().getWeatherHistoryToday((float) lat,(float)lon,""+simpleDateFormat.format(curDate)).enqueue(new DefaultCallBack<HistoryToday>() {
            @Override
            protected void onSuccess(HistoryToday data) {
                if (data != null) {
                    StaHistoryTodayEntity staHistoryTodayEntity = data.getStaHistoryTodayEntity();
                    StaInfoEntity staInfoEntity = data.getStaInfoEntity();

                    // Each value starts as the " - " placeholder and keeps it when the field is
                    // null or above 99999.
                    String date_str = " - ";
                    String date_str_yyyyMM  = " - ";
                    String preDay_str  = " - ";
                    String preMonth_str  = " - ";
                    String tempDay_str  = " - ";
                    String tempMonth_str  = " - ";
                    String maxtempDay_str  = " - ";
                    String maxtempMonth_str  = " - ";
                    String mintempDay_str  = " - ";
                    String mintempMonth_str  = " - ";

                    String sid_str  = " - ";
                    String sname_str  = " - ";
                    // Empty defaults make the bracketed extreme-date suffix disappear from the
                    // text when no day is reported.
                    String tempMaxOday = "";
                    String tempMaxOyear = "";
                    String tempMinOday = "";
                    String tempMinOyear = "";
                    String desTempMax = "";
                    String desTempMin = "";

                    if (staHistoryTodayEntity != null) {
                        if (!TextUtils.isEmpty(staHistoryTodayEntity.getDatetime())) {
                            String datetime = staHistoryTodayEntity.getDatetime();
                            // Month and day are taken from the station date and stripped of one
                            // leading zero. For example "03" and "05" become "3月5日" and "3月"; "10"
                            // is left unchanged.
                            String formatMM = DateUtils.reformat(datetime, "yyyy-MM-dd", "MM");
                            String formatDD = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd");
                            if (formatMM.startsWith("0")) formatMM = formatMM.substring(1);
                            if (formatDD.startsWith("0")) formatDD = formatDD.substring(1);
                            date_str = formatMM + "月" + formatDD + "日";
                            date_str_yyyyMM = formatMM + "月" ;
                        }

                        tempMaxOday = staHistoryTodayEntity.getTemMaxOday();
                        tempMaxOyear = staHistoryTodayEntity.getTemMaxOyear();
                        tempMinOday = staHistoryTodayEntity.getTemMinOday();
                        tempMinOyear = staHistoryTodayEntity.getTemMinOyear();
                        // The month in the extreme-date suffix comes from the device calendar, not
                        // from the station datetime. Calendar.MONTH is zero-based, hence the +1.
                        int cMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        // compareTo is a string comparison, not a numeric one. "15" passes because
                        // '1' sorts before '9', while "9999" fails because it extends "999"; only
                        // a passing, non-empty day adds a suffix such as "(year年3月15日)".
                        if(!TextUtils.isEmpty(tempMaxOday)&&tempMaxOday.compareTo("999")<=0) desTempMax = "(" + tempMaxOyear + "年" + cMonth+ "月" +  tempMaxOday +"日"+")";
                        if(!TextUtils.isEmpty(tempMinOday)&&tempMinOday.compareTo("999")<=0) desTempMin = "("+ tempMinOyear + "年" + cMonth + "月"  + tempMinOday +"日"+")";

                        // The getters return boxed numbers, so null is checked first. Values above
                        // 99999 are treated as missing, and negative values pass through
                        // unchanged.
                        if (staHistoryTodayEntity.getPreDay() != null) if(!(staHistoryTodayEntity.getPreDay()>99999)) preDay_str =  staHistoryTodayEntity.getPreDay()+"";
                        if (staHistoryTodayEntity.getPreMonth() != null) if(!(staHistoryTodayEntity.getPreMonth()>99999)) preMonth_str =  staHistoryTodayEntity.getPreMonth()+"";

                        if (staHistoryTodayEntity.getTempDay() != null)if(!(staHistoryTodayEntity.getTempDay()>99999)) tempDay_str = staHistoryTodayEntity.getTempDay()+"";
                        if (staHistoryTodayEntity.getTempMonth() != null) if(!(staHistoryTodayEntity.getTempMonth()>99999)) tempMonth_str =  staHistoryTodayEntity.getTempMonth()+"";


                        if (staHistoryTodayEntity.getMaxtempDay() != null) if(!(staHistoryTodayEntity.getMaxtempDay()>99999)) maxtempDay_str =staHistoryTodayEntity.getMaxtempDay()+"";

                        if (staHistoryTodayEntity.getMaxtempMonth() != null) if(!(staHistoryTodayEntity.getMaxtempMonth()>99999)) maxtempMonth_str = staHistoryTodayEntity.getMaxtempMonth()+"";

                        if (staHistoryTodayEntity.getMintempDay() != null) if(!(staHistoryTodayEntity.getMintempDay()>99999))mintempDay_str = staHistoryTodayEntity.getMintempDay()+"";

                        if (staHistoryTodayEntity.getMintempMonth() != null) if(!(staHistoryTodayEntity.getMintempMonth()>99999))mintempMonth_str = staHistoryTodayEntity.getMintempMonth()+"";

                    }

                    if (staInfoEntity != null) {
                        if (!TextUtils.isEmpty(staInfoEntity.getSid())) { sid_str = staInfoEntity.getSid();}
                        if (!TextUtils.isEmpty(staInfoEntity.getName())) { sname_str = staInfoEntity.getName();}
                        // Cuts the name at its last "站", because the template appends "站" again.
                        // For example "某某站" becomes "某某", which is printed as "某某站(sid)".
                        if (sname_str.lastIndexOf("站") != -1) { sname_str = sname_str.substring(0, sname_str.lastIndexOf("站")); }
                    }

                    // Two lines, each indented with four spaces. The first holds the 30-year daily
                    // normals for the date, and the second holds the monthly normals plus extreme
                    // highs and lows with their date suffixes. historyStr is only replaced when
                    // data is non-null.
                    historyStr = "    "+date_str+sname_str+"站(" + sid_str + ") 30年平均日值: 累年20-20时平均降水量"+preDay_str + "mm,累年日平均气温"+ tempDay_str +"℃,累年平均日最高气温"+maxtempDay_str+"℃,累年平均日最低气温"+mintempDay_str+"℃;\n" +
                            "    "+date_str_yyyyMM+sname_str+"站(" + sid_str + ") 30年平均月值: 累年20-20时平均降水量"+preMonth_str + "mm,累年月平均气温"+ tempMonth_str +"℃,极端最高气温"+maxtempMonth_str+"℃"+desTempMax+",极端最低气温"+mintempMonth_str+"℃"+desTempMin+"。" ;
                }

            }
        });

        //按城市请求每日信息，显示在历史天气栏
        String url = RetrofitUtil.server("http://203.0.113.10:8082/api/forecast/dailyMsg?city="+(cityName.endsWith("市")?cityName.substring(0,cityName.length()-1):cityName));
        // The city query drops a trailing "市", so a name ending in that character is sent without
        // it. Any other name is sent as given.
        Log.d(TAG, "url: "+url);
        Request request = new Request.Builder().url(url).build();
        // A new OkHttpClient is built on each call, and the request is enqueued so it runs off the
        // calling thread.
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // Failures are ignored, so tvHistoryWeather keeps whatever text it already had.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body into memory and can be consumed only once.
                // Any exception while reading is printed and the view is left unchanged.
                if(response.isSuccessful() && response.body()!=null){
                    try {
                        String str = response.body().string();
                        Message message = Message.obtain();
                        message.obj = str;
                        // Message.obtain reuses a pooled Message, and sendMessage queues it for
                        // handleMessage on the handler's Looper thread.
                        handler.sendMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }



    /**
     * Everything that depends on the arguments runs only when they exist. Without them, only the
     * history click listeners are set and the history request is made, keyed on the cached city.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            lat = arguments.getDouble("lat");
            lon = arguments.getDouble("lon");
            cityName = arguments.getString("cityName");
            num = arguments.getInt("num");
            isHubei = arguments.getBoolean("isHubei");
            // Starts the yesterday-comparison request; the date labels are filled in that
            // request's onComplete.
            initDate();
            requestData(lat, lon);
            // A Hubei location with a city name gets the hourly tab visible and pre-selected, and
            // both forecasts are fetched; the daily one is only stored. Otherwise the hourly tab
            // is hidden and the daily list is rendered as soon as it arrives.
            if (!TextUtils.isEmpty(cityName) && isHubei) {
                rlHourForecast.setVisibility(View.VISIBLE);
                tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                viewHourForecast.setVisibility(View.VISIBLE);
                viewDayForecast.setVisibility(View.INVISIBLE);
                requestHourData(lat, lon);
                requestDayData(lat, lon);
            } else {
                rlHourForecast.setVisibility(View.GONE);
                tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                viewDayForecast.setVisibility(View.VISIBLE);
                requestDayDataOnly(lat, lon);
            }
            // Re-reads the shared fields on every tap. If requestHourData has not returned yet,
            // hourList is null, the adapter shows no items and the "no hourly forecast" flag
            // appears.
            rlHourForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    viewHourForecast.setVisibility(View.VISIBLE);
                    viewDayForecast.setVisibility(View.INVISIBLE);
                    if (hourGridMessage != null) {
                        String updateTime = hourGridMessage.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String formatHHmm = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(formatHHmm + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }
                    // A fresh adapter over the same list instance means any sunrise or sunset rows
                    // inserted meanwhile are included.
                    rvWeather.setAdapter(new MyHourAdapter(hourList));
                    if (hourList != null && hourList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Mirror of the hour tab for the daily list. On the daily-only path messageDay is
            // null, so the publish time keeps the text written by requestDayDataOnly.
            rlDayForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    viewHourForecast.setVisibility(View.INVISIBLE);
                    viewDayForecast.setVisibility(View.VISIBLE);
                    if (messageDay != null) {
                        String updateTime = messageDay.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String formatHHmm = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(formatHHmm + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }
                    rvWeather.setAdapter(new MyDayAdapter(dayList));
                    if (dayList != null && dayList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无趋势预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Opens a dialog with the text currently on screen, only if it is non-empty. The text is
        // the raw daily message placed there by the handler.
        tvHistoryWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = tvHistoryWeather.getText().toString();
                if(!TextUtils.isEmpty(str)){
                    View view = View.inflate(getActivity(), R.layout.dialog_main_history,null);
                    TextView textView = view.findViewById(R.id.tv_history_dialog);
                    textView.setText(str);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setView(view);
                    dialog.show();
                }
            }
        });

        // The dialog is widened to the full window width. When historyStr is empty or null, the
        // dialog keeps the text defined in its layout.
        tvTempCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(),R.layout.dialog_same_term,null);
                final AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.dialog_style).create();
                Window window = dialog.getWindow();
                TextView tv_dialog_same_term = view.findViewById(R.id.dialog_same_term_tv);
                if(!TextUtils.isEmpty(historyStr)){
                    tv_dialog_same_term.setText(historyStr);
                }
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                dialog.setView(view);
                dialog.show();
            }
        });

        // This local cityName comes from LocationCache and hides the field. The history request
        // therefore follows the cached city rather than this fragment's city argument, and is
        // skipped when the cache holds none.
        String cityName = LocationCache.getCityName();
        if(!TextUtils.isEmpty(cityName)) requestHistory(cityName);
    }

    /**
     * Used on the Hubei path. It only stores the result for the day tab listener and does not
     * touch the strip; null data just shows tvFlag with whatever text it holds.
     */
    private void requestDayData(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay data) {
                if (data != null) {
                    messageDay = data;
                    dayList = data.getList();
                } else {
                    tvFlag.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Used when there is no hourly tab. It renders the daily strip and publish time immediately,
     * but does not set messageDay.
     */
    private void requestDayDataOnly(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay data) {
                if (data != null) {
                    dayList = data.getList();
                    String updateTime = data.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        // Keeps only hour and minute of the update time: "… 08:30:00" is shown as
                        // "08:30更新"; an empty time shows "--".
                        String formatHHmm = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(formatHHmm + "更新");
                    } else {
                        tvHourPublishTime.setText("--");
                    }
                    rvWeather.setAdapter(new MyDayAdapter(dayList));
                    if (dayList != null && dayList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无趋势预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Stores the hourly grid and its update time, then asks for today's sun times so that marker
     * rows can be inserted into hourList. The strip is rebound once that second request completes.
     */
    private void requestHourData(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class).hour(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage data) {
                if (data != null) {
                    hourGridMessage = data;
                    hourList = data.getList();
                    String updateTime = data.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String formatHHmm = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(formatHHmm + "更新");
                    } else {
                        tvHourPublishTime.setText("--");
                    }

                    if (hourList != null && hourList.size() > 0) {
                        //增加日出日落子项
                        String nowDateStr = DateUtils.formatNow("yyyy-MM-dd");
                        // Sun times are requested only when there is at least one hour entry to
                        // insert markers after.
                        Services.getMonitorService().getSunRise(lat, lon, nowDateStr).enqueue(new DefaultCallBack<SunRiseMsg>() {
                            @Override
                            protected void onSuccess(SunRiseMsg data) {
                                SunRiseMsg.Result result = data.getResult();
                                String sunRiseTime = result.getSunrise();
                                String sunSetTime = result.getSunset();

                                // With a missing or colon-less time the hour stays "00", so the
                                // marker goes after the "00" entry if the list has one; otherwise
                                // nothing is inserted.
                                String sunRiseHour = "00";
                                String sunSetHour = "00";
                                if (!TextUtils.isEmpty(sunRiseTime) && sunRiseTime.contains(":")) {
                                    // A sunrise of "06:12" gives the key "06". The marker is
                                    // inserted right after the first entry whose hour equals "06",
                                    // and break stops the loop so the insertion happens only once.
                                    sunRiseHour = sunRiseTime.split(":")[0];
                                }
                                if (!TextUtils.isEmpty(sunSetTime) && sunSetTime.contains(":")) {
                                    sunSetHour = sunSetTime.split(":")[0];
                                }
                                for (int i = 0; i < hourList.size(); i++) {
                                    if (sunRiseHour.equals(hourList.get(i).getHour())) {
                                        HourGrid hourGrid = new HourGrid();
                                        // Codes -1 and -2 together with the texts "日出" and "日落"
                                        // mark the inserted rows. MyHourAdapter checks the texts
                                        // and shows the full "HH:mm" hour for these rows.
                                        hourGrid.setWeatherCode(-1);
                                        hourGrid.setTemperature("日出");
                                        hourGrid.setHour(sunRiseTime);
                                        hourList.add(i + 1, hourGrid);
                                        break;
                                    }
                                }
                                // This loop scans the list after the sunrise row was added. That
                                // row's hour, such as "06:12", cannot equal a bare two-digit key,
                                // so the sunset row still lands after its own hour.
                                for (int j = 0; j < hourList.size(); j++) {
                                    if (sunSetHour.equals(hourList.get(j).getHour())) {
                                        HourGrid hourGrid = new HourGrid();
                                        hourGrid.setWeatherCode(-2);
                                        hourGrid.setTemperature("日落");
                                        hourGrid.setHour(sunSetTime);
                                        hourList.add(j + 1, hourGrid);
                                        break;
                                    }
                                }
                            }

                            // Rebinds the strip only while the hour tab's underline is visible, so
                            // a day tab the user has switched to is not replaced by hourly items.
                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                if (viewHourForecast.getVisibility() == View.VISIBLE) {
                                    rvWeather.setAdapter(new MyHourAdapter(hourList));
                                }
                            }
                        });

                        // The flag is hidden right away, before the sun times arrive, because the
                        // list is known to be non-empty.
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches live conditions for the coordinates, fills the headline views and saves a CityManage
     * record. A separate history-today request is also sent.
     */
    private void requestData(double lat, double lon) {
        // The callback is built with the fragment's context, unlike the other callbacks in this
        // class.
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<com.fensarel.nwapp_hd.bean.live.Message>(context) {
            // Failures are swallowed, so the live views keep their layout defaults.
            @Override
            protected void onFail(retrofit2.Call<com.fensarel.nwapp_hd.bean.live.Message> call, Throwable t) {

            }

            @Override
            protected void onSuccess(com.fensarel.nwapp_hd.bean.live.Message data) {
                CurrentWeather currentWeather = null;
                if (data != null) {
                    currentWeather = data.getResult();
                    String dataSource = data.getDataSource();
                    if (currentWeather != null) {

                        long dt = currentWeather.getDt();
                        String dtStr = currentWeather.getDtstr();

                        if (!TextUtils.isEmpty(dtStr)) {
                            // Stored in the date field as well as used for the publish label.
                            date = DateUtils.parseDate(dtStr, "yyyy-MM-dd HH:mm:ss");

                            // For station data the shown time is shifted forward by 8 hours. A
                            // dtstr of "… 02:00:00" is shown as "10时00分更新", while other sources
                            // show their own time unchanged.
                            if (TextUtils.equals("station", dataSource)) {
                                String name = currentWeather.getName();
                                if (name.lastIndexOf("站") != -1) {
                                    name = name.substring(0, name.lastIndexOf("站"));
                                }
                                //站点数据的时间加8小时后显示
                                String formatDate = DateUtil.date2String("HH时mm分", DateUtil.calculateByHour(date, 8));
                                tvPublishTime.setText(formatDate + "更新");
                            } else {
                                String formatDate = DateUtil.date2String("HH时mm分", date);
                                tvPublishTime.setText(formatDate + "更新");
                            }

                        } else {
                            // Without a timestamp both branches show "-更新".
                            if (TextUtils.equals("station", dataSource)) {
                                String name = currentWeather.getName();
                                if (name.lastIndexOf("站") != -1) {
                                    name = name.substring(0, name.lastIndexOf("站"));
                                }
                                tvPublishTime.setText("-" + "更新");
                            } else {
                                tvPublishTime.setText("-" + "更新");
                            }
                        }

                        // 999999 means there is no rain block. BigDecimal is built from
                        // Float.toString so that 0.25f rounds half-up to 0.3 instead of picking up
                        // binary noise; results outside (-999, 9999) become 0, which is later
                        // shown as "无降水".
                        float preAmount = 999999;
                        Rain rain = currentWeather.getRain();
                        if (rain != null) {
                            float preValue = rain.getPre1h();
                            BigDecimal bigDecimal = new BigDecimal(Float.toString(preValue));
                            float rounded = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (rounded < 9999 && rounded > -999) {
                                preAmount = rounded;
                            } else {
                                preAmount = 0;
                            }
                        }

                        Weather weather = currentWeather.getWeather();
                        if (weather != null) {
                            String weatherTitle = weather.getWeatherMsg();
                            // Only "阴" and "晴" get "天" appended, so "晴" is shown as "晴天".
                            if ("阴".equals(weatherTitle) || "晴".equals(weatherTitle)) {
                                weatherTitle += "天";
                            }
                            tvWeather.setText(weatherTitle);
                            String weatherCode = weather.getWeatherCode();
                            // The record holds the city argument, the weather code and text, the
                            // temperature when it lies within -999..9999, and whether the province
                            // text equals "湖北省". It is saved through WeatherDBOperate.
                            CityManage cityManage = new CityManage();
                            cityManage.setCityName(cityName);
                            cityManage.setWeatherCode(weatherCode);
                            cityManage.setWeatherType(weatherTitle);
                            Main main = currentWeather.getMain();
                            if (main != null) {
                                double temperature = main.getTemperature();
                                if (temperature <= 9999 && temperature >= -999) {
                                    cityManage.setTemp(temperature + "℃");
                                }
                            }
                            String province = currentWeather.getLocal().getProvince();
                            if ("湖北省".equals(province)) {
                                cityManage.setHubei(true);
                            } else {
                                cityManage.setHubei(false);
                            }
                            WeatherDBOperate.getInstance().saveCityManage(cityManage);

                            // Empty, "null" and "暂无" codes hide the icon. A code like "1.0" is cut
                            // at its last dot to "1" before parsing, and any other non-integer
                            // text makes parseInt throw.
                            if (!TextUtils.isEmpty(weatherCode) && !"null".equals(weatherCode) && !"暂无".equals(weatherCode)) {
                                String replaceCode = weatherCode.contains(".") ? weatherCode.substring(0, weatherCode.lastIndexOf(".")) : weatherCode;
                                ivWeather.setVisibility(View.VISIBLE);
                                requestIvWeather(Integer.parseInt(replaceCode), lat, lon, ivWeather);
                            } else {
                                ivWeather.setVisibility(View.GONE);
                            }
                        } else {
                            // With no weather block, the N/A icon is shown and the record is saved
                            // with code "0" and the type "暂无".
                            ivWeather.setVisibility(View.VISIBLE);
                            ivWeather.setImageResource(R.mipmap.wp_na);
                            CityManage cityManage = new CityManage();
                            cityManage.setCityName(cityName);
                            cityManage.setWeatherCode("0");
                            cityManage.setWeatherType("暂无");
                            Main main = currentWeather.getMain();
                            if (main != null) {
                                double temperature = main.getTemperature();
                                if (temperature <= 9999 && temperature >= -999) {
                                    cityManage.setTemp(temperature + "℃");
                                }
                            }
                            String province = currentWeather.getLocal().getProvince();
                            if ("湖北省".equals(province)) {
                                cityManage.setHubei(true);
                            } else {
                                cityManage.setHubei(false);
                            }
                            WeatherDBOperate.getInstance().saveCityManage(cityManage);
                        }
                        Coord coord = currentWeather.getCoord();
                        double slat = coord.getLat();
                        double slon = coord.getLon();
                        String windDesc = "-";
                        String windSpeedDesc = "-";
                        Wind wind = currentWeather.getWind();
                        // Utils turns the direction degrees and speed into display text. Without a
                        // wind block both labels stay "-".
                        if (wind != null) {
                            float windDegree = wind.getDirection();
                            float windSpeed = wind.getSpeed();
                            windDesc = Utils.getWindDirection(windDegree);
                            windSpeedDesc = Utils.windSpeedToLevelStr(windSpeed);
                        }
                        String temStr = "-";
                        String humStr = "-";
                        Main main = currentWeather.getMain();
                        if (main != null) {
                            double temperature = main.getTemperature();
                            // Humidity is shown without decimals: 65.0 becomes "65". Values above
                            // 99999 or at or below -999 become "-", and without a main block the
                            // label reads "-% ".
                            float humidity = main.getHumidity();
                            Log.d(TAG, "humidity: " + humidity);
                            humStr = humidity + "";
                            if (humidity > 99999 || humidity <= -999) {
                                humStr = "-";
                            }
                            if (humStr.indexOf(".") != -1) {
                                humStr = humStr.substring(0, humStr.indexOf("."));
                            }
                            Log.d(TAG, "humidityStr: " + humStr);
                            // The temperature keeps its double text, for example 23.5 becomes
                            // "23.5℃". tvTemperature is only written when a main block exists.
                            if (temperature <= 9999 && temperature >= -999)
                                temStr = temperature + "℃";
                            tvTemperature.setText(temStr);
                        }

                        tvHumDesc.setText(humStr + "% ");
                        tvWindDesc.setText(windDesc);
                        tvWindSpeedDesc.setText(windSpeedDesc);

                        // The sentinel shows " -mm" and 0 shows "无降水"; any other value, such as
                        // 1.2, shows "1.2mm".
                        String strPre = preAmount != 999999 ? "" + preAmount : " -";
                        if (preAmount == 0) {
                            tvPreDesc.setText("无降水");
                        } else {
                            tvPreDesc.setText(strPre + "mm");
                        }
                    }
                }
            }
        });

        //请求多要素历史气候
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        Log.d(TAG, "requestData: " + simpleDateFormat.format(curDate));
        Services.getMonitorService().getWeatherHistoryToday((float) lat, (float) lon, "" + simpleDateFormat.format(curDate)).enqueue(new DefaultCallBack<HistoryToday>() {
            @Override
            protected void onSuccess(HistoryToday data) {
                if (data != null) {
                    StaHistoryTodayEntity staHistoryTodayEntity = data.getStaHistoryTodayEntity();
                    StaInfoEntity staInfoEntity = data.getStaInfoEntity();

                    String date_str = " - ";
                    String date_str_yyyyMM = " - ";
                    String preDay_str = " - ";
                    String preMonth_str = " - ";
                    String tempDay_str = " - ";
                    String tempMonth_str = " - ";
                    String maxtempDay_str = " - ";
                    String maxtempMonth_str = " - ";
                    String mintempDay_str = " - ";
                    String mintempMonth_str = " - ";

                    String sid_str = " - ";
                    String sname_str = " - ";

                    if (staHistoryTodayEntity != null) {
                        if (!TextUtils.isEmpty(staHistoryTodayEntity.getDatetime())) {
                            String datetime = staHistoryTodayEntity.getDatetime();
                            String formatMM = DateUtils.reformat(datetime, "yyyy-MM-dd", "MM");
                            String formatDD = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd");
                            if (formatMM.startsWith("0")) formatMM = formatMM.substring(1);
                            if (formatDD.startsWith("0")) formatDD = formatDD.substring(1);
                            date_str = formatMM + "月" + formatDD + "日";
                            date_str_yyyyMM = formatMM + "月";
                        }

                        if (staHistoryTodayEntity.getPreDay() != null)
                            if (!(staHistoryTodayEntity.getPreDay() > 99999))
                                preDay_str = staHistoryTodayEntity.getPreDay() + "";
                        if (staHistoryTodayEntity.getPreMonth() != null)
                            if (!(staHistoryTodayEntity.getPreMonth() > 99999))
                                preMonth_str = staHistoryTodayEntity.getPreMonth() + "";

                        if (staHistoryTodayEntity.getTempDay() != null)
                            if (!(staHistoryTodayEntity.getTempDay() > 99999))
                                tempDay_str = staHistoryTodayEntity.getTempDay() + "";
                        if (staHistoryTodayEntity.getTempMonth() != null)
                            if (!(staHistoryTodayEntity.getTempMonth() > 99999))
                                tempMonth_str = staHistoryTodayEntity.getTempMonth() + "";


                        if (staHistoryTodayEntity.getMaxtempDay() != null)
                            if (!(staHistoryTodayEntity.getMaxtempDay() > 99999))
                                maxtempDay_str = staHistoryTodayEntity.getMaxtempDay() + "";

                        if (staHistoryTodayEntity.getMaxtempMonth() != null)
                            if (!(staHistoryTodayEntity.getMaxtempMonth() > 99999))
                                maxtempMonth_str = staHistoryTodayEntity.getMaxtempMonth() + "";

                        if (staHistoryTodayEntity.getMintempDay() != null)
                            if (!(staHistoryTodayEntity.getMintempDay() > 99999))
                                mintempDay_str = staHistoryTodayEntity.getMintempDay() + "";

                        if (staHistoryTodayEntity.getMintempMonth() != null)
                            if (!(staHistoryTodayEntity.getMintempMonth() > 99999))
                                mintempMonth_str = staHistoryTodayEntity.getMintempMonth() + "";

                    }

                    if (staInfoEntity != null) {
                        if (!TextUtils.isEmpty(staInfoEntity.getSid())) {
                            sid_str = staInfoEntity.getSid();
                        }
                        if (!TextUtils.isEmpty(staInfoEntity.getName())) {
                            sname_str = staInfoEntity.getName();
                        }
                        if (sname_str.lastIndexOf("站") != -1) {
                            sname_str = sname_str.substring(0, sname_str.lastIndexOf("站"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes the first entry of the one-hour grid and posts its weather code in a ReloadVideoEvent
     * on the default EventBus. It then sets the weather text and loads the matching day or night
     * icon.
     */
    private void requestHubeiTemp(TextView tvWeather, ImageView ivWeather, double lat, double lon) {
        Log.d(TAG, "onSuccess: 湖北省的实况使用新接口的数据");
        RetrofitUtil.getService(ForecastService.class).oneHourWeather(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage data) {
                if (data != null) {
                    List<HourGrid> hourGridList = data.getList();
                    if (hourGridList != null && hourGridList.size() > 0) {
                        int weatherCode = hourGridList.get(0).getWeatherCode();
                        EventBus.getDefault().post(new ReloadVideoEvent(weatherCode));
                        tvWeather.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
                        requestIvWeather(weatherCode, lat, lon, ivWeather);
                    }
                }
            }
        });
    }

    /**
     * Chooses the day or night icon from today's sun times. nowTime is zero-padded "HH:mm" and is
     * compared as a string, so at "12:00" with sunrise "06:10" and sunset "18:40" the day icon is
     * used. The icon stays unchanged if this request does not succeed.
     */
    private void requestIvWeather(int weatherCode, double lat, double lon, ImageView ivImg) {
        String nowDateStr = DateUtils.formatNow("yyyy-MM-dd");
        Services.getMonitorService().getSunRise(lat, lon, nowDateStr).enqueue(new DefaultCallBack<SunRiseMsg>() {
            @Override
            protected void onSuccess(SunRiseMsg data) {
                String nowTime = DateUtils.formatNow("HH:mm");
                String sunRise = data.getResult().getSunrise();
                String sunSet = data.getResult().getSunset();
                boolean isDay = true;
                if (nowTime.compareTo(sunSet) < 0 && nowTime.compareTo(sunRise) >= 0) {
                    isDay = true;
                } else {
                    isDay = false;
                }
                ivImg.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));
            }
        });
    }

    /**
     * Binds daily forecast entries. Item 0 shows the text labels tvDay and tvNight instead of the
     * two weather icons.
     */
    class MyDayAdapter extends RecyclerView.Adapter<DayHolder> {
        private List<ForecastDayWeather> list;

        public MyDayAdapter(List<ForecastDayWeather> list) {
            this.list = list;
        }

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_day_item, parent, false);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Each item is one seventh of the screen width, so a 1080-pixel screen gives 154-pixel
            // items and seven days fit at once.
            inflate.getLayoutParams().width = widthPixels / 7;
            return new DayHolder(inflate);
        }

        @Override
        public void onBindViewHolder(DayHolder holder, int position) {
            ForecastDayWeather forecastDayWeather = list.get(position);
            long dt = forecastDayWeather.getDt();
            // Min and max arrive as strings and are parsed as floats; non-numeric text makes
            // parseFloat throw.
            float min = Float.parseFloat(forecastDayWeather.getMain().getTemp_min());
            float max = Float.parseFloat(forecastDayWeather.getMain().getTemp_max());
            int weatherDayCode = 0;
            int weatherNightCode = 0;
            if (forecastDayWeather.getWeatherDay() != null) {
                weatherDayCode = forecastDayWeather.getWeatherDay().getWeatherDayCode();
                weatherNightCode = forecastDayWeather.getWeatherDay().getWeatherNightCode();
            }
            String dateStr = DateUtils.format(dt, "MM月dd日");
            holder.tvDateTime.setText(dateStr);
            // "%.0f" rounds to whole degrees, and a result of "-0", for example from -0.3, is
            // shown as "0". A max above 999, or a min outside ±999, is shown as "-".
            String maxStr = String.format("%.0f", max);
            String minStr = String.format("%.0f", min);
            if ("-0".equals(maxStr)) maxStr = "0";
            if ("-0".equals(minStr)) minStr = "0";
            if (max > 999) maxStr = "-";
            if (min > 999 || min < -999) minStr = "-";
            // dt is used as epoch milliseconds, both for the week name and for the today and
            // yesterday checks.
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.setTimeInMillis(dt);
            String shortWeek = TimeUtil.getWeekShortOfDate(minCalendar);
            holder.tvTime.setText(shortWeek);
            // "今天" and "昨天" replace the short week name for those two days.
            if (DateUtils.isToday(dt)) {
                holder.tvTime.setText("今天");
            } else if (DateUtils.isYesterday(dt)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(shortWeek);
            }
            holder.tvTemp.setText(minStr + "/" + maxStr + "℃");

            if (position == 0) {
                holder.ivDayWeather.setVisibility(View.GONE);
                holder.ivNightWeather.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.GONE);
                holder.ivDayWeather.setVisibility(View.VISIBLE);
                holder.ivNightWeather.setVisibility(View.VISIBLE);
                holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDayCode, true));
                holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherNightCode, false));
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero items, so an adapter built before the data arrives shows an
            // empty strip.
            return list == null ? 0 : list.size();
        }
    }

    class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvTemp, tvDay, tvNight, tvDateTime;
        ImageView ivDayWeather, ivNightWeather;

        public DayHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivDayWeather = itemView.findViewById(R.id.iv_day_weather);
            ivNightWeather = itemView.findViewById(R.id.iv_night_weather);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvNight = itemView.findViewById(R.id.tv_night);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }

    /**
     * Binds hourly entries, including the sunrise and sunset marker rows. isDay is a shared field
     * but is reassigned on every bind before use.
     */
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {
        private List<HourGrid> list;
        private boolean isDay = false;

        public MyHourAdapter(List<HourGrid> list) {
            this.list = list;
        }

        @Override
        public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_hour_item, parent, false);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            inflate.getLayoutParams().width = widthPixels / 7;
            return new HourHolder(inflate);
        }

        @Override
        public void onBindViewHolder(HourHolder holder, int position) {
            HourGrid hourGrid = list.get(position);
            int weatherCode = hourGrid.getWeatherCode();
            String splitStr = hourGrid.getHour();
            // Reduces "06:12" to "06". Plain hours such as "14" are kept as they are.
            if (splitStr.contains(":")) {
                splitStr = hourGrid.getHour().split(":")[0];
            }
            // Two-digit hours from "07" to "18" count as day, using string order.
            if (splitStr.compareTo("19") < 0 && splitStr.compareTo("07") >= 0) {
                isDay = true;
            } else {
                isDay = false;
            }
            String timeStr;
            // Marker rows show their full "HH:mm" time, and the "00" entry shows the day of month
            // as "dd日" to mark a new date. Any other hour shows as, for example, "14时".
            if (hourGrid.getHour().contains(":")) {
                timeStr = hourGrid.getHour();
            } else if ("00".equals(hourGrid.getHour())) {
                timeStr = DateUtils.format(hourGrid.getDt(), "dd日");
            } else {
                timeStr = hourGrid.getHour() + "时";
            }

            holder.tvTime.setText(timeStr);
            String temperature = hourGrid.getTemperature();
            // Marker rows force day for sunrise and night for sunset. Other rows parse the
            // temperature text and round it, so "23.6" is shown as "24℃".
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else if ("日落".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = false;
            } else {
                int temp = Math.round(Float.parseFloat(temperature));
                holder.tvTemp.setText(temp + "℃");
            }
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));
            holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvTemp, tvWeatherType;
        ImageView ivWeather;


        public HourHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivWeather = itemView.findViewById(R.id.iv_weather);
            tvWeatherType = itemView.findViewById(R.id.tv_weather_type);
        }
    }


    /**
     * Requests the comparison with yesterday for tvTempCompare; an empty text shows "--". The date
     * labels are only set in onComplete, so they appear once this request finishes.
     */
    private void initDate() {
        RetrofitUtil.getService(MonitorService.class).compareYestodayweather(lat, lon)
                .enqueue(new DefaultCallBack<com.fensarel.nwapp_hd.bean.CompareTempResponse>() {
                    @Override
                    protected void onSuccess(com.fensarel.nwapp_hd.bean.CompareTempResponse data) {
                        if (data != null) {
                            String compareText = data.getData();
                            if (TextUtils.isEmpty(compareText)) {
                                tvTempCompare.setText("--");
                            } else {
                                tvTempCompare.setText(compareText);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Calendar.MONTH is zero-based, hence the +1. The lunar text and the week
                        // name come from TimeUtil for today's device date.
                        Calendar cd = Calendar.getInstance();
                        String sWeek = TimeUtil.getWeekOfDate(cd);
                        int year = cd.get(Calendar.YEAR);
                        int month = cd.get(Calendar.MONTH) + 1;
                        int date = cd.get(Calendar.DAY_OF_MONTH);
                        //获取农历
                        String lunar = TimeUtil.getLunar(year, month, date);
                        tvDate.setText(year + "年" + month + "月" + date + "日");
                        tvDate1.setText(lunar + "  " + sWeek);

                    }
                });
    }

    /**
     * Opens WeatherActivity for the ten-day forecast. The coordinates are passed as floats, a
     * different type from the doubles newInstance stores.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_forecast10day) {
            Intent intent = new Intent(context, WeatherActivity.class);
            Bundle bundle = new Bundle();
            bundle.putFloat("lat", (float) lat);
            bundle.putFloat("lon", (float) lon);
            bundle.putString("cityName", cityName);
            bundle.putInt("num", num);
            Log.d(TAG, "lat: " + lat + "=====lon: " + lon);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Resets the coordinates and city after the base class's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lat = 0;
        lon = 0;
        cityName = "";
    }

    /**
     * The layout that supplies every view id looked up in initView.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main2;
    }

}
