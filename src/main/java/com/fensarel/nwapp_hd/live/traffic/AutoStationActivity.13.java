package com.fensarel.nwapp_hd.live.traffic;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;

    private ClusterOverlay markerOverlay; // 自动站聚合点的管理类对象

    private List<MeteoSubElement> subElements; // 自动站二级要素集合
    private List<SurfData> curSurfData; // 当前全部站点数据
    private LinearLayout llSearch, llQuality;
    private ImageView ivSearch;
    private CheckBox cbOk, cbSuspicious, cbError, cbStationName, cbStationNum;
    private int clusterRadius = 0; //聚合半径

    private String elementType = "pre"; // 要素类型 默认降水
    private String hourType = "hour"; // 时间类型 默认逐小时
    private String subElementType = "过去1小时降水";
    private int subElementIndex = 0; // 选择的二级要素在subElements中的下标
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * Builds the station markers for one sub-element. Stations with a value for the sub-element
     * come first, sorted high to low. Stations without one follow in input order. The result is
     * filtered by the quality checkboxes. Lack stations are added when cbOk is checked outside
     * T100 mode. In T100 mode the list is cut to 100. The result replaces markerOverlay.
     */
    private void addStationMarkersToMap(List<SurfData> surfDatas, MeteoSubElement subElement, List<StaInfoEntity> staInfoEntityList) {
        // Snapshot of elementType for the click listener. A dialog opened later uses the type
        // these markers were built with, even if elementType has changed since.
        final String eleType = elementType;
        Method subElementGetMethod = subElement.getMethod(); // 二级要素方法
        SingleMeteoElement mainElement = MeteoElementUtil.getSingleMeteoElement(eleType);

        // 当前二级要素有值的数据
        List<SurfData> showSurfData = new ArrayList<>();
        // 当前二级要素无值的数据，排在最后
        List<SurfData> unshowSurfData = new ArrayList<>();

        // step1:排序surfDatas逻辑
        if (surfDatas != null && surfDatas.size() > 0) {
            // In T100 mode the search panel is hidden and the search icon loses its background
            // colour before the list is rebuilt.
            if (isShowT100()) {
                if (llSearch.getVisibility() == View.VISIBLE) {
                    llSearch.setVisibility(View.GONE);
                }
                ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // A station lands in neither list when elementType or subElementType matches no branch
            // below. Such a station gets no marker at all.
            for (SurfData surfData : surfDatas) {
                // 按当前二级要素是否有值分组

                switch (elementType) {
                    case "hum":
                        SurfHumData surfHumData = surfData.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "prs":
                        // 气压要素
                        SurfPrsData surfPrsData = surfData.getSurfPrsData();
                        if (surfPrsData.getPressure() == null) {
                            unshowSurfData.add(surfData);
                        } else {
                            showSurfData.add(surfData);
                        }
                        break;

                    case "pre":
                        // 降水要素
                        SurfPreData surfPreData = surfData.getSurfPreData();
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "temp":
                        // 温度要素
                        SurfTempData surfTempData = surfData.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "vis":
                        // 能见度要素
                        SurfVisData surfVisData = surfData.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "wind":
                        // 风要素
                        SurfWindData surfWindData = surfData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS2Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS10Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInst() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInstMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;
                }
            }

            // Sorts high to low. A positive result puts o1 after o2. For example, o1 = 0.3 and o2
            // = 0.5 give 5 - 3 = 2, so 0.5 comes first. Values are scaled by 10 before the int
            // cast, so differences under 0.1 truncate to 0 and count as equal. For example, 1.23
            // and 1.21 give 12.3 - 12.1 = 0.2, which casts to 0. Collections.sort is stable, so
            // equal stations keep their input order. Every station here had a non-null value in
            // step 1 for the same sub-element names, so the null branches below are only guards.
            Collections.sort(showSurfData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int result = 0;
                    float f1, f2;
                    // Stands in for a missing o1 value. Scaled by 10 it becomes 9999990.
                    float MAX = 999999.f; // 缺值时的默认值

                    switch (elementType) {
                        case "pre":
                            // 降水要素
                            SurfPreData surfPreData1 = o1.getSurfPreData();
                            SurfPreData surfPreData2 = o2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre1H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre1H() != null ? surfPreData1.getPre1H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre1H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre3H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre3H() != null ? surfPreData1.getPre3H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre3H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre6H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre6H() != null ? surfPreData1.getPre6H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre6H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre12H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre12H() != null ? surfPreData1.getPre12H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre12H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre24H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre24H() != null ? surfPreData1.getPre24H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre24H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("累计降水".equals(subElementType)) {
                                if (surfPreData2.getPre() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre() != null ? surfPreData1.getPre() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "temp":
                            // 温度要素
                            SurfTempData surfTempData1 = o1.getSurfTempData();
                            SurfTempData surfTempData2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                if (surfTempData2.getTemperature() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTemperature() != null ? surfTempData1.getTemperature() * 10 : MAX * 10;
                                f2 = surfTempData2.getTemperature() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最高气温".equals(subElementType)) {
                                if (surfTempData2.getTempMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTempMax() != null ? surfTempData1.getTempMax() * 10 : MAX * 10;
                                f2 = surfTempData2.getTempMax() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最低气温".equals(subElementType)) {
                                if (surfTempData2.getTempMin() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTempMin() != null ? surfTempData1.getTempMin() * 10 : MAX * 10;
                                f2 = surfTempData2.getTempMin() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "hum":
                            // 湿度要素
                            SurfHumData surfHumData1 = o1.getSurfHumData();
                            SurfHumData surfHumData2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (surfHumData2.getHumidity() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfHumData1.getHumidity() != null ? surfHumData1.getHumidity() * 10 : MAX * 10;
                                f2 = surfHumData2.getHumidity() * 10;
                                result = (int) (f2 - f1);
                            } else if ("露点温度".equals(subElementType)) {
                                if (surfHumData2.getDpt() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfHumData1.getDpt() != null ? surfHumData1.getDpt() * 10 : MAX * 10;
                                f2 = surfHumData2.getDpt() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "prs":
                            // 气压要素
                            SurfPrsData surfPrsData1 = o1.getSurfPrsData();
                            SurfPrsData surfPrsData2 = o2.getSurfPrsData();

                            // A station without pressure data is reported as smaller than the
                            // other one, in whichever position it appears.
                            if (surfPrsData1 == null || surfPrsData2 == null) {
                                return -1;
                            }
                            if (surfPrsData2.getPressure() == null) {
                                return 9999999;
                            }
                            f1 = surfPrsData1.getPressure() != null ? surfPrsData1.getPressure() : MAX;
                            // Pressure is compared at full float precision, with no x10 scaling or
                            // int truncation, still high to low.
                            result = surfPrsData2.getPressure().compareTo(f1);
                            break;

                        case "vis":
                            // 能见度要素
                            SurfVisData surfVisData1 = o1.getSurfVisData();
                            SurfVisData surfVisData2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (surfVisData2.getVis1Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfVisData1.getVis1Mi() != null ? surfVisData1.getVis1Mi() * 10 : MAX * 10;
                                f2 = surfVisData2.getVis1Mi() * 10;
                                // The "10分钟平均水平能见度" sub-element has no branch in this case, so
                                // result stays 0. Those stations keep the order they were grouped
                                // in.
                                result = (int) (f2 - f1);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (surfVisData2.getVisMin() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfVisData1.getVisMin() != null ? surfVisData1.getVisMin() * 10 : MAX * 10;
                                f2 = surfVisData2.getVisMin() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "wind":
                            // 风要素
                            SurfWindData surfWindData1 = o1.getSurfWindData();
                            SurfWindData surfWindData2 = o2.getSurfWindData();

                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindS2Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindS2Mi() != null ? surfWindData1.getWindS2Mi() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindS2Mi() * 10;
                                result = (int) (f2 - f1);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindS10Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindS10Mi() != null ? surfWindData1.getWindS10Mi() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindS10Mi() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSMax() != null ? surfWindData1.getWindSMax() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSMax() * 10;
                                result = (int) (f2 - f1);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSInst() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSInst() != null ? surfWindData1.getWindSInst() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSInst() * 10;
                                result = (int) (f2 - f1);
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSInstMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSInstMax() != null ? surfWindData1.getWindSInstMax() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSInstMax() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;
                    }
                    return result;
                }
            });
            // Stations without a value go after all sorted ones, in their original order.
            showSurfData.addAll(unshowSurfData);
        }

        // step2:添加marker到地图上逻辑
        List<TextElementItem> items = new ArrayList<TextElementItem>();

        // mentionSvlue counts quality flag 1 and mentionValue counts flag 2. Both are counted
        // before the T100 range skip and the checkbox filter below. They therefore cover every
        // station visited, including stations that get no marker.
        int mentionSvlue = 0, mentionValue = 0;
        int numMarkers = 0; // 有数据站点的marker数量，不含缺报站点
        if (showSurfData.size() > 0) {
            for (int i = 0; i < showSurfData.size(); i++) {
                try {
                    SurfData surfData = showSurfData.get(i);
                    Object elementObject = null;
                    // If the main element object is null, value keeps this 0 and the qMethod call
                    // still receives null.
                    Float value = 0.f;
                    Float mainElementValue = 0.f;

                    // 获得一级要素的对象，用于调用二级要素的method方法
                    Method mainElementGetMethod = mainElement.getElementMethod();
                    elementObject = mainElementGetMethod.invoke(surfData);
                    if (elementObject != null) {
                        // 获取二级要素的值
                        value = (Float) subElementGetMethod.invoke(elementObject);
                    }

                    int result = 0;
                    // Without a qMethod the flag stays 0 and the station counts as normal. Flag 1
                    // pairs with cbSuspicious, flag 2 with cbError, and any other flag with cbOk.
                    if (subElement.getqMethod() != null)
                        result = (Integer) subElement.getqMethod().invoke(elementObject);
                    if (result == 1) {
                        mentionSvlue++;
                    } else if (result == 2) {
                        mentionValue++;
                    }

                    // In T100 mode a null value or one outside these limits is skipped. The limits
                    // are: visibility above 99999, precipitation below 0 or above 999990, and
                    // anything else above 999. A skipped station never becomes an item, so
                    // stations without data never appear in the top 100.
                    if (isShowT100()) {
                        // 判断value是否在T100的值范围
                        if ("vis".equals(elementType)) {
                            if (value == null || value.floatValue() > 99999.f) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (value == null || value.floatValue() > 999990.f || value.floatValue() < 0.f) {
                                continue;
                            }
                        } else if (value == null || value.floatValue() > 999.f) {
                            continue;
                        }
                    }

                    // 有值时取要素值，否则为0
                    mainElementValue = value != null && elementObject != null ? value : 0;
                    // 获得最终要展示的数据
                    String finalValue = changeLabelValue(mainElementValue, eleType);

                    String qualityInt = surfData.getType();
                    String level = surfData.getLevel();

                    // 根据筛选按钮展示对应质量的数据
                    if ("1".equals(qualityInt)) {
                        // A station appears only when the checkbox for its own flag is checked.
                        // For example, a flag 1 station is dropped when only cbOk is checked.
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        // Taken before lack stations are added, so this counts only stations with data that passed
        // the filters.
        numMarkers = items.size();

        // 只有勾选正常的时候，才展示缺报的站点
        if (cbOk.isChecked()) {
            // Lack stations are never added in T100 mode, so the top-100 list holds only stations
            // with data.
            if (!isShowT100()) {
                if (staInfoEntityList != null && staInfoEntityList.size() > 0)
                    for (int i = 0; i < staInfoEntityList.size(); i++) {
                        StaInfoEntity staInfoEntity = staInfoEntityList.get(i);
                        String qualityInt = staInfoEntity.getType();
                        String level = staInfoEntity.getLevel();
                        if ("1".equals(qualityInt)) {
                            items.add(new TextElementItem(staInfoEntity, "lack", "1"));
                        } else {
                            if ("19".equals(level)) {
                                items.add(new TextElementItem(staInfoEntity, "lack", "19"));
                            } else {
                                items.add(new TextElementItem(staInfoEntity, "lack"));
                            }
                        }
                    }
            }
        }

        int numT100 = 0;
        if (isShowT100()) {
            // numT100 = min(items.size(), 100). For example, 250 items give 100 and 40 items give
            // 40.
            if (items.size() >= 100)
                numT100 = 100;
            else
                numT100 = items.size() >= 100 ? 100 : items.size();
            // subList returns a view of the full list. Only the first 100 reach the overlay, and
            // they are the largest values because of the step 1 order.
            items = items.subList(0, items.size() >= 100 ? 100 : items.size());
        } else {
            numT100 = numMarkers;
        }

        // The field is overwritten on every call.
        clusterRadius = isShowT100() ? 0 : 20;

        // These checkbox changes run after the items were filtered. They affect the next build,
        // not the markers of this call.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            // 没有错误或可疑数据时禁用对应的筛选框
            if (mentionValue == 0) {
                // With no flag 2 station the error box is disabled and unchecked. It is checked
                // again only while isErrorChecked is set.
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked)
                    cbError.setChecked(true);
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // With no flag 1 station the suspicious box is disabled and unchecked. It is checked
            // again only while isSuspiciousChecked is set.
            if (mentionSvlue == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }

            // The second count is every other station. For example, 500 in curSurfData, 100 shown
            // and 30 lack stations give a subtitle of 100 and 430. The total uses curSurfData, not
            // the surfDatas argument.
            showStationTimeSubTitle(numT100, curSurfData.size() - numT100 + staInfoEntityList.size());
        } else {
            // With no quality box checked and the quality panel not visible, the counts are all
            // stations with data and all lack stations.
            showStationTimeSubTitle(curSurfData.size(), staInfoEntityList.size());
        }

        // Built from the filtered and possibly cut items. The earlier markerOverlay is not cleared
        // here.
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, AutoStationActivity.this);
        overlay.setTextCriteria(mainElement.getTextCriteria());
        // step3:对marker添加点击事件
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, final List<TextElementItem> clusterItems) {

                // Only the first item of the clicked cluster is used. An item with SurfData opens
                // an element dialog. An item without one is a lack station and shows its station
                // info.
                final SurfData surfData = clusterItems.get(0).getSurfData();
                final StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // The sub-element name is read from subElements at click time, while
                        // eleType is the value captured when the markers were built.
                        String elementName = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, surfData, hourType, eleType, elementName);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // Replaces the reference. Later operations on markerOverlay act on this overlay only.
        markerOverlay = overlay;
    }

}
