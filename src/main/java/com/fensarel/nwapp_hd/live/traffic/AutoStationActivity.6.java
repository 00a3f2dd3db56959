package com.fensarel.nwapp_hd.live.traffic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.bean.live.VirusStationData;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusPreStationHourDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusStationMinuteDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 自动站信息
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;
    private int clusterRadius = 0;
    private EditText etSingleTimeValue;
    private CheckBox cbOk, cbSuspicious, cbError;
    private CheckBox cbStationName, cbStationNum;
    private LinearLayout llQuality;
    private ClusterOverlay markerOverlay;
    private Map<String, String> elementTextMap;
    private String areaType = "hb";
    private String elementType = "pre";
    private String hourType = "hour";
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    LoadingView promptDialog;
    String adCode = "";
    private List<VirusDataBean> virusArriveList;

    //连续降雨，参数：降水
    public void requestAnyTimePreData(String type) {
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();
        final String elementName = elementTextMap.get(elementType);
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:mm)");
        int addhour = 0;
        switch (type) {
            // The window includes the end hour, so the offset is one less than the hour count: an
            // end of 10:00 with -2 starts at 08:00 and covers 08, 09 and 10. An unlisted type
            // keeps 0, so start equals end and only one hour is queried.
            case "过去3小时降水":
                addhour = -2;
                break;
            case "过去6小时降水":
                addhour = -5;
                break;
            case "过去12小时降水":
                addhour = -11;
                break;
            case "过去24小时降水":
                addhour = -23;
                break;
        }
        // The field is read as Beijing time to the hour and shifted to UTC, so both query bounds
        // are sent in UTC.
        long datep = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(datep, "yyyy-MM-dd HH:mm:ss");
        final String startTime = DateUtils.format(DateUtils.addHours(datep, addhour), "yyyy-MM-dd HH:mm:ss");

        // With an area code, the query is filtered by that code and the current areaType. Without
        // one, it always uses "hb".
        Call<VirusStationData> autoStationPreLiveDataCall = !TextUtils.isEmpty(adCode) && adCode.length() > 0 ?
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime) :
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        autoStationPreLiveDataCall.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData preDataList) {
                if (preDataList != null) {
                    // The stored list is replaced on each successful response. A null body leaves
                    // the existing markers as they are.
                    virusArriveList = preDataList.getArriveList();
                    List<StaInfoEntity> staInfoEntities = preDataList.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, staInfoEntities, type);
                }
            }

            @Override
            protected void onComplete() {
                // The loading view is dismissed here rather than in onSuccess, so it also closes
                // when no data arrives.
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    //连续降雨，过去24小时降水
    public void requestAnyTimeWindData(String type) {
        long datep = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(datep, "yyyy-MM-dd HH:mm:ss");
        // This request always spans 24 hours, the end hour and the 23 before it.
        final String startTime = DateUtils.format(DateUtils.addHours(datep, -23), "yyyy-MM-dd HH:mm:ss");
        Call<VirusStationData> autoStationPreLiveDataCall = !TextUtils.isEmpty(adCode) && adCode.length() > 0 ?
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime) :
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        autoStationPreLiveDataCall.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData preDataList) {
                if (preDataList != null) {
                    virusArriveList = preDataList.getArriveList();
                    List<StaInfoEntity> staInfoEntities = preDataList.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, staInfoEntities, type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    //绘制降水站点标记
    private void addPreStationMarkersToMap(List<VirusDataBean> virusLiveDatas, String startTime, String endTime, List<StaInfoEntity> staList, String typePre) {
        // Existing station markers are removed before the new list is built, so repeated requests
        // do not stack overlays.
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> list = new ArrayList<>();
        if (virusLiveDatas != null) {
            if (isShowT100()) {
                Collections.sort(virusLiveDatas, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        // Sorts largest rainfall first. A null value counts as -999999 so it sorts
                        // last. The difference is scaled by 10 and truncated to int, so values
                        // closer than 0.1 compare equal: 12.3 against 12.25 gives 0.5, which
                        // becomes 0. The sort reorders the passed list in place, which here is
                        // virusArriveList.
                        return (int) ((o2.getPre() == null ? -999999.0 : o2.getPre()) * 10 - (o1.getPre() == null ? -999999.0 : o1.getPre()) * 10);
                    }
                });
            }
            for (VirusDataBean autoStation : virusLiveDatas) {
                // In top-100 mode at most 100 items are kept, taken from the head of the sorted
                // list.
                if (isShowT100() && list.size() >= 100) {
                    break;
                }
                String level = autoStation.getLevel();
                String type = autoStation.getType();
                String value = "";
                try {
                    Method m = meteoElement.getElementMethod();
                    if (m != null) {
                        // The getter result is cast to Double and unboxed. A null value or a
                        // failed invoke is caught, and the station is still added with an empty
                        // label.
                        value = changeLabelValue(Float.parseFloat("" + ((Double) m.invoke(autoStation)).doubleValue()), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // type "1" is tested before level "19", so a station matching both is tagged "1".
                if ("1".equals(type)) {
                    list.add(new TextElementItem(autoStation, value, "1", false));
                } else if ("19".equals(level)) {
                    list.add(new TextElementItem(autoStation, value, "19", false));
                } else {
                    list.add(new TextElementItem(autoStation, value));
                }
            }
        }
        //非前100名展示时添加缺测站点
        if (isShowT100() == false) {
            if (staList != null && staList.size() > 0) {
                for (int i = 0; i < staList.size(); i++) {
                    StaInfoEntity staInfoEntity = staList.get(i);
                    String staLevel = staInfoEntity.getLevel();
                    String staType = staInfoEntity.getType();
                    if ("1".equals(staType)) {
                        list.add(new TextElementItem(staInfoEntity, "lack", "1", false));
                    } else if ("19".equals(staLevel)) {
                        list.add(new TextElementItem(staInfoEntity, "lack", "19", false));
                    } else {
                        list.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }
        // Top-100 mode uses radius 0; the other mode groups markers with radius 15.
        clusterRadius = isShowT100() ? 0 : 15;
        // Counts are the full list sizes even in top-100 mode, where at most 100 are drawn and
        // missing stations are left out.
        showStationTimeSubTitle(virusLiveDatas == null ? 0 : virusLiveDatas.size(), staList == null ? 0 : staList.size());
        //定义 ClusterOverlay
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> ClusterItems) {
                // Only the first item of the clicked cluster is used. An item without a
                // VirusDataBean is treated as a missing station.
                VirusDataBean virusDataBean = ClusterItems.get(0).getVirusDataBean();
                StaInfoEntity clusterDataBean = ClusterItems.get(0).getData();
                if (virusDataBean != null) {
                    // hourType is the field read at click time, while startTime and endTime are
                    // the values captured when the markers were drawn.
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(clusterDataBean);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    //点击站点弹出详情弹窗 雨量
    public void showVirusPreHourDialog(VirusDataBean surfPreDataBean, String hourType, String queryElementType, String startTime, String endTime, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfPreDataBean);
        // For example "hour_pre" when hourType is "hour".
        bundle.putString("type", hourType + "_" + queryElementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        // Only the hour dialog receives the type text as its title.
        bundle.putString("typeName", title);
        VirusPreStationHourDialog contentDialog = new VirusPreStationHourDialog();
        contentDialog.setArguments(bundle);
        // Both detail dialogs share this fragment tag.
        contentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    //点击站点弹出详情弹窗
    public void showVirusMinuteDialog(VirusDataBean surfPreDataBean, String hourType, String queryElementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfPreDataBean);
        bundle.putString("type", hourType + "_" + queryElementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        VirusStationMinuteDialog contentDialog = new VirusStationMinuteDialog();
        contentDialog.setArguments(bundle);
        contentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    //绘制连续降雨选择的时效
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> preList, String startTime, String endTime, List<StaInfoEntity> staList, String typePre) {
        clearMap();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> list = new ArrayList<>();
        //已添加的站点数
        int runNumer = 0;
        if (preList != null && preList.size() > 0) {
            if (isShowT100()) {
                Collections.sort(preList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        // Same descending order with the same 0.1 truncation as the virus list
                        // comparator.
                        return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < preList.size(); i++) {
                if (isShowT100() && list.size() >= 100) {
                    break;
                }
                SurfAnyTimeData autoStation = preList.get(i);
                String level = autoStation.getLevel();
                String type = autoStation.getType();
                float value = 0.0f;
                try {
                    Method m = meteoElement.getElementMethod();
                    if (m != null) {
                        // If the getter fails, value stays 0 and the station is still processed.
                        value = (float) m.invoke(autoStation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-100 mode, values above 999990 or below zero are skipped. They are not
                // counted toward the 100, because the cap checks list.size().
                if (isShowT100() && (value > 999990.0f || value < 0)) {
                    continue;
                }
                if ("1".equals(type)) {
                    // A station is added, and counted in runNumer, only while cbOk is checked.
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else if ("19".equals(level)) {
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else {
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                }
            }
        }
        int staNum = 0;
        if (isShowT100() == false) {
            if (staList != null && staList.size() > 0) {
                staNum = staList.size();
                for (int i = 0; i < staList.size(); i++) {
                    StaInfoEntity staInfoEntity = staList.get(i);
                    // Missing stations are added without a type or level tag.
                    list.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                }
            }
        }
        // This overlay groups with radius 20, against 15 for the virus markers.
        clusterRadius = isShowT100() ? 0 : 20;
        //设置状态
        int numberOk = 0, numberNo = 0;
        if (preList != null) {
            // numberOk is every returned station, not the number actually added to the map.
            numberOk = preList.size();
        }
        // Total of returned plus missing stations. The subtitle's second figure is this total
        // minus the drawn count: 50 returned, 5 missing and 40 drawn gives 40 and 15.
        numberNo = numberOk + staNum;
        // Raw counts are shown only when no quality box is checked and the quality panel is
        // hidden. Otherwise the suspicious and error boxes are unchecked and disabled, leaving
        // only cbOk selectable.
        if (cbOk.isChecked() == false && cbSuspicious.isChecked() == false && cbError.isChecked() == false && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(numberOk, staList == null ? 0 : staList.size());
        } else {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(runNumer, numberNo - runNumer);
        }
        //定义 ClusterOverlay
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> ClusterItems) {
                SurfAnyTimeData clusterDataBean = ClusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = ClusterItems.get(0).getData();
                if (clusterDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {      //弹出小时对话框
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {        //弹出分钟对话框
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

}
