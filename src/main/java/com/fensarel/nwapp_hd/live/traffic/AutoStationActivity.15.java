package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.VoiceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows automatic-station data on an AMap map. It receives map-loaded callbacks and
 * speech-recognition events.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private MapView mMapView;
    private AMap aMap;

    private BoundaryData autoStationCity;


    private BoundaryData autoStationCounty;

    private List<Polyline> cityPolylines; // 记录城市边界线图层

    private List<Polyline> countyPolylines; // 记录县区边界线图层

    private List<Polyline> cjlyPolylines;

    private List<Polygon> polygonList;//记录多边形区域

    private List<Marker> polygonMarkerList;

    private List<Polyline> searchPolylines; // 记录搜索图层

    private List<List<LatLon>> cityBound;

    private Polyline cityPolyLine;

    private Polyline countyPolyline;
    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;
    private GroundOverlay colorMapOverlay;
    private GroundOverlay gol;
    private ImageView ivShowWeatherCode;
    private Bitmap[] bitmaps;

    private String elementType = "pre";

    private String hourType = "hour";

    private int subElementIndex = 0;

    private List<MeteoSubElement> subElements;

    private List<MeteoWindSubElement> subWindElements;


    private ClusterOverlay markerOverlay;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;


    private PlayerAssistor playerAssistor;

    private EventManager asr;

    private VoiceView voiceView;


    /**
     * The teardown calls asr and mMapView without a null check, so both must be set before the
     * activity is destroyed. Recognition is cancelled before this activity is unregistered as its
     * listener.
     */
    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (voiceView != null && voiceView.isShowing()) {
            voiceView.dismiss();
        }
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }
        // Only the array reference is dropped. The bitmaps it held are not recycled here.
        bitmaps = null;

        // Walks from the last index down so that remove(i) never shifts an element still to be
        // visited.
        if (searchPolylines != null && searchPolylines.size() > 0) {// 清除上一次搜索图层
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fixed "pre" value is stored under key "pre" before the map view writes its own state
        // into the same bundle.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * Clears station markers, lack-station overlays, polygons and rain markers. Boundary and
     * search polylines are left in place.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // The list shrinks by one on each pass. Walking backwards keeps index i valid after
            // remove(polygon) drops the element just read.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward walk as clearPolygon, so the index stays in range while markers are
            // removed.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }


    /**
     * Both overlays are destroyed and their fields set to null. Calling this again does nothing,
     * and a new overlay must be created before lack stations are drawn again.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * Unlike clearLackStation, the destroyed overlays stay referenced in their fields.
     */
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }


    /**
     * Search polylines are removed from the map but stay in searchPolylines, so the list keeps its
     * size.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {// 清除上一次搜索图层
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * Only visibility changes. The polylines stay on the map and in the list, so showing them
     * again needs no rebuild.
     */
    public void hideShowCityPolyline(boolean isShow) {
        if (cityPolylines != null && cityPolylines.size() > 0) {
            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                cityPolylines.get(i).setVisible(isShow);
            }
        }
    }


    public void hideShowCjlyPolyline(boolean isShow) {
        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                cjlyPolylines.get(i).setVisible(isShow);
            }
        }
    }


    /**
     * The single-time field must match the pattern chosen by hourType. The hour type expects
     * "yyyy-MM-dd HH" and shows "yyyy年MM月dd日HH时BJT". The other type adds ":mm" and "mm分".
     */
    private void showColorTimeSubTitle() {
        String subTitleElement = subElements.get(subElementIndex).getName();
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unitStr;
        // Visibility is always labelled in km, whatever unit ElementUnit holds for it.
        if (elementUnit == ElementUnit.VIS) {
            unitStr = "km";
        } else {
            unitStr = elementUnit.getUnit();

            // Under "hum", only 露点温度 is shown in ℃. The other humidity sub-elements keep the
            // element's own unit.
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unitStr = "℃";
            }
        }
        if (AutoStationUtil.isHourType(hourType)) {
            String format = "yyyy-MM-dd HH";
            long longDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), format);

            String subTitleTime = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(subTitleTime + "\n" + subTitleElement + "(单位:" + unitStr + ")");
        } else {
            String format = "yyyy-MM-dd HH:mm";
            long longDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), format);

            String subTitleTime = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(subTitleTime + "\n" + subTitleElement + "(单位:" + unitStr + ")");
        }
    }

    /**
     * Start and end are parsed with the same pattern, so both fields must use the format chosen by
     * hourType. Each formatted time carries two trailing spaces after BJT.
     */
    private void showColorAnyTimeSubTitle() {
        String subTitleTime1 = "";
        String subTitleTime2 = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH:mm";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), subTitleTime1, subTitleTime2));
    }

    /**
     * The subtitle shows prefixDay and prefixDay + fetchDay. For example, prefixDay 1 with
     * fetchDay 3 shows 1 and 4.
     */
    private void showStationAnyTimeSubTitle(int prefixDay, int fetchDay) {
        String subTitleTime1 = "";
        String subTitleTime2 = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH:mm";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), subTitleTime1, subTitleTime2, prefixDay, prefixDay + fetchDay));
    }

    /**
     * Builds the subtitle for one time point. The unit and the format depend on elementType and on
     * the name of the selected sub-element.
     */
    private void showStationTimeSubTitle(int prefixDay, int fetchDay) {
        String subTitleTime = "";
        if (AutoStationUtil.isHourType(hourType)) {
            // 格式化日期 yyyy-MM-dd HH
            subTitleTime = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            // 格式化日期 yyyy-MM-dd HH:mm
            subTitleTime = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String subTitleElement = subElements.get(subElementIndex).getName();

        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unitStr;
        if (elementUnit == ElementUnit.VIS) {
            unitStr = "km";
        } else {
            unitStr = elementUnit.getUnit();

            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unitStr = "℃";
            }
        }

        // Only the listed sub-element names change the subtitle. Any other name under "other"
        // leaves both the subtitle and the weather-code image as they were.
        if (elementType.equals("other")) {//其他天气
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // The weather-code legend image is visible only for 现在天气. Every other branch hides
                // it but keeps its space (INVISIBLE).
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), subTitleTime, prefixDay, prefixDay + fetchDay, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {//综合
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), subTitleTime, prefixDay, prefixDay + fetchDay, subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For wind, the MeteoWindSubElement object itself is the format argument, so its
            // toString() text is shown. subWindElements must share indices with subElements, since
            // both are read at subElementIndex.
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, prefixDay, prefixDay + fetchDay, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subTitleElement, unitStr));
        }
    }

    /**
     * The city boundary is built only once, on a background thread. Later calls only make the
     * existing lines visible again. The cjly lines are hidden first, so the two boundary sets are
     * not shown together.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                hideShowCjlyPolyline(false);

                if (cityPolylines == null || cityPolylines.size() == 0) {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();

                    // Each ring in the bound list becomes one red polyline, 3 px wide. A bound
                    // with 5 rings gives 5 entries in cityPolylines.
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> lonLatList = cityBound.get(i);
                        List<LatLng> markerPoints = new ArrayList<>();

                        for (int j = 0; j < lonLatList.size(); j++) {
                            // LatLng takes latitude first, so the LatLon getters are read as lat,
                            // then lon.
                            markerPoints.add(new LatLng(lonLatList.get(j).getLat(), lonLatList.get(j).getLon()));
                        }
                        // 设置线段宽度、颜色
                        PolylineOptions options = new PolylineOptions().width(3f).addAll(markerPoints).color(Color.RED);
                        cityPolyLine = aMap.addPolyline(options);
                        cityPolylines.add(cityPolyLine);
                    }
                } else {
                    hideShowCityPolyline(true);
                }
            }
        }).start();
    }

    /**
     * Once county lines exist, this only toggles their visibility. Otherwise they are built 2 px
     * wide, and each one starts with the requested visibility.
     */
    private void showCountyBoundary(boolean isShow) {
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines
            ) {
                polyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Emptiness is checked again when the thread actually runs, not only when it
                    // was started.
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        autoStationCounty = MyApplication.getAutoStationCounty();
                        List<List<LatLon>> bound = autoStationCounty.getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> lonLatList = bound.get(i);
                            List<LatLng> markerPoints = new ArrayList<LatLng>();

                            for (int j = 0; j < lonLatList.size(); j++) {
                                markerPoints.add(new LatLng(lonLatList.get(j).getLat(), lonLatList.get(j).getLon()));
                            }
                            // 设置线段宽度、颜色
                            PolylineOptions options = new PolylineOptions().width(2f).addAll(markerPoints).color(Color.RED);
                            countyPolyline = aMap.addPolyline(options);
                            countyPolyline.setVisible(isShow);
                            countyPolylines.add(countyPolyline);
                        }
                    }

                }
            }).start();
        }
    }


}
