/*
 * Maps module keys from the menu data to bundled icon resources, using two separate icon sets.
 * getMainImg keeps distinct icons for the live, warning, farm and environment modules, while
 * getWhNewMainImg folds most keys into the weather-contact or manage icons. Keys are matched
 * exactly and mix English codes with Chinese labels.
 */
package com.fensarel.nwapp_hd.wh;

import com.fensarel.nwapp_hd.R;

public class MainImgUtil {

    /**
     * 模块图片
     */
    public static int getMainImg(String key) {

        switch (key) {
            case "live":
            case "dec_live":
            case "dec_live_new":
                return R.mipmap.ic_main_live;
            case "numerical":
                return R.mipmap.ic_main_live_analyse;
            case "forecast":
            case "dec_forecast":
            case "dec_forecast_new":
            // special, devicereboot and media share the value-forecast icon with the forecast
            // keys.
            case "special":
            case "devicereboot":
            case "media":
                return R.mipmap.ic_main_value_forecast;
            case "warn":
            case "dec_warn":
            case "dec_warn_new":
                return R.mipmap.ic_main_forecast_service;
            case "climate":
            case "climateprediction":
            // Decision, climate, profession and conference modules all share the weather-contact
            // icon.
            case "dec_decision":
            case "dec_decision_new":
            case "profession":
            case "conference":
                //气象对接
                return R.mipmap.ic_main_weather_contact;
            case "monitor":
                //市县监控
                return R.mipmap.ic_main_monitor;
            case "交通气象":
                //交通气象
                return R.mipmap.ic_main_traffic;
            case "农业气象":
            case "agriforecast":
            case "dec_agri":
                //农业气象
                return R.mipmap.ic_main_farm;
            case "环境气象":
            case "dec_enva":
                //环境气象
                return R.mipmap.ic_main_environment_icon;
            case "climateanalysis":
            case "workingdynamic":
            case "polularscience":
            case "feedback":
            case "manage":
            case "信息反馈":
                return R.mipmap.ic_main_manage;
            default:
                return R.mipmap.ic_main_value_forecast;


        }
    }

    /**
     * Coarser mapping: "dec_warn" gives the weather-contact icon here rather than the
     * forecast-service icon it gets in getMainImg, and a null key throws just as in getMainImg.
     */
    public static int getWhNewMainImg(String key){
        switch (key) {
            case "live":
            case "numerical":
            case "dec_live":
            case "dec_live_new":
                // live and numerical share the analysis icon here, while getMainImg gives live its
                // own icon.
                return R.mipmap.ic_main_live_analyse;
            case "forecast":
            case "dec_forecast":
            case "dec_forecast_new":
            case "warn":
            case "dec_warn":
            case "dec_warn_new":
            case "climate":
            case "climateprediction":
            case "dec_decision":
            case "dec_decision_new":
            case "profession":
            case "conference":
                //气象对接
                return R.mipmap.ic_main_weather_contact;
            case "monitor":
                //市县监控
                return R.mipmap.ic_main_monitor;
            case "交通气象":
                //交通气象
                return R.mipmap.ic_main_traffic;
            // These listed keys, farm and environment included, end in the manage icon just as any
            // unknown key does.
            case "农业气象":
            case "agriforecast":
            case "dec_agri":
            case "环境气象":
            case "dec_enva":
            case"dec_workingdynamic_new":
            case "workingdynamic":
            case "special":
            case "polularscience":
            case "feedback":
            case "climateanalysis":
            case "manage":
            case "devicereboot":
            case "信息反馈":
            case "media":
            default:
                return R.mipmap.ic_main_manage;
        }
    }
}
