/*
 * Builds a catalogue of weather elements once per class load. Each element pairs display labels
 * with the reflective getters (java.lang.reflect.Method) that read a value from a station data
 * bean, plus a text criteria object and a color card layout resource id. The static block fills
 * the keyed maps, and the static lookup methods read them by exact string key, returning null for
 * any key never registered. Wind, comprehensive, snow and hourly-rain lists are built lazily on
 * the first call to their getter and cached in static fields for later calls. Several list
 * instances are shared by more than one map, so every caller sees the same objects.
 */
package com.fensarel.nwapp_hd.bean.element;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.bean.live.SurfOtherData;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.bean.observestation.AnionData;
import com.fensarel.nwapp_hd.map.cluster.OtherTextCriteria;
import com.fensarel.nwapp_hd.map.cluster.PreTextCriteria;
import com.fensarel.nwapp_hd.map.cluster.TempTextCriteria;
import com.fensarel.nwapp_hd.map.cluster.TrafficTempTextCriteria;
import com.fensarel.nwapp_hd.map.cluster.VisTextCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeteoElementUtil {

    /**
     * Main element table keyed by short names such as "pre" or "temp". Each value holds a
     * top-level getter, two sub-element lists, criteria and a layout id. The getter is a SurfData
     * group getter, or StPptnR.getDrp for "drp".
     */
    private static Map<String, SingleMeteoElement> elementMap = new HashMap<>();

    /**
     * Null until getComprehElement first runs; that method is its only writer.
     */
    private static List<MeteoSubElement> comprehElement;

    /**
     * Built only by getSubAreaRainEZHourElement, holding the hourly windows in descending order.
     */
    private static List<MeteoSubElement> subAreaRainEZHourElement;

    /**
     * Also built during class loading, because the static block calls getSubAreaRainHourElement
     * when it registers the WH "pre" entry.
     */
    private static List<MeteoSubElement> subAreaRainHourElement;//短时雨量

    /**
     * Speed and direction getter pairs read from SurfWindData; built by getWindSubElements.
     */
    private static List<MeteoWindSubElement> windElements;//风向风速

    /**
     * A two-entry subset of the SurfWindData pairs; built by getWindEZSubElements.
     */
    private static List<MeteoWindSubElement> windEZElements;

    /**
     * Same five wind labels as windElements, but read from DsStationBean; built by
     * getWindOneMinuteElements.
     */
    private static List<MeteoWindSubElement> windonMinuteElements;//分钟级风向风速

    /**
     * Built by getAutoStationSnowElement as a one-entry list separate from otherSnowList.
     */
    private static List<MeteoSubElement> autoStationSnowElement;//自动站积雪

    /**
     * Holds only "temp" and "vis", reusing the same full and brief list instances as elementMap.
     */
    private static Map<String, SingleMeteoElement> elementTrafficMap = new HashMap<>();

    /**
     * Same keys as elementMap with their own layout ids; its "pre" entry takes its second list
     * from getSubAreaRainHourElement.
     */
    private static Map<String, SingleMeteoElement> elementWHMap = new HashMap<>();

    private static Map<String, AnionElement> anionElementMap = new HashMap<>();

    /**
     * Entries read SurfAnyTimeData directly through one getter each, with no sub-element lists.
     */
    private static Map<String, AnyTimeMeteoElement> anyTimeMeteoElementMap = new HashMap<>();

    /**
     * Maps a key straight to a minute-level sub-element list read from DsStationBean.
     */
    private static Map<String, List<MeteoSubElement>> elementMinuteMap = new HashMap<>();//要素与展示对应关系

    /**
     * Read through getVirusMeteoElement; holds a single "pre" entry.
     */
    private static Map<String, AnyTimeMeteoElement> areaTypeMeteoElementMap = new HashMap<>();


    static {
        // All registration runs inside one try. If any getMethod lookup throws
        // NoSuchMethodException, every put after it is skipped and those keys read as null from
        // the lookup methods. Class loading still completes, because the catch only prints the
        // trace.
        try {

            // Each MeteoSubElement gets a label, a value getter and its Q-prefixed counterpart.
            // The windows run 1, 3, 6, 12, 24 hours, and that list order is the order callers
            // iterate.
            List<MeteoSubElement> preHourList = new ArrayList<>();
            preHourList.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H"),
                    SurfPreData.class.getMethod("getQpre1H")));
            preHourList.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H"),
                    SurfPreData.class.getMethod("getQpre3H")));
            preHourList.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H"),
                    SurfPreData.class.getMethod("getQpre6H")));
            preHourList.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H"),
                    SurfPreData.class.getMethod("getQpre12H")));
            preHourList.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H"),
                    SurfPreData.class.getMethod("getQpre24H")));

            // Used as the second list of elementMap's "pre", in the slot where other groups pass
            // their brief list.
            List<MeteoSubElement> preSumList = new ArrayList<>();
            preSumList.add(new MeteoSubElement("累计降水", SurfPreData.class.getMethod("getPre"),
                    SurfPreData.class.getMethod("getQpre")));

            // Full lists carry every sub-value of a group, and brief lists carry a selection
            // rebuilt as new objects. Here the brief list repeats entries 1 to 3 of this list.
            List<MeteoSubElement> tempFullList = new ArrayList<>();
            tempFullList.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"),
                    SurfTempData.class.getMethod("getQtem")));
            tempFullList.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"),
                    SurfTempData.class.getMethod("getQtemMax")));
            tempFullList.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"),
                    SurfTempData.class.getMethod("getQtemMin")));
            tempFullList.add(new MeteoSubElement("24小时变温", SurfTempData.class.getMethod("getTempChange24H"),
                    SurfTempData.class.getMethod("getQtemChange24H")));
            tempFullList.add(new MeteoSubElement("过去24小时最高气温", SurfTempData.class.getMethod("getTempMax24H"),
                    SurfTempData.class.getMethod("getQtemMax24H")));
            tempFullList.add(new MeteoSubElement("过去24小时最低气温", SurfTempData.class.getMethod("getTempMin24H"),
                    SurfTempData.class.getMethod("getQtemMin24H")));

            List<MeteoSubElement> tempBriefList = new ArrayList<>();
            tempBriefList.add(new MeteoSubElement("当前气温", SurfTempData.class.getMethod("getTemperature"),
                    SurfTempData.class.getMethod("getQtem")));
            tempBriefList.add(new MeteoSubElement("最高气温", SurfTempData.class.getMethod("getTempMax"),
                    SurfTempData.class.getMethod("getQtemMax")));
            tempBriefList.add(new MeteoSubElement("最低气温", SurfTempData.class.getMethod("getTempMin"),
                    SurfTempData.class.getMethod("getQtemMin")));

            // The brief pressure list keeps only the first full entry, station pressure.
            List<MeteoSubElement> prsFullList = new ArrayList<>();
            prsFullList.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"),
                    SurfPrsData.class.getMethod("getQprs")));
            prsFullList.add(new MeteoSubElement("海平面气压", SurfPrsData.class.getMethod("getPrsSea"),
                    SurfPrsData.class.getMethod("getQprsSea")));
            prsFullList.add(new MeteoSubElement("最高气压", SurfPrsData.class.getMethod("getPrsMax"),
                    SurfPrsData.class.getMethod("getQprsMax")));
            prsFullList.add(new MeteoSubElement("最低气压", SurfPrsData.class.getMethod("getPrsMin"),
                    SurfPrsData.class.getMethod("getQprsMin")));
            prsFullList.add(new MeteoSubElement("3小时变压", SurfPrsData.class.getMethod("getPrsChange3H"),
                    SurfPrsData.class.getMethod("getQprsChange3H")));
            prsFullList.add(new MeteoSubElement("24小时变压", SurfPrsData.class.getMethod("getPrsChange24H"),
                    SurfPrsData.class.getMethod("getQprsChange24H")));

            List<MeteoSubElement> prsBriefList = new ArrayList<>();
            prsBriefList.add(new MeteoSubElement("本站气压", SurfPrsData.class.getMethod("getPressure"),
                    SurfPrsData.class.getMethod("getQprs")));

            // The brief humidity list keeps the first and third full entries (humidity and dew
            // point), skipping minimum humidity.
            List<MeteoSubElement> humFullList = new ArrayList<>();
            humFullList.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"),
                    SurfHumData.class.getMethod("getQrhu")));
            humFullList.add(new MeteoSubElement("最小相对湿度", SurfHumData.class.getMethod("getHumMin"),
                    SurfHumData.class.getMethod("getQrhuMin")));
            humFullList.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt"),
                    SurfHumData.class.getMethod("getQdpt")));

            List<MeteoSubElement> humBriefList = new ArrayList<>();
            humBriefList.add(new MeteoSubElement("相对湿度", SurfHumData.class.getMethod("getHumidity"),
                    SurfHumData.class.getMethod("getQrhu")));
            humBriefList.add(new MeteoSubElement("露点温度", SurfHumData.class.getMethod("getDpt"),
                    SurfHumData.class.getMethod("getQdpt")));

            // The brief visibility list keeps the second and third full entries, dropping the
            // 10-minute average.
            List<MeteoSubElement> visFullList = new ArrayList<>();
            visFullList.add(new MeteoSubElement("10分钟平均水平能见度", SurfVisData.class.getMethod("getVis10Mi"),
                    SurfVisData.class.getMethod("getQvisHor10Mi")));
            visFullList.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi"),
                    SurfVisData.class.getMethod("getQvisHor1Mi")));
            visFullList.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin"),
                    SurfVisData.class.getMethod("getQvisMin")));

            List<MeteoSubElement> visBriefList = new ArrayList<>();
            visBriefList.add(new MeteoSubElement("1分钟平均能见度", SurfVisData.class.getMethod("getVis1Mi"),
                    SurfVisData.class.getMethod("getQvisHor1Mi")));
            visBriefList.add(new MeteoSubElement("最小水平能见度", SurfVisData.class.getMethod("getVisMin"),
                    SurfVisData.class.getMethod("getQvisMin")));

            // The weather-code and evaporation entries exist only here. The snow list below keeps
            // just snow depth.
            List<MeteoSubElement> otherFullList = new ArrayList<>();
            otherFullList.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"),
                    SurfOtherData.class.getMethod("getQsnowDepth")));
            otherFullList.add(new MeteoSubElement("现在天气", SurfOtherData.class.getMethod("getWeatherCode"),
                    SurfOtherData.class.getMethod("getQwepNow")));
            otherFullList.add(new MeteoSubElement("蒸发", SurfOtherData.class.getMethod("getEvpBig"),
                    SurfOtherData.class.getMethod("getQevpBig")));

            List<MeteoSubElement> otherSnowList = new ArrayList<>();
            otherSnowList.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"),
                    SurfOtherData.class.getMethod("getQsnowDepth")));

            // For "pre", the hourly windows fill the first list slot and accumulated precipitation
            // fills the second.
            elementMap.put("pre", new SingleMeteoElement("pre", SurfData.class.getMethod("getSurfPreData"),
                    preHourList, preSumList, new PreTextCriteria(), R.layout.colorcard_pre));
            elementMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"),
                    tempFullList, tempBriefList, new TempTextCriteria(), R.layout.colorcard_temp));
            // "prs" gets null criteria and layout id 0, and "hum" below gets null criteria.
            // Lookups of these keys return elements without those parts.
            elementMap.put("prs", new SingleMeteoElement("prs", SurfData.class.getMethod("getSurfPrsData"),
                    prsFullList, prsBriefList, null, 0));
            elementMap.put("hum", new SingleMeteoElement("hum", SurfData.class.getMethod("getSurfHumData"),
                    humFullList, humBriefList, null, R.layout.colorcard_hum));
            elementMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"),
                    visFullList, visBriefList, new VisTextCriteria(), R.layout.colorcard_vis));
            // "other" gets a null second list and layout id 0.
            elementMap.put("other", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"),
                    otherFullList, null, new OtherTextCriteria(), 0));

            // Registered under key "otherSnow" but named "other". A lookup by "otherSnow" returns
            // an element whose own name is "other", carrying only snow depth and a real layout.
            elementMap.put("otherSnow", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"),
                    otherSnowList, null, new OtherTextCriteria(), R.layout.colorcard_other));

            // "drp" reads StPptnR rather than SurfData, and both lists are null, so it has no
            // sub-elements. It reuses the precipitation criteria and card.
            elementMap.put("drp", new SingleMeteoElement("drp", StPptnR.class.getMethod("getDrp"),
                    null, null, new PreTextCriteria(), R.layout.colorcard_pre));

            // Traffic "temp" shares tempFullList and tempBriefList with elementMap. Only its
            // criteria (TrafficTempTextCriteria) and its layout id 0 differ.
            elementTrafficMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"),
                    tempFullList, tempBriefList, new TrafficTempTextCriteria(), 0));
            // Configured the same as elementMap's "vis", but as a separate SingleMeteoElement
            // object.
            elementTrafficMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"),
                    visFullList, visBriefList, new VisTextCriteria(), R.layout.colorcard_vis));

            // "pre" uses the four-argument constructor with one name. The others pass two strings.
            // The first string matches the SurfAnyTimeData getter suffix (tempMax, maxHum,
            // snowDepth), and the second repeats the key or, for both snow and evaporation, is
            // "other".
            anyTimeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre",
                    SurfAnyTimeData.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));
            anyTimeMeteoElementMap.put("tempMax", new AnyTimeMeteoElement("tempMax", "tempMax",
                    SurfAnyTimeData.class.getMethod("getTempMax"), null, R.layout.colorcard_temp));
            anyTimeMeteoElementMap.put("tempMin", new AnyTimeMeteoElement("tempMin", "tempMin",
                    SurfAnyTimeData.class.getMethod("getTempMin"), null, R.layout.colorcard_temp));
            // Map key "humMax" and first name "maxHum" differ, so code matching on the element's
            // name must use "maxHum".
            anyTimeMeteoElementMap.put("humMax", new AnyTimeMeteoElement("maxHum", "humMax",
                    SurfAnyTimeData.class.getMethod("getMaxHum"), null, R.layout.colorcard_hum));
            anyTimeMeteoElementMap.put("humMin", new AnyTimeMeteoElement("minHum", "humMin",
                    SurfAnyTimeData.class.getMethod("getMinHum"), null, R.layout.colorcard_hum));
            anyTimeMeteoElementMap.put("other", new AnyTimeMeteoElement("snowDepth", "other",
                    SurfAnyTimeData.class.getMethod("getSnowDepth"), null, R.layout.colorcard_other));
            // Key "otherEvpBig" appears in neither string passed to the constructor.
            anyTimeMeteoElementMap.put("otherEvpBig", new AnyTimeMeteoElement("evpBig", "other",
                    SurfAnyTimeData.class.getMethod("getEvpBig"), null, R.layout.colorcard_other));

            // The one anion entry reuses the precipitation criteria and color card.
            anionElementMap.put("anion", new AnionElement("anion", AnionData.class.getMethod("getAnion"),
                    new PreTextCriteria(), R.layout.colorcard_pre));

            // Calling getSubAreaRainHourElement here sets that static field during class
            // initialization. This element and later callers of the getter therefore share one
            // list, whose entries match preHourList as separate objects.
            elementWHMap.put("pre", new SingleMeteoElement("pre",SurfData.class.getMethod("getSurfPreData"),
                    preHourList,getSubAreaRainHourElement(), new PreTextCriteria(), R.layout.colorcard_pre_wh_1));
            // The remaining WH entries mirror elementMap key by key, sharing the same list
            // instances but using WH layouts. "prs" and "other" still get layout id 0.
            elementWHMap.put("temp", new SingleMeteoElement("temp", SurfData.class.getMethod("getSurfTempData"),
                    tempFullList, tempBriefList, new TempTextCriteria(), R.layout.colorcard_wh_temp));
            elementWHMap.put("prs", new SingleMeteoElement("prs", SurfData.class.getMethod("getSurfPrsData"),
                    prsFullList, prsBriefList, null, 0));
            elementWHMap.put("hum", new SingleMeteoElement("hum", SurfData.class.getMethod("getSurfHumData"),
                    humFullList, humBriefList, null, R.layout.colorcard_hum_wh));
            elementWHMap.put("vis", new SingleMeteoElement("vis", SurfData.class.getMethod("getSurfVisData"),
                    visFullList, visBriefList, new VisTextCriteria(), R.layout.colorcard_vis_wh));
            elementWHMap.put("other", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"),
                    otherFullList, null, new OtherTextCriteria(), 0));

            // As in elementMap, key "otherSnow" carries the name "other".
            elementWHMap.put("otherSnow", new SingleMeteoElement("other", SurfData.class.getMethod("getSurfOtherData"),
                    otherSnowList, null, new OtherTextCriteria(), R.layout.colorcard_other_wh));

            elementWHMap.put("drp", new SingleMeteoElement("drp", StPptnR.class.getMethod("getDrp"),
                    null, null, new PreTextCriteria(), R.layout.colorcard_pre_wh_1));



            // Minute-level lists read upper-case DsStationBean getters. Both precipitation entries
            // use getQ_PRE as their second getter.
            List<MeteoSubElement> minutePreList = new ArrayList<>();
            minutePreList.add(new MeteoSubElement("累计降水", DsStationBean.class.getMethod("getSUM_PRE"),
                    DsStationBean.class.getMethod("getQ_PRE")));
            // Per-minute precipitation comes after the accumulated value, so index 1 is the
            // per-minute one.
            minutePreList.add(new MeteoSubElement("逐分钟降水", DsStationBean.class.getMethod("getPRE"),
                    DsStationBean.class.getMethod("getQ_PRE")));
            List<MeteoSubElement> minutetempList = new ArrayList<>();
            minutetempList.add(new MeteoSubElement("当前气温", DsStationBean.class.getMethod("getTEM"),
                    DsStationBean.class.getMethod("getQ_TEM")));

            List<MeteoSubElement> minutePrsList = new ArrayList<>();
            minutePrsList.add(new MeteoSubElement("本站气压", DsStationBean.class.getMethod("getPRS"),
                    DsStationBean.class.getMethod("getQ_PRS")));

            List<MeteoSubElement> minuteHumList = new ArrayList<>();
            minuteHumList.add(new MeteoSubElement("相对湿度", DsStationBean.class.getMethod("getRHU"),
                    DsStationBean.class.getMethod("getQ_RHU")));
            minuteHumList.add(new MeteoSubElement("露点温度", DsStationBean.class.getMethod("getDPT"),
                    DsStationBean.class.getMethod("getQ_DPT")));

            List<MeteoSubElement> minuteVisList = new ArrayList<>();
            minuteVisList.add(new MeteoSubElement("1分钟平均能见度", DsStationBean.class.getMethod("getVIS_HOR_1MI"),
                    DsStationBean.class.getMethod("getQ_VIS_HOR_1MI")));
            minuteVisList.add(new MeteoSubElement("最小水平能见度", DsStationBean.class.getMethod("getVIS_Min"),
                    DsStationBean.class.getMethod("getQ_VIS_Min")));

            // Only pre, temp, prs, hum and vis are registered. getMinuteElementData returns null
            // for any other key, including "other".
            elementMinuteMap.put("pre", minutePreList);
            elementMinuteMap.put("temp", minutetempList);
            elementMinuteMap.put("prs", minutePrsList);
            elementMinuteMap.put("hum", minuteHumList);
            elementMinuteMap.put("vis", minuteVisList);

            // Uses the sum-precipitation card, like the anyTime "pre" entry, but reads
            // VirusDataBean.
            areaTypeMeteoElementMap.put("pre", new AnyTimeMeteoElement("pre",
                    VirusDataBean.class.getMethod("getPre"), new PreTextCriteria(), R.layout.colorcard_sum_pre));

        } catch (NoSuchMethodException e) {
            // Prints only, without rethrowing, so entries not yet registered stay absent.
            e.printStackTrace();
        }
    }

    /**
     * Returns elementWHMap's entry, or null for an unknown key or one skipped by a failed lookup.
     */
    public static SingleMeteoElement getSingleWHMeteoElement(String key) {
        return elementWHMap.get(key);
    }

    /**
     * Builds twelve SurfComprehData entries with the one-getter constructor, so none has a
     * Q-prefixed getter. The field is assigned before filling. If a lookup fails partway, the
     * partly filled list stays cached and is returned on every later call without retry.
     */
    public static List<MeteoSubElement> getComprehElement() {
        if (comprehElement == null) {
            comprehElement = new ArrayList<>();
            try {
                comprehElement.add(new MeteoSubElement("总云量", SurfComprehData.class.getMethod("getCloCov")));
                comprehElement.add(new MeteoSubElement("云底高度", SurfComprehData.class.getMethod("getCloHeightLom")));
                comprehElement.add(new MeteoSubElement("雨凇", SurfComprehData.class.getMethod("getGlaze")));
                comprehElement.add(new MeteoSubElement("雾凇", SurfComprehData.class.getMethod("getSori")));
                comprehElement.add(new MeteoSubElement("电线积冰-现象", SurfComprehData.class.getMethod("getEice")));
                comprehElement.add(new MeteoSubElement("露", SurfComprehData.class.getMethod("getDew")));
                comprehElement.add(new MeteoSubElement("霜", SurfComprehData.class.getMethod("getFrost")));
                comprehElement.add(new MeteoSubElement("积雪", SurfComprehData.class.getMethod("getGss")));
                comprehElement.add(new MeteoSubElement("积雪深度", SurfComprehData.class.getMethod("getSnowDepth")));
                comprehElement.add(new MeteoSubElement("雪压", SurfComprehData.class.getMethod("getSnowPrs")));
                comprehElement.add(new MeteoSubElement("结冰", SurfComprehData.class.getMethod("getIce")));
                comprehElement.add(new MeteoSubElement("雾", SurfComprehData.class.getMethod("getFog")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Returns the cached list itself, so adding or removing items changes what all later
        // callers receive.
        return comprehElement;
    }


    /**
     * Same five windows and order as preHourList, as new objects. Already built by the static
     * block, so the null check normally fails and the shared instance comes back.
     */
    public static List<MeteoSubElement> getSubAreaRainHourElement() {
        if (subAreaRainHourElement == null) {
            subAreaRainHourElement = new ArrayList<>();
            try {
                subAreaRainHourElement.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H"),
                        SurfPreData.class.getMethod("getQpre1H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H"),
                        SurfPreData.class.getMethod("getQpre3H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H"),
                        SurfPreData.class.getMethod("getQpre6H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H"),
                        SurfPreData.class.getMethod("getQpre12H")));
                subAreaRainHourElement.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H"),
                        SurfPreData.class.getMethod("getQpre24H")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return subAreaRainHourElement;
    }

    /**
     * Same snow-depth getters as otherSnowList, but in a distinct list cached in its own field.
     */
    public static List<MeteoSubElement> getAutoStationSnowElement() {
        if (autoStationSnowElement == null) {
            autoStationSnowElement = new ArrayList<>();
            try {
                autoStationSnowElement.add(new MeteoSubElement("积雪深度", SurfOtherData.class.getMethod("getSnowDepth"),
                        SurfOtherData.class.getMethod("getQsnowDepth")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return autoStationSnowElement;
    }

    /**
     * Each MeteoWindSubElement takes a label, then speed getter, direction getter, speed Q getter
     * and direction Q getter, in that order. Swapping them would pair speed with direction data.
     */
    public static List<MeteoWindSubElement> getWindOneMinuteElements() {
        if (windonMinuteElements == null) {
            windonMinuteElements = new ArrayList<>();
            try {
                // The DsStationBean getters use upper-case names with S for speed and D for
                // direction, such as getWIN_S_Avg_2mi and getWIN_D_Avg_2mi.
                windonMinuteElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_2mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_2mi")));
                windonMinuteElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getWIN_D_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Avg_10mi"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Avg_10mi")));
                windonMinuteElements.add(new MeteoWindSubElement("最大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Max")));
                windonMinuteElements.add(new MeteoWindSubElement("瞬时风向风速",
                        DsStationBean.class.getMethod("getWIN_S_INST"),
                        DsStationBean.class.getMethod("getWIN_D_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_S_INST"),
                        DsStationBean.class.getMethod("getQ_WIN_D_INST")));
                windonMinuteElements.add(new MeteoWindSubElement("极大风向风速",
                        DsStationBean.class.getMethod("getWIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getWIN_D_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_S_Inst_Max"),
                        DsStationBean.class.getMethod("getQ_WIN_D_Inst_Max")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windonMinuteElements;
    }

    /**
     * Same five labels and order as getWindOneMinuteElements, but reads SurfWindData getters.
     */
    public static List<MeteoWindSubElement> getWindSubElements() {
        if (windElements == null) {
            windElements = new ArrayList<>();
            try {
                windElements.add(new MeteoWindSubElement("2分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS2Mi"),
                        SurfWindData.class.getMethod("getWindD2Mi"),
                        SurfWindData.class.getMethod("getQwinSAvg2Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg2Mi")));
                windElements.add(new MeteoWindSubElement("10分钟平均风向风速",
                        SurfWindData.class.getMethod("getWindS10Mi"),
                        SurfWindData.class.getMethod("getWindD10Mi"),
                        SurfWindData.class.getMethod("getQwinSAvg10Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg10Mi")));
                // The maximum-wind direction getter and its Q getter are named getWindDSMax and
                // getQwinDSMax.
                windElements.add(new MeteoWindSubElement("最大风向风速",
                        SurfWindData.class.getMethod("getWindSMax"),
                        SurfWindData.class.getMethod("getWindDSMax"),
                        SurfWindData.class.getMethod("getQwinSMax"),
                        SurfWindData.class.getMethod("getQwinDSMax")));
                windElements.add(new MeteoWindSubElement("瞬时风向风速",
                        SurfWindData.class.getMethod("getWindSInst"),
                        SurfWindData.class.getMethod("getWindDInst"),
                        SurfWindData.class.getMethod("getQwinSInst"),
                        SurfWindData.class.getMethod("getQwinDInst")));
                windElements.add(new MeteoWindSubElement("极大风向风速",
                        SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax"),
                        SurfWindData.class.getMethod("getQwinSInstMax"),
                        SurfWindData.class.getMethod("getQwinDInstMax")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windElements;
    }

    /**
     * Returns elementMap's entry by exact key, or null when absent.
     */
    public static SingleMeteoElement getSingleMeteoElement(String key) {
        return elementMap.get(key);
    }

    /**
     * Only "temp" and "vis" resolve; other keys, including "pre", return null.
     */
    public static SingleMeteoElement getTrafficMeteoElement(String key) {
        return elementTrafficMap.get(key);
    }

    /**
     * Only "anion" resolves.
     */
    public static AnionElement getAnionElement(String key) {
        return anionElementMap.get(key);
    }

    /**
     * Keys are "pre", "tempMax", "tempMin", "humMax", "humMin", "other" and "otherEvpBig".
     */
    public static AnyTimeMeteoElement getAnyTimeMeteoElement(String key) {
        return anyTimeMeteoElementMap.get(key);
    }

    /**
     * Returns the shared list instance from the map, or null for an unregistered key.
     */
    public static List<MeteoSubElement> getMinuteElementData(String key) {
        return elementMinuteMap.get(key);
    }

    /**
     * Reads areaTypeMeteoElementMap, where only "pre" resolves.
     */
    public static AnyTimeMeteoElement getVirusMeteoElement(String key) {
        return areaTypeMeteoElementMap.get(key);
    }

    /**
     * Two of the five SurfWindData pairs, as new objects: the 2-minute average, labeled as mean
     * wind, and the instantaneous maximum.
     */
    public static List<MeteoWindSubElement> getWindEZSubElements() {
        if (windEZElements == null) {
            windEZElements = new ArrayList<>();
            try {
                windEZElements.add(new MeteoWindSubElement("平均风", SurfWindData.class.getMethod("getWindS2Mi"),
                        SurfWindData.class.getMethod("getWindD2Mi"), SurfWindData.class.getMethod("getQwinSAvg2Mi"),
                        SurfWindData.class.getMethod("getQwinDAvg2Mi")));
                windEZElements.add(new MeteoWindSubElement("极大风", SurfWindData.class.getMethod("getWindSInstMax"),
                        SurfWindData.class.getMethod("getWindDInstMax"), SurfWindData.class.getMethod("getQwinSInstMax"),
                        SurfWindData.class.getMethod("getQwinDInstMax")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return windEZElements;
    }

    /**
     * Same five windows as getSubAreaRainHourElement in reverse order, so index 0 is the 24-hour
     * value and index 4 the 1-hour value.
     */
    public static List<MeteoSubElement> getSubAreaRainEZHourElement() {
        if (subAreaRainEZHourElement == null) {
            subAreaRainEZHourElement = new ArrayList<>();
            try {
                subAreaRainEZHourElement.add(new MeteoSubElement("过去24小时降水", SurfPreData.class.getMethod("getPre24H"),
                        SurfPreData.class.getMethod("getQpre24H")));
                subAreaRainEZHourElement.add(new MeteoSubElement("过去12小时降水", SurfPreData.class.getMethod("getPre12H"),
                        SurfPreData.class.getMethod("getQpre12H")));
                subAreaRainEZHourElement.add(new MeteoSubElement("过去6小时降水", SurfPreData.class.getMethod("getPre6H"),
                        SurfPreData.class.getMethod("getQpre6H")));
                subAreaRainEZHourElement.add(new MeteoSubElement("过去3小时降水", SurfPreData.class.getMethod("getPre3H"),
                        SurfPreData.class.getMethod("getQpre3H")));
                subAreaRainEZHourElement.add(new MeteoSubElement("过去1小时降水", SurfPreData.class.getMethod("getPre1H"),
                        SurfPreData.class.getMethod("getQpre1H")));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return subAreaRainEZHourElement;
    }

}
