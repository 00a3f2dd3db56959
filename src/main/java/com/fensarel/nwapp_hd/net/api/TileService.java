/*
 * Declares the Retrofit endpoints for tiled imagery (numerical forecast, radar, satellite and live
 * pictures), live observation and traffic data, station history and grid forecast queries. Each
 * method returns an unexecuted Call, and the request is sent only when the caller executes or
 * enqueues it. Relative paths resolve against the base URL of the Retrofit instance that creates
 * this interface. The header-map overloads of getAnion and getPeriodTimeData, and getToken, use
 * absolute URLs instead, so they bypass that base URL. The two gridTailor methods take a
 * caller-built JSON RequestBody rather than query parameters.
 */
package com.fensarel.nwapp_hd.net.api;

import com.fensarel.nwapp_hd.bean.TokenBean;
import com.fensarel.nwapp_hd.bean.TokenResponse;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.live.TrafficData;
import com.fensarel.nwapp_hd.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastFhourBean;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastNewDataBean;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp_hd.bean.observestation.StaLiveData;
import com.fensarel.nwapp_hd.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.bean.tile.SateResponse;
import com.fensarel.nwapp_hd.wh.RadarNewResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several methods are overloads that hit the same path and differ only in which query parameters
 * they add, for example listRadar, getPeriodTimeData and getNewestForecastTime. Retrofit omits a
 * String query whose value is null, but the int page, size and jc parameters are always sent. The
 * single-argument listRadar fixes element, page and size in the path itself and only appends
 * datetime. weatherMapInitPage and weatherMapInitPageNew build identical requests. The header-map
 * overloads merge the per-call map with their static JSON Content-Type and Accept headers.
 */
public interface TileService {
    //瓦片图相关接口
    //数值预报
    @GET("tile/numforecast/img")
    Call<PageResult<NumForecastResponse>> numberForecast(@Query("type") String type, @Query("element") String element,
                                                         @Query("page") int page, @Query("size") int size);

    //数值预报
    @GET("tile/numforecast/singleImage")
    Call<NumForecastResponse> singleImage(@Query("type") String type, @Query("element") String element,
                                          @Query("fhour") String fhour, @Query("filetime") String filetime);

    //雷达
    @GET("tile/radar/getimg?element=CR&page=0&size=10")
    Call<PageResult<RadarResponse>> listRadar(@Query("datetime") String datetime);

