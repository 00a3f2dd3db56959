/*
 * Wraps LitePal queries on the CityManage table behind a lazily created singleton whose
 * constructor calls Connector.getDatabase, so the database is open before any query runs. Saving
 * first counts rows with the same cityName: it inserts only when the count is zero and otherwise
 * updates the matching rows. Bulk deletion loads every saved row and deletes each by name, except
 * the entry named 自动定位.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.util.Log;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class WeatherDBOperate {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WeatherDBOperate mWeatherDBOperate;
    private WeatherDBOperate() {
        Connector.getDatabase();
    }

    /**
     * @return 单例对象
     */
    public synchronized static WeatherDBOperate getInstance() {
        if (mWeatherDBOperate == null) {mWeatherDBOperate = new WeatherDBOperate();}
        return mWeatherDBOperate;
    }

    /**
     * 城市管理模块
     */

    //保存城市
    public boolean saveCityManage(CityManage cityManage) {
        if (cityManage != null) {
            if (WeatherDBOperate.getInstance().queryCityManage(cityManage.getCityName()) == 0) {
                cityManage.save();
                return true;
            } else {
                updateCityManage(cityManage);
            }
        }
        return false;
    }

    //更新城市信息
    public void updateCityManage(CityManage cityManage){
        try {
            if (cityManage != null) {
                // updateAll writes this object's values to every row whose cityName matches, so
                // all rows sharing the name change; any exception is logged and not rethrown.
                cityManage.updateAll("cityName = ?", cityManage.getCityName());
            }
        } catch (Exception e) {
            Log.e("WeatherDBOperate", "updateCityManage failed", e);
        }
    }

    //删除所有城市（自动定位除外）
    public void deleteCityAll(){
        // One delete per row, each by name, so the auto-location entry named 自动定位 survives.
        List<CityManage> list = loadCityManages();
        if(list != null && list.size() > 0){
            for(CityManage cityManage : list){
                Log.e("test", cityManage.toString());
                if(!cityManage.getCityName().equals("自动定位")){
                    deleteCityManage(cityManage);
                }
            }
        }
    }

    //查询所有保存的城市
    public List<CityManage> loadCityManages() {
        return LitePal.findAll(CityManage.class);
    }

    //删除城市
    public void deleteCityManage(CityManage cityManage) {
        if (cityManage != null) {
            // Deletes by name, so every row sharing that name is removed, not only this object.
            LitePal.deleteAll(CityManage.class, "cityname = ?", cityManage.getCityName());
        }
    }

    //查询城市是否存在
    public int queryCityManage(String cityName) {
        // A result of 0 means the city is not saved yet; saveCityManage relies on that.
        return LitePal.where("cityName = ?", cityName).count(CityManage.class);
    }

    //查询定位城市是否存在
    public int queryCityManageLocationCity(String locationCity) {
        return LitePal.where("locationCity = ?", locationCity).count(CityManage.class);
    }

    //查询所有保存的城市数量
    public int queryCityManage() {
        return LitePal.count(CityManage.class);
    }

}
