/*
 * Shows the result screen for a chosen photo: the compressed image, the identification text the
 * server returns for it, and weather for the cached location. onCreate reads the image path from
 * the "imgTempFilePath" extra and reads lat, lon and province from LocationCache. It then queues
 * separate asynchronous requests for sunrise and sunset, current weather, a forecast and the photo
 * upload. Each callback writes only its own views, so the requests may finish in any order. The
 * weather requests read lat, lon and province, so those fields must be set before the requests are
 * made. A province containing 湖北 gets an hourly series plus a scrolling warning ticker, any other
 * province gets a daily series, and a null or empty province hides the forecast panel.
 */
package com.fensarel.nwapp_hd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.forecast.HourGrid;
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_hd.bean.forecast.MessageDay;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.bean.live.Message;
import com.fensarel.nwapp_hd.bean.live.Wind;
import com.fensarel.nwapp_hd.bean.main.SunRiseMsg;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ImgNoticeView;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.identified.WeatherView;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;
import com.fensarel.nwapp_hd.view.identified.bean.Main;
import com.fensarel.nwapp_hd.view.identified.bean.WeatherDay;
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoIdentifieActivity extends AppCompatActivity {

    private static final String TAG ="PhotoIdentifieActivity" ;
    private ImageView back_iv,bg_iv;
    private TextView result_tv;
    private TextView city_tv;
    private TextView district_tv;
    private TextView location_tv;
    private TextView temperature_tv;
    private TextView wind_tv;
    private TextView humidity_tv;
    private TextView pressure_tv;
    /**
     * Coordinates copied from LocationCache in onCreate. Every weather request sends them.
     */
    private double lat;
    private double lon;
    private TextView forecast_sunrise_tv;
    private TextView forecast_sunset_tv;
    private WeatherView forecast_weather_view;
    /**
     * The latest current-weather result, set only inside the requestData callback.
     */
    private CurrentWeather currentWeather;
    private TextView forecast_title_tv;
    /**
     * Decides in requestForecastData which forecast is requested and whether warnings load.
     */
    private String province;
    private ConstraintLayout forecast_cl;
    /**
     * 灾害预警滚动view
     */
    private ImgNoticeView nv_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_identifie);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView();
        String imgTempFilePath = getIntent().getStringExtra("imgTempFilePath");

        // The cached location is used here without a null check, so a location must already be
        // cached before this screen opens. initLocationData repeats the lookup and does check for
        // null.
        FindAreaByLatLon locationData = LocationCache.getLocation();
        lat = locationData.getLat();
        lon = locationData.getLon();

        province = locationData.getProvince();

        initLocationData();

        initSunRiseSunSet();

        requestData();

        requestForecastData();
        // The upload does not depend on the weather requests queued before it.
        submitPhotoIdentifie(imgTempFilePath);
    }

    private void requestForecastData() {
        // A null or empty province makes the forecast panel INVISIBLE, which hides it but keeps
        // its layout space.
        if(province != null && !province.isEmpty()) {
            if(province.contains("湖北")) {
                forecast_title_tv.setText("24小时预报");
                request24HoursData();
                initWarning();
            } else {
                forecast_title_tv.setText("7天预报");
                request7DaysData();
            }

        } else {
            forecast_cl.setVisibility(View.INVISIBLE);
        }
    }

    private void initWarning() {
        // Old notices are cleared before the request. The ticker is refilled only in the callback,
        // and a null list returns early and leaves it empty.
        nv_view.removeAllViews();
        long currentTimeMillis = System.currentTimeMillis();
        // The query window covers the 24 hours up to now, with both ends formatted as
        // yyyyMMddHHmmss.
        String startTime = DateUtils.format(DateUtils.addHours(currentTimeMillis, -24), "yyyyMMddHHmmss");
        String endTime = DateUtils.format(currentTimeMillis, "yyyyMMddHHmmss");
        RetrofitUtil.getService(ForecastService.class).getWarnData(startTime, endTime, "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> list) {
                        if (list == null) return;
                        List<MetroWarnReponse> validWarnList = new ArrayList<>();
                        String currentSystemTimeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < list.size(); i++) {
                            MetroWarnReponse metroWarnReponse = list.get(i);
                            // Both sides are yyyy-MM-dd HH:mm:ss strings, so text order matches
                            // time order as long as ftime uses the same layout. Warnings whose
                            // ftime is now or later are kept, and warnings without an ftime are
                            // dropped.
                            if (metroWarnReponse.getFtime() != null && currentSystemTimeStr.compareTo(metroWarnReponse.getFtime()) <= 0) {
                                validWarnList.add(metroWarnReponse);
                            }
                        }
                        if (validWarnList.size() > 0) {
                            List<String> dataList = new ArrayList<>();
                            for (int i = 0; i < validWarnList.size(); i++) {
                                MetroWarnReponse metroWarnReponse = validWarnList.get(i);
                                String level = metroWarnReponse.getWarnclass();
                                String title = metroWarnReponse.getWarntype();
                                String areaLevel = metroWarnReponse.getPid();
                                String add = "";
                                // The pid picks a suffix: "81" gives (省), "82" gives (市), "83"
                                // gives (县), and any other value adds none. Each message is
                                // warntype + warnclass + 预警 + suffix.
                                if ("81".equals(areaLevel)) {
                                    add = "(省)";
                                } else if ("82".equals(areaLevel)) {
                                    add = "(市)";
                                } else if ("83".equals(areaLevel)) {
                                    add = "(县)";
                                }
                                String message = title + level + "预警" + add;
                                dataList.add(message);
                            }
                            if (dataList.size() > 0) {
                                nv_view.setVisibility(View.VISIBLE);
                                nv_view.addNotice(dataList);
                                nv_view.startFlipping();
                                nv_view.setOnNoticeClickListener(new ImgNoticeView.OnNoticeClickListener() {
                                    @Override
                                    public void onNoticeClick(int position, String message) {
                                        // The position indexes validWarnList directly. This works
                                        // because dataList holds exactly one message per valid
                                        // warning, in the same order.
                                        MetroWarnReponse metroWarnReponse = validWarnList.get(position);
                                        Intent intent = new Intent(PhotoIdentifieActivity.this, WHMapMetroWarnActivity.class);
                                        intent.putExtra("metro", metroWarnReponse);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // When no warning is current, the ticker is stopped, emptied and
                            // hidden.
                            nv_view.stopFlipping();
                            nv_view.removeAllViews();
                            nv_view.setVisibility(View.INVISIBLE);
                        }
                    }
                });

    }

    private void request24HoursData() {
        RetrofitUtil.getService(ForecastService.class).hour(lat, lon)
                .enqueue(new DefaultCallBack<HourGridMessage>() {
                    @Override
                    protected void onSuccess(HourGridMessage hourGridMessage) {
                        // A null response is ignored, and the forecast view keeps whatever it
                        // showed before.
                        if (hourGridMessage != null) {
                            List<HourGrid> data = hourGridMessage.getList();
                            setting24HoursForecastView(data);
                        }
                    }
                });
    }


    private void request7DaysData() {
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon)
                .enqueue(new DefaultCallBack<MessageDay>() {
                    @Override
                    protected void onSuccess(MessageDay messageDay) {
                        // A null daily response is only logged, and the view is left unchanged.
                        if(messageDay != null) {
                            List<ForecastDayWeather> list = messageDay.getList();
                            setting7DaysForecastView(list);
                        } else {
                            Log.d(TAG,"暂无趋势预报");
                        }
                    }
                });
    }

    private void setting7DaysForecastView(List<ForecastDayWeather> forecastDayWeatherList) {
        ArrayList<ForecastDayWeather> forecastDayWeathers = new ArrayList<>();
        // The loop reads indices 0 through 7, so it looks at up to eight entries. It keeps only
        // those whose dt, compared with currentTimeMillis, is now or later.
        for (int i = 0; i < forecastDayWeatherList.size() && i <= 7; i++) {
            ForecastDayWeather forecastDayWeather = forecastDayWeatherList.get(i);

            long presentSystemCurrentTimeMillis = System.currentTimeMillis();
            long forecastDayWeatherTime = forecastDayWeather.getDt();

            if (presentSystemCurrentTimeMillis <= forecastDayWeatherTime) {
                ForecastDayWeather newForecastDayWeather = new ForecastDayWeather();
                WeatherDay weatherDayData = forecastDayWeather.getWeatherDay();
                WeatherDay weatherDay = null;
                if (weatherDayData != null) {
                    Integer weatherDayCode = weatherDayData.getWeatherDayCode();
                    Integer weatherNightCode = weatherDayData.getWeatherNightCode();
                    weatherDay = new WeatherDay(weatherDayCode, weatherNightCode);
                } else {
                    // A missing WeatherDay gets -100 for both codes. The hourly view uses the same
                    // value for a missing code.
                    weatherDay = new WeatherDay(-100, -100);
                }
                newForecastDayWeather.setWeatherDay(weatherDay);
                Main main = forecastDayWeather.getMain();
                Main newMain = new Main();
                // Temperatures are stored as strings built by concatenation. The source Main is
                // used without a null check.
                newMain.setTemp_max("" + main.getTemp_max());
                newMain.setTemp_min("" + main.getTemp_min());
                newForecastDayWeather.setMain(newMain);
                String dtstr = forecastDayWeather.getDtstr();
                // For a dtstr laid out as yyyy-MM-dd HH:mm:ss, substring1 is the text between the
                // first and last hyphen (MM) and substring2 is the text between the last hyphen
                // and the first space (dd). Together they give "MM/dd". A string without a space
                // makes indexOf return -1 and substring throw.
                String substring1 = dtstr.substring(dtstr.indexOf("-") + 1, dtstr.lastIndexOf("-"));
                String substring2 = dtstr.substring(dtstr.lastIndexOf("-") + 1, dtstr.indexOf(" "));
                dtstr = substring1 + "/" + substring2;
                newForecastDayWeather.setDtstr(dtstr);
                forecastDayWeathers.add(newForecastDayWeather);

            }
        }
        // The second argument is 7 for this daily series, while the hourly version passes 24.
        forecast_weather_view.setData(forecastDayWeathers, 7);
    }

    private void setting24HoursForecastView(List<HourGrid> Hourlist) {
        ArrayList<ForecastDayWeather> forecastDayWeathers = new ArrayList<>();
        // Unlike the daily list, this list has no count limit. Every entry whose dt is now or
        // later is kept.
        for (int i = 0; i < Hourlist.size(); i++) {
            HourGrid hourGrid = Hourlist.get(i);
            String dtstr = hourGrid.getDtstr();
            long presentSystemCurrentTimeMillis = System.currentTimeMillis();
            long forecastDayWeatherTime = hourGrid.getDt();
            if (presentSystemCurrentTimeMillis <= forecastDayWeatherTime) {
                ForecastDayWeather newForecastDayWeather = new ForecastDayWeather();
                // The start index is the space itself, so the result keeps a leading space. For
                // example, yyyy-MM-dd HH:mm:ss becomes " HH:mm".
                dtstr = dtstr.substring(dtstr.indexOf(" "), dtstr.lastIndexOf(":"));
                newForecastDayWeather.setDtstr(dtstr);
                newForecastDayWeather.setDt(hourGrid.getDt());
                Main main = new Main();
                // The hourly temperature goes into temp_max, and temp_min stays unset.
                main.setTemp_max(hourGrid.getTemperature());
                newForecastDayWeather.setMain(main);
                WeatherDay weatherDay = null;
                Integer weatherCode = hourGrid.getWeatherCode();
                // A null weather code becomes -100. The second, night slot is always -100 for
                // hourly entries.
                weatherCode = weatherCode == null?-100:weatherCode;
                weatherDay = new WeatherDay(weatherCode, -100);
                newForecastDayWeather.setWeatherDay(weatherDay);
                forecastDayWeathers.add(newForecastDayWeather);
            }
        }
        forecast_weather_view.setData(forecastDayWeathers, 24);
    }

    private void initView() {
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoIdentifieActivity.this.finish();
            }
        });
        result_tv = findViewById(R.id.result_tv);

        city_tv = findViewById(R.id.city_tv);

        district_tv = findViewById(R.id.district_tv);

        location_tv = findViewById(R.id.location_tv);

        temperature_tv = findViewById(R.id.temperature_tv);

        wind_tv = findViewById(R.id.wind_tv);

        humidity_tv = findViewById(R.id.humidity_tv);

        pressure_tv = findViewById(R.id.pressure_tv);

        bg_iv = findViewById(R.id.bg_iv);
        forecast_sunrise_tv = findViewById(R.id.forecast_sunrise_tv);
        forecast_sunset_tv = findViewById(R.id.forecast_sunset_tv);
        forecast_weather_view = findViewById(R.id.forecast_weather_view);
        forecast_title_tv = findViewById(R.id.forecast_title_tv);
        forecast_cl = findViewById(R.id.forecast_cl);
        nv_view = findViewById(R.id.nv_view);
    }

    /**
     * 初始化日出日落信息
     *
     */
    private void initSunRiseSunSet() {
        // Today's date in yyyy-MM-dd form selects the day. The callback writes each time only when
        // it is non-null, and it overrides onComplete with an empty body.
        String todayStr = DateUtils.formatNow("yyyy-MM-dd");
        Services.getMonitorService().getSunRise(lat, lon, todayStr).enqueue(new DefaultCallBack<SunRiseMsg>() {

            @Override
            protected void onSuccess(SunRiseMsg sunRiseMsg) {
                SunRiseMsg.Result result = sunRiseMsg.getResult();
                String sunriseTime = result.getSunrise();
                String sunsetTime = result.getSunset();
                if (sunriseTime != null) {
                    forecast_sunrise_tv.setText(sunriseTime);
                }
                if (sunsetTime != null) {
                    forecast_sunset_tv.setText(sunsetTime);
                }
            }

            @Override
            protected void onComplete() {
            }
        });
    }

    private void requestData() {

        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<Message>(this) {
            @Override
            protected void onSuccess(Message message) {
                if(message != null) {
                    currentWeather = message.getResult();
                    message.getDataSource();
                    // Nothing is written unless the result has weather data. Each block below also
                    // checks its own part for null.
                    if(currentWeather.getWeather()!=null) {
                        Main main = currentWeather.getMain();
                        if(main!=null) {
                            double temperature = main.getTemperature();
                            // The temperature is shown only between -999 and 9999. Otherwise the
                            // view keeps its layout text.
                            if(temperature <= 9999.0 && temperature >= -999.0) {
                                temperature_tv.setText(temperature+"");
                            }
                        }

                        Wind wind = currentWeather.getWind();
                        if(wind!=null) {
                            float direction = wind.getDirection();
                            float speed = wind.getSpeed();
                            // Utils turns the direction in degrees and the speed into text, and
                            // the two are joined with no separator.
                            String windDirection = Utils.getWindDirection(direction);
                            String windSpeedLevelStr = Utils.windSpeedToLevelStr(speed);
                            wind_tv.setText(windDirection+windSpeedLevelStr);
                        }
                        if(main!=null) {
                        float humidity = main.getHumidity();

                        String humidityStr = humidity + "";

                        // Humidity above 99999 or at or below -999 is shown as "-".
                        if(humidity > 99999.0F || humidity <= -999.0F) {
                            humidityStr = "-";
                        }

                        // Float text always has a decimal point for ordinary values, so cutting at
                        // the point truncates rather than rounds. For example, 65.7 becomes "65".
                        if(humidityStr.indexOf(".")!=-1) {
                            humidityStr = humidityStr.substring(0,humidityStr.indexOf("."));
                        }
                        humidity_tv.setText("湿度 "+humidityStr+"% ");


                        // Pressure has no range check and is truncated the same way. For example,
                        // 1013.6 gives "气压1013hPa".
                        float pressure = main.getPressure();
                        String pressureStr = pressure+"";
                        if(pressureStr.indexOf(".")!=-1) {
                            pressureStr = pressureStr.substring(0,pressureStr.indexOf("."));
                        }
                        pressure_tv.setText("气压"+pressureStr+"hPa");
                        }

                    }
                }
            }

            @Override
            protected void onComplete() {

            }

        });


    }


    /**
     * 获取定位信息并展示城市和区县
     */

    private void initLocationData() {

        FindAreaByLatLon findAreaByLatLon= LocationCache.getLocation();

        // Only a non-null city or district overwrites the text set by the layout.
        if (findAreaByLatLon != null) {
            String city = findAreaByLatLon.getCity();
            String district = findAreaByLatLon.getDistrict();
            if(city != null) {
                city_tv.setText(city);
            }

            if(district != null ) {
                district_tv.setText(district);
            }
        }
    }


    private void submitPhotoIdentifie(String imgTempFilePath) {
        // The body stays null when the file does not exist, and the request is then sent with only
        // the user name.
        MultipartBody.Part body = null;
        try {
            File file = new File(imgTempFilePath);
            if (file.exists()) {
                // Compressor scales the image to fit within 720×1080, re-encodes it as JPEG at
                // quality 80, and writes the copy into the public Pictures directory. The copy,
                // not the original, is both shown and uploaded.
                File compressedImageFile = new Compressor(this)
                        .setMaxWidth(720)
                        .setMaxHeight(1080)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(file);

                Glide.with(this)
                        .load(compressedImageFile)
                        .into(bg_iv);
                // The multipart part is named "file" and carries the compressed copy's file name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile);
                body = MultipartBody.Part.createFormData("file", compressedImageFile.getName(), requestFile);
            }

            String userName = SpUtil.getUserName(this);
            RetrofitUtil.getService(UserService.class).photoIdentifie(body, userName)
                    .enqueue(new DefaultCallBack<JSONObject>() {

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                // Only code 200 puts the "result" string into result_tv. Other
                                // codes are just logged, and a null body is ignored.
                                int code = jsonObject.getIntValue("code");
                                if(code == 200) {
                                    String result = jsonObject.getString("result");
                                    result_tv.setText(result);
                                    Log.d(TAG,"图像识别返回="+jsonObject.toString());
                                } else {
                                    Log.d(TAG,"图像识别返回错误="+jsonObject.toString());
                                }

                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();

                        }

                    });

        } catch (IOException e) {
            // An IOException can only come from compression, which runs before enqueue. In that
            // case the stack trace is printed and no upload is sent.
            e.printStackTrace();
        }
    }
}
