package com.fensarel.nwapp_hd.live.traffic;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private LinearLayout llQuality;// 质量控制图例
    private CheckBox cbStationName;// 是否显示站名复选框
    private CheckBox cbStationNum;// 是否显示区站号复选框
    // 质量控制
    private CheckBox cbOk;// 质量良好复选框
    private CheckBox cbSuspicious;// 质量可疑复选框
    private CheckBox cbError;//质量错误复选框

    private NiceSpinner spHourTab;
    //聚合半径 默认为0
    private int clusterRadius = 0;

    //当前站点实况数据
    private List<SurfData> curSurfData;

    //小时下拉列表
    private String[] hourArr = {"小时"};
    //缺测站点列表
    private List<StaInfoEntity> lackList;
    //所有站点覆标
    private ClusterOverlay markerOverlay;
    private AMap aMap;

    private String stationType = "1";//当前查询站点
    private String elementType = "pre";//当前要素类型
    private String hourType = "hour";//当前时间
    private int subElementIndex = 0;
    //复选框选中状态
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    private List<MeteoSubElement> subElements;

    /**
     * 添加站点覆盖物
     */
    private void addStationMarkersToMap(final List<SurfData> surfData, MeteoSubElement subElement) {
        final Method method = subElement.getMethod();//要素方法
        final String finalEleType = elementType;
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        final SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(finalEleType);//要素单位与范围
        //有数据时显示覆盖物
        if (surfData != null && surfData.size() > 0) {
            List<TextElementItem> clusterItems = new ArrayList<>();
            //缺测站点数据
            List<SurfData> lackSurfData = new ArrayList<>();

            int totalSize = 0;//总数
            int suspiciousCount = 0;//可疑数目
            int errorCount = 0;//错误数目
            // 反射出错时停止遍历，且不创建覆盖物
            try {
                for (int i = 0; i < surfData.size(); i++) {
                    SurfData lastSurfData = surfData.get(i);
                    // This local holds the station's own type and shadows the field; the isArea
                    // checks below read the field (the queried station class), while the "1"
                    // checks read this per-station value.
                    String stationType = lastSurfData.getType();
                    String stationLevel = lastSurfData.getLevel();
                    Object elementObject = element.getElementMethod().invoke(lastSurfData);//要素对象
                    int qualityRank = 0;
                    if (subElement.getqMethod() != null && elementObject != null) {
                        //通过二级要素取得它的质量标识
                        qualityRank = (int) subElement.getqMethod().invoke(elementObject);
                    }

                    // Suspicious and error counts cover every station, whatever the checkboxes
                    // filter, so the checkbox enabling below reflects all the data.
                    if (qualityRank == 1) {//可疑
                        suspiciousCount++;
                    } else if (qualityRank == 2) {//错误
                        errorCount++;
                    }

                    Float elementValue;
                    if (method.invoke(elementObject) != null) {
                        // The value goes through its string form, so any boxed number parses; for
                        // example a Double 12.5 becomes "12.5" and then 12.5f.
                        elementValue = Float.parseFloat(method.invoke(elementObject) + "");
                    } else {
                        // A null value becomes 0f, so elementValue is never null past this point;
                        // only a null element object leads to the missing-station branch.
                        elementValue = 0f;
                    }

                    if (elementObject != null && elementValue != null) {
                        String value = changeLabelValue(elementValue, finalEleType);//转为String类型标签
                        TextElementItem mMarker;
                        //区域站按站点类型和级别区分标签
                        if (AutoStationUtil.isArea(this.stationType)) {
                            // For area queries the hour list is reduced to the single "小时" entry;
                            // this runs again for every station in the loop.
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                            if ("1".equals(stationType)) {
                                // "Good" means any rank other than 1 or 2; the three checks are
                                // tried in order, so each station adds at most one marker and one
                                // to totalSize.
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    // Stations whose quality class is unchecked get no marker and
                                    // are left out of totalSize.
                                    continue;
                                }
                            } else if ("19".equals(stationLevel)) {
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    continue;
                                }
                            } else {
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else if (cbError.isChecked() && qualityRank == 2) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else {
                                continue;
                            }
                        }
                        clusterItems.add(mMarker);
                    } else {//缺测站
                        // Missing stations show only while the "good" box is checked, and they
                        // never add to totalSize.
                        if (cbOk.isChecked()) {
                            TextElementItem mMarker;
                            if (AutoStationUtil.isArea(this.stationType)) {
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                                if ("1".equals(stationType)) {
                                    mMarker = new TextElementItem(lastSurfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                } else if ("19".equals(stationLevel)) {
                                    mMarker = new TextElementItem(lastSurfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                } else {
                                    mMarker = new TextElementItem(lastSurfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                }
                            } else {
                                mMarker = new TextElementItem(lastSurfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                            }
                            clusterItems.add(mMarker);
                        }
                    }
                }
                // The overlay is built only after the whole loop succeeds; a reflection failure
                // skips this and leaves markerOverlay unchanged.
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, clusterItems, clusterRadius, this);
                clusterOverlay.setTextCriteria(element.getTextCriteria());//设置颜色标准
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        //点击聚合点 弹窗显示
                        SurfData selectSurfData = clusterItems.get(0).getSurfData();

                        if (AutoStationUtil.isHourType(hourType)) {
                            // subElementIndex and hourType are read when the marker is clicked, so
                            // they reflect the current selection. finalEleType is fixed when the
                            // overlay is built.
                            String elementName = subElements.get(subElementIndex).getName();
                            Log.d("AutoStationActivity", "name: " + elementName);
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, selectSurfData, hourType, finalEleType, elementName);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, selectSurfData, hourType, finalEleType);
                        }
                    }
                });
                // markerOverlay is only reassigned here; the previous overlay is not removed in
                // this method.
                markerOverlay = clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // With no quality box checked and the legend hidden, the subtitle is computed from
            // curSurfData rather than the surfData argument.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((curSurfData.size() - lackSurfData.size()), lackList.size() + lackSurfData.size());
            } else {
                //复选框是否可用
                //错误站
                if (errorCount == 0) {
                    // The error box is disabled but keeps its checked state. The suspicious box
                    // below is also unchecked when it has no stations.
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // isErrorChecked restores the user's earlier choice once errors reappear.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //可疑站
                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second figure is the stations not shown plus the missing-station list; for
                // example, 100 stations with 80 shown and 5 in lackList give 80 and 25.
                showStationTimeSubTitle(totalSize, curSurfData.size() - totalSize + lackList.size());
            }
            if (lackSurfData.size() > 0) {
                addLack2MakerToMap(lackSurfData);
            }
        } else {
            // Null or empty data shows zero stations, with every entry of lackList counted as
            // missing; lackList must not be null here.
            showStationTimeSubTitle(0, lackList.size());
        }
    }
}
