/*
 * Declares the Retrofit endpoints for point forecasts, observation and disaster reports, warnings,
 * environmental model output, forecast images, gridded contours and area GeoJSON. Queries go out
 * as URL parameters, and Retrofit omits any String parameter that is null; primitive parameters
 * are always sent. Report uploads come in two forms: a plain POST and a multipart POST that adds
 * file parts. Contour requests take a JSON body that the caller has already serialized. Each
 * method returns an unexecuted Call.
 */
package com.fensarel.nwapp_hd.net.api;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_hd.bean.ImageResponse;
import com.fensarel.nwapp_hd.bean.ObservationBean;
import com.fensarel.nwapp_hd.bean.StationResponse;
import com.fensarel.nwapp_hd.bean.TyphoonForecast;
import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;
import com.fensarel.nwapp_hd.bean.forecast.HbtPattern;
import com.fensarel.nwapp_hd.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_hd.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_hd.bean.forecast.Message;
import com.fensarel.nwapp_hd.bean.forecast.MessageDay;
import com.fensarel.nwapp_hd.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.wh.FindArea;
import com.fensarel.nwapp_hd.wh.ForecastImageProduct;
import com.fensarel.nwapp_hd.wh.LastServer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ForecastService {

    /**
     * Coordinates here are float, while the neighbouring point queries take double, so the values
     * sent carry float precision only.
     */
    @GET("forecast/hourGrid")
    Call<Message> hourGrid(@Query("lat") float lat, @Query("lon") float lon);

    @GET("forecast/hourGridOf3")
    Call<HourGridMessage> hourGridOf3(@Query("lat") double lat, @Query("lon") double lon, @Query("city") String city);

    @GET("forecast/oneHourGrid")
    Call<HourGridMessage> hour(@Query("lat") double lat, @Query("lon") double lon);

    @GET("forecast/oneHourWeather")
    Call<HourGridMessage> oneHourWeather(@Query("lat") double lat, @Query("lon") double lon);

    @GET("forecast/dailyGrid")
    Call<MessageDay> dailyGrid(@Query("lat") double lat, @Query("lon") double lon);



    /**
     * This form has no body at all, so every field travels in the URL query; lon and lat are
     * always sent, even when they are zero.
     */
    @POST("current/intenseObserve/save")
    Call<JSONObject> intenseObserveSave(@Query("observeType")String observeType,
                                        @Query("stationNum")String stationNum,
                                        @Query("observeTime")String observeTime,
                                        @Query("observeValue")String observeValue,
                                        @Query("observeLocation")String observeLocation,
                                        @Query("telephone")String telephone,
                                        @Query("accumulateTime")String accumulateTime,
                                        @Query("phenomenon")String phenomenon,
                                        @Query("lon")double lon,
                                        @Query("lat")double lat,
                                        @Query("snow70Time")String snow70Time);


    /**
     * Unlike intenseObserveSave, this endpoint takes lat and lon as strings, so the caller chooses
     * how they are formatted, and a null coordinate is dropped from the query.
     */
    @POST("warn/saveObservation")
    Call<JSONObject> saveObservationNew(@Query("dataTime")String dataTime,
                                                  @Query("lat")String lat,@Query("lon")String lon,
                                                  @Query("disasterSite")String disasterSite,
                                                  @Query("disasterType")String disasterType,
                                                  @Query("describe")String describe,
                                                  @Query("phoneNum")String phoneNum);








    @POST("warn/saveObservation")
    @Multipart
    Call<JSONObject> saveObservationNew(@Part() List<MultipartBody.Part> files,
                                                      @Query("dataTime")String dataTime,
                                                      @Query("lat")String lat,@Query("lon")String lon,
                                                      @Query("disasterSite")String disasterSite,
                                                      @Query("disasterType")String disasterType,
                                                      @Query("describe")String describe,
                                                      @Query("phoneNum")String phoneNum);


    /**
     * Multipart counterpart of the intenseObserveSave call above, with the same query fields plus
     * file parts in the body.
     */
    @POST("current/intenseObserve/save")
    @Multipart
    Call<JSONObject> intenseObserveSave(@Part() List<MultipartBody.Part> files,
                                        @Query("observeType")String observeType,
                                        @Query("stationNum")String stationNum,
                                        @Query("observeTime")String observeTime,
                                        @Query("observeValue")String observeValue,
                                        @Query("observeLocation")String observeLocation,
                                        @Query("telephone")String telephone,
                                        @Query("accumulateTime")String accumulateTime,
                                        @Query("phenomenon")String phenomenon,
                                        @Query("lon")double lon,
                                        @Query("lat")double lat,
                                        @Query("snow70Time")String snow70Time);



    @GET("current/intenseObserve/queryStation")
    Call<StationResponse> queryStation(@Query("lat")double lat,@Query("lon")double lon);


    @GET("warn/findWarnDisaterMake")
    Call<List<MetroWarnReponse>> findWarnDisaterMake(@Query("type")String type);

    @GET("warn/getProvinceWarn")
    Call<List<MetroWarnReponse>> getProvinceWarn(@Query("startTime")String startTime,@Query("endTime")String endTime);


    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime")String time
            ,@Query("endTime")String endTime,@Query("warnClass")String warnClass,@Query("warnType")String warnType,@Query("administrateRank")String administrateRank);

    /**
     * Adds a primitive area flag, which is always sent as "true" or "false"; the five-argument
     * form leaves the area parameter out entirely.
     */
    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime")String time,@Query("endTime")String endTime
            ,@Query("warnClass")String warnClass,@Query("warnType")String warnType,@Query("administrateRank")String administrateRank,@Query("area")boolean area);




    @GET("warn/findAll")
    Call<ObservationBean> findAll();


    @GET("serviceproduct/eventReminder/findLastServer")
    Call<LastServer> findLastServer(@Query("catalog")String catalog, @Query("nameList")String nameList);


    /**
     * The Java parameter is named code, but it is sent as areaCode.
     */
    @GET("forecast/forecastImageProduct/getForecastImageProduct")
    Call<ForecastImageProduct> getForecastImageProduct(@Query("areaCode")String code);

    @GET("forecast/forecastPicture/listMaxByAreaCode")
    Call<List<TyphoonForecast>>  getForecastTyphoonImageProduct();


    @GET("forecast/hbtWrfCmax")
    Call<List<HbtWrfCmax>> getEnvironmentCmax(@Query("pubTime") String time, @Query("sid") String sid);

    @GET("forecast/hbtWrfCamq")
    Call<List<HbtWrfCamq>> getEnvironmentCamq(@Query("pubTime") String time, @Query("sid") String sid);


    /**
     * The converter must decode a JSON object whose values are objects of arrays, and it builds
     * the two nested string-keyed maps from it.
     */
    @GET("forecast/hbtGuide")
    Call<Map<String, Map<String, List<HbtForecast>>>> getEnvironmentForecast(@Query("pubTime")String pubTime, @Query("type") String type);

    /**
     * Has the same nested shape as getEnvironmentForecast, but the innermost lists hold HbtPattern
     * items.
     */
    @GET("forecast/hbtWrf")
    Call<Map<String, Map<String, List<HbtPattern>>>> getEnvironmentPattern(@Query("pubTime") String pubTime, @Query("type") String type);





    /**
     * The caller passes an already serialized RequestBody. The Content-Type listed here replaces
     * that body's own media type, so JSON is declared even when the body was built with another
     * type.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("forecast/forecastData/gridTailorCoutour")
    Call<GridValueResponse> gridTailorCoutour(@Body RequestBody route);

    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("forecast/forecastData/gridTailorCoutourPic")
    Call<ImageResponse> gridTailorCoutourPic(@Body RequestBody route);

    /**
     * Posts to the same path, with the same body and result types, as gridTailorCoutourPic.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("forecast/forecastData/gridTailorCoutourPic")
    Call<ImageResponse> gridTailorCoutourNew(@Body RequestBody route);

    /**
     * Retrofit URL-encodes the code, so a value such as "a/b" becomes "a%2Fb" and cannot reach a
     * subfolder; geojsonDuty fixes its folder in the template instead.
     */
    @GET("geojson/{code}.json")
    Call<FindArea> geojson(@Path ("code") String code);


    /**
     * Returns the raw fastjson JSONObject rather than a typed bean like FindArea.
     */
    @GET("geojson/duty/{code}.json")
    Call<JSONObject> geojsonDuty(@Path ("code") String code);


}
