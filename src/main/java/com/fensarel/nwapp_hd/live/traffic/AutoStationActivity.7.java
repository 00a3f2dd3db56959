package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.FeaturesGeoBean;
import com.fensarel.nwapp_hd.bean.PropertiesBean;
import com.fensarel.nwapp_hd.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_hd.bean.RainOverlayResponse;
import com.fensarel.nwapp_hd.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;
import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;

/**
 * 自动站数据
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private int clusterRadius=0;

    private RadioGroup showTypeTab;

    private EditText etTimeValueStart;

    private EditText etTimeValueEnd;

    private RadioGroup anyTimeElementTab;

    private CheckBox cbColorCardOk;

    private LinearLayout llQuality;

    private LinearLayout llRainOverlay;

    private CustomRadioButton rbAnyTimeRainlay;

    private List<SurfAnyTimeData> arriveList;

    private AMap aMap;
    private String areaType = "hb";
    private String stationType = "1";
    private String hourType = "hour";

    private boolean isSingleType=true;

    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";

    private String areaPlan="10";
    private String areaPlanType="pre1h";
    private List<Polygon> polygonList;
    private List<com.amap.api.maps.model.Marker> polygonMarkerList;//覆盖物上layout
    LoadingView promptDialog;
    private boolean isShowColorCard = false;

    /**
     * 根据条件查询相应的站点数值
     * @param StaCode 站点索引号
     */
    public void requestAnyTimeData(String StaCode) {
        // The loading view is shown before any check, so every early return below has to dismiss
        // it again.
        promptDialog.showLoading();

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.GONE);
            llQuality.setVisibility(View.GONE);
        }else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else {
                llQuality.setVisibility(View.GONE);
            }

        }

        //修改标题
        String elementName = ((RadioButton) (findViewById(anyTimeElementTab.getCheckedRadioButtonId()))).getText().toString();
        // The checked tab's tag selects the unit. The title then reads like the area text, station
        // text, element name and unit joined, e.g. "湖北省国家站" followed by the element and "(单位:…)".
        String unitValue = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();

        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:" + unitValue + ")");

        // Cluster radius by area and station type: "hb" with "1,2" gives 20, "hb" with "1" alone
        // gives 0, and any other combination gives 15.
        if ("hb".equals(areaType)&&"1,2".equals(stationType)){
            clusterRadius=20;
        }else if("hb".equals(areaType)&&"1".equals(stationType)){
            clusterRadius=0;
        }else{
            clusterRadius=15;
        }

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(getCheckedTag(anyTimeElementTab));
        // This local hides the field of the same name, which is not changed here. The color card
        // shows only in color-map mode when isShowColorCard() also allows it.
        boolean isShowColorCard = AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard();
        setColorCardVisibility(isShowColorCard);

        Call<WeatherAnyTimeData> dataRecordCall;

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startTime = etTimeValueStart.getText().toString();
            String endTime = etTimeValueEnd.getText().toString();

            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }

            // Times are compared as strings, so order matches time order only while both share the
            // same fixed-width layout. An equal start and end is rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // When the rain-overlay button is checked and visible, the overlay request replaces
            // the station-data request. No dataRecordCall is built on this path.
            if(rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE){
                llRainOverlay.setVisibility(View.VISIBLE);
                requstAnyTimeRain();
            }else{
                // A null or empty station code falls back to the whole-area query by areaType.
                if (!TextUtils.isEmpty(StaCode) && !"".equals(StaCode)) {
                    dataRecordCall = Services.getMonitorService().getAnyTimeDataByCode(StaCode
                            , stationType, meteoElement.getRequestName(), hourType
                            , startTime, endTime);
                } else {
                    dataRecordCall = Services.getMonitorService().getAnyTimeData(areaType
                            , stationType, meteoElement.getRequestName(), hourType
                            , startTime, endTime);
                }

                // Copied into final locals so the anonymous callback can capture them.
                final String finalStartTime = startTime;
                final String finalEndTime = endTime;
                dataRecordCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData dataRecord) {
                        arriveList = dataRecord.getArriveList();
                        List<StaInfoEntity> lackStations = dataRecord.getLackSta();
                        addAnyTimeMakerData(lackStations, arriveList, finalStartTime, finalEndTime);

                        // A null arrive list is counted as zero stations.
                        showStationAnyTimeSubTitle(arriveList == null ? 0 : arriveList.size()
                                , lackStations.size());
                    }

                    @Override
                    protected void onComplete() {
                        // super.onComplete() runs first, then the loading view is closed.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }

        isShowRadarIcon();
    }

    /**
     * 雨量覆盖面
     */
    private void requstAnyTimeRain() {
        // The map is cleared first. New polygons and labels are appended to polygonList and
        // polygonMarkerList below.
        clearMap();
        if (!isSingleType) {
            // 获取查询参数
            String startTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            String elementType="pre1h";//雨量图

            // 时间格式： yyyy-MM-dd HH
            long beginTimestampLong = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            long endTimestampLong = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH");
            String startTimestamp =DateUtils.format(endTimestampLong,"yyyy年MM月dd日HH时");
            String endTimestamp =DateUtils.format(beginTimestampLong,"yyyy年MM月dd日HH时");
            // 北京时间转为 UTC
            long intervalStart = DateUtils.addHours(beginTimestampLong, -8);
            long intervalStop = DateUtils.addHours(endTimestampLong, -8);

            subtitle.setText(startTimestamp + " - " + endTimestamp + " BJT");

            // The first time argument is the start field in UTC and the second is the end field in
            // UTC. elementType is always "pre1h" here, while the color legend below follows
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                .getRainOverlayAnyTime(areaPlan, elementType, intervalStop + "", intervalStart + "")
                .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                        if (rainOverlayResponse != null) {
                            RainDataGeoJsonResponse rainDataGeoJsonResponse = rainOverlayResponse.getDataGeojson();
                            if (rainDataGeoJsonResponse != null) {

                                //加载覆盖面
                                List<FeaturesGeoBean> features = rainDataGeoJsonResponse.getFeatures();
                                for (FeaturesGeoBean feature : features) {
                                    double value = feature.getProperties().getValue();

                                    String laysColor = "";

                                    //1h图例
                                    if(areaPlanType.equals("pre1h")){
                                        if (value >= 1 && value < 1.6) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 1.6 && value < 7) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 7 && value < 15) {
                                            laysColor = "rgb(97,184,255)";
                                        } else if (value >= 15 && value < 40) {
                                            laysColor = "rgb(0,0,225)";
                                        } else if (value >= 40 && value < 50) {
                                            laysColor = "rgb(250,0,250)";
                                        } else if(value >= 50){
                                            laysColor = "rgb(128,0,64)";
                                        } else{
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre3h")){
                                        //3h图例
                                        if (value >= 1 && value < 3) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 3 && value < 10) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 10 && value < 20) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 20 && value < 50) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 50 && value < 70) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 70){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre6h")){
                                        //6h图例
                                        if (value >= 1 && value < 4) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 4 && value < 13) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 13 && value < 25) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 25 && value < 60) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 60 && value < 120) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 120){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre12h")){
                                        //12h图例
                                        if (value >= 1 && value < 5) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 5 && value < 15) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 15 && value < 30) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 30 && value < 70) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 70 && value < 140) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 140){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre24h")){
                                        //24h图例
                                        if (value >= 1 && value < 10) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 10 && value < 25) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 25 && value < 50) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 50 && value < 100) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 100 && value < 250) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 250){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else {
                                        // An unknown areaPlanType leaves no "(" in the string, so
                                        // the fill falls back to white 255,255,255 below.
                                        laysColor="";
                                    }

                                    // Each feature's coordinate list is taken as one ring of
                                    // points. Pairs are in GeoJSON order [lon, lat], so index 1 is
                                    // latitude and index 0 is longitude.
                                    List<List<Double>> listOfLists = feature.getGeometry().getCoordinates();
                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    for (List<Double> polylineList : listOfLists) {
                                        polygonOptions.add(new LatLng(polylineList.get(1), polylineList.get(0)));
                                    }
                                    String colorRGB = "255,255,255";//白色填充
                                    if(laysColor.contains("(")){
                                        // Takes the text between the brackets, e.g. "rgb(0,0,225)"
                                        // gives "0,0,225". The legend strings have no spaces, so
                                        // each part parses directly as an int.
                                        colorRGB = laysColor.substring(laysColor.indexOf("(") + 1, laysColor.lastIndexOf(")"));
                                    }
                                    String[] rgb = colorRGB.split(",");
                                    int colorR = Integer.parseInt(rgb[0]);
                                    int colorG = Integer.parseInt(rgb[1]);
                                    int colorB = Integer.parseInt(rgb[2]);
                                    // Every area gets a 2-pixel red outline. Only the fill changes
                                    // with the value.
                                    polygonOptions.strokeWidth(2)
                                            .strokeColor(Color.RED)
                                            .fillColor(Color.rgb(colorR, colorG, colorB));
                                    Polygon polygon = aMap.addPolygon(polygonOptions);
                                    polygonList.add(polygon);

                                }
                            //加载覆盖面marker
                            for (FeaturesGeoBean feature : features) {
                                PropertiesBean properties = feature.getProperties();
                                String areaName = properties.getAreaName();
                                double lat = properties.getLat();
                                double lon = properties.getLon();
                                double value = properties.getValue();

                                BigDecimal bigDecimal = new BigDecimal(value);
                                // The value is rounded half-up to one decimal before display, e.g.
                                // 12.46 shows as 12.5. Utils.deleteZero then formats it for the
                                // label.
                                double formatValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                MarkerOptions markerOptions = new MarkerOptions();
                                View view = LayoutInflater.from(AutoStationActivity.this)
                                        .inflate(R.layout.rain_fall_marker_view, null);
                                ((TextView) view.findViewById(R.id.tv_name)).setText(areaName);
                                ((TextView) view.findViewById(R.id.tv_value)).setText(Utils.deleteZero(formatValue));

                                // The inflated view is rendered as the marker icon. Its content is
                                // fixed when the marker is created.
                                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                                markerOptions.position(new LatLng(lat, lon));
                                // Centres the label on the lat/lon given in the feature
                                // properties.
                                markerOptions.anchor(0.5f, 0.5f);
                                Marker marker = aMap.addMarker(markerOptions);
                                polygonMarkerList.add(marker);
                            }

                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The dismiss is guarded by isShowing, so it is skipped when the loading
                        // view is already closed.
                        if (promptDialog != null && promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                });
        }
    }
}
