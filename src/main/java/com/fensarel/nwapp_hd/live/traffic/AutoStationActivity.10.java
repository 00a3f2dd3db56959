package com.fensarel.nwapp_hd.live.traffic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private MapView mMapView;

    private TextView tvRainOverlay;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private LinearLayout llQuality;
    private EditText etSingleTimeValue;
    private NiceSpinner spHourTab;
    private PlayerAssistor playerAssistor;
    private ClusterOverlay markerOverlay;
    private List<SurfData> curSurfData;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private int clusterRadius = 0;
    private AMap aMap;
    private Map<String, String> elementTextMap;
    private boolean isShowPop;
    private List<StaInfoEntity> lackList;
    LoadingView promptDialog;
    String adCode = "";
    private String[] hourArr = new String[]{"小时"};
    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    public void nextTime() {
        String timeStr = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            // Hour mode steps by 1 and one-minute mode by 1. Every other minute-based mode steps
            // by 5.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("AutoStationActivity", "nowTime: " + nowTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));

            // Both strings use the same zero-padded pattern with the most significant field first,
            // so string order matches time order. The displayed time only advances while the next
            // step is not later than now.
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);

                // While the rain overlay is visible and selected, only the overlay is reloaded,
                // not the station data.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    // One-minute data has its own request, and this return also skips the radar
                    // refresh below.
                    if (AutoStationUtil.isOneMinute(hourType)) {
                        requestMinuteData();
                        return;
                    }

                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog customDialog = new AutoStationTimeDialog();
        long longDate;
        // Every non-hour type is parsed with the minute pattern. The dialog receives the result as
        // epoch milliseconds under "dateTime".
        if (AutoStationUtil.isHourType(hourType)) {
            longDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            longDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", longDate);
        customDialog.setArguments(bundle);
        customDialog.setConfirmListener(confirmListener);
        customDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void initMap() {
        // The map instance is fetched only once, so repeated calls only reapply the settings.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Location tracking is enabled, but the blue location dot is hidden.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(String time, String stationType, String areaCode, String ele_name, String hourType) {
        // Non-national stations with 3, 6, 12 or 24 hour precipitation are served by the any-time
        // request instead of getSurfData.
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // This subtitle uses curSurfData and lackList as they stand now. Both must already be
            // non-null, so an earlier response must have set them.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());

            String s4 = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + s4 + "观测数据");
        } else {
            // National stations in the single comprehensive view have their own request, and no
            // surface request is made for them.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
                return;
            }
            Call<WeatherData> surfData = Services.getMonitorService().getSurfData(time, ele_name, stationType, areaCode, hourType);
            Log.e("test", surfData.request().url().toString());
            surfData.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    showStationTimeSubTitle(curSurfData.size(), lackList.size());
                    // isShowPop is one-shot: the first response builds the sub-element popup
                    // instead of drawing markers. Clearing the flag makes later responses draw
                    // markers.
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    public void getAutoStationDataByCode(String id, String time, String stationType, String ele_name, String hourType) {
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> surfData = Services.getMonitorService().getSurfDataByCode(id, time, stationType, ele_name, hourType);
            // The loading view is shown only on the network path and is dismissed in onComplete,
            // whether the request succeeds or fails.
            promptDialog.showLoading();
            surfData.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    // Unlike getAutoStationData, this path leaves the station count subtitle
                    // unchanged.
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }

    private void addWindMarkerData(List<SurfData> arrList, MeteoWindSubElement subElement, int lackSize) {
        clearMap();
        if (arrList != null && arrList.size() > 0) {
            // With no sub element given, the first wind sub element is used.
            if (subElement == null) {
                subElement = subWindElements.get(0);
            }
            if (isShowT100()) {
                // Sort stations by descending wind speed of the selected sub element
                Collections.sort(arrList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData surfData, SurfData t1) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData swd114 = surfData.getSurfWindData();
                                SurfWindData swd116 = t1.getSurfWindData();
                                float w114;
                                float w116;
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    // The operands are swapped: w114 comes from t1 and w116 from
                                    // surfData. This swap is what makes the sort descending.
                                    w114 = swd116.getWindS2Mi() * 10.0F;
                                    w116 = swd114.getWindS2Mi() * 10.0F;

                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    w114 = swd116.getWindS10Mi() * 10.0F;
                                    w116 = swd114.getWindS10Mi() * 10.0F;

                                } else if ("最大风向风速".equals(subElementType)) {
                                    w114 = swd116.getWindSMax() * 10.0F;
                                    w116 = swd114.getWindSMax() * 10.0F;
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    w114 = swd116.getWindSInst() * 10.0F;
                                    w116 = swd114.getWindSInst() * 10.0F;

                                } else if ("极大风向风速".equals(subElementType)) {
                                    w114 = swd116.getWindSInstMax() * 10.0F;
                                    w116 = swd114.getWindSInstMax() * 10.0F;

                                } else {
                                    return 0;
                                }
                                // Both speeds are scaled by 10 and the difference is truncated to
                                // int, so stations closer than 0.1 compare as equal and keep their
                                // prior order. For example, 5.34 and 5.30 give 53.4 - 53.0 = 0.4,
                                // which truncates to 0.
                                return (int) (w114 - w116);
                            default:
                                break;
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> itemList = new ArrayList<>();
            int okLength = 0;
            int suspiciousCount = 0;
            int errCount = 0;
            for (int i = 0; i < arrList.size(); i++) {
                float windSpeed = 0;
                float gust = 0;
                int sQ = 0;
                int dQ = 0;
                try {
                    // The casts require the getters to return float values. Any reflection failure
                    // is swallowed, leaving speed, direction and both quality codes at 0, so the
                    // station is still processed as a zero-speed, good-quality reading.
                    windSpeed = (float) subElement.getSpeedMethod().invoke(arrList.get(i).getSurfWindData());
                    gust = (float) subElement.getDirectionMethod().invoke(arrList.get(i).getSurfWindData());
                    Method sQMethod = subElement.getsQMethod();
                    Method dQMethod = subElement.getdQMethod();
                    if (sQMethod != null) {
                        sQ = (int) sQMethod.invoke(arrList.get(i).getSurfWindData());
                    }
                    if (dQMethod != null) {
                        dQ = (int) dQMethod.invoke(arrList.get(i).getSurfWindData());
                    }
                    // Quality code 1 means suspicious and 2 means error; every other value counts
                    // as good. These counts feed the checkbox enabling below. They only cover
                    // stations visited before the top-100 break.
                    if (sQ == 1) {
                        suspiciousCount++;
                    } else if (sQ == 2) {
                        errCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-100 mode the list is already sorted by speed. Speeds above 999 are
                // skipped, and the loop stops once 100 markers are collected.
                if (isShowT100()) {
                    if (itemList.size() >= 100) {
                        break;
                    }
                    if (windSpeed > 999) {
                        continue;
                    }
                }
                // Missing or invalid speeds are shown with a sentinel value
                if (!(windSpeed < 9999)) {
                    itemList.add(new WindElementItem(arrList.get(i), 999999, 999999));
                } else {
                    WindElementItem item;
                    if (AutoStationUtil.isArea(stationType)) {
                        hourArr = new String[]{"小时"};
                        spHourTab.setAdapter(new ArrayAdapter<>(this, com.fensarel.nwapp_hd.R.layout.spinner_item, hourArr));
                        String type = arrList.get(i).getType();
                        String level = arrList.get(i).getLevel();
                        // The type check runs before the level check, so a station with type "1"
                        // is always tagged "1" even when its level is "19".
                        if ("1".equals(type)) {
                            // A station is kept only if the checkbox for its own quality class is
                            // checked; otherwise it gets no marker.
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "1");
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "1");
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "1");
                            } else {
                                continue;
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "19");
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "19");
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust, "19");
                            } else {
                                continue;
                            }
                        } else {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust);
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust);
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, gust);
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, gust);
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, gust);
                        } else if (cbError.isChecked() && sQ == 2) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, gust);
                        } else {
                            continue;
                        }
                    }
                    itemList.add(item);
                }
            }
            // The checkbox states are refreshed only while a quality box is checked or the quality
            // row is visible.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }

                    cbError.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.dark_blue));
                }
                // A class with no stations is disabled and greyed out. The isErrorChecked and
                // isSuspiciousChecked flags restore a checked state once stations of that class
                // appear again.
                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.dark_blue));
                }

                // The second count is every station without a marker plus the lacking ones. For
                // example, 120 returned, 90 shown and 5 lacking gives 90 and 35.
                showStationTimeSubTitle(okLength, arrList.size() - okLength + lackSize);
            } else {
                showStationTimeSubTitle(arrList.size(), lackSize);
            }
            if (AutoStationUtil.isCjly(areaType)) {
                // A radius of 0 gives every station its own marker. Top-100 views and national
                // stations are never clustered; other views merge markers within 10 dp.
                clusterRadius = isShowT100() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT100() ? 0 : 10;
            }
            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, itemList, DisplayUtil.dip2px(this, clusterRadius), this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // Only the first station in a clicked cluster opens the detail dialog.
                    ElementItem clusterItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, clusterItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, clusterItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = windOverlay;
        } else {
            showStationTimeSubTitle(arrList.size(), lackSize);
        }
    }


    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> arrList) {
        clearMap();
        // Wind is checked first, so wind data always goes to the wind overlay whatever the station
        // type. subElementIndex must be a valid index in whichever sub element list is used.
        if ("wind".equals(elementType)) {
            addWindMarkerData(arrList, subWindElements.get(subElementIndex), lackList.size());
        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(arrList, subElements.get(subElementIndex), lackList);
        } else {
            clearMap();
            addLackMakerToMap(lackList);
            addStationMarkersToMap(arrList, subElements.get(subElementIndex));
        }
    }

    /**
     * For area stations the lacking list goes into the any-time marker method. Otherwise lacking
     * markers are drawn first.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> arrList, String statTime, String endTimes) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(arrList, statTime, endTimes, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(arrList, statTime, endTimes);
        }
    }

}
