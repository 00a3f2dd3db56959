/*
 * Declares Retrofit HTTP GET endpoints through which the app fetches weather, rainfall, water,
 * thunder, typhoon, environment, area-lookup and video data, each typed to the bean its response
 * is converted into. A method only builds a Call; nothing is sent until the caller runs execute or
 * enqueue on it, and a single Call runs once unless cloned. Paths are relative to the base URL of
 * the Retrofit instance that creates this service, except for the few absolute URLs, which go to
 * the hosts they name. Several pairs share one path and differ only in which query keys they send,
 * such as areaType against adminCode, or one dateTime against a startTime and endTime range.
 */
package com.fensarel.nwapp_hd.net.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_hd.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp_hd.bean.AwsStResponse;
import com.fensarel.nwapp_hd.bean.CompareTempResponse;
import com.fensarel.nwapp_hd.bean.DisasterPointInfo;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.bean.PreHistoryExtreme;
import com.fensarel.nwapp_hd.bean.RainOverlayResponse;
import com.fensarel.nwapp_hd.bean.Staid;
import com.fensarel.nwapp_hd.bean.StationImageResponse;
import com.fensarel.nwapp_hd.bean.TimeRangeResponse;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.WhPreColor;
import com.fensarel.nwapp_hd.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_hd.bean.live.AutoStationResponse;
import com.fensarel.nwapp_hd.bean.live.ColorMapResponse;
import com.fensarel.nwapp_hd.bean.live.HbtData;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_hd.bean.live.Message;
import com.fensarel.nwapp_hd.bean.live.PrecipitationData;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.StRiverREntity;
import com.fensarel.nwapp_hd.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_hd.bean.live.ThunderThreeData;
import com.fensarel.nwapp_hd.bean.live.TyphoonData;
import com.fensarel.nwapp_hd.bean.live.VirusStationData;
import com.fensarel.nwapp_hd.bean.live.WaterData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.bean.main.HistoryToday;
import com.fensarel.nwapp_hd.bean.main.SunRiseMsg;
import com.fensarel.nwapp_hd.bean.station.WeatherStaidData;
import com.fensarel.nwapp_hd.net.CurrrentApiResult;
import com.fensarel.nwapp_hd.wh.ContourHuangshiResponse;
import com.fensarel.nwapp_hd.wh.FindArea;
import com.fensarel.nwapp_hd.wh.KeyInformation;
import com.fensarel.nwapp_hd.wh.StatisticData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Overloaded methods such as getAnyTimeColorMap, getStatisticData and getWeatherDataColor are
 * allowed because Retrofit reads the annotations of each Method separately, so each overload keeps
 * its own query key set.
 */
public interface MonitorService {