    //雷达
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element, @Query("height") String height,
                                              @Query("region") String region, @Query("page") int page,
                                              @Query("size") int size);

    //雷达
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element, @Query("height") String height,
                                              @Query("region") String region, @Query("page") int page,
                                              @Query("size") int size, @Query("jc") int jc);

    //卫星
    @GET("tile/sate/img")
    Call<PageResult<SateResponse>> listSate(@Query("page") int page, @Query("size") int size,
                                            @Query("sateName") String sateName, @Query("channel") String channel);

    //实况图片
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> livePictureImage(@Query("type") String type, @Query("element") String element,
                                                           @Query("page") int page, @Query("size") int size);
    //实况图片，瓦片图+轮播
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> galleryImage( @Query("type") String type, @Query("element") String element);


    //今日图片
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImg(@Query("datetime") String time);

    //今日图片
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type,
                                                     @Query("element") String element,
                                                     @Query("datetime") String time);

    //天气系列  -> 温湿风  实况接口
    @GET("current/weatherMap/initPage")
    Call<RadarNewResponse> weatherMapInitPage(@Query("dateTime") String datetime,
                                              @Query("fgroup") String fgroup, @Query("ftype") String ftype,
                                              @Query("page") int page,
                                              @Query("size") int size);

    //天气系列  -> 温湿风  实况接口
    @GET("current/weatherMap/initPage")
    Call<RadarNewResponse> weatherMapInitPageNew(@Query("dateTime") String datetime,
                                                 @Query("fgroup") String fgroup, @Query("ftype") String ftype,
                                                 @Query("page") int page, @Query("size") int size);

    //实况接口 综合观测实况
    @GET("current/live/staLiveData")
    Call<StaLiveData> getAnion(@Query("areaType") String areaType,
                               @Query("dataType") String dataType,
                               @Query("dateTime") String dateTime,
                               @Query("element") String element);

    //实况接口 综合观测实况，带请求头
    @GET("http://203.0.113.10:8763/nwcurrent/live/staLiveData")
    @Headers({"Content-Type:application/json","Accept:application/json"})
    Call<StaLiveData> getAnion(@HeaderMap Map<String, String> headerMapo,
                               @Query("areaType") String areaType,
                               @Query("dataType") String dataType,
                               @Query("dateTime") String dateTime,
                               @Query("element") String element);

    //获取token
    @POST("http://203.0.113.10:8763/auth/auth")
    @Headers({"Content-Type:application/json","Accept:application/json"})
    Call<TokenResponse> getToken(@Body TokenBean tokenBean);

    //实况接口 交通实况
    @GET("current/live/trafficData")
    Call<TrafficData> getTrafficData(@Query("areaType") String areaType,
                                     @Query("dataType") String dataType,
                                     @Query("hourType") String hourType,
                                     @Query("dateTime") String dateTime);

    //实况接口 站点历史数据
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid,
                                           @Query("dataType") String dataType,
                                           @Query("startTime") String startTime,
                                           @Query("endTime") String endTime);

    //实况接口 站点历史数据
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid,
                                   @Query("dataType") String dataType,
                                   @Query("startTime") String startTime,
                                   @Query("endTime") String endTime,
                                   @Query("element") String element);

    //实况接口 站点历史数据，带请求头
    @GET("http://203.0.113.10:8763/nwcurrent/live/getPeriodTimeData")
    @Headers({"Content-Type:application/json","Accept:application/json"})
    Call<LivePeriodData> getPeriodTimeData(@HeaderMap Map<String, String> headerMapo,
                                           @Query("staid") String staid,
                                           @Query("dataType") String dataType,
                                           @Query("startTime") String startTime,
                                           @Query("endTime") String endTime);


    //实况接口 交通站点历史数据
    @GET("current/live/trafficPeriodData")
    Call<TrafficPeriodData> getTrafficDetailData(@Query("sid") String sid,
                                                 @Query("dataType") String dataType,
                                                 @Query("hourType") String hourType,
                                                 @Query("startTime") String startTime,
                                                 @Query("endTime") String endTime);
    /**
     * 数值预报
     * */
    //查询所有要素 一小时网格数据产品
    @GET("forecast/allOneHourGrid")
    Call<GridForecastDialogResponse> allOneHourGrid(@Query("forecastTime") String forecastTime,
                                         @Query("lat") double lat,
                                         @Query("lon") double lon);

    //获取最新数据时间接口
    @GET("forecast/forecastData/getNewestForecastTime")
    Call<ForecastNewDataBean> getNewestForecastTime(@Query("element") String element,
                                                    @Query("intervaltime") String intervaltime);

    //获取最新数据时间接口（按单位）
    @GET("forecast/forecastData/getNewestForecastTime")
    Call<ForecastNewDataBean> getNewestForecastTime(@Query("element") String element,
                                                    @Query("intervaltime") String intervaltime,
                                                    @Query("company") String company);

    //获取位图文件路径和文件内格点时次信息
    @GET("forecast/forecastData/getGridFilePathAndTimeIndex")
    Call<ForecastFhourBean> getGridFilePathAndTimeIndex(@Query("company") String company,
                                                        @Query("element") String element,
                                                        @Query("forecastTime") String forecastTime,
                                                        @Query("intervaltime") String intervaltime,
                                                        @Query("qbTime") String qbTime,
                                                        @Query("validtime") String validtime);

    //获取位图文件路径
    @GET("forecast/forecastData/getGridFilePath")
    Call<ForecastFhourBean> getGridFilePath(@Query("element") String element,
                                            @Query("qbHour") String qbHour,
                                            @Query("forecastTime") String forecastTime,
                                            @Query("intervaltime") String intervaltime,
                                            @Query("validtime") String validtime);

    //根据范围获取格点数据
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("current/weatherMap/gridTailor")
    Call<GridValueResponse> gridWhTailor(@Body RequestBody tailorRequest);


    //根据范围获取格点数据
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("forecast/forecastData/gridTailor")
    Call<GridValueResponse> forecastDataTailor(@Body RequestBody tailorRequest);
}
