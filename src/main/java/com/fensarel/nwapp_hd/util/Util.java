/*
 * Static helpers for a weather app's screens: screen and status-bar measurement and translucency,
 * a network check, string storage through ACache, city extraction from full Chinese place names, a
 * click throttle, relative-date and timestamp formatting, wind and weather-code lookups, blurred
 * backgrounds and saving a bitmap to the gallery. For backgrounds, a raw weather code goes through
 * setWeatherInfor to a category 0–5, then getBackgroudByWeatherCode turns it into a drawable.
 * Glide blurs that drawable asynchronously and hands it to a view or to the activity's
 * setBackGround. getStatusBarHeight feeds the padding in setStatusBarTranslucent. The only shared
 * mutable state is the static screenSize cache and the last-click timestamp, both process-wide.
 */
package com.fensarel.nwapp_hd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseActivity;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.cache.ACache;
import com.fensarel.nwapp_hd.citymanager.AddCityActivity;
import com.fensarel.nwapp_hd.citymanager.AppGlobal;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Util {
    /**
     * Cache behind getScreenSize, starting at (0,0). Every caller gets this same Point instance,
     * so a caller that changes it changes what later calls return.
     */
    private static final Point screenSize = new Point();
    private static int statusBarHeight = 0;
    /**
     * Elapsed-realtime timestamp, in milliseconds, of the last click isFastDoubleClick accepted.
     * It is shared by all callers.
     */
    private static long mLastClickTime = 0;

    /**
     * 获取设备的屏幕尺寸
     */
    public static Point getScreenSize(Activity activity) {
        // With no activity, the cached size comes back as it is, which stays (0,0) until one
        // measurement has succeeded.
        if (activity == null) {
            return screenSize;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(displayMetrics);
                int x = displayMetrics.widthPixels;
                int y = displayMetrics.heightPixels;
                // The cache is replaced only by a non-zero size that is larger in at least one
                // dimension. Example: against a cached 1080x1920, a landscape reading of 1920x1080
                // has the larger width and replaces it, while a reading of 1000x1800 is smaller in
                // both and is ignored.
                if (x * y > 0 && (x > screenSize.x || y > screenSize.y)) {
                    screenSize.set(x, y);
                }
            }
        }
        return screenSize;
    }


    public static int getStatusBarHeight(Context context) {
        //获取目标状态栏高度
        Rect frame = new Rect();
        // The cast requires context to be an AppCompatActivity; any other Context throws
        // ClassCastException here, before the fallback below is reached.
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        // A top of 0 or less, as before the window is laid out, falls back to the platform
        // status_bar_height dimension. If getIdentifier finds nothing it returns 0,
        // getDimensionPixelSize then throws, the exception is printed and the non-positive top is
        // returned.
        if (top <= 0) {
            //从系统资源获取状态栏高度
            try {
                Resources res = context.getResources();
                int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
                top = res.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return top;
    }

    /**
     * 存储信息
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveData(Context context, String key, String value) {
        // Writes through the ACache instance for this context; getSaveData reads back the string
        // stored under the same key.
        ACache.get(context).put(key, value);
    }

    /**
     * 获取信息
     *
     * @param context
     * @param key
     * @return
     */
    public static String getSaveData(Context context, String key) {
        return ACache.get(context).getAsString(key);
    }

    public static void setStatusBarTranslucent(ViewGroup statusBarTranslucentZone, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The activity is passed on to getStatusBarHeight, so it must be an AppCompatActivity.
            int statusHeight = getStatusBarHeight(activity);
            // With no usable height the translucent flag is not set either, so content is never
            // drawn under the bar without the matching top padding.
            if (statusHeight <= 0) {
                return;
            }
            // Moves the zone's content below the bar; this also replaces any left, right and
            // bottom padding with 0.
            statusBarTranslucentZone.setPadding(0, statusHeight, 0, 0);
            // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on, hence the version check.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same flag as the two-argument overload, but no padding is added here.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // The system service is looked up through the application context.
        Context context1 = context.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context1
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Both isConnected and an explicit CONNECTED state are required; a missing manager or
            // no active network gives false.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    //从完整地名中提取城市名
    public static String formatCity(String name) {
        // Stays null when no branch matches, and name must be non-null. The markers are tested in
        // order (自治州, 自治区, 地区, then Hong Kong, Macau, Taiwan, 省 and a plain 市), and the first one
        // found decides the rule.
        String city = null;
        if (name.contains("自治州")) {
            if (name.contains("市")) {
                // Example: 云南省大理白族自治州大理市 keeps the text between the first 州 and the first 市,
                // giving 大理.
                city = name.substring(name.indexOf("州") + 1, name.indexOf("市"));
            } else if (name.contains("县")) {
                city = name.substring(name.indexOf("州") + 1, name.indexOf("县"));
            } else if (name.contains("地区")) {
                city = name.substring(name.indexOf("州") + 1, name.indexOf("地区"));
            }
        } else if (name.contains("自治区")) {
            if (name.contains("地区") && name.contains("县")) {
                // Example: 新疆维吾尔自治区阿克苏地区库车县 keeps the text after 地区 (two characters, hence +2) up
                // to 县, giving 库车.
                city = name.substring(name.indexOf("地区") + 2, name.indexOf("县"));
            } else if (name.contains("地区")) {
                city = name.substring(name.indexOf("区") + 1, name.indexOf("地区"));
            } else if (name.contains("市")) {
                // Example: 广西壮族自治区南宁市 keeps the text between the 区 of 自治区 and 市, giving 南宁.
                city = name.substring(name.indexOf("区") + 1, name.indexOf("市"));
            } else if (name.contains("县")) {
                city = name.substring(name.indexOf("区") + 1, name.indexOf("县"));
            }
        } else if (name.contains("地区")){
            // A 地区 name without 县 leaves city null.
            if (name.contains("县")){
                city = name.substring(name.indexOf("地区") + 2, name.indexOf("县"));
            }
        } else {
            if (name.contains("香港")) {
                // Hong Kong, Macau and Taiwan get fixed names instead of substrings; a Taiwan name
                // without one of the three listed cities gives null.
                city = name.contains("九龙") ? "九龙" : (name.contains("新界") ? "新界" : "香港");
            } else if (name.contains("澳门")){
                city = name.contains("氹仔") ? "氹仔岛" : (name.contains("路环") ? "路环岛" :  "澳门");
            } else if (name.contains("台湾")) {
                if(name.contains("台北")){
                    city = "台北";
                }
                else if(name.contains("高雄")){
                    city = "高雄";
                }
                else if(name.contains("台中")){
                    city = "台中";
                }

            }else if (name.contains("省")) {
                if (name.contains("市") && name.contains("县")) {
                    // With both 市 and 县, the county after the last 市 is taken: 湖南省长沙市长沙县 gives 长沙.
                    city = name.substring(name.lastIndexOf("市") + 1, name.indexOf("县"));
                } else if (!name.contains("市") && name.contains("县")) {
                    city = name.substring(name.indexOf("省") + 1, name.indexOf("县"));
                } else if (name.contains("市")) {
                    int cityIndex = name.indexOf("市");
                    int cityIndex2 = name.lastIndexOf("市");
                    // A single 市 gives the text after 省, so 广东省深圳市南山区 gives 深圳; two 市 give the
                    // text between them, so 河北省石家庄市辛集市 gives 辛集.
                    if (cityIndex == cityIndex2) {
                        city = name.substring(name.indexOf("省") + 1, cityIndex2);
                    } else {
                        city = name.substring(cityIndex + 1, cityIndex2);
                    }
                }
            } else if (name.contains("市")) {
                // 中国北京市朝阳区 gives the text after 国 up to 市, 北京; without 中国, 上海市浦东新区 gives
                // everything before 市, 上海.
                if(name.contains("中国")){
                    city = name.substring(name.indexOf("国") + 1, name.indexOf("市"));
                }else{
                    city = name.substring(0, name.indexOf("市"));
                }
            }
        }
        return city;
    }

    /**
     * 由于某些设备会使单击事件多次分发，在此引入时间变量判断事件响应间隔阈值
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // elapsedRealtime counts from boot and does not change when the wall clock is set.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // A click within SPACE_TIME of the last accepted one counts as a repeat and does not move
        // the timestamp, so the window is measured from the last accepted click. Example: clicks
        // at 1000, 1300 and 1600 ms give false, true, false, because 1600 - 1000 = 600.
        if (currentTimeMillis - mLastClickTime <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * Repeat-click window in milliseconds for isFastDoubleClick.
     */
    private static final int SPACE_TIME = 500;

    public static String getPhotoDate(long date) {
        String result = "";
        Date now = new Date();
        // Whole minutes since date; integer division truncates, so 59 seconds gives 0 and 刚刚.
        long div = (now.getTime() - date) / (60 * 1000);
        // A timestamp in the future gives an empty string.
        if (div < 0) {
            return result;
        }
        // Bounds are 60 minutes, 1440 (a day), 10080 (7 days), 44640 (31 days) and 525600 (365
        // days). Example: 90 minutes gives 90/60 = 1, so 1小时前; 20 days are 28800 minutes and
        // 28800/10080 = 2, so 2周前.
        if (div < 1)  //1分钟以内
            result = "刚刚";
        else if (div >= 1 && div < 60) //1小时以内
            result = div + "分钟前";
        else if (div >= 60 && div < 1440) //1天以内
            result = div / 60 + "小时前";
        else if (div >= 1440 && div < 10080) //7天以内
            result = div / 1440 + "天前";
        else if (div >= 10080 && div < 44640) //31天以内
            result = div / 10080 + "周前";
        else if (div >= 44640 && div < 525600) //1年以内
            result = div / 44640 + "月前";
        else if (div >= 525600)
            result = div / 525600 + "年前";
        return result;
    }

    public static String getWeekNum(String date) {
        String[] week = {"周日","周一","周二","周三","周四","周五","周六"};
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(myDate);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index 0–6
        // into week, with Sunday giving 周日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return week[w];
    }

    /**
     * 判断日期是否为今天
     * @param date 格式yyyy-MM-dd
     * @return
     */
    public static boolean isToday(String date) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(myDate);
        // Year and day-of-year are compared in the default time zone, so the time of day plays no
        // part.
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 判断日期是否为昨天
     * @param date 格式yyyy-MM-dd
     * @return
     */
    public static boolean IsYesterday(String date) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(myDate);
        // A difference of -1 means date is the day before today. Because the years must also
        // match, a date in the previous year never counts.
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == -1;
    }

    /**
     * 判断日期是否为明天
     * @param date 格式yyyy-MM-dd
     * @return
     */
    public static boolean isTommorrow(String date) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(myDate);
        // A difference of +1 means date is the day after today, under the same same-year rule.
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 1;
    }

    /**
     * 时间戳转化成北京时间（小时）
     * @param str
     * @return
     */
    public static String millSecondToBJTime(String str){
        // str is epoch milliseconds as decimal text; non-numeric text throws
        // NumberFormatException.
        long time = Long.parseLong(str);
        // DateUtils.EIGHT_HOUR_MILLIS is added before formatting in the device's default time
        // zone.
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        // Characters 11–13 of a yyyy-MM-dd HH:mm:ss string are the two-digit hour.
        return time1.substring(11, 13);
    }



    /**
     * 获取时间格式
     * @param str
     * @return
     */
    public static String millSecondToBJTime1(String str){
        long time = Long.parseLong(str);
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        // Characters 0–10 are the yyyy-MM-dd part.
        return time1.substring(0, 10);
    }

    /**
     * 获取时间
     * @param str
     * @return
     */
    public static String millSecondToBJTime2(String str){
        long time = Long.parseLong(str);
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf2.format(d1);
    }

    /**
     * Same result as the String overload, without the parsing step.
     */
    public static String millSecondToBJTime2(long time){
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf2.format(d1);
    }

    /**
     * 获取时间 格式03-09；
     * @param str
     * @return
     */
    public static String millSecondToBJTime3(String str){
        long time = Long.parseLong(str);
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        // Characters 5–10 are the MM-dd part.
        String s = time1.substring(5, 10);
        return s;
    }

    /**
     * 获取时间 格式MM-dd HH:mm；
     * @param str
     * @return
     */
    public static String millSecondToBJTime4(String str){
        long time = Long.parseLong(str);
        Date d1 = new Date(time+DateUtils.EIGHT_HOUR_MILLIS);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        // Characters 5–16 are MM-dd HH:mm.
        String s = time1.substring(5,16);
        return s;
    }

    /**
     * 时间戳转化成日期格式
     * @param str
     * @return
     */
    public static String formatTime(String str){
        long time = Long.parseLong(str);
        // No offset is added here, so this is the plain timestamp in the default time zone.
        Date d1 = new Date(time);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        return time1;
    }

    /**
     * 时间戳转化成日期格式
     * @param time
     * @return
     */
    public static String formatTime(long time){
        Date d1 = new Date(time);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf2.format(d1);
        return time1;
    }


    /**
     * 获取时间
     * @param str
     * @return
     */
    public static String formatTime2(String str){
        long time = Long.parseLong(str);
        Date d1 = new Date(time);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Hour digits without the DateUtils offset that millSecondToBJTime applies.
        String time1 = sdf2.format(d1).substring(11,13);
        return time1;
    }



    public static String windSpeedToLavel(double value) {
        // Any value above 999 gives the placeholder level.
        if (value > 999) {
            return "-级";
        }
        // Level is round((value + 1) / 2). Example: 4 gives round(2.5) = 3, so 3级; 0 gives
        // round(0.5) = 1, so 1级.
        long l = Math.round(((value + 1) / 2));
        return l + "级";
    }

    public static String windSpeedToLavel(String value) {
        // The String overloads parse first; non-numeric text throws NumberFormatException.
        return windSpeedToLavel(Double.parseDouble(value));
    }

    public static String getWindDirection(String windDir) {
        return getWindDirection(Double.parseDouble(windDir));
    }

    //根据weathercode获取当前应该显示的天气背景
    public static int getBackgroudByWeatherCode(int weathercode){
        // The raw code is first reduced to a category 0–5 by setWeatherInfor. Example: code 7
        // gives category 1, so the rain background is returned.
        switch (setWeatherInfor(weathercode)){
            case 0://晴
                return R.drawable.weather_bg_sunshine;
            case 1://雨
                return R.drawable.weather_bg_rain;
            case 2://雪
                return R.drawable.weather_bg_snow;
            case 3://多云
                return R.drawable.weather_bg_cloudy;
            case 4://阴
                return R.drawable.weather_bg_overcast;
            case 5://雾
                return R.drawable.weather_bg_fog;
        }
        return 0;
    }

    //根据天气类型设置模糊背景
    public static void setWeatherBackground(Activity context, int weatherCode, ViewGroup view) {
        // Here weatherCode is already a category 0–5, not a raw code. Other values leave the
        // background untouched, but the status bar is still made translucent.
        setStatusBarTranslucent(context);
        switch (weatherCode) {
            case 0://晴
                setGSBackground(context, R.drawable.weather_bg_sunshine,view);
                break;
            case 1://雨
                setGSBackground(context, R.drawable.weather_bg_rain,view);
                break;
            case 2://雪
                setGSBackground(context, R.drawable.weather_bg_snow,view);
                break;
            case 3://多云
                setGSBackground(context, R.drawable.weather_bg_cloudy,view);
                break;
            case 4://阴
                setGSBackground(context, R.drawable.weather_bg_overcast,view);
                break;
            case 5://雾
                setGSBackground(context, R.drawable.weather_bg_fog,view);
                break;
        }
    }

    public static void setGSBackground(final Activity context, final int resourceId , final ViewGroup view){
        // The drawable is loaded and blurred asynchronously with BlurTransformation(0, 20).
        // Glide.with(context) ties the request to the activity's lifecycle.
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(0,20));
        // The ViewTarget binds the request to the view, so the blurred drawable becomes the view's
        // background once ready.
        Glide.with(context).load(resourceId).apply(options).into(new ViewTarget<View,Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackgroundDrawable(resource);
            }
        });
    }

    public static void setGSBackgroundByCurrentWeather(final BaseActivity activity){
        CurrentWeather currentWeather = AppGlobal.getInstance().getCurrentWeather();
        // With no current weather in AppGlobal, code 0 picks the sunshine background. The stored
        // weather code must be numeric, or parseInt throws NumberFormatException.
        setGSBackground(activity, getBackgroudByWeatherCode(currentWeather != null ? Integer.parseInt(currentWeather.getWeather().getWeatherCode()):0));
    }

    /**
     * Same lookup; the parameter type selects the setGSBackground overload for this activity type.
     */
    public static void setGSBackgroundByCurrentWeather(final AddCityActivity activity){
        CurrentWeather currentWeather = AppGlobal.getInstance().getCurrentWeather();
        setGSBackground(activity, getBackgroudByWeatherCode(currentWeather != null ? Integer.parseInt(currentWeather.getWeather().getWeatherCode()):0));
    }


    public static void setGSBackgroundByCurrentWeather(final CityManagerActivity activity){
        CurrentWeather currentWeather = AppGlobal.getInstance().getCurrentWeather();
        setGSBackground(activity, getBackgroudByWeatherCode(currentWeather != null ? Integer.parseInt(currentWeather.getWeather().getWeatherCode()):0));
    }



    //基础页面设置背景
    public static void setGSBackground(final BaseActivity activity, final int resourceId ){
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(0,20));
        // A SimpleTarget is not tied to any view; the blurred drawable is handed to the activity's
        // setBackGround instead.
        Glide.with(activity)
                .load(resourceId)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        activity.setBackGround(resource);
                    }
                });
    }

    //添加城市页设置背景
    public static void setGSBackground(final AddCityActivity activity, final int resourceId ){
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(0,20));
        // Same blur and hand-off as the BaseActivity overload.
        Glide.with(activity).load(resourceId).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                activity.setBackGround(resource);
            }
        });
    }

    //城市管理页设置背景
    public static void setGSBackground(final CityManagerActivity activity, final int resourceId ){
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(0,20));
        // Same blur and hand-off as the BaseActivity overload.
        Glide.with(activity).load(resourceId).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                activity.setBackGround(resource);
            }
        });
    }




    public static String getWindDirection(double windDir){
        // windDir is in degrees. The exact values 0/360, 90, 180 and 270 give the four cardinal
        // winds, and the open ranges between them give the diagonal ones. Example: 45 gives 东北风
        // and 200 gives 西南风.
        if(windDir==0||windDir==360){
            return "北风";
        }
        else if(windDir>0&&windDir<90){
            return "东北风";
        }
        else if(windDir==90){
            return "东风";
        }
        else if(windDir>90&&windDir<180){
            return "东南风";
        }
        else if(windDir==180){
            return "南风";
        }
        else if(windDir>180&&windDir<270){
            return "西南风";
        }
        else if(windDir==270){
            return "西风";
        }
        else if(windDir>270&&windDir<360){
            return "西北风";
        }
        else {
            // Values below 0, above 360 or NaN fall through to 北风.
            return "北风";
        }
    }

    /**
     * Unlike the other helpers this is an instance method. "1" to "9" become Roman numeral
     * characters, any other string, including "10", becomes "", and a null s throws
     * NullPointerException at the switch.
     */
    public  String switchValue(String s) {
        switch (s){
            case "1":s="Ⅰ";
                break;
            case "2":s="Ⅱ";
                break;
            case "3":s="Ⅲ";
                break;
            case "4":s="Ⅳ";
                break;
            case "5":s="Ⅴ";
                break;
            case "6":s="Ⅵ";
                break;
            case "7":s="Ⅶ";
                break;
            case "8":s="Ⅷ";
                break;
            case "9":s="Ⅸ";
                break;
            default:
                s="";
                break;
        }
        return s;
    }



    public static int getWindDirectionPic(float windDir){

        // Same angle ranges as getWindDirection, mapped to images numbered so that 180 gives 0 and
        // each 45-degree step clockwise adds one, wrapping after 7. So 270 gives 2, 0 gives 4 and
        // 90 gives 6.
        if(windDir==0||windDir==360){
            return R.mipmap.skwind4;
        }
        else if(windDir>0&&windDir<90){
            return R.mipmap.skwind5;
        }
        else if(windDir==90){
            return R.mipmap.skwind6;
        }
        else if(windDir>90&&windDir<180){
            return R.mipmap.skwind7;
        }
        else if(windDir==180){
            return R.mipmap.skwind0;
        }
        else if(windDir>180&&windDir<270){
            return R.mipmap.skwind1;
        }
        else if(windDir==270){
            return R.mipmap.skwind2;
        }
        else if(windDir>270&&windDir<360){
            return R.mipmap.skwind3;
        }
        else {
            // Out-of-range angles share skwind0 with 180.
            return R.mipmap.skwind0;
        }


    }


    public static int getWindDirectionPic1(float windDir){

        // Same angle-to-index layout as getWindDirectionPic, with the realwind images.
        if(windDir==0||windDir==360){
            return R.mipmap.realwind4;
        }
        else if(windDir>0&&windDir<90){
            return R.mipmap.realwind5;
        }
        else if(windDir==90){
            return R.mipmap.realwind6;
        }
        else if(windDir>90&&windDir<180){
            return R.mipmap.realwind7;
        }
        else if(windDir==180){
            return R.mipmap.realwind0;
        }
        else if(windDir>180&&windDir<270){
            return R.mipmap.realwind1;
        }
        else if(windDir==270){
            return R.mipmap.realwind2;
        }
        else if(windDir>270&&windDir<360){
            return R.mipmap.realwind3;
        }
        else {
            return R.mipmap.realwind0;
        }
    }

    //保留double型数据的n位小数点
    public static double splitAndRound(double temp, int tag){
        // Example: 3.14159 with tag 2 gives round(314.159) = 314, then 314 / 100 = 3.14, held as
        // the nearest double.
        return (double) Math.round(temp * Math.pow(10,tag)) / Math.pow(10,tag);
    }

    /**
     * 保存图片到相册中，并刷新系统相册
     *
     * @param context ：应用程序上下文
     * @param bmp     ：图片结果集
     * @return
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        //在外部存储根目录下获取eWeather目录，如果没有则创建相应的目录
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eWeather";
        // Only the last directory level is created by mkdir.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current epoch milliseconds plus .jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            // The bitmap was written as JPEG at quality 60, and that compress result is what the
            // method returns on this path.
            fos.flush();
            fos.close();

            // The toast and the scan broadcast run even when compress returned false; only an
            // IOException skips them and returns false.
            Toast.makeText(context, "图片已保存至" + file.getPath(), Toast.LENGTH_SHORT).show();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so gallery
            // apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void applyImageState(TextView textView, int state) {
        // States -1, 0 and 1 pick the text and tag colour; any other state leaves the TextView
        // unchanged.
        switch (state) {
            case -1:
                textView.setText(R.string.image_invalid);
                textView.setBackgroundResource(R.drawable.tag_bg_red);
                break;
            case 0:
                textView.setText(R.string.image_auditing);
                textView.setBackgroundResource(R.drawable.tag_bg_orange);
                break;
            case 1:
                textView.setText(R.string.image_passed);
                textView.setBackgroundResource(R.drawable.tag_bg_green);
                break;
        }
    }

    /**
     * 如果今天比较返回今天
     *
     * @param dat 日期
     * @return
     */
    public static String weekDayWithToday(Date dat) {
        // Starts with the weekday name and replaces it with 今天 when both dates, zeroed to midnight
        // in the default time zone, are equal.
        String result = getDate(dat);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(dat);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();

        cal2.setTime(new Date());
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        if (cal1.compareTo(cal2) == 0) {
            result = "今天";
        }
        return result;
    }

    /**
     * 获取日期字符串
     *
     * @param dat 日期
     * @return 星期
     */
    private static String getDate(Date dat) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dat);
        String weekDay = "";
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); any other value leaves an empty
        // string.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekDay = "周日";
                break;
            case 2:
                weekDay = "周一";
                break;
            case 3:
                weekDay = "周二";
                break;
            case 4:
                weekDay = "周三";
                break;
            case 5:
                weekDay = "周四";
                break;
            case 6:
                weekDay = "周五";
                break;
            case 7:
                weekDay = "周六";
                break;
        }
        return weekDay;
    }

    /**
     * 今天比较返回今天,明天,昨天
     *
     * @param date 日期
     * @return
     */
    public static String weekDayWith3Day(Date date) {
        String result = "";

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date());
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // Both calendars were zeroed to midnight, so only the calendar day is compared.
        if (cal1.compareTo(cal2) == 0) {
            result = "今天";
        } else {
            // If date minus one day is today, then date is tomorrow, giving 明天. Adding to
            // DAY_OF_MONTH rolls across month and year ends.
            cal1.add(Calendar.DAY_OF_MONTH, -1);
            if (cal1.compareTo(cal2) == 0) {
                result = "明天";
            } else {
                // cal1 was shifted above, so it is rebuilt from date before adding a day. If date
                // plus one day is today, then date is yesterday, giving 昨天; any other day leaves
                // "".
                cal1.setTime(date);
                cal1.set(Calendar.HOUR_OF_DAY, 0);
                cal1.set(Calendar.MINUTE, 0);
                cal1.set(Calendar.SECOND, 0);
                cal1.set(Calendar.MILLISECOND, 0);
                cal1.add(Calendar.DAY_OF_MONTH, +1);
                if (cal1.compareTo(cal2) == 0) {
                    result = "昨天";
                }
            }
        }
        return result;
    }

    public static double keep3Decimals(double value) {
        // new BigDecimal(double) takes the exact binary value, then HALF_UP rounds it to three
        // places. Example: 2.71828 gives 2.718.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        // floatValue narrows to float before widening back to double, so the result has only float
        // precision and can print extra digits after the third.
        return bd.floatValue();
    }

    public static int setWeatherInfor(int numType) {
        // Reduces a raw code to a background category: 0 to 0, 1 to 3, 2 to 4, 3–12 and 21–25 to
        // 1, 13–17 and 26–28 to 2, 18 to 5. Every other code, including 19, 20, values above 28
        // and negatives, gives 0. Example: 22 gives 1.
        int weahter_icon = 0;
        if (numType == 0) {
            weahter_icon = 0;
        } else if (numType == 1) {
            weahter_icon = 3;
        } else if (numType == 2) {
            weahter_icon = 4;
        } else if ((numType >= 3 && numType <= 12) || (numType >= 21 && numType <= 25)) {
            weahter_icon = 1;
        } else if ((numType >= 13 && numType <= 17) || (numType >= 26 && numType <= 28)) {
            weahter_icon = 2;
        } else if (numType == 18) {
            weahter_icon = 5;
        }
        return weahter_icon;
    }


}