    /**
     * Picks the area by areaType; getSurfDataByCode hits the same path but sends adminCode in its
     * place. Query pairs go out in parameter order, and a null String argument drops its key from
     * the URL.
     */
    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                  @Query("stationType") String stationType, @Query("hourType") String hourType,
                                  @Query("dateTime") String dateTime);

    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfDataByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                        @Query("stationType") String stationType, @Query("hourType") String hourType,
                                        @Query("dateTime") String dateTime);

    /**
     * Queries a window bounded by startTime and endTime instead of the single dateTime used by
     * getSurfData.
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeData(@Query("areaType") String areaType, @Query("stationType") String stationType,
                                            @Query("elementType") String elementType, @Query("hourType") String hourType,
                                            @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * The same as getAnyTimeData, except the area is picked by adminCode rather than areaType.
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeDataByCode(@Query("adminCode") String adminCode, @Query("stationType") String stationType,
                                            @Query("elementType") String elementType, @Query("hourType") String hourType,
                                            @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Adds elementMethod to the keys getSurfData sends and returns the color-map response type
     * instead of station values.
     */
    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMap(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                             @Query("stationType") String stationType, @Query("hourType") String hourType,
                                             @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod);

    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMapByCode(@Query("adminCode") String adminCode, @Query("elementType") String elementType,
                                             @Query("stationType") String stationType, @Query("hourType") String hourType,
                                             @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod);

    /**
     * The wire key is adminCode2Json even though the Java parameter is named adminCode. The int
     * transparency is written as a decimal, so 50 goes out as transparency=50.
     */
    @GET("current/colorMap/getSingleData2Json")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCode(@Query("adminCode2Json") String adminCode, @Query("elementType") String elementType,
                                                            @Query("stationType") String stationType, @Query("hourType") String hourType,
                                                            @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod,
                                                           @Query("transparency") int transparency);

    /**
     * Sends no hourType; the six-argument overload further down hits the same path and appends
     * hourType after endTime.
     */
    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                              @Query("stationType") String stationType, @Query("startTime") String startTime,
                                              @Query("endTime") String endTime);

    /**
     * Like getSingle2ColorMapByCode, it sends the area under adminCode2Json and appends
     * transparency as an integer, but it covers a startTime to endTime range.
     */
    @GET("current/colorMap/getAnyTimeData2Json")
    Call<ContourHuangshiResponse> getAnyTimeColor2MapByCode(@Query("adminCode2Json") String adminCode, @Query("elementType") String elementType,
                                                            @Query("stationType") String stationType, @Query("startTime") String startTime,
                                                            @Query("endTime") String endTime, @Query("transparency") int transparency);

    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                              @Query("stationType") String stationType, @Query("startTime") String startTime,
                                              @Query("endTime") String endTime, @Query("hourType") String hourType);

    /**
     * Three methods share the mixture path. This one converts the body to WeatherData, and the
     * next two convert the same kind of request to VirusStationData, so the caller's choice of
     * method decides the bean.
     */
    @GET("current/auto/mixture")
    Call<WeatherData> getAutoStationPreLiveDataNew(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                                   @Query("hourType") String hourType, @Query("startTime") String startTime,
                                                   @Query("endTime") String endTime);

    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                                     @Query("hourType") String hourType, @Query("startTime") String startTime,
                                                     @Query("endTime") String endTime);

    /**
     * Sends adminCode and areaType together, so both keys appear in the URL whenever neither
     * argument is null.
     */
    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveDataByCode(@Query("adminCode") String adminCode, @Query("areaType") String areaType, @Query("elementType") String elementType,
                                                     @Query("hourType") String hourType, @Query("startTime") String startTime,
                                                     @Query("endTime") String endTime);

    /**
     * The two booleans go out as the strings true or false, so passing includeForecast false still
     * sends includeForecast=false rather than leaving the key out.
     */
    @GET("current/auto/getPeriodTimeData")
    Call<SurfDataBean> getPeriodTimeData(@Query("elementType") String elementType, @Query("staid") String staid,
                                         @Query("startTime") String startTime, @Query("hourType") String hourType,
                                         @Query("endTime") String endTime, @Query("includeForecast") boolean includeForecast,
                                         @Query("includeStatistic") boolean includeStatistic);

    /**
     * Returns all elements for one station id over the given startTime and endTime.
     */
    @GET("current/auto/getStaidAllData")
    Call<WeatherStaidData> getStaidData(@Query("staid") String staid,@Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("http://203.0.113.1:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteDataPreData(@Query("interfaceId") String interfaceId,
                                                              @Query("dataCode") String dataCode,
                                                              @Query("elements") String elements,
                                                              @Query("times") String times,
                                                              @Query("staIds")String staIds);

    /**
     * Uses the same fixed URL as getAutoStationMuniteDataPreData but sends statEles and timeRange
     * instead of times, for summed values.
     */
    @GET("http://203.0.113.1:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteSumPreData(@Query("interfaceId") String interfaceId,
                                                              @Query("dataCode") String dataCode,
                                                              @Query("elements") String elements,
                                                              @Query("statEles") String statEles,
                                                              @Query("timeRange")String timeRange,
                                                             @Query("staIds")String staIds);

    /**
     * Takes no arguments and leaves the body as a raw fastjson JSONArray, so the caller must pick
     * out the fields itself.
     */
    @GET("web/live_station.json")
    Call<JSONArray> liveStation();

    /**
     * The doubles are written with Java's standard text form, so a lat of 30.5 is sent as
     * lat=30.5.
     */
    @GET("current/CompareYestodayweather")
    Call<CompareTempResponse> compareYestodayweather(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * Takes a single dateTime. The overload below sends startTime and endTime in its place, and
     * both add orderBy, top and exclude at the end.
     */
    @GET("current/cimiss_auto/getStatisticDataByDecision")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName, @Query("areaType") String areaType,
                                         @Query("stationType") String stationType, @Query("element") String element,
                                         @Query("elementName") String elementName, @Query("elementUnit") String elementUnit,
                                         @Query("hours") String hours, @Query("adminCode") String adminCode,
                                         @Query("dateTime") String dateTime, @Query("elementMethod") String elementMethod,
                                         @Query("orderBy") String orderBy, @Query("top") String top, @Query("exclude") String exclude);


    /**
     * Apart from the startTime and endTime pair, it sends the same keys in the same order as the
     * overload above.
     */
    @GET("current/cimiss_auto/getStatisticDataByDecision")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName, @Query("areaType") String areaType,
                                         @Query("stationType") String stationType, @Query("element") String element,
                                         @Query("elementName") String elementName, @Query("elementUnit") String elementUnit,
                                         @Query("hours") String hours, @Query("adminCode") String adminCode,
                                         @Query("startTime") String startTime, @Query("endTime") String endTime,
                                         @Query("elementMethod") String elementMethod,  @Query("orderBy") String orderBy,
                                         @Query("top") String top,@Query("exclude") String exclude);

    /**
     * Sends hour and province only and returns the two-dimensional thunder bean;
     * getThreeThunderHourData uses the same keys but another path and bean.
     */
    @GET("current/thunder/getTwoThunderHourData")
    Call<ThunderAdtdData> getTwoThunderHourData(@Query("hour") String hour,@Query("province") String province);

    @GET("current/thunder/getThreeThunderHourData")
    Call<ThunderThreeData> getThreeThunderHourData(@Query("hour") String hour,@Query("province") String province);

    /**
     * The range keys on this path are lowercase starttime and endtime, unlike the camel-case keys
     * of most other range methods here.
     */
    @GET("current/thunder/getAnyTimeTwoThunderHourData")
    Call<ThunderAdtdData> getAnyTimeTwoThunderHourData(@Query("starttime") String startTime,@Query("endtime") String endtime,
                                                        @Query("province") String province);


    /**
     * The body is a JSON array converted straight to a List of WorkKnowledgeBean.
     */
    @GET("current/webpage/findByType")
    Call<List<WorkKnowledgeBean>> findByType(@Query("type") String type, @Query("day") String day);

    /**
     * The long time is sent as its decimal digits, not as a formatted date string.
     */
    @GET("current/comprehensive/byTime")
    Call<SurfComprehResponse> getComprehData(@Query("adminCode") String adminCode, @Query("time")long time );

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("current/water/queryData")
    Call<WaterBean> waterQueryData();

    /**
     * Uses the short keys sid, stime and etime for the station and its range, returning a list of
     * river records.
     */
    @GET("current/water/getPeriodData")
    Call<List<StRiverREntity>> getPeriodData(@Query("sid") String sid,@Query("stime") String stime,@Query("etime") String etime);

    /**
     * The Java names startTime and endTime go out as startDateTime and endDateTime, alongside sid
     * and type.
     */
    @GET("current/hbtExchange/getPeriodData")
    Call<List<HbtExchange>> getHbPeriodData(@Query("sid") String sid, @Query("startDateTime") String startTime,@Query("endDateTime") String endTime, @Query("type") String type);

    /**
     * Returns one environment snapshot for a dateTime and type.
     */
    @GET("current/hbtExchange/getSingleData")
    Call<HbtData> getEnvironmentData(@Query("dateTime") String dateTime, @Query("type") String type);

    /**
     * The first parameter, named element, is sent under the key elements. The fixed query in the
     * annotation already carries interfaceId, so callers pass only the data code, station ids and
     * time range.
     */
    @GET("http://203.0.113.1:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataFormat=json")
    Call<AutoStationPreSumResponse> getTempDetail(@Query("elements") String element,
                                                  @Query("dataCode") String dataCode,
                                                          @Query("staIds") String staIds,
                                                          @Query("timeRange") String timeRange);

    /**
     * The annotation also fixes dataCode and elements, so only staIds and timeRange vary between
     * calls.
     */
    @GET("http://203.0.113.1:8008/cimiss-web/api?userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataCode=SURF_CHN_PRE_MIN&elements=Datetime,PRE,Q_PRE&dataFormat=json")
    Call<AutoStationPreSumResponse> getPreSumDetail(@Query("staIds")String staIds, @Query("timeRange")String timeRange);

    /**
     * Returns water warning data for one time string.
     */
    @GET("current/water/getWaterWarnData")
    Call<WaterData> getWaterWarnData(@Query("time") String time);

    /**
     * An absolute URL sends this request to its own host and path prefix instead of the base URL,
     * with sid, stime and etime appended.
     */
    @GET("http://203.0.113.2:8082/api/current/water/getPrecipitationByStartAndEnd")
    Call<List<StPptnR>> getPrecipitationByStartAndEnd(@Query("sid") String sid, @Query("stime") String stime, @Query("etime") String etime);

    /**
     * Also absolute, so it reaches the same host as getPrecipitationByStartAndEnd whatever base
     * URL the service was built with.
     */
    @GET("http://203.0.113.2:8082/api/current/water/getPrecipitationByTime")
    Call<PrecipitationData> getPrecipitationData(@Query("time") String time);

    /**
     * The response stays an untyped fastjson JSONObject, so the caller must read its fields by
     * name.
     */
    @GET("current/weatherMap/numforecast")
    Call<JSONObject> getWhRucData(@Query("fgroup") String fgroup,@Query("datetime") String datetime, @Query("ftype") String ftype);

    /**
     * The result is wrapped in CurrrentApiResult with TimeRangeResponse as its type argument,
     * unlike the flat beans most other methods return.
     */
    @GET("current/weatherMap/numforecastTime")
    Call<CurrrentApiResult<TimeRangeResponse>> getWhRucDataTimeRange(@Query("fgroup") String fgroup, @Query("ftype") String ftype);

    /**
     * getRainOverlayAnyTime shares this path and adds endtime, turning the single time into a
     * range.
     */
    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlay(@Query("areaPlan")String areaPlan, @Query("type")String type, @Query("time")String time);

    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlayAnyTime(@Query("areaPlan")String areaPlan, @Query("type")String type, @Query("time")String time,@Query("endtime") String endtime);

    /**
     * lat and lon are boxed Floats, so a null coordinate drops its key rather than failing at the
     * call site.
     */
    @GET("current/weatherHistoryToday")
    Call<HistoryToday> getWeatherHistoryToday(@Query("lat") Float lat, @Query("lon") Float lon, @Query("time") String time);

    /**
     * Sends the station under staId, with a capital I, unlike the staid key used by
     * getPeriodTimeData.
     */
    @GET("current/disaster/stationDisasterPointInfo")
    Call<DisasterPointInfo> stationDisasterPointInfo(@Query("staId") String staId);

    /**
     * Returns the disaster point count for a station as a raw JSONObject rather than a typed bean.
     */
    @GET("current/disaster/stationDisasterPointCount")
    Call<JSONObject> stationDisasterPointCount(@Query("staId") String staId);

    /**
     * Returns the station's historical precipitation extremes as PreHistoryExtreme.
     */
    @GET("current/extreme/stationPreHistoryExtreme")
    Call<PreHistoryExtreme> stationPreHistoryExtreme(@Query("staId") String staId);

    /**
     * Looks a station up by stationName, and the result comes back as an untyped JSONObject.
     */
    @GET("tile/vedio/show")
    Call<JSONObject> getLiveVideoUrlByName(@Query("stationName") String stationName);

    /**
     * Both the path and the bean are fixed, so each call fetches the same JSON array.
     */
    @GET("video/convertVideo.json")
    Call<JSONArray> getLiveVideoStationsInfo();

    /**
     * around goes out as true or false. getWeatherDataColor uses the same four keys on the
     * colorMapJc path.
     */
    @GET("current/autoJc/getWeatherData")
    Call<WeatherDataNew> getWeatherData(@Query("elementType") String element,@Query("stationType") String stationType,@Query("around") boolean around,@Query("adminCode") String adminCode);

    @GET("current/colorMapJc/getWeatherData")
    Call<WhPreColor> getWeatherDataColor(@Query("elementType") String element,@Query("stationType") String stationType,@Query("around") boolean around,@Query("adminCode") String adminCode);

    /**
     * Takes boxed Floats, whereas currentWeatherByLatLon below takes primitive doubles that always
     * send both keys.
     */
    @GET("current/weather")
    Call<Message> getCurrentWeather(@Query("lat") Float lat, @Query("lon") Float lon);

    /**
     * The first argument, px, goes out as lat and py as lon, so callers must pass latitude first.
     */
    @GET("current/weatherGrid")
    Call<Message> currentWeatherByLatLon(@Query("lat") double px, @Query("lon") double py);

    /**
     * Sends px as lat, py as lon and stationNum as a third key.
     */
    @GET("current/wuHanWeatherGrid")
    Call<Message> wuHanWeatherGrid(@Query("lat") double px, @Query("lon") double py, @Query("stationNum") String stationNum );

    /**
     * Overloads getWeatherDataColor with areaType and showFeature in place of around. The
     * six-argument version below sends both showFeature and around.
     */
    @GET("current/colorMapJc/getWeatherData")
    Call<WhPreColor> getWeatherDataColor(@Query("areaType") String areaType,@Query("elementType") String element,@Query("stationType") String stationType,@Query("showFeature") boolean showFeature,@Query("adminCode") String adminCode);

    @GET("current/colorMapJc/getWeatherData")
    Call<WhPreColor> getWeatherDataColor(@Query("areaType") String areaType,@Query("elementType") String element,@Query("stationType") String stationType,@Query("showFeature") boolean showFeature,@Query("adminCode") String adminCode,@Query("around") boolean around);

    /**
     * Takes no arguments and returns the body as a List of LatestTyphoonData.
     */
    @GET("current/typhoon/getLatestData")
    Call<List<LatestTyphoonData>> getLatestTyphoon();

    /**
     * The body is a JSON object converted to a Map keyed by string, with one TyphoonData per key.
     */
    @GET("current/typhoon/getTyphoonById")
    Call<Map<String,TyphoonData>> getTyphoonById(@Query("id") String id);

    /**
     * lon, lat and productTime are Strings, so they are sent exactly as the caller formats them.
     */
    @GET("current/getNMCRadarPre")
    Call<List<NMCRadarPre>> getNMCRadarPre(@Query("lon")String lon,@Query("lat")String lat,@Query("productTime")String productTime);

    /**
     * Takes no parameters and returns the body as a List of Staid.
     */
    @GET("current/getStaid")
    Call<List<Staid>> getStaid();

    /**
     * The path begins with api/ while the aws_st path below does not, so each resolves to a
     * different location under the base URL.
     */
    @GET("api/tile/aws_st/query")
    Call<AwsStResponse> aws_stQuery(@Query("fileTime")String fileTime);

    /**
     * Sends fileType, fileTime and stationNum and returns a StationImageResponse.
     */
    @GET("tile/aws_st/showStation")
    Call<StationImageResponse> aws_stImage(@Query("fileType")String fileType, @Query("fileTime")String fileTime, @Query("stationNum")String stationNum);

    /**
     * Sends lat and lon as doubles and returns KeyInformation.
     */
    @GET("current/getKeyInformationByCoordinate")
    Call<KeyInformation> getKeyInformationByCoordinate(@Query("lat")double lat,@Query("lon")double lon);

    /**
     * Returns the result as the FindArea bean for the given areaName.
     */
    @GET("current/areaGeo/findByAreaName")
    Call<FindArea> findByAreaNameNew(@Query("areaName") String areaName);

    /**
     * Unlike the double-based coordinate methods, lat and lon are taken as preformatted strings
     * here, so their precision is the caller's choice.
     */
    @GET("current/areaGeo/findByLatAndLon")
    Call<FindAreaByLatLon> findByLatAndLon(@Query("lat") String latStr, @Query("lon") String lonStr);

    /**
     * regLat goes out as lat and regLon as lon, followed by the time string.
     */
    @GET("current/getSunRiseSunSet")
    Call<SunRiseMsg> getSunRise(@Query("lat")double regLat,@Query("lon") double regLon, @Query("time") String timeStr);
}
