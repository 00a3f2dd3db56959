/*
 * Caches the device's located place and the user's default city in an ACache store named
 * "LocationCache", and keeps a separate JSON copy of the default city in shared preferences
 * through SpUtil. getDefaultCity prefers the cached default city and falls back to the located
 * place. The ACache handle is built when the class loads, so MyApplication must already supply a
 * context by the first call.
 */
package com.fensarel.nwapp_hd.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.citymanager.AppLocation;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.util.SpUtil;

public class LocationCache{

    private static final String DEFAULT_CITY="default_city";//默认城市
    private static final String DEFAULT_NEW_CITY="defaultNew_city";//默认城市
    private static final String LOCATION_CITY="location_city";//定位城市
    private static final String LOCATION_CACHE="LocationCache";//CACHE名称
    private static final String TAG="LocationCache";
    private static ACache aCache=ACache.get(MyApplication.getContext(),LOCATION_CACHE);

    /**
     *  缓存定位信息
     */
    public static void put(AppLocation loctaion){
        // Shares its key with the FindAreaByLatLon overload, so whichever put runs later replaces
        // the other's value.
        aCache.put(LOCATION_CITY,loctaion);
    }

    /**
     *  缓存定位信息
     */
    public static void put(FindAreaByLatLon loctaion){
        aCache.put(LOCATION_CITY,loctaion);
    }

    /**
     *  缓存默认城市
     */
    public static   void put(CityManage city){
            aCache.put(DEFAULT_CITY,city);
    }

    /**
     *  获取默认城市
     * @return
     */
    public static   CityManage getCityManager(){
        return (CityManage) aCache.getAsObject(DEFAULT_CITY);
    }

    /**
     *  保存默认城市
     */
    public static   void putDefault(CityManage mDefaultCity){
        // Serialises the city to JSON with Gson for SpUtil, so this copy lives apart from the
        // DEFAULT_CITY entry that getCityManager reads and is not updated by put(CityManage).
        SpUtil.setDefaultCity(MyApplication.getContext(),new Gson().toJson(mDefaultCity));
    }

    /**
     *  获取默认城市
     * @return
     */
    public static   CityManage getCityManagerDefault(){
        return SpUtil.getDefaultCity(MyApplication.getContext());
    }


    /**
     * 获取最新的城市坐标
     * @return
     */
    public static DefaultCity getDefaultCity(){
        String cityName="";
        float lat=0;
        float lon=0;
        // Falls back to the located place when no default city is cached or its name equals the
        // fixed name tested below; if neither source exists, the result has an empty name and
        // coordinates 0,0.
        CityManage cityManage=(CityManage) aCache.getAsObject(DEFAULT_CITY);
            //默认城市为"自动定位"时改用定位城市
            if(cityManage!=null&& !TextUtils.equals(cityManage.getCityName(),"\u81ea\u52a8\u5b9a\u4f4d")) {
                cityName = cityManage.getCityName();
                lat= (float) cityManage.getLat();
                lon= (float) cityManage.getLon();
            }else{
                FindAreaByLatLon appLocation=(FindAreaByLatLon)aCache.getAsObject(LOCATION_CITY);
                if(appLocation!=null){
                    // City and district are joined with no separator, so city "X" and district "Y"
                    // give the name "XY".
                    cityName=appLocation.getCity()+appLocation.getDistrict();
                    lat= appLocation.getLat();
                    lon= appLocation.getLon();
                }
            }
        return new DefaultCity(lat,lon,cityName);
    }

    public static String getCityName(){
        FindAreaByLatLon appLocation=(FindAreaByLatLon)aCache.getAsObject(LOCATION_CITY);
        // Returns null both when nothing is cached and when the cached city field is empty.
        if(appLocation!=null&&!TextUtils.isEmpty(appLocation.getCity())){
           return appLocation.getCity();
        }else{
            return null;
        }

    }

    public static FindAreaByLatLon getLocation(){
        FindAreaByLatLon appLocation = (FindAreaByLatLon)aCache.getAsObject(LOCATION_CITY);
        return appLocation;

    }

    public static DefaultCity getLocationCity(){
        FindAreaByLatLon appLocation=(FindAreaByLatLon)aCache.getAsObject(LOCATION_CITY);
        // Unlike getDefaultCity, this returns null instead of a zero-coordinate result when no
        // location is cached, and it also passes on the area code.
        if(appLocation!=null){
            String name=appLocation.getCity()+appLocation.getDistrict();
            float lat=appLocation.getLat();
            float lon=appLocation.getLon();
            return new DefaultCity(lat,lon,name,appLocation.getAdCode());
        }else
        {
            return null;
        }
    }

}
