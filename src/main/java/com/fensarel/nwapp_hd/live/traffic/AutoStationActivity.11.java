package com.fensarel.nwapp_hd.live.traffic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private AMap aMap;

    private MultiPointOverlay lackMarkerOverlay, lack2MarkerOverlay;
    private ClusterOverlay markerOverlay;

    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbSuspicious;

    private NiceSpinner spHourTab;
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;

    private List<StaInfoEntity> stationLackList;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private int clusterRadius = 0;
    private String[] hourArr = {"小时"};
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private int subElementIndex = 0;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;


    /**
     * Adds lack markers without clearing earlier ones first, unlike the other two lack methods,
     * and overwrites lackMarkerOverlay. A null or empty list adds nothing and leaves the current
     * point-click listener in place.
     */
    private void addLackMakerToMap(List<StaInfoEntity> list) {
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            // Bottom-centre anchor puts the pin's tip on the station coordinate.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (StaInfoEntity bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lackMarkerOverlay.setItems(stationList);
            // The map holds a single multi-point click listener, so each lack method replaces the
            // previous one. Points whose object is of another type fail the instanceof check but
            // are still consumed, because the listener returns true.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLack2MakerToMap(List<SurfData> list) {
        // Runs before the empty check, so a null or empty list still clears the previous lack
        // markers.
        clearLackStation();
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (SurfData bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lack2MarkerOverlay.setItems(stationList);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof SurfData) {
                        showLackMakerInfo((SurfData) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shares lack2MarkerOverlay with addLack2MakerToMap; whichever runs last owns the field and
     * the click listener.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> list) {

        clearLackStation();
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (SurfComprehAbsent bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lack2MarkerOverlay.setItems(stationList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(AutoStationActivity.this, (SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the map, then labels each station with the value from the sub-element's getter, and
     * finally adds the stations in list1 as red lack markers.
     */
    private void addComprehMarkers(List<SurfComprehData> list, List<SurfComprehAbsent> list1, MeteoSubElement subElement) {
        clearMap();
        Method method = subElement.getMethod();
        subElement.getName();
        String element = elementType;
        if (list != null && list.size() > 0) {
            List<TextElementItem> stationList = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    SurfComprehData bean = list.get(i);
                    bean.getType();
                    bean.getLevel();
                    Float value = 0f;
                    // The getter is invoked twice. A null result leaves value at 0, so the station
                    // is labelled 0 rather than skipped. For example, "12.5" parses to 12.5f
                    // before formatting.
                    if (method.invoke(bean) != null) {
                        value = Float.parseFloat(method.invoke(bean) + "");
                    }
                    if (value != null) {
                        String valueStr = changeLabelValue(value, element);
                        TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                        stationList.add(stationItem);
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, stationList, clusterRadius, this);
                overlay.setTextCriteria(null);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Whatever the cluster size, only the first item's data is shown.
                        SurfComprehData data = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, data);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Runs even when list is empty, so lack markers appear without any value markers. The
        // subtitle line reads both sizes, so callers must pass non-null lists.
        addLackComprehMakerToMap(list1);
        showStationTimeSubTitle(list.size(), list1.size());
    }

    /**
     * Plots minute values filtered by the quality checkboxes. Unlike addComprehMarkers, it does
     * not call clearMap itself. lackCount is used only in the unfiltered subtitle.
     */
    private void addMinuteMaker(List<DsStationBean> list, MeteoSubElement subElement, int lackCount) {

        Method method = subElement.getMethod();
        Method method1 = subElement.getqMethod();
        // Captured at plotting time, so the click dialog uses the element shown on the map even if
        // elementType changes later.
        String element = elementType;

        if (list != null && list.size() > 0) {
            List<TextElementItem> stationsList = new ArrayList<>();
            List<SurfData> list1 = new ArrayList<>();
            int errCount = 0;
            int susCount = 0;
            int okCount = 0;
            try {

                for (int i = 0; i < list.size(); i++) {
                    DsStationBean bean = list.get(i);
                    Object obj = method.invoke(bean);
                    //根据质控码将测站分类（1为可疑站,2为错误站）
                    int q = 0;
                    // The q getter must return a String of digits. A null result keeps q at 0,
                    // which counts as a normal station. A NumberFormatException is not caught here
                    // and leaves the method.
                    if (method1.invoke(bean) != null) {
                        q = Integer.parseInt((String) method1.invoke(bean));
                    }
                    if (q == 1) {
                        susCount++;
                    } else if (q == 2) {
                        errCount++;
                    }
                    Float value = 0f;
                    if (obj != null) {
                        value = Float.parseFloat(obj + "");
                    }

                    // A station with a null reading is labelled "lack" and shown only while cbOk
                    // is checked. It is not added to okCount.
                    if (obj != null && value != null) {
                        String valueStr = changeLabelValue(value, element);
                        // For area stations the hour spinner is reset to the single hourly option.
                        // This runs again for every area station that has a value.
                        if (AutoStationUtil.isArea(stationType)) {
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                            // The branches are checked in order, so each station joins at most one
                            // category. Despite its name, okCount counts every station shown,
                            // whichever box admitted it.
                            if (cbOk.isChecked() && q != 1 && q != 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbSuspicious.isChecked() && q == 1) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbError.isChecked() && q == 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        } else {
                            if (cbOk.isChecked() && q != 1 && q != 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbSuspicious.isChecked() && q == 1) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbError.isChecked() && q == 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                                TextElementItem stationItem = new TextElementItem(bean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else {
                                TextElementItem stationItem = new TextElementItem(bean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, stationsList, clusterRadius, this);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean bean = clusterItems.get(0).getDsStationBean();
                        // The name is looked up at click time using the current subElementIndex,
                        // not from the subElement used for plotting.
                        String subElement = subElements.get(subElementIndex).getName();
                        String singleTimeValue = etSingleTimeValue.getText().toString();
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, bean, hourType, element, singleTimeValue, subElement);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // With no box checked and the quality panel hidden, the subtitle is built from list
            // sizes instead of okCount. Otherwise, boxes whose category has no stations are
            // disabled.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(stationLackList.size() - list1.size(), lackCount + list1.size());
            } else {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // Re-checks the box when its category has stations again and the user had
                    // checked it before.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (susCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second figure is stationLackList's size minus the stations shown, so
                // stationLackList must be set before this runs.
                showStationTimeSubTitle(okCount, stationLackList.size() - okCount);
            }
            if (list1.size() > 0) {
                addLack2MakerToMap(list1);
            }
        } else {
            // A null or empty list counts every station in stationLackList as lacking.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }

    private void addMinuteWindMaker(List<DsStationBean> list, MeteoWindSubElement subElement) {
        if (list != null && list.size() > 0) {
            Method method = subElement.getDirectionMethod();
            Method method1 = subElement.getSpeedMethod();
            Method method2 = subElement.getdQMethod();
            Method method3 = subElement.getsQMethod();
            List<WindElementItem> stationsList = new ArrayList<>();
            int errCount = 0;
            int susCount = 0;
            int okCount = 0;
            for (int i = 0; i < list.size(); i++) {
                DsStationBean bean = list.get(i);
                // A failed read keeps these defaults. Speed 0 passes the 9999 check, and a quality
                // code of 0 counts as normal.
                Float windSpeed = 0f;
                Float windDirect = 0f;
                int windSpeedQ = 0;
                int windDirectQ = 0;
                // All reads share one try block in the order speed, direction, then quality codes.
                // If one read fails, the later reads are skipped and their values stay at the
                // defaults.
                try {
                    windSpeed = Float.parseFloat((String) method1.invoke(bean));
                    windDirect = Float.parseFloat((String) method.invoke(bean));
                    if (method3 != null) {
                        windSpeedQ = Integer.parseInt((String) method3.invoke(bean));
                    }
                    if (method2 != null) {
                        windDirectQ = Integer.parseInt((String) method2.invoke(bean));
                    }
                    // Stations are classified by the speed quality code alone.
                    if (windSpeedQ == 1) {
                        susCount++;
                    } else if (windSpeedQ == 2) {
                        errCount++;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Only speeds below 9999 are plotted. Other stations are neither drawn nor counted
                // in okCount.
                if (windSpeed < 9999) {
                    if (AutoStationUtil.isArea(stationType)) {
                        hourArr = new String[]{"小时"};
                        spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                        if (cbOk.isChecked() && windSpeedQ != 1 && windSpeedQ != 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbSuspicious.isChecked() && windSpeedQ == 1) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbError.isChecked() && windSpeedQ == 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        }
                    } else {
                        if (cbOk.isChecked() && windSpeedQ != 1 && windSpeedQ != 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbSuspicious.isChecked() && windSpeedQ == 1) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbError.isChecked() && windSpeedQ == 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        }
                    }
                }
            }

            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(list.size(), 82 - list.size());
            } else {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (susCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                showStationTimeSubTitle(okCount, 82 - okCount);
            }
            // Stored in the field, so later text overlays built with clusterRadius get 20 as well.
            // Here it is converted from dp to px, but the text overlays receive it unconverted.
            clusterRadius = 20;
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, stationsList, DisplayUtil.dip2px(this, clusterRadius), this);
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    DsStationBean bean = (DsStationBean) clusterItems.get(0).getDsStationBean();
                    // Like the minute dialog, this reads the sub-element name at click time from
                    // the current subElementIndex.
                    String subElement = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, bean, hourType, "wind", etSingleTimeValue.getText().toString(), subElement);
                }
            });
            markerOverlay = overlay;
        }
    }
}
