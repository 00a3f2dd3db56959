/*
 * Gathers static helpers for the automatic-station screens. These include a table of per-area
 * coordinate ranges and per-area offsets for map bounds, and parsing of "lon,lat;lon,lat" strings
 * into LatLng points. Others are string and radio-button checks that pick a display mode, and
 * conversion of an entered Beijing time into a UTC request string. The many show methods share one
 * pattern: they put a Serializable payload and a type key of timeType + "_" + elementType into a
 * Bundle, set it as the arguments of a new dialog fragment, and show it. All but the EZ variants
 * cast the Activity to AutoStationActivity to reach its fragment manager, so calling them from any
 * other Activity throws ClassCastException.
 */
package com.fensarel.nwapp_hd.bean.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.live.traffic.AutoStationActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationAnytimeElementHourDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationAnytimeElementMinuteDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationComprehensiveDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationElementOneMinuteDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationLackInfoDialog;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.wh.AutoStationEZElementHourDialog;
import com.fensarel.nwapp_hd.wh.AutoStationEZElementMinuteDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStationUtil {
    // 各区域的范围：{最小纬度, 最小经度, 最大纬度, 最大经度}
    public static Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        // Each value follows the order in the comment above, which is also the order of
        // getColorMapBound's four float parameters. Keys are used as given, and a missing key
        // makes get return null.
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.86982f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.29841f, 34.661938f, 113.20934f});
        lonlatMap.put("Z9722", new float[]{29.649263f, 110.96514f, 33.77948f, 115.82544f});
        lonlatMap.put("Z9060", new float[]{29.54312f, 107.9192f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716", new float[]{28.28361f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.26255f, 114.66746f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.97161f, 33.456406f, 117.81857f});
    }

    /**
     * 获取等值图的边界信息
     *
     * @param stationType 地方站网标识
     * @param minLat      西南角纬度
     * @param minLon      西南角经度
     * @param maxLat      东北角纬度
     * @param maxLon      东北角经度
     * @return LatLngBounds
     */
    public static LatLngBounds getColorMapBound(String stationType, float minLat, float minLon, float maxLat, float maxLon) {
        // minLat and minLon become the southwest LatLng(lat, lon), maxLat and maxLon the
        // northeast one. plusMinLat starts at -0.6 and plusMinLon at 0 because the hz branch does
        // not overwrite them.
        float plusMinLat = -0.6f;
        // Only the default branch leaves this at 0. plusMaxLat and plusMaxLon have no initial
        // value, so every branch must assign both, or Java's definite-assignment rule rejects the
        // return.
        float plusMinLon = 0f;
        float plusMaxLat;
        float plusMaxLon;
        // 按区域修正边界偏移
        switch (stationType) {
            // With the hb entry of lonlatMap, the southwest corner becomes about (26.546548,
            // 106.40403) and the northeast corner about (34.84932, 117.55566).
            case "hb":
                plusMaxLat = -0.15f;
                plusMinLat = -0.45000002f;
                plusMinLon = -0.6f;
                plusMaxLon = 0.55f;
                break;
            // hz keeps plusMinLat = -0.6 from the initial value, so its southwest latitude also
            // moves 0.6 south.
            case "hz":
                plusMinLon = 0.2f;
                plusMaxLat = 0.35f;
                plusMaxLon = 0.1f;
                break;
            // This branch widens the box the most: about 4.1 degrees south, 3.55 north, 1.55 west
            // and 1.75 east.
            case "cjly":
                plusMaxLat = 3.55f;
                plusMinLat = -4.1f;
                plusMinLon = -1.5500001f;
                plusMaxLon = 1.75f;
                break;
            // Any other key, including every Z-prefixed code in lonlatMap, gets the bounds back
            // unshifted because all four offsets end at 0. A null stationType throws
            // NullPointerException at the switch, as a switch on a String does.
            default:
                plusMinLat = 0f;
                plusMaxLat = 0f;
                plusMaxLon = 0f;
                break;
        }
        return new LatLngBounds(new LatLng(minLat + plusMinLat, minLon + plusMinLon), new LatLng(maxLat + plusMaxLat, maxLon + plusMaxLon));
    }

    /**
     * Calling equals on the literal makes a null area return false instead of throwing. The other
     * string checks below work the same way.
     */
    public static boolean isHb(String area) {
        return "hb".equals(area);
    }


    public static boolean isCjly(String area) {
        return "cjly".equals(area);
    }


    /**
     * The method returns the first four characters, so "420100" gives "4201". Null or empty input
     * returns "", while a non-empty id shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getAdCode(String areaId) {
        if (!TextUtils.isEmpty(areaId)) {
            String adCode = areaId.substring(0, 4);
            return adCode;
        } else {
            return "";
        }
    }

    /**
     * Only the exact string "1,2" matches, so "2,1" or "1, 2" return false.
     */
    public static boolean isArea(String area) {
        return "1,2".equals(area);
    }

    /**
     * Each "lon,lat" pair is swapped into LatLng(lat, lon), so "114.3,30.6;114.4,30.5" yields
     * LatLng(30.6, 114.3) then LatLng(30.5, 114.4). A trailing ";" is harmless because split drops
     * trailing empty strings. A segment without a comma throws ArrayIndexOutOfBoundsException, a
     * non-numeric part throws NumberFormatException, and in either case no partial list is
     * returned.
     */
    public static List<LatLng> getPolylineFromString(String polylineString) {
        List<LatLng> points = new ArrayList<>();
        // 格式：经度,纬度;经度,纬度;...
        String[] result = polylineString.split(";");
        for (int i = 0; i < result.length; i++) {
            String[] point = result[i].split(",");
            double lat = Double.parseDouble(point[1]);
            double lon = Double.parseDouble(point[0]);
            points.add(new LatLng(lat, lon));
        }
        return points;
    }

    public static void showElementHourDialog(Activity context, SurfData data, String timeType, String
            elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        // The dialog receives one combined key, for example timeType "hour" with elementType "x"
        // gives "hour_x". Both parts are therefore needed, and a null part becomes the text
        // "null".
        bundle.putString("type", timeType + "_" + elementType);
        AutoStationElementHourDialog elementContentDialog = new AutoStationElementHourDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * This overload does the same as the four-argument one and adds the "tag" string. Both
     * register the fragment under the same tag name.
     */
    public static void showElementHourDialog(Activity context, SurfData data, String timeType, String
            elementType, String min) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("tag", min);
        AutoStationElementHourDialog elementContentDialog = new AutoStationElementHourDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * The three showLackStationInfo overloads differ only in payload type. All of them store it
     * under "staInfoEntity", even when the object is a SurfData or SurfComprehAbsent.
     */
    public static void showLackStationInfo(Activity context, SurfData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackInfoDialog = new AutoStationLackInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(Activity context, SurfComprehAbsent data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackInfoDialog = new AutoStationLackInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showLackStationInfo(Activity context, StaInfoEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", data);
        AutoStationLackInfoDialog lackInfoDialog = new AutoStationLackInfoDialog();
        lackInfoDialog.setArguments(bundle);
        lackInfoDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public static void showComprehensiveDialog(Activity context, SurfComprehData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        AutoStationComprehensiveDialog dialog = new AutoStationComprehensiveDialog();
        dialog.setArguments(bundle);
        // This reuses the fragment tag "elementContentMinuteDialog", so a lookup by that tag
        // cannot tell this dialog from the minute dialogs below.
        dialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    public static void showElementMinuteDialog(Activity context, SurfData data, String timeType, String
            elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        AutoStationElementMinuteDialog elementContentDialog = new AutoStationElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * This overload stores its payload under "dsStationBean" rather than "surfData". It also
     * passes time and name, and shows the one-minute dialog class instead of the minute one.
     */
    public static void showElementMinuteDialog(Activity context, DsStationBean data, String timeType, String
            elementType, String time, String countryOfCity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dsStationBean", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("time", time);
        bundle.putString("name", countryOfCity);
        AutoStationElementOneMinuteDialog elementContentDialog = new AutoStationElementOneMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * 显示任意时刻分时间要素数据Dialog
     *
     * @param context       上下文
     * @param data          数据
     * @param timeType      时间类型
     * @param elementType   要素类型
     * @param selectHours   开始时间
     * @param selectEndtime 选择的结束时间
     */
    public static void showAnytimeElementMinuteDialog(Activity context, SurfAnyTimeData data, String
            timeType, String elementType, String selectHours, String selectEndtime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        // timeType is stored twice, once inside the combined "type" key and once alone as
        // "hourType", so the dialog can read it without splitting the key.
        bundle.putString("hourType", timeType);
        bundle.putString("startTime", selectHours);
        bundle.putString("endTime", selectEndtime);
        AutoStationAnytimeElementMinuteDialog dialog = new AutoStationAnytimeElementMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public static void showAnytimeElementHourDialog(Activity context, SurfAnyTimeData data, String
            timeType, String elementType, String selectHours, String selectEndtime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("hourType", timeType);
        bundle.putString("startTime", selectHours);
        bundle.putString("endTime", selectEndtime);
        AutoStationAnytimeElementHourDialog dialog = new AutoStationAnytimeElementHourDialog();
        dialog.setArguments(bundle);
        dialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * This overload is identical to the one above apart from the extra "typeName" string.
     */
    public static void showAnytimeElementHourDialog(Activity context, SurfAnyTimeData data, String
            timeType, String elementType, String selectHours, String selectEndtime, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("hourType", timeType);
        bundle.putString("startTime", selectHours);
        bundle.putString("endTime", selectEndtime);
        bundle.putString("typeName", typeName);
        AutoStationAnytimeElementHourDialog dialog = new AutoStationAnytimeElementHourDialog();
        dialog.setArguments(bundle);
        dialog.show(((AutoStationActivity) context).getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * The EZ variants take an AppCompatActivity and call its fragment manager directly, so they
     * work from any such Activity without a cast.
     */
    public static void showEZElementMinuteDialog(AppCompatActivity context, SurfData data, String
            timeType, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        AutoStationEZElementMinuteDialog elementContentDialog = new AutoStationEZElementMinuteDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(context.getSupportFragmentManager(), "elementContentMinuteDialog");
    }

    /**
     * A WeatherDataNew.DataJcList goes under the same "surfData" key that the SurfData overload
     * below uses.
     */
    public static void showEZElementHourDialog(AppCompatActivity context, WeatherDataNew.DataJcList data, String
            timeType, String elementType, String min) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("tag", min);
        AutoStationEZElementHourDialog elementContentDialog = new AutoStationEZElementHourDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(context.getSupportFragmentManager(), "elementContentHourDialog");
    }

    public static void showEZElementHourDialog(AppCompatActivity context, SurfData data, String
            timeType, String elementType, String min) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", data);
        bundle.putString("type", timeType + "_" + elementType);
        bundle.putString("tag", min);
        AutoStationEZElementHourDialog elementContentDialog = new AutoStationEZElementHourDialog();
        elementContentDialog.setArguments(bundle);
        elementContentDialog.show(context.getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * The method is true only when the checked id is show_station. With nothing checked,
     * getCheckedRadioButtonId returns -1 and this returns false.
     */
    public static boolean isShowStationData(RadioGroup rgSelectType) {
        return rgSelectType.getCheckedRadioButtonId() == R.id.show_station;
    }

    /**
     * The field text must match "yyyy-MM-dd HH". It is shifted from Beijing time to UTC and
     * returned in the longer "yyyy-MM-dd HH:mm:ss" form the requests use.
     */
    public static String getRequestHourTime(EditText etStartTime) {
        String strTime = etStartTime.getText().toString().trim();
        Date curStartTime = DateUtils.parseDate(strTime, "yyyy-MM-dd HH");
        // 北京时转为世界时
        Date bjToUtconCurStartTime = DateUtils.bjToUtc(curStartTime);
        return DateUtils.format(bjToUtconCurStartTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getRequestMinuteTime(EditText etStartTime) {
        String strTime = etStartTime.getText().toString().trim();
        Date curStartTime;
        // Thirteen characters is exactly the length of "yyyy-MM-dd HH" (4+1+2+1+2+1+2). Any other
        // length is parsed as "yyyy-MM-dd HH:mm", so this field accepts either form.
        if (strTime.length() == 13) {
            curStartTime = DateUtils.parseDate(strTime, "yyyy-MM-dd HH");
        } else {
            curStartTime = DateUtils.parseDate(strTime, "yyyy-MM-dd HH:mm");
        }
        // 北京时转为世界时
        Date bjToUtconCurStartTime = DateUtils.bjToUtc(curStartTime);
        return DateUtils.format(bjToUtconCurStartTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isShowColorMap(RadioGroup rgSelectType) {
        return rgSelectType.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    /**
     * 是否选中任意时刻积雪要素
     */
    public static boolean isAnyTimeOtherElement(RadioGroup elementType) {
        // The method is true only when the any_time_snow button is checked, and false for every
        // other checked id or for none.
        return elementType.getCheckedRadioButtonId() == R.id.any_time_snow;
    }

    /**
     * Only the exact string "1" counts, and null returns false.
     */
    public static boolean isCountryStation(String curType) {
        return "1".equals(curType);
    }

    public static boolean isOneMinute(String hourType) {
        return "oneMinute".equals(hourType);
    }

    public static boolean isHourType(String hourType) {
        return "hour".equals(hourType);
    }

    /**
     * Two codes match here, "other" and "otherSnow". The check is case-sensitive.
     */
    public static boolean isOtherElement(String smallEleCode) {
        return "other".equals(smallEleCode) || "otherSnow".equals(smallEleCode);
    }

    /**
     * The method scans for each hex code in the listed order and returns on the first one found,
     * so "#3dba3d" gives 10. Values rise by 5 from a6f28f to 800040. The match is case-sensitive,
     * so "FFFFFF" or any unlisted colour falls through to 0, the same as white. A null color
     * throws NullPointerException.
     */
    public static int getZindex(String color){
        if(color.indexOf("ffffff")!=-1)//白
            return 0;
        else if(color.indexOf("a6f28f")!=-1)
            return 5;
        else if(color.indexOf("3dba3d")!=-1)
            return 10;
        else if(color.indexOf("61b8ff")!=-1)
            return 15;
        else if(color.indexOf("0000e1")!=-1)
            return 20;
        else if(color.indexOf("fa00fa")!=-1)
            return 25;
        else if(color.indexOf("800040")!=-1)
            return 30;
        else
            return 0;

    }
}
