package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.AutoStationTableBean;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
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
import com.fensarel.nwapp_hd.live.adapter.MyAdapter;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_hd.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen for automatic station observations. It switches elements, station types and time
 * modes, queries data, toggles map layers and builds the ranking table.
 */
public class AutoStationActivity extends BaseToolBarActivity implements
        AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;
    private MapView mMapView;
    private CustomRadioButton showColorMapBtn;
    private AutoCompleteTextView autoCompleteTextView;
    private ImageView ivSearch, ivStationXj, ivStationRadar;
    private LinearLayout llSearch, llRainOverlay, llSingleElement, llQuality;
    private ImageView prev, next;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private NiceSpinner spHourTab, spAreaTab, spStationTab, spTimeTab;
    private FrameLayout ivColor;
    private GroundOverlay gol;
    private RadioGroup showTypeTab, anyTimeElementTab;
    private CheckBox cbOk, cbError, cbSuspicious;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow, tvRainOverlay, tvRadarTitle;
    private ImageView ivTableRank;
    private PlayerAssistor playerAssistor;

    private List<SurfData> curSurfData;
    private List<SurfAnyTimeData> arriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<DsStationBean> minuteArriveList;
    private List<VirusDataBean> virusArriveList;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private Map<String, String> elementTextMap;

    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    /**
     * Region code sent with each station query. It is reset when the search is cleared.
     */
    String adCode = "";
    private boolean isTianTai = false;
    /**
     * These spinner arrays are replaced when the element changes, and their lengths are later read
     * to decide whether to restore the full lists.
     */
    private String[] areaArr = {"湖北省"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时"};
    /**
     * Parallel to rainOverTimeStrArr: the same index gives the request key and the label that is
     * shown.
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    /**
     * True means radar is currently hidden, and the next click will show it.
     */
    private boolean isShowRadar = true;
    private boolean isShowXj;

    /**
     * Index into subElements, or subWindElements for wind. It is reset to 0 on every element
     * switch.
     */
    private int subElementIndex = 0;
    private String hourType = "hour";
    /**
     * Rows of the open ranking table, which the sort header listener re-sorts.
     */
    List<AutoStationTableBean> valList = null;
    private String stationType = "1";
    private String elementType = "pre";
    private String areaPlanType = "pre1h";
    private String areaType = "hb";
    private boolean isShowPop;
    /**
     * True for single-time mode and false for any-time mode. It decides which query the clear
     * button reruns and how the table is built.
     */
    private boolean isSingleType = true;
    /**
     * Handles every toolbar and map-panel click. super.onClick runs first, so base-class handling
     * still applies to shared buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //下一时次
            case R.id.next:
                nextTime();
                break;
            //上一时次
            case R.id.prev:
                prevTime();
                break;
            //点击时间
            case R.id.time_value:
                // The dialog opens on the time currently in the field.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        // hourType decides both the age limit and the text pattern. Hourly data
                        // uses "yyyy-MM-dd HH" with a 10-day limit. One-minute and five-minute
                        // data use "yyyy-MM-dd HH:mm" with a 5-day limit. The pattern matters
                        // because later requests read the time back from this field.
                        if(AutoStationUtil.isHourType(hourType)){
                            // The limit is 1000*60*60*24*10 = 864,000,000 ms (10 days), which
                            // still fits in an int before it is subtracted from the long
                            // timestamp. Any time older than that is refused and the field keeps
                            // its old value.
                            if((new Date().getTime()) - time - 1000*60*60*24*10 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // If the rain overlay is the active view, the overlay is reloaded for
                            // the new hour instead of station data.
                            if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);
                            }
                        }else if(AutoStationUtil.isOneMinute(hourType)){
                            // Here the limit is 5 days, 432,000,000 ms. The field keeps its old
                            // value when the chosen time is older.
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            requestMinuteData();
                        }else{
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            // Five-minute data is keyed to 5-minute slots, so the last minute
                            // digit is snapped down to 0 or 5. Digits 0 to 4 become 0 and 5 to 9
                            // become 5. For example, HH:37 becomes HH:35 and HH:32 becomes HH:30.
                            String time5ToHour = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(time5ToHour)){
                                String endM = time5ToHour.substring(time5ToHour.length() - 1, time5ToHour.length());
                                String m = (Double.parseDouble(endM) >= 0 && Double.parseDouble(endM) <= 4) ? "0":"5";
                                etSingleTimeValue.setText(time5ToHour.substring(0, time5ToHour.length() - 1) + m);
                            }
                            // The query runs after the minute has been snapped, so it reads the
                            // rounded time.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            //显示或隐藏县界
            case R.id.iv_station_xj:
                if(isShowXj){
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                showCountyBoundary(isShowXj);
                break;
            //搜索框展开和缩小
            case R.id.iv_station_search:
                // In top100 mode, the search bar is refused before any toggle happens.
                if(isShowT100()){
                    showToast("top100暂不支持搜索");
                    return;
                }
                if(llSearch.getVisibility() == View.VISIBLE){
                    llSearch.setVisibility(View.GONE);
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                }else{
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.red));
                    llSearch.setVisibility(View.VISIBLE);
                }
                break;
            //恢复当前行政区显示状态
            case R.id.iv_my_position:
                // Zoom 6 is the fallback. If areaType matches none of the cases, only the zoom
                // changes and the center stays where it is.
                CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                switch (areaType){
                    case "hb":
                        cu = CameraUpdateFactory.zoomTo(6);
                        // In landscape, a more eastern center is used than in portrait, for the
                        // same latitude. For hb, an orientation that is neither portrait nor
                        // landscape changes only the zoom.
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 116d)));
                        }
                        break;
                    case "hz":
                        cu = CameraUpdateFactory.zoomTo(5);
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                        } else {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 118d)));
                        }
                        break;
                    // Resetting to cjly also clears the search text and hides the search bar.
                    case "cjly":
                        autoCompleteTextView.setText("");
                        llSearch.setVisibility(View.INVISIBLE);
                        cu = CameraUpdateFactory.zoomTo(4);
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 109d)));
                        } else {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14d, 122d)));
                        }
                        break;
                }
                aMap.moveCamera(cu);
                break;
            //切换雷达
            case R.id.iv_station_radar:
                // isShowRadar set to true means radar is currently off, so this click turns it on.
                // The flag is then flipped to false.
                if(isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Playback and the overlay may never have been created if the radar image was
                    // not loaded, hence the null checks.
                    if(playerAssistor != null){
                        playerAssistor.stop();
                    }
                    if(gol != null){
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            //站点查询页面
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            //切换到温度
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // For national stations in single-time mode with station display, the hour list is
                // reduced to hourly only. The second assignment overwrites the first.
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // Non-national stations in single-time mode also get a 5-minute option.
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // Array lengths serve as state here. Other, snow and comprehensive narrow these
                // lists, and switching back restores them. The area list is only rebuilt when
                // isTianTai is false.
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                // The full station list is only restored while the area is hb. Outside hb the
                // station list keeps whatever it was narrowed to.
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                // The time-mode list is restored to both modes if an earlier element narrowed it.
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                // Area stations are forced back to hourly only. This runs after the 5-minute
                // option is added, so it overrides it.
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // subElementIndex is reset because the new element's sub-element list may be
                // shorter than the previous one.
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到降水
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                searchElementData(adCode);
                break;
            //切换到气压
            case R.id.tv_press:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到湿度
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到能见度
            case R.id.tv_vis:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到风
            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到其他
            case R.id.tv_other:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                isShowPop = true;
                // The spinners are narrowed to hourly and national stations, and hourType and
                // stationType are reset to the same values. This keeps the request in step with
                // what the spinners show.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                hourType = "hour";
                stationType = "1";
                elementType = "other";
                subElementIndex = 0;
                searchElementData(adCode);
                break;
            //切换到积雪
            case R.id.tv_snow:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Snow narrows hour and station the same way as other, but leaves the area list
                // alone.
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            //切换到面雨量
            case R.id.tv_rain_overlay:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);

                // No request is sent here. The overlay is only loaded once a span is picked from
                // the popup. The quality filter is hidden and the ranking table is disabled while
                // the overlay is shown.
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                showColorMapBtn.setVisibility(View.GONE);
                View contentView=View.inflate(this, R.layout.lv_list_view_army,null);
                PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                ListView listview=(ListView)contentView.findViewById(R.id.list_view);
                listview.setAdapter(new ArrayAdapter<String>(this,R.layout.pop_spinner_layout,rainOverTimeStrArr));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes rainOverTimeArr, while the rows shown come from
                        // rainOverTimeStrArr. The two arrays must stay the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            //切换到综合
            case R.id.tv_comprehensive:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                // Comprehensive data is requested for hb, national stations and hourly only. The
                // spinners and the matching fields are all forced to those values together.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                areaArr = new String[]{"湖北省"};
                spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                areaType = "hb";
                stationType = "1";
                hourType = "hour";
                elementType = "comprehensive";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //清空搜索并重新查询
            case R.id.iv_clear:
                // Both the text and adCode are cleared before the query reruns. The query runs in
                // whichever mode is active, single-time or any-time.
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if(isSingleType){
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
                break;
            //表格显示实况信息(极大值的快速查询)
            case R.id.iv_table_rank:
                // The whole table is built on the UI thread inside this click. The loading view is
                // therefore dismissed at the end of the same call.
                final LoadingView dialog=new LoadingView(this);
                dialog.showLoading();
                View tableView = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = tableView.findViewById(R.id.tv_table_title);
                TextView tvTableTime = tableView.findViewById(R.id.tv_table_time);
                //要素名称
                final TextView tvTableElement = tableView.findViewById(R.id.tv_table_element);
                //排序
                final LinearLayout llTableElement = tableView.findViewById(R.id.ll_table_element);
                final ImageView ivArrow = tableView.findViewById(R.id.iv_arrow);
                final PopupWindow tablePop = new PopupWindow(tableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView ivClose = tableView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tablePop.dismiss();
                    }
                });
                tablePop.setClippingEnabled(false);
                tablePop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rvTable = tableView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));

                // valList is rebuilt every time the table opens. The header sort listener below
                // reads the field, so it always works on the rows of the latest table.
                valList = new ArrayList<>();
                    if(isSingleType){
                        tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                        String timeStr2 = getSubtitle();
                        // The time label is cut at the last space of the subtitle. If the subtitle
                        // has no space, it is cut before "BJT" instead.
                        tvTableTime.setText(timeStr2.lastIndexOf(" ") == -1 ? timeStr2.substring(0, timeStr2.lastIndexOf("BJT")) : timeStr2.substring(0, timeStr2.lastIndexOf(" ")));
                        // subElementIndex has to be a valid index into subElements. The wind
                        // branch reads subWindElements with the same index, so both lists must
                        // cover it.
                        String name = subElements.get(subElementIndex).getName();
                        //pre 降水 temp 温度 prs 气压 hum湿度 vis能见度 wind风 other其他
                        if("pre".equals(elementType)){
                            tvTableElement.setText(name + "(mm)");
                        }else if("temp".equals(elementType)){
                            tvTableElement.setText(name + "(℃)");
                            // For minimum-type elements the arrow starts pointing up, to match the
                            // ascending order the comparator below gives those names.
                            if("最低气温".equals(name) || "过去24小时最低气温".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                        }else if("prs".equals(elementType)){
                            tvTableElement.setText(name + "(hPa)");
                            if("最低气压".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                        }else if("hum".equals(elementType)){
                            if("最小相对湿度".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                            if("露点温度".equals(name)){
                                tvTableElement.setText(name + "(℃)");
                            }else{
                                tvTableElement.setText(name + "(%)");
                            }
                        }else if("vis".equals(elementType)){
                            if("最小水平能见度".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                            tvTableElement.setText(name + "(m)");
                        }else if("other".equals(elementType)){
                            if("积雪深度".equals(name)){
                                tvTableElement.setText(name + "(cm)");
                            }else if("现在天气".equals(name)){
                                tvTableElement.setText(name);
                            }else if("云底高度".equals(name)){
                                tvTableElement.setText(name + "(米)");
                            }else if("蒸发".equals(name)){
                                tvTableElement.setText(name + "(mm)");
                            }else{
                                tvTableElement.setText(name + "(成)");
                            }
                        }else if("wind".equals(elementType)){
                            name = subWindElements.get(subElementIndex).getName();
                            String windName = name;
                            // The table shows speed only, so "风向" is removed from the label. For
                            // example, 2分钟平均风向风速 becomes 2分钟平均风速.
                            if(windName.contains("风向")){
                                windName = windName.replace("风向", "");
                            }
                            tvTableElement.setText(windName + "(m/s)");
                        }else if("comprehensive".equals(elementType)){
                            String name1 = subElements.get(subElementIndex).getName();
                            if(name1.contains("总云量")){
                                tvTableElement.setText(name1 + "(成)");
                            }else if(name1.contains("云底高度")){
                                tvTableElement.setText(name1 + "(米)");
                            }else if(name1.contains("积雪深度")){
                                tvTableElement.setText(name1 + "(cm)");
                            }else if(name1.contains("雪压")){
                                tvTableElement.setText(name1 + "(kg/㎡)");
                            }else{
                                tvTableElement.setText(name1);
                            }
                        }
                        // For non-national stations, the 3, 6, 12 and 24 hour precipitation
                        // rankings are built from virusArriveList instead of curSurfData. This
                        // check comes before the element checks below, so it wins for those four
                        // names.
                        if(!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) ||
                                "过去12小时降水".equals(name) || "过去24小时降水".equals(name))){
                            if(virusArriveList != null && virusArriveList.size() > 0){
                                for(VirusDataBean virusData : virusArriveList){
                                    Double pre = virusData.getPre();
                                    // Same rule as the hourly branch: 999990 becomes 0.0 and stays
                                    // in the list, while null, non-positive or > 9999 values are
                                    // skipped. The Double is compared against an int literal by
                                    // unboxing, so pre must be checked for null first.
                                    if(pre != null && pre == 999990){
                                        pre = 0.0;
                                    }else if(pre == null || pre > 9999 || pre <= 0){
                                        continue;
                                    }
                                    String name1 = virusData.getName();
                                    String cityStr = virusData.getCity();
                                    // The Double is converted to the bean's float through its
                                    // string form.
                                    valList.add(new AutoStationTableBean(name1, cityStr, Float.parseFloat(pre + "")));
                                }
                            }
                        }else if("comprehensive".equals(elementType)){
                            String name1=subElements.get(subElementIndex).getName();
                            if(comprehArriveList != null && comprehArriveList.size() > 0){
                                for(SurfComprehData comprehData : comprehArriveList){
                                    String name2 = comprehData.getName();
                                    String cityStr = comprehData.getCity();
                                    if("总云量".equals(name1)){
                                        float cloudCovrage = comprehData.getCloCov();
                                        if(cloudCovrage > 9999 || cloudCovrage <= 0){
                                            continue;
                                        }
                                        // The raw cover is divided by 10 and rounded to a whole
                                        // number. For example, 85 becomes 8.5 and then 9, and 84
                                        // becomes 8.4 and then 8.
                                        valList.add(new AutoStationTableBean(name2, cityStr, Math.round(cloudCovrage/10)));
                                    }else if("云底高度".equals(name1)){
                                        float height = comprehData.getCloHeightLom();
                                        if(height > 9999 || height <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, height));
                                    }else if("雨凇".equals(name1)){
                                        float rainSong = comprehData.getGlaze();
                                        if(rainSong > 9999 || rainSong <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, rainSong));
                                    }else if("雾凇".equals(name1)){
                                        float wuSong = comprehData.getSori();
                                        if(wuSong > 9999 || wuSong <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, wuSong));
                                    }else if("电线积冰-现象".equals(name1)){
                                        float dianxian = comprehData.getEice();
                                        if(dianxian > 9999 || dianxian <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, dianxian));
                                    }else if("露".equals(name1)){
                                        float lu = comprehData.getDew();
                                        if(lu > 9999 || lu <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, lu));
                                    }else if("霜".equals(name1)){
                                        float shuang = comprehData.getFrost();
                                        if(shuang > 9999 || shuang <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, shuang));
                                    }else if("积雪".equals(name1)){
                                        float gss = comprehData.getGss();
                                        if(gss > 9999 || gss <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, gss));
                                    }else if("积雪深度".equals(name1)){
                                        float snowDepth = comprehData.getSnowDepth();
                                        if(snowDepth > 9999 || snowDepth <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, snowDepth));
                                    }else if("雪压".equals(name1)){
                                        float syrr = comprehData.getSnowPrs();
                                        if(syrr > 9999 || syrr <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, syrr));
                                    }else if("结冰".equals(name1)){
                                        float jiebing = comprehData.getIce();
                                        if(jiebing > 9999 || jiebing <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, jiebing));
                                    }else if("雾".equals(name1)){
                                        float forsty = comprehData.getFrost();
                                        if(forsty > 9999 || forsty <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, forsty));
                                    }
                                }
                            }
                        }else if(AutoStationUtil.isOneMinute(hourType)){

                            float value = 0;
                            if(minuteArriveList != null && minuteArriveList.size() > 0){
                                for(DsStationBean bean: minuteArriveList){
                                    if("累计降水".equals(name)){
                                        // A missing minute field falls back to "999999". That
                                        // value then fails the > 99999 test at the range check and
                                        // the station is left out.
                                        value = Float.parseFloat(bean.getSUM_PRE() != null ? bean.getSUM_PRE() : "999999");
                                    }else if("逐分钟降水".equals(name)){
                                        value = Float.parseFloat(bean.getPRE() != null ? bean.getPRE() : "999999");
                                    }else if("当前气温".equals(name)){
                                        value = Float.parseFloat(bean.getTEM() != null ? bean.getTEM() : "999999");
                                    }else if("本站气压".equals(name)){
                                        value = Float.parseFloat(bean.getPRS() != null ? bean.getPRS() : "999999");
                                    }else if("相对湿度".equals(name)){
                                        value = Float.parseFloat(bean.getRHU() != null ? bean.getRHU() : "999999");
                                    }else if("露点温度".equals(name)){
                                        value = Float.parseFloat(bean.getDPT() != null ? bean.getDPT() : "999999");
                                    }else if("1分钟平均能见度".equals(name)){
                                        value = Float.parseFloat(bean.getVIS_HOR_1MI() != null ? bean.getVIS_HOR_1MI() : "999999");
                                    }else if("最小水平能见度".equals(name)){
                                        value = Float.parseFloat(bean.getVIS_Min() != null ? bean.getVIS_Min() : "999999");
                                    }else if("2分钟平均风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Avg_2mi() != null ? bean.getWIN_S_Avg_2mi() : "999999");
                                    }else if("10分钟平均风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Avg_10mi() != null ? bean.getWIN_S_Avg_10mi() : "999999");
                                    }else if("最大风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Max() != null ? bean.getWIN_S_Max() : "999999");
                                    }else if("瞬时风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_INST() != null ? bean.getWIN_S_INST() : "999999");
                                    }else if("极大风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Inst_Max() != null ? bean.getWIN_S_Inst_Max() : "999999");
                                    }

                                    // Precipitation must be strictly positive to be ranked. The
                                    // other minute elements keep 0 but drop negatives.
                                    if("累计降水".equals(name) || "逐分钟降水".equals(name)){
                                        if(value > 99999 || value <= 0){
                                            continue;
                                        }
                                    }else{
                                        if(value > 99999 || value < 0){
                                            continue;
                                        }
                                    }
                                    String city = bean.getCity();
                                    String name1 = bean.getStation_Name();
                                    valList.add(new AutoStationTableBean(name1, city, value));
                                }
                            }
                        }else{
                            if(curSurfData != null && curSurfData.size() > 0){
                                for(SurfData curData : curSurfData){
                                    // quality starts at -1. Branches that never set it, such as
                                    // current weather, are therefore handled as correct data by
                                    // the quality filter.
                                    Float value = 0f;
                                    int quality = -1;
                                    if("pre".equals(elementType)){
                                        SurfPreData preData = curData.getSurfPreData();
                                        if("过去1小时降水".equals(name)){
                                            value = preData.getPre1H();
                                            quality = preData.getQpre1H();
                                        }else if("过去3小时降水".equals(name)){
                                            value = preData.getPre3H();
                                            quality = preData.getQpre3H();
                                        }else if("过去6小时降水".equals(name)){
                                            value = preData.getPre6H();
                                            quality = preData.getQpre6H();
                                        }else if("过去12小时降水".equals(name)){
                                            value = preData.getPre12H();
                                            quality = preData.getQpre12H();
                                        }else if("过去24小时降水".equals(name)){
                                            value = preData.getPre24H();
                                            quality = preData.getQpre24H();
                                        }else if("累计降水".equals(name)){
                                            value = preData.getPre();
                                            quality = preData.getQpre();
                                        }
                                        // A raw value of 999990 is mapped to 0 before the range
                                        // check runs; otherwise the > 9999 test would drop it.
                                        // After that, null, zero, negative and anything above 9999
                                        // are skipped.
                                        if(value != null && value == 999990){
                                            value = 0f;
                                        }else if(value == null || value > 9999 || value <= 0){
                                            continue;
                                        }
                                    }else if("temp".equals(elementType)){
                                        SurfTempData tempData = curData.getSurfTempData();
                                        if("当前气温".equals(name)){
                                            value = tempData.getTemperature();
                                            quality = tempData.getQtem();
                                        }else if("最高气温".equals(name)){
                                            value = tempData.getTempMax();
                                            quality = tempData.getQtemMax();
                                        }else if("最低气温".equals(name)){
                                            value = tempData.getTempMin();
                                            quality = tempData.getQtemMin();
                                        }else if("24小时变温".equals(name)){
                                            value = tempData.getTempChange24H();
                                            quality = tempData.getQtemChange24H();
                                        }else if("过去24小时最高气温".equals(name)){
                                            value = tempData.getTempMax24H();
                                            quality = tempData.getQtemMax24H();
                                        }else if("过去24小时最低气温".equals(name)){
                                            value = tempData.getTempMin24H();
                                            quality = tempData.getQtemMin24H();
                                        }
                                        // Temperature may be negative, so only null and values
                                        // above 9999 are skipped.
                                        if(value == null || value > 9999){
                                            continue;
                                        }
                                    }else if("prs".equals(elementType)){
                                        SurfPrsData prsData = curData.getSurfPrsData();
                                        if("本站气压".equals(name)){
                                            value = prsData.getPressure();
                                            quality = prsData.getQprs();
                                        }else if("海平面气压".equals(name)){
                                            value = prsData.getPrsSea();
                                            quality = prsData.getQprsSea();
                                        }else if("最高气压".equals(name)){
                                            value = prsData.getPrsMax();
                                            quality = prsData.getQprsMax();
                                        }else if("最低气压".equals(name)){
                                            value = prsData.getPrsMin();
                                            quality = prsData.getQprsMin();
                                        }else if("3小时变压".equals(name)){
                                            value = prsData.getPrsChange3H();
                                            quality = prsData.getQprsChange3H();
                                        }else if("24小时变压".equals(name)){
                                            value = prsData.getPrsChange24H();
                                            quality = prsData.getQprsChange24H();
                                        }
                                        // For pressure, values that are null, not above 0, or
                                        // above 99999 are skipped.
                                        if(value == null || value > 99999 || value <= 0){
                                            continue;
                                        }
                                    }else if("hum".equals(elementType)){
                                        SurfHumData humData = curData.getSurfHumData();
                                        if("相对湿度".equals(name)){
                                            value = humData.getHumidity();
                                            quality = humData.getQrhu();
                                            // The lower bound differs by sub-element. Relative
                                            // humidity excludes 0, minimum humidity keeps 0, and
                                            // dew point accepts negative values.
                                            if(value == null || value > 9999 || value <= 0){
                                                continue;
                                            }
                                        }else if("最小相对湿度".equals(name)){
                                            value = humData.getHumMin();
                                            quality = humData.getQrhuMin();
                                            if(value == null || value > 9999 || value < 0){
                                                continue;
                                            }
                                        }else if("露点温度".equals(name)){
                                            value = humData.getDpt();
                                            quality = humData.getQdpt();
                                            if(value == null || value > 9999){
                                                continue;
                                            }
                                        }
                                    }else if("vis".equals(elementType)){
                                        SurfVisData visData = curData.getSurfVisData();
                                        if("1分钟平均能见度".equals(name)){
                                            value = visData.getVis1Mi();
                                            quality = visData.getQvisHor1Mi();
                                        }else if("10分钟平均水平能见度".equals(name)){
                                            value = visData.getVis10Mi();
                                            quality = visData.getQvisHor10Mi();
                                        }else if("最小水平能见度".equals(name)){
                                            value = visData.getVisMin();
                                            quality = visData.getQvisMin();
                                        }
                                        // Visibility keeps 0 and drops negatives and values above
                                        // 99999.
                                        if(value == null || value > 99999 || value < 0){
                                            continue;
                                        }
                                    }else if("other".equals(elementType)){
                                        SurfOtherData otherData = curData.getSurfOtherData();
                                        if("积雪深度".equals(name)){
                                            value = otherData.getSnowDepth();
                                            quality = otherData.getQsnowDepth();
                                            // Snow depth keeps 0 and drops values above 999.
                                            if(value == null || value > 999 || value < 0){
                                                continue;
                                            }
                                        }else if("现在天气".equals(name)){
                                            // The current-weather code arrives as text. Empty
                                            // codes and codes containing "-" are skipped before
                                            // parsing, and the parsed number must lie in 1..999.
                                            String weather = otherData.getWeatherCode();
                                            if(TextUtils.isEmpty(weather)){
                                                continue;
                                            }
                                            if(weather.contains("-")){
                                                continue;
                                            }
                                            value = Float.parseFloat(weather);
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                        }else if("总云量".equals(name)){
                                            value = otherData.getCloudCovTotal();
                                            quality = otherData.getQcloCov();
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                            // Cloud amount is divided by 10 for the table, shown
                                            // in 成. For example, a raw 80 becomes 8.0.
                                            value = value/10;
                                        }else if("低云量".equals(name)){
                                            value = otherData.getCloudCovLow();
                                            quality = otherData.getQcloCovLow();
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                            value = value/10;
                                        }else if("云底高度".equals(name)){
                                            value = otherData.getCloHeightLom();
                                            quality = otherData.getQcloHeightLom();
                                            if(value == null || value > 99999 || value < 0){
                                                continue;
                                            }
                                        }else if("蒸发".equals(name)){
                                            value = otherData.getEvpBig();
                                            quality = otherData.getQevpBig();
                                            if(value == null || value > 99999 || value <= 0){
                                                continue;
                                            }
                                        }
                                    }else if("wind".equals(elementType)){
                                        SurfWindData windData = curData.getSurfWindData();
                                        if("2分钟平均风向风速".equals(name)){
                                            value = windData.getWindS2Mi();
                                            quality = windData.getQwinSAvg2Mi();
                                        }else if("10分钟平均风向风速".equals(name)){
                                            value = windData.getWindS10Mi();
                                            quality = windData.getQwinSAvg10Mi();
                                        }else if("最大风向风速".equals(name)){
                                            value = windData.getWindSMax();
                                            quality = windData.getQwinSMax();
                                        }else if("瞬时风向风速".equals(name)){
                                            value = windData.getWindSInst();
                                            quality = windData.getQwinSInst();
                                        }else if("极大风向风速".equals(name)){
                                            value = windData.getWindSInstMax();
                                            quality = windData.getQwinSInstMax();
                                        }
                                        // Wind speed keeps 0 but drops negatives and values above
                                        // 999.
                                        if(value == null || value > 999 || value < 0){
                                            continue;
                                        }
                                    }
                                    //质控码：1可疑 2错误 其余按正确处理
                                    if(quality == 1 && !cbSuspicious.isChecked()){
                                        continue;
                                    }
                                    if(quality == 2 && !cbError.isChecked()){
                                        continue;
                                    }
                                    if(quality != 1 && quality != 2 && !cbOk.isChecked()){
                                        continue;
                                    }
                                    String city = curData.getCity();
                                    String name1 = curData.getName();
                                    valList.add(new AutoStationTableBean(name1, city, value));
                                }
                            }
                        }
                        // The name is copied into a final local because the wind branch reassigns
                        // name, and the anonymous comparator can only capture a variable that is
                        // effectively final.
                        final String finalName = name;
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean medicineInfo, AutoStationTableBean t1) {
                                // Minimum-type elements sort ascending and all others descending.
                                // Both values are scaled by 10 and the difference is cut to an
                                // int, so values closer than 0.1 compare equal and keep their
                                // current order. For example, 12.34 against 12.30 gives 0.4, which
                                // becomes 0.
                                if("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) || "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)){
                                    return (int) (medicineInfo.getValue()*10 - t1.getValue()*10);
                                }else{
                                    return (int) (t1.getValue()*10 - medicineInfo.getValue()*10);
                                }
                            }
                        });
                        // Only the first 100 rows after sorting are kept. subList is a view over
                        // the sorted list, and valList then points at that view.
                        if(valList != null && valList.size() >= 100){
                            valList = valList.subList(0, 100);
                        }
                        rvTable.setAdapter(new MyAdapter(valList, elementType));
                    }else{
                        // In any-time mode, the element tag comes from the checked radio button.
                        // This local elementType shadows the field for the rest of the block.
                        tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                        String elementType = getCheckedTag(anyTimeElementTab);
                        final String name = getSubtitle();
                        Log.d("AutoStationActivity", "onClick: " + name);
                        // The time label is everything before the last space of the subtitle.
                        tvTableTime.setText(name.substring(0, name.lastIndexOf(" ")));
                        // When arriveList is null or empty, no adapter is set and the table stays
                        // empty.
                        if(arriveList != null && arriveList.size() > 0){
                            if("pre".equals(elementType)){
                                tvTableElement.setText("降水量(mm)");
                            }else if("tempMax".equals(elementType)){
                                tvTableElement.setText("最高气温(℃)");
                            }else if("tempMin".equals(elementType)){
                                tvTableElement.setText("最低气温(℃)");
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }else if("humMax".equals(elementType)){
                                tvTableElement.setText("最高湿度(%)");
                            }else if("humMin".equals(elementType)){
                                tvTableElement.setText("最低湿度(%)");
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }else if("other".equals(elementType)){
                                tvTableElement.setText("积雪深度(cm)");
                            }else if("otherEvpBig".equals(elementType)){
                                tvTableElement.setText("蒸发(mm)");
                            }
                            for(SurfAnyTimeData anyTime: arriveList){
                                Float value = 0f;
                                if("pre".equals(elementType)){
                                    value = anyTime.getPre();
                                    // Precipitation follows the single-time rule: 999990 becomes 0
                                    // and stays, while null, non-positive or > 9999 values are
                                    // skipped.
                                    if(value != null && value == 999990){
                                        value = 0f;
                                    }else if(value == null || value > 9999 || value <= 0){
                                        continue;
                                    }
                                }else if("tempMax".equals(elementType)){
                                    value = anyTime.getTempMax();
                                    // Temperature and humidity extremes are only bounded above, so
                                    // negative values stay in the list.
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("tempMin".equals(elementType)){
                                    value = anyTime.getTempMin();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("humMax".equals(elementType)){
                                    value = anyTime.getMaxHum();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("humMin".equals(elementType)){
                                    value = anyTime.getMinHum();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("other".equals(elementType)){
                                    value = anyTime.getSnowDepth();
                                    if(value == null || value > 9999 || value <= 0){
                                        continue;
                                    }
                                }else if("otherEvpBig".equals(elementType)){
                                    value = anyTime.getEvpBig();
                                    // Evaporation is only bounded above, at 99999.
                                    if(value == null || value > 99999){
                                        continue;
                                    }
                                }
                                String city = anyTime.getCity();
                                String name1 = anyTime.getName();
                                valList.add(new AutoStationTableBean(name1, city, value));
                            }
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean medicineInfo, AutoStationTableBean t1) {
                                    // Unlike the single-time comparator, this one compares exact
                                    // float differences, so ties only occur on equal values.
                                    // tempMin and humMin sort ascending and every other tag sorts
                                    // descending.
                                    if("tempMin".equals(elementType) || "humMin".equals(elementType)){
                                        if(medicineInfo.getValue() - t1.getValue() == 0){
                                            return 0;
                                        }else if(medicineInfo.getValue() - t1.getValue() < 0){
                                            return -1;
                                        }else{
                                            return 1;
                                        }
                                    }else{
                                        if(t1.getValue() - medicineInfo.getValue() == 0){
                                            return 0;
                                        }else if(t1.getValue() - medicineInfo.getValue() < 0){
                                            return -1;
                                        }else{
                                            return 1;
                                        }
                                    }
                                }
                            });
                            if(valList != null && valList.size() >= 100){
                                valList = valList.subList(0, 100);
                            }
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                // A one-element array lets the anonymous header listener flip the flag. The first
                // header click always sorts ascending, whatever order the table opened in, and
                // later clicks alternate.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isReverse[0]){
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // This re-sort uses the same scaled-by-10 int difference, so values
                            // within 0.1 of each other compare equal.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean medicineInfo, AutoStationTableBean t1) {
                                    return (int) (t1.getValue()*10 - medicineInfo.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }else{
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean medicineInfo, AutoStationTableBean t1) {
                                    return (int) (medicineInfo.getValue()*10 - t1.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                dialog.dismiss();
                break;
            //保存当前地图截图
            case R.id.tv_download:
                if(mMapView != null){
                    // The screenshot is labelled with the current toolbar title.
                    MyCollectionUtil.saveMapScreenShot(AutoStationActivity.this, aMap, title.getText().toString());
                }
                break;
            case R.id.iv_show_weather_code:
                // The code dialog opens only after at least one weather code has been collected.
                // The list is passed through the fragment arguments.
                if(weatherDialogStr != null && weatherDialogStr.size() > 0){
                    AutoStationWeatherCodeDialog weatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle=new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    weatherCodeDialog.setArguments(bundle);
                    weatherCodeDialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            //开始时间
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        // Only the start time is checked against the 10-day or 5-day limit. The
                        // end time is formatted without any age limit.
                        if(AutoStationUtil.isHourType(hourType)){
                            if((new Date().getTime()) - time - 1000*60*60*24*10 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }else{
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            //结束时间
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        if(AutoStationUtil.isHourType(hourType)){
                            // The end time uses the same patterns as the start time, so both
                            // fields parse the same way later on.
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }else{
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
        }
    }
}
