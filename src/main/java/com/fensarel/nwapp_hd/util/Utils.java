/*
 * Static helpers for an Android app that combines weather display with an AMap map. They cover
 * caching the screen size, rounding numbers, checking the network and guarding against double
 * clicks, and mapping weather codes and wind values to types, labels and drawables. They also load
 * blurred Glide backgrounds, apply map style files, keep a persistent device UUID and copy assets
 * to storage. getBackgroudByWeatherCode builds on getWeatherType, and setGSBackgroudByWeatherCode
 * chains both into setGSBackground. getDeviceUuid keeps the SpUtil value and a cache file in step,
 * reading or writing whichever one is missing.
 */
package com.fensarel.nwapp_hd.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.UUID;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Utils {
    /**
     * Length in milliseconds of the double-click window used by isFastDoubleClick, compared
     * against differences of SystemClock.elapsedRealtime().
     */
    private final static int SPACE_TIME = 500;
    /**
     * The single cached size returned by getScreenSize; callers receive this same Point, so
     * mutating it changes the cached value for everyone.
     */
    private static final Point screenSize = new Point();
    private static int statusBarHeight = 0;
    /**
     * Time of the last click that isFastDoubleClick accepted; rejected clicks leave it unchanged.
     */
    private static long mLastClickTime = 0;

    /**
     * Both style paths are built when the class loads, so MyApplication.getContext() must already
     * be usable the first time Utils is touched.
     */
    public static final String CUSTOM_MAP_STYLE_PATH = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath()+"/nwapp/custom_config/style.data";
    public static final String CUSTOM_TRAFFICE_MAP_STYLE_PATH = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath()+"/nwapp/custom_config/style_traffic.data";



    private static final String DEVICE_UUID_PATH = Environment
            .getExternalStorageDirectory() + "/nwapp/custom_config/uuid";

    public static Point getScreenSize(Activity context) {
        // A null activity returns the cached point unchanged, which is (0,0) until a measurement
        // has been stored.
        if (context == null)
            return screenSize;
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowMgr != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = windowMgr.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
                int w = dm.widthPixels;
                int h = dm.heightPixels;
                // The w*h>0 test ignores zero-sized readings; the cache is replaced when either
                // side exceeds the stored one, e.g. cached 1080x1920 then a reading of 1920x1080
                // stores 1920x1080.
                if (w * h > 0 && (w > screenSize.x || h > screenSize.y)) {
                    screenSize.set(w, h);
                }
            }
        }
        return screenSize;
    }

    /**
     * 保留小数点后指定位数小数，默认一位
     * @param value
     * @param decimalNum 保留的小数位数
     * @return
     */
    public static float formatValue(float value,Integer decimalNum){
        // A null decimalNum means one decimal place.
        if(decimalNum==null){
            decimalNum=1;
        }
        // Float.toString gives the short decimal form, so 2.35f becomes "2.35" and HALF_UP yields
        // 2.4; building from the float's binary value (2.34999990…) would round to 2.3.
        BigDecimal bigDecimal=new BigDecimal(Float.toString(value));
        bigDecimal= bigDecimal.setScale(decimalNum, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Returns true only when an active network reports both isConnected and state
            // CONNECTED; a missing connectivity service or no active network gives false.
            if (ni != null && ni.isConnected()
                    && (ni.getState() == NetworkInfo.State.CONNECTED)) { // 网络可用
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when within 500 ms of the last accepted click. Example: taps at 0, 300 and 600
     * ms: 300 is rejected and 600 is accepted, because it is measured from 0, not from 300.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - mLastClickTime <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    public static int getWindBarLevel(float windSpeed) {
        // Halves the speed and rounds, e.g. 5.0 gives round(2.5)=3 and 4.9 gives 2.
        return Math.round(windSpeed / 2);
    }

    public static String windSpeedToLevelStr(float windSpeed) {
        // Speeds above 999 are treated as missing and shown as "-级".
        if (windSpeed > 999) {
            return "-级";
        }

        // Adds 1 before halving, e.g. 3.0 gives round(2.0)=2 and 4.0 gives round(2.5)=3.
        return Math.round((windSpeed + 1) / 2) + "级";
    }

    public static int getBackgroudByWeatherCode(int weatherCode) {
        // getWeatherType returns only 0–7, and every one of these has a case below, so the initial
        // 0 is always replaced.
        int type = getWeatherType(weatherCode);
        int weatherIcon = 0;
        // 天气类型：0晴 1雨 2雪 3多云 4阴 5雾 6霾 7沙尘
        switch (type) {
            case 0:
                weatherIcon = R.drawable.weather_bg_sunshine;
                break;
            case 1:
                weatherIcon = R.drawable.weather_bg_rain;
                break;
            case 2:
                weatherIcon = R.drawable.weather_bg_snow;
                break;
            case 3:
                weatherIcon = R.drawable.weather_bg_cloudy;
                break;
            case 4:
                weatherIcon = R.drawable.weather_bg_overcast;
                break;
            case 7:
                weatherIcon = R.drawable.weather_bg_dust;
                break;
            case 5:
                weatherIcon = R.drawable.weather_bg_fog;
                break;
            case 6:
                weatherIcon = R.drawable.weather_bg_haze;
                break;
        }
        return weatherIcon;
    }

    public static void setGSBackgroudByWeatherCode(final com.fensarel.nwapp_hd.base.BaseActivity activity, int weatherCode) {
        // Resolves the code to a background drawable and then loads it blurred.
        setGSBackground(activity,getBackgroudByWeatherCode(weatherCode));
    }

    public static void setGSBackground(final com.fensarel.nwapp_hd.base.BaseActivity activity, int resource) {
        // Glide applies the wasabeef BlurTransformation, which takes radius and sampling
        // arguments, here 0 and 20.
        RequestOptions requestOptions=new RequestOptions().transform(new BlurTransformation(0,20));
        // The load follows the activity's lifecycle; onResourceReady hands the blurred drawable to
        // BaseActivity.setBackGround, and if loading fails nothing is called, so the current
        // background stays.
        Glide.with(activity).load(resource).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                activity.setBackGround(resource);
            }
        });
    }

    /**
     * 定制地图样式
     *
     * @param mMap
     */
    public static void applyCustomMapStyle(AMap mMap, String style) {
        // 判断文件是否存在
        File file = new File(style);
        // A missing style file is skipped silently and the map keeps its default look; the path is
        // set before custom styling is enabled.
        if (file.exists()) {
            mMap.setCustomMapStylePath(style);
            mMap.setMapCustomEnable(true);
        }
    }

    public static void applyCustomMapStyle(AMap mMap) {
        // Builds the same path string as CUSTOM_MAP_STYLE_PATH, but at call time.
        applyCustomMapStyle(mMap,MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath()+"/nwapp/custom_config/style.data");
    }

    /**
     * 定制实景样式
     *
     * @param mMap
     */
    public static void applyCustomTrafficMapStyle(AMap mMap) {
        // Uses the traffic style file through the same existence check.
        applyCustomMapStyle(mMap,CUSTOM_TRAFFICE_MAP_STYLE_PATH);
    }

    /**
     * 获取随机uuid，为了保证每次都是一样的uuid，将uuid保存到缓存目录的
     * nwapp/custom_config/uuid/test.txt文件中，读的时候先读取sp中的，sp中没有再从文件中读取uuid，返回读到的uuid
     *
     * @param context
     * @return
     */
    public static String getDeviceUuid(Context context) {
        // 获取缓存路径
        String path = context.getCacheDir() + "/nwapp/custom_config/uuid/test.txt";
        // 获取应用sp中uuid，不为空返回；否则文件写入获取的
        String cacheUuid = SpUtil.getMyUuid(MyApplication.getContext());
        // The value in SpUtil wins, and the file under the app cache directory acts as a backup.
        // When SpUtil is empty, the file is read, or it is created with a new UUID. Either way the
        // result is saved back to SpUtil.
        if(TextUtils.isEmpty(cacheUuid)) {
            File file = new File(path);
            // Only the first line is used. An empty file makes readLine return null, and that null
            // is saved and returned.
            if (file.exists()) {
                // 读取第一行内容作为uuid
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    cacheUuid = reader.readLine();
                    SpUtil.saveUuid(MyApplication.getContext(), cacheUuid);
                    reader.close();
                    Log.e("test", "uuid:" + cacheUuid);
                    return cacheUuid;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    File parent = file.getParentFile();
                    if (!parent.exists())
                        parent.mkdirs();
                    PrintWriter printWriter = new PrintWriter(file);
                    // A random UUID with dashes removed, giving 32 hex characters.
                    cacheUuid = UUID.randomUUID().toString().replace("-", "");
                    printWriter.write(cacheUuid);
                    printWriter.close();
                    SpUtil.saveUuid(MyApplication.getContext(), cacheUuid);
                    return cacheUuid;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // SpUtil already has a value, so the file is recreated only if it is missing, keeping
            // both copies equal. A write failure here returns null even though SpUtil held a
            // value.
            File file = new File(path);
            if (!file.exists()) {
                try {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    PrintWriter printWriter = new PrintWriter(file);
                    printWriter.write(cacheUuid);
                    printWriter.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return cacheUuid;
        }
        // Reached only when reading or writing the file threw.
        return null;
    }

    /**
     * 输出内置文件从asset到sdcard。overwrite =
     * true时，sdcard中存在相应文件会被覆盖，否则不会覆盖。
     *
     * @param filename
     * @param sdcardfilepath
     *            例如/sdcard/fensarel.lic
     */
    public static void copyFromAssetsToSdcard(boolean overwrite,
                                              String filename, String sdcardfilepath) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            File file = new File(sdcardfilepath);
            // Copies when overwriting is requested or when the target does not yet exist;
            // otherwise the method does nothing.
            if (overwrite || !file.exists()) {
                is = MyApplication.getContext().getResources().getAssets().open(filename);
                file = new File(sdcardfilepath);
                // Creates the parent directories so the FileOutputStream can be opened.
                file.getParentFile().mkdirs();

                os = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                // read returns -1 at end of stream; a read of 0 bytes passes the >=0 test and
                // writes nothing.
                while ((length = is.read(buffer, 0, 1024)) >= 0)
                    os.write(buffer, 0, length);
            }
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, even after an exception; errors are only printed
            // and never reported to the caller.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static LatLng convertLatLng(Context context, double lat, double lon) {
        // Wraps the coordinates in a LatLng and passes them to the overload below.
        return convertLatLng(context, new LatLng(lat, lon));
    }

    public static LatLng convertLatLng(Context context, LatLng sourceLatLng) {
        // Returns the same LatLng instance without transforming it; context is not used.
        return sourceLatLng;
    }

    // 判断天气类型：0晴 1雨 2雪 3多云 4阴 5雾 6霾 7沙尘
    public static int getWeatherType(int weatherCode) {
        // Codes 3–12 and 21–25 map to rain, and 13–17 and 26–28 to snow. Codes not listed, such as
        // 19, 29 or anything over 31 except 53, fall to type 0. Example: 22 gives 1.
        int type = 0;
        if (weatherCode == 0)
            type = 0;
        else if (weatherCode == 1)
            type = 3;
        else if (weatherCode == 2)
            type = 4;
        else if ((weatherCode >= 3 && weatherCode <= 12)
                || (weatherCode >= 21 && weatherCode <= 25))
            type = 1;
        else if ((weatherCode >= 13 && weatherCode <= 17)
                || (weatherCode >= 26 && weatherCode <= 28))
            type = 2;
        else if (weatherCode == 18)
            type = 5;
        else if (weatherCode == 53)
            type = 6;
        else if (weatherCode == 20 || weatherCode == 30 || weatherCode == 31)
            type = 7;
        else
            type = 0;

        return type;
    }

    /**
     * @param degree   角度、风向的角度值
     * @return 风向字符串
     * @description:根据风向角度判断风向
     */
    public static String getWindDirection(double degree){
        String windDirection="北风";
        // Only exactly 0, 90, 180, 270 or 360 give a cardinal direction, and every value strictly
        // between them gives the intercardinal one, e.g. 45.5 gives 东北风. Negative or over-360
        // values keep the initial 北风.
        if(degree==0||degree==360){
            windDirection="北风";
        }else if(degree<90&&degree>0){
            windDirection="东北风";
        }else if(degree==90){
            windDirection="东风";
        }else if(degree<180&&degree>90){
            windDirection="东南风";
        }else if(degree==180){
            windDirection="南风";
        }else if(degree<270&&degree>180){
            windDirection="西南风";
        }else if(degree==270){
            windDirection="西风";
        }else if(degree<360&&degree>270){
            windDirection="西北风";
        }
        return windDirection;
    }

    /**
     * @param degree   风向的角度值
     * @return 风向资源id
     * @description:根据风向角度判断风向获取风向的资源图片id
     */
    public static int getWindDirectionResource(float degree){
        int windDirectionResource=R.drawable.wind_north;
        // Same partition as getWindDirection, except that values outside 0–360 reach the else
        // branch and get wind_south, not north.
        if(degree==0||degree==360){
            windDirectionResource=R.drawable.wind_north;
        }else if(degree<90&&degree>0){
            windDirectionResource=R.drawable.wind_north_east;
        }else if(degree==90){
            windDirectionResource=R.drawable.wind_east;
        }else if(degree<180&&degree>90){
            windDirectionResource=R.drawable.wind_south_east;
        }else if(degree==180){
            windDirectionResource=R.drawable.wind_south;
        }else if(degree<270&&degree>180){
            windDirectionResource=R.drawable.wind_south_west;
        }else if(degree==270){
            windDirectionResource=R.drawable.wind_west;
        }else if(degree<360&&degree>270){
            windDirectionResource=R.drawable.wind_north_west;
        }else{
            windDirectionResource=R.drawable.wind_south;
        }
        return windDirectionResource;
    }

    /**
     * @param windSpeed  风速 m/s
     * @return 风力等级字符串
     */
    public static String windSpeedToLevelStrNew(float windSpeed){
        if (windSpeed > 999) {
            return "-级";
        }
        // These are inclusive upper bounds written as float literals, so a speed exactly on a
        // bound, such as 5.4f, stays in the lower level.
        if(windSpeed<=0.2f){
            return "静风";
        }else if(windSpeed<=1.5f){
            return "1级";
        }else if(windSpeed<=3.3f){
            return "2级";
        }else if(windSpeed<=5.4f){
            return "3级";
        }else if(windSpeed<=7.9f){
            return "4级";
        }else if(windSpeed<=10.7f){
            return "5级";
        }else if(windSpeed<=13.8f){
            return "6级";
        }else if(windSpeed<=17.1f){
            return "7级";
        }else if(windSpeed<=20.7f){
            return "8级";
        }else if(windSpeed<=24.4f){
            return "9级";
        }else if(windSpeed<=28.4f){
            return "10级";
        }else if(windSpeed<=32.6f){
            return "11级";
        }else if(windSpeed<=36.9f){
            return "12级";
        }else if(windSpeed<=41.4f){
            return "13级";
        }else if(windSpeed<=46.1f){
            return "14级";
        }else if(windSpeed<=50.9f){
            return "15级";
        }else if(windSpeed<=56.0f){
            return "16级";
        }else if(windSpeed<=61.2f){
            // Every non-NaN speed up to 999 matches one branch; the final "-级" is reached only for
            // NaN, since every comparison with NaN is false.
            return "17级";
        }else if(windSpeed>61.2f){
            return "18级";
        }
        return "-级";
    }

    public static int windSpeedToLevelStrNews(float windSpeed){
        // Same thresholds as windSpeedToLevelStrNew, returning the level number. Calm, over-999
        // and NaN speeds all give 0.
        if (windSpeed > 999) {
            return 0;
        }
        if(windSpeed<=0.2f){
            return 0;
        }else if(windSpeed<=1.5f){
            return 1;
        }else if(windSpeed<=3.3f){
            return 2;
        }else if(windSpeed<=5.4f){
            return 3;
        }else if(windSpeed<=7.9f){
            return 4;
        }else if(windSpeed<=10.7f){
            return 5;
        }else if(windSpeed<=13.8f){
            return 6;
        }else if(windSpeed<=17.1f){
            return 7;
        }else if(windSpeed<=20.7f){
            return 8;
        }else if(windSpeed<=24.4f){
            return 9;
        }else if(windSpeed<=28.4f){
            return 10;
        }else if(windSpeed<=32.6f){
            return 11;
        }else if(windSpeed<=36.9f){
            return 12;
        }else if(windSpeed<=41.4f){
            return 13;
        }else if(windSpeed<=46.1f){
            return 14;
        }else if(windSpeed<=50.9f){
            return 15;
        }else if(windSpeed<=56.0f){
            return 16;
        }else if(windSpeed<=61.2f){
            return 17;
        }else if(windSpeed>61.2f){
            return 18;
        }
        return 0;
    }
    /**
     * 如果后面为".0",则删除".0",否则不做处理
     * @param str
     * @return
     */
    public static String deleteZero(Float str) {
        // Concatenation uses Float.toString: 12.0f gives "12.0", trimmed to "12", while 12.5f
        // stays "12.5"; a null Float gives "null", which is returned as is.
        String str2 = str + "";
        //从指定字符串的指定索引处截取子字符串，此处为".0"的索引位置
        if (str2.endsWith(".0")) {
           //截取该字符串".0"前的字符
            str2 = str2.substring(0,str2.indexOf(".0"));
        }

        return str2;
    }


    public static String deleteZeroNew(double str) {
        // Keeps everything before the first '.', truncating rather than rounding, e.g. 12.9 gives
        // "12".
        String str2 = str + "";
        //从指定字符串的指定索引处截取子字符串，此处为"."的索引位置
        if (str2.contains(".")) {
           //截取该字符串"."前的字符
            str2 = str2.substring(0,str2.indexOf("."));
        }

        return str2;
    }

    /**
     * 如果后面为".0",则删除".0",否则不做处理
     * @param str
     * @return
     */
    public static String deleteZero(double str) {
        // Same trimming as the Float overload, using Double.toString, e.g. 7.0 gives "7".
        String str2 = str + "";
        //从指定字符串的指定索引处截取子字符串，此处为".0"的索引位置
        if (str2.endsWith(".0")) {
           //截取该字符串".0"前的字符
            str2 = str2.substring(0,str2.indexOf(".0"));
        }

        return str2;
    }
    /**
     * 如果后面为".0"或".00",则删除后面所有0,否则不做处理
     * @param str
     * @return
     */
    public static String deleteZero(String str) {
        // A null argument becomes the string "null" here.
        String str2 = str + "";
        //从指定字符串的指定索引处截取子字符串，此处为".0"的索引位置
        if (str2.endsWith(".0")) {
            //截取该字符串".0"前的字符
            str2 = str2.substring(0,str2.indexOf(".0"));
        } else if (str2.endsWith(".00")){
            // Cuts at the first ".0", so "3.00" becomes "3"; other endings such as "3.50" are
            // returned unchanged.
            str2 = str2.substring(0,str2.indexOf(".0"));
        }

        return str2;
    }
}
