/*
 * Caches home-screen weather objects in an ACache store named "home_weather", with each kind of
 * object under its own key. The current message and the located current weather each have a
 * matching write and read method, while the hourly and daily grids have only write methods here.
 */
package com.fensarel.nwapp_hd.cache;

import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_hd.bean.forecast.MessageDay;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;
import com.fensarel.nwapp_hd.bean.live.Message;

import org.litepal.LitePalApplication;

public class WeatherCache {

    private static final String KEY_MESSAGE_DAY="message_day";

    private static final String KEY_LOCATION_CURRENTWEATHER="location_current_weather";//定位天气

    private static final String KEY_HOURGRID="hourgrid";//小时天气

    private static final String KEY_DAILYGRID="dailygrid";//每日天气

    private static final String CACHE_KEY="home_weather";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_WARNING = "warning";
    private static final String KEY_FORECAST = "forecast";
    private static final String KEY_RAIN_FORECAST="rain_forecast";

    /**
     * Built when the class loads from LitePal's application context, so LitePal must be
     * initialised before the first use.
     */
    private static ACache aCache = ACache.get(LitePalApplication.getContext(), CACHE_KEY);


   /**
    * Reads the entry that cacheMessage writes, and the cast assumes only a Message is stored under
    * that key.
    */
   public static  Message getMessage(){
       return (Message) aCache.getAsObject(KEY_CURRENT);
   }

    public static void cacheMessage(Message message){
        aCache.put(KEY_CURRENT,message);
    }

    public static void cacheCurrentMessage(CurrentWeather value){
        aCache.put(KEY_LOCATION_CURRENTWEATHER,value);
    }

    public static CurrentWeather getCurrentWeather(){
        return (CurrentWeather) aCache.getAsObject(KEY_LOCATION_CURRENTWEATHER);
    }

    public static void cacheHourGrid(HourGridMessage value){
        aCache.put(KEY_HOURGRID,value);
    }


    public static void cacheDailyGrid(MessageDay value){
        aCache.put(KEY_DAILYGRID,value);
    }


}
