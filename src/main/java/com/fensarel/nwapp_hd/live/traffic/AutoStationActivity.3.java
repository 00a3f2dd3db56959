package com.fensarel.nwapp_hd.live.traffic;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 *湖北省自动站查询
 */
public class AutoStationActivity extends BaseToolBarActivity implements  EventListener,  AMap.OnMapLoadedListener {




    private NiceSpinner spAreaTab;

    private NiceSpinner spStationTab;

    private NiceSpinner spTimeTab;

    private NiceSpinner spHourTab;

    private NiceSpinner spRainOverlayTab;

    private AutoCompleteTextView autoCompleteTextView;

    private int clusterRadius = 0;

    private TextView tvPre;

    private TextView tvTemp;

    private TextView tvPress;

    private TextView tvHum;

    private TextView tvWind;

    private TextView tvVis;

    private TextView tvSnow;

    private TextView tvRainOverlay;

    private ImageView ivSearch;
    private ImageView ivStationXj;

    private ImageView ivStationRadar;

    private ImageView iv_location;

    private ImageView ivMyPosition;

    private ImageView ivClear;

    private ImageView ivShowWeatherCode;

    private LinearLayout llIcons;

    private LinearLayout llSearch;

    private LinearLayout llSingleElement;

    private ImageView ivStationQuery;

    private CheckBox cbOk;

    private CheckBox cbSuspicious;

    private CheckBox cbError;

    private CheckBox cbColorCardOk;

    private CheckBox cbStationName;

    private CheckBox cbStationNum;

    private CheckBox cbPanel;
    private ImageView cbLocation;

    private CheckBox showColorCardCheckBox;

    private boolean isVoiceRecognised = false;

    private LinearLayout llRainOverlay,llQuality;

    private Button btnAnyTimeQuery;

    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    /**
     * hourArr is indexed by the spinner position, so every reassignment of hourArr in this method
     * is followed by setAdapter or attachDataSource with that same array; without that, the label
     * read here would differ from the one shown, or the index could run past the end. The labels
     * map to hourType as 1分钟 → "oneMinute", 5分钟 → "minute", 小时 → "hour".
     */
    private LinearLayout llSingleTime;

    private LinearLayout llStartAndEndTime;

    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton crAnytimesnow;
    private CustomRadioButton rbAnyTimeRainlay;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton showColorMapBtn;



    private RadioGroup anyTimeElementTab;

    private List<SurfData> curSurfData;

    private List<StaInfoEntity> lackList;

    private ImageView prev;

    private ImageView next;
    private ImageView ivTableRank;

    //有色斑图显示
    private RadioGroup showTypeTab;
    //站点显示区域类型选择
    private RadioGroup rgShowAreaTypeTab;

    /**
     * Comma-separated codes from the place search. Empty until a search succeeds, and reset to
     * empty when all stations are chosen.
     */
    String adCode = "";

    private boolean isTianTai = false;

    private String[] areaArr = new String[]{"湖北省"};
    private String[] stationArr = new String[]{"国家站","考核站","区域站"};
    private String[] timeArr = new String[]{"单时次","任意时次"};
    private String[] hourArr = new String[]{"小时"};
    private String[] rainOverlayArr = {"10","18", "20", "28", "39", "43","56"};

    private String areaType = "hb";//地区类型
    /**
     * The code string for the chosen station kind, set by the station spinner: 国家站 → "1", 区域站 →
     * "1,2", 考核站 → "3". Every area change resets it to "1".
     */
    private String stationType = "1";//站点类型


    private String elementType = "pre";//要素
    /**
     * Holds one of "hour", "minute" or "oneMinute". The hour spinner maps 小时, 5分钟 and 1分钟 to these
     * in turn.
     */
    private String hourType = "hour";//小时类型
    private String subElementType = "过去1小时降水";//子要素


    /**
     * true for 单时次, false for 任意时次. Only the time spinner changes it.
     */
    private boolean isSingleType = true;  //单时次或任意时次
    private int subElementIndex = 0;

    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";

    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    /**
     * Equals the first entry of rainOverlayArr.
     */
    private String areaPlan = "10";
    /**
     * Starts null here; it must be assigned before the location toggle is first clicked, together
     * with aMap.
     */
    private MyLocationStyle myLocationStyle = null;
    private boolean showLocation =true;
    private AMap aMap;




    /**
     * Wires every control on the screen. Registration order matters: showTypeTab's listener must
     * exist before the initial check so the setup request runs, while the legend checkbox listener
     * is added only after it.
     */
    @Override
    protected void setListener() {
        super.setListener();

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation=false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);

                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation=true;

                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }

            }
        });

        ivStationXj.setOnClickListener(this);//雨量站显示开关
        ivStationRadar.setOnClickListener(this);//站点型雷达图开关
        ivSearch.setOnClickListener(this);//搜索地点
        ivMyPosition.setOnClickListener(this);//回到我的定位
        ivShowWeatherCode.setOnClickListener(this);//显示天气现象
        ivStationQuery.setOnClickListener(this);//查询按钮


        etSingleTimeValue.setOnClickListener(this);//弹出单个时间选择
        etTimeValueStart.setOnClickListener(this);//任意时次选择起始时间
        etTimeValueEnd.setOnClickListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);

        tvDownload.setOnClickListener(this);


        //图层按钮
        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        //启用有色斑图图例控制开关
        showColorCardCheckBox.setEnabled(true);
        showColorCardCheckBox.setChecked(true);
        tvRainOverlay.setOnClickListener(this);


        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                    ivStationXj.setVisibility(View.VISIBLE);
                    showColorCardCheckBox.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                    ivStationXj.setVisibility(View.GONE);
                    showColorCardCheckBox.setVisibility(View.GONE);
                }
            }
        });

        //显示斑图数据
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                 //有色斑图
                 if(checkedId == R.id.show_colormap) {
                       clearMap();
                     //禁用站点型雷达开关
                     ivStationRadar.setEnabled(false);
                     ivStationRadar.setColorFilter(getResources().getColor(R.color.Agray0));

                     if(AutoStationUtil.isArea(stationType)){
                         rgShowAreaTypeTab.setVisibility(View.GONE);
                     }

                     //表格值状态
                     ivTableRank.setEnabled(false);
                     //查询地点
                     ivSearch.setColorFilter(getResources().getColor(R.color.Agray0));
                     ivSearch.setEnabled(false);

                     // In color-map mode, the "other" and "comprehensive" element types are
                     // replaced by precipitation, and the selected button moves to match.
                     if("other".equals(elementType) || "comprehensive".equals(elementType)){
                         elementType = "pre";

                         tvSnow.setSelected(false);
                         tvPre.setSelected(true);
                     }

                     // In any-time mode, a checked rbAnyTimeEvgBig or rbAnyTimeRainlay is first
                     // replaced by anyTimePreButton and only then hidden, so no hidden button
                     // stays checked.
                     if(!isSingleType){
                         if(rbAnyTimeEvgBig.isChecked()){
                             rbAnyTimeEvgBig.setChecked(false);
                             anyTimePreButton.setChecked(true);
                         }
                         if(rbAnyTimeRainlay.isChecked()){
                             rbAnyTimeRainlay.setChecked(false);
                             anyTimePreButton.setChecked(true);
                         }
                         rbAnyTimeRainlay.setVisibility(View.GONE);
                         llRainOverlay.setVisibility(View.GONE);
                         rbAnyTimeEvgBig.setVisibility(View.GONE);
                         tvPress.setVisibility(View.VISIBLE);
                         tvWind.setVisibility(View.VISIBLE);
                         tvSnow.setVisibility(View.GONE);
                     }else {
                         // The displayed label decides here, not hourType. A 1分钟 selection becomes
                         // the list 5分钟, 小时 with hourType "minute" and the time rounded. Any label
                         // other than 5分钟 gets the list 小时, 5分钟.
                         if(spHourTab.getText().toString().equals("1分钟")){
                             hourArr = new String[]{"5分钟", "小时"};
                             spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                             hourType = "minute";
                             //时间取整到5分钟
                             String dateTime = etSingleTimeValue.getText().toString();
                             if(!TextUtils.isEmpty(dateTime)){
                                 String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                 String needSecond = "";

                                 if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                     needSecond = "5";
                                 }else{
                                     needSecond = "0";
                                 }
                                 String sub = dateTime.substring(0, dateTime.length()-1);
                                 etSingleTimeValue.setText(sub + needSecond);
                             }

                             initSubelementSpinner();
                         }else if(!spHourTab.getText().toString().equals("5分钟")){
                             hourArr = new String[]{"小时", "5分钟"};
                             spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                         }

                         tvPress.setVisibility(View.GONE);
                         tvWind.setVisibility(View.GONE);
                         if(AutoStationUtil.isHourType(hourType)){
                             tvSnow.setVisibility(View.VISIBLE);
                         }else {
                             tvSnow.setVisibility(View.GONE);
                         }
                     }

                     if(tvRainOverlay.isSelected()){
                         tvRainOverlay.setSelected(false);
                     }

                     llRainOverlay.setVisibility(View.GONE);
                     tvRainOverlay.setVisibility(View.GONE);
                     //启用有色斑图图例控制开关
                     showColorCardCheckBox.setEnabled(true);
                     showColorCardCheckBox.setChecked(true);

                 }else if(checkedId == R.id.show_station) {
                     //站点型数据
                     //启用站点型雷达开关
                     ivStationRadar.setEnabled(true);
                     ivStationRadar.setColorFilter(getResources().getColor(R.color.transparent));
                     //禁用有色斑图图例控制开关
                     showColorCardCheckBox.setEnabled(false);
                     showColorCardCheckBox.setChecked(false);
                     if(AutoStationUtil.isArea(stationType)){
                         hourArr = new String[]{"小时"};
                         spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                         rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                     }

                     // Station mode replaces the "otherSnow" element type with precipitation and
                     // moves the selection to tvPre.
                     if("otherSnow".equals(elementType)){
                         elementType = "pre";

                         tvSnow.setSelected(false);
                         tvPre.setSelected(true);
                     }

                     //表格值状态
                     if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                         ivTableRank.setEnabled(false);
                     }else {
                         ivTableRank.setEnabled(true);
                     }

                     //启用站点型雷达图查询功能
                     ivSearch.setEnabled(true);
                     ivSearch.setColorFilter(getResources().getColor(R.color.transparent));

                     if(isSingleType){
                         tvPress.setVisibility(View.VISIBLE);
                         tvWind.setVisibility(View.VISIBLE);
                          tvSnow.setVisibility(View.GONE);
                         if(AutoStationUtil.isCountryStation(stationType)){
                             AutoStationUtil.isHourType(hourType);
                         }
                     }else {
                         if(isTianTai){
                             rbAnyTimeEvgBig.setVisibility(View.GONE);
                             rbAnyTimeRainlay.setVisibility(View.GONE);
                         }else {
                             rbAnyTimeEvgBig.setVisibility(View.GONE);
                             rbAnyTimeRainlay.setVisibility(View.GONE);

                         }
                     }

                     // With snow selected, only the hourly list is offered and hourType is forced
                     // to "hour".
                     if(tvSnow.isSelected()){
                         hourArr = new String[]{"小时"};
                         hourType = "hour";
                         spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                     }else {
                         if(spHourTab.getText().toString().equals("5分钟")){
                             if(AutoStationUtil.isCountryStation(stationType)){
                                 if(isSingleType){
                                     hourArr = new String[]{"小时"};
                                     hourType = "oneMinute";
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }
                             }

                         }else {
                             if(AutoStationUtil.isCountryStation(stationType)){
                                 if(isSingleType){
                                     hourArr = new String[]{"小时"};
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }else {
                                     hourArr = new String[]{"小时", "5分钟"};
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }

                             }else {
                                 hourArr = new String[]{"小时", "5分钟"};
                                 spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                             }


                         }
                     }


                     if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType)
                             && AutoStationUtil.isShowStationData(showTypeTab)){
                         AutoStationUtil.isHb(areaType);
                     }


                     // The rain-overlay element is offered only for country stations in 长江流域, in
                     // single-time hourly mode.
                     if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                         //单时次增加降雨覆盖预报要素
                         tvRainOverlay.setVisibility(View.VISIBLE);
                     }

                     // Non-hourly types never show either rain-overlay button.
                     if(!AutoStationUtil.isHourType(hourType)){
                         tvRainOverlay.setVisibility(View.GONE);
                         rbAnyTimeRainlay.setVisibility(View.GONE);
                     }

                 }

                // Runs after either branch so the radar icon reflects the new display type. The
                // sub-element list is then rebuilt before the request below.
                isShowRadarIcon();

                 initSubelementSpinner();

                // One-minute data has its own request. Every other hour type queries element data
                // for the current adCode.
                if(AutoStationUtil.isOneMinute(hourType)){
                     requestMinuteData();
                 }else {
                     searchElementData(adCode);
                 }

        }
        });

        // The listener above is registered first, so when this call changes the checked button it
        // runs the station branch once at setup, including its data request.
        showTypeTab.check(R.id.show_station);
        //有色斑图图例显隐
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });


        //任意时次要素
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Leaving the rainlay element hides its option row. Every change reloads the range
                // data for the current adCode.
                if(checkedId != R.id.any_time_rainlay){
                    llRainOverlay.setVisibility(View.GONE);
                }


               requestAnyTimeData(adCode);

            }
        });

        /**
         * 站点型范围
         */
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing all stations drops the searched area: adCode becomes empty,
                    // clusterRadius becomes 0, and an open search bar is closed.
                    if(checkedId == R.id.show_station_100){
                        //全部站点
                        clusterRadius = 0;
                        adCode = "";
                        if(llSearch.getVisibility() == View.VISIBLE){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }

                    }

                isShowRadarIcon();

                // In single-time mode, markers are redrawn from the last loaded lackList and
                // curSurfData. In any-time mode a new request is made for the current adCode.
                if(isSingleType){
                    if(AutoStationUtil.isCountryStation(stationType)){
                        //地面站查询
                        addMakerData(lackList, curSurfData);

                    }else {

                        // For non-country stations, the 3, 6, 12 and 24-hour precipitation
                        // sub-elements are fetched again through requestAnyTimePreData. Every
                        // other sub-element redraws from the cached lists.
                        if(!subElementType.equals("过去3小时降水") && !subElementType.equals("过去6小时降水")
                                && !subElementType.equals("过去12小时降水") && !subElementType.equals("过去24小时降水") ){

                            addMakerData(lackList, curSurfData);
                        }else {

                            requestAnyTimePreData(subElementType);
                        }

                    }



                }else {
                    //任意时次查询
                    requestAnyTimeData(adCode);

                }

            }
        });

        spAreaTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaArr must be the array last given to spAreaTab. The station listener replaces
                // it with the single entry 湖北省, so position 0 is then the only valid index.
                String area = areaArr[position];
                areaTypeText = area;
                // This is the zoom used when no case below matches. Each case picks its own level,
                // which is applied once after the switch, while the center is moved inside each
                // case.
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                switch (area) {
                    case "华中区域":

                        clearPolyline();
                        //隐藏雨量站按钮
                        ivStationXj.setVisibility(View.GONE);
                        areaType = "hz";
                        stationType = "1";
                        autoCompleteTextView.setText("");

                        //隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);

                        //隐藏降雨覆盖预报要素时自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);

                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        if(rbAnyTimeRainlay.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }


                        // 华中区域 offers national stations only, and stationType is forced to "1" to
                        // match.
                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));



                        cameraUpdate = CameraUpdateFactory.zoomTo(5f);

                        // The center depends on orientation; the landscape center lies further
                        // east.
                        int ot = getResources().getConfiguration().orientation;
                        if(ot == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                        }else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 118.0)));
                        }
                        showCityBoundary();

                        break;
                    case "湖北省":
                        //雨量站

                        ivStationXj.setVisibility(View.VISIBLE);
                        //隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);
                        //隐藏降雨覆盖预报要素时自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);

                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        if(rbAnyTimeRainlay.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }

                        if(AutoStationUtil.isCountryStation(stationType)){
                            if(isSingleType){
                                if(AutoStationUtil.isShowStationData(showTypeTab)){
                                    hourArr = new String[]{"小时","1分钟"};
                                    hourArr = new String[]{"小时"};
                                    // attachDataSource rebuilds the list from hourArr, keeping the
                                    // array and the spinner in step as the hour listener requires.
                                    spHourTab.attachDataSource(Arrays.asList(hourArr));

                                }else {
                                    hourArr = new String[]{"小时","5分钟"};
                                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                                }

                            }else {
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                            }

                        }else {
                            hourArr = new String[]{"小时","5分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }

                        showColorMapBtn.setVisibility(View.VISIBLE);

                        areaType = "hb";
                        stationType = "1";
                        stationArr = new String[]{"国家站", "考核站", "区域站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                        cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                        int orientation = getResources().getConfiguration().orientation;
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
                        }

                        showCityBoundary();

                        if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                            AutoStationUtil.isShowStationData(showTypeTab);
                        }


                        break;
                    case "长江流域":

                        areaType = "cjly";
                        stationType = "1";

                        ivStationXj.setVisibility(View.GONE);
                        autoCompleteTextView.setText("");
                        // Checked after stationType is set to "1", so only the single-time and
                        // hourly conditions decide whether the rain overlay appears.
                        if(isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                            //单时次加降雨覆盖预报要素
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        rbAnyTimeRainlay.setVisibility(View.GONE);

                        stationArr = new String[]{"国家站"};

                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));


                        cameraUpdate = CameraUpdateFactory.zoomTo(4f);
                        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.0)));
                        }else {

                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.0)));
                        }

                        showCjlyBoundary();

                        break;
                    default:
                        break;

                }


                aMap.moveCamera(cameraUpdate);

                //时间
                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);

                    }
                }else {
                    requestAnyTimeData(adCode);
                }



            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spStationTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same rule as the hour spinner applies: stationArr must be the array last
                // given to spStationTab, because position indexes it directly.
                String station = stationArr[position];
                stationTypeText = station;
                switch (station){
                    case "国家站":
                        // With isTianTai set, the area list and areaType are left unchanged.
                        if (!isTianTai) {
                            areaArr = new String[]{"湖北省"};
                            spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                            areaType = "hb";
                        }

                        stationType = "1";

                        rgShowAreaTypeTab.setVisibility(View.GONE);

                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        crAnytimesnow.setVisibility(View.VISIBLE);



                        // In single-time mode, a 5分钟 label becomes the single-entry list 小时 with
                        // hourType "oneMinute". A 小时 label keeps hourType "hour".
                        if(isSingleType){

                            if(spHourTab.getText().toString().equals("5分钟")){

                                hourArr = new String[]{"小时"};

                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";

                            }
                            else {
                                if(spHourTab.getText().toString().equals("小时")){
                                    hourArr = new String[]{"小时"};

                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                    hourType = "hour";

                                }

                            }

                        }



                        if(isSingleType && AutoStationUtil.isShowStationData(showTypeTab) && AutoStationUtil.isHourType(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else if(isSingleType && AutoStationUtil.isShowStationData(showTypeTab) && AutoStationUtil.isOneMinute(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else {
                            tvSnow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "区域站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvSnow.setSelected(false);
                        stationType = "1,2";

                        if(!AutoStationUtil.isShowColorMap(showTypeTab)){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }

                        if(!isSingleType){

                            if(rbAnyTimeEvgBig.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }




                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }


                        if(spHourTab.getText().toString().equals("1分钟")){
                            hourArr = new String[]{"5分钟", "小时"};

                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            hourType = "minute";
                            //时间取整到5分钟
                            String dateTime = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(dateTime)){
                                String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                String needSecond = "";

                                if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                    needSecond = "5";
                                }else{
                                    needSecond = "0";
                                }
                                String sub = dateTime.substring(0, dateTime.length()-1);
                                etSingleTimeValue.setText(sub + needSecond);
                            }

                            initSubelementSpinner();

                        }else if(spHourTab.getText().toString().equals("5分钟")){

                        }else {
                            hourArr = new String[]{"小时", "5分钟"};
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                        }

                        if(isShowT100() && llSearch.getVisibility() == View.VISIBLE){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                            autoCompleteTextView.setText("");
                        }


                        break;
                    case "考核站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvSnow.setSelected(false);
                        if(!isSingleType){

                            if(rbAnyTimeEvgBig.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }

                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        stationType = "3";

                        rgShowAreaTypeTab.setVisibility(View.GONE);

                        if(spHourTab.getText().toString().equals("1分钟")){
                            hourArr = new String[]{"5分钟", "小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            hourType = "minute";
                            //时间取整到5分钟
                            String dateTime = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(dateTime)){
                                String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                String needSecond = "";

                                if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                    needSecond = "5";
                                }else{
                                    needSecond = "0";
                                }
                                String sub = dateTime.substring(0, dateTime.length()-1);
                                etSingleTimeValue.setText(sub + needSecond);
                            }

                            initSubelementSpinner();
                        }else if(spHourTab.getText().toString().equals("5分钟")){

                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                        }




                        break;
                   default:
                        break;
                }



                // After a station change, an "other" element is reset to precipitation and the
                // sub-element index to 0 before the request, so the request does not carry the
                // previous element.
                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            tvPre.setSelected(true);
                            elementType = "pre";

                            showColorMapBtn.setVisibility(View.VISIBLE);

                            subElementIndex = 0;

                            initSubelementSpinner();
                        }
                        searchElementData(adCode);
                    }

                }else {
                    requestAnyTimeData(adCode);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String time = timeArr[position];

                switch (time){
                    case "任意时次":

                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        }else {

                            // When the rainlay element is checked, the quality row is hidden.
                            if(anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }

                        }

                        //单时次切换任意时次时，取消降雨覆盖预报要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";

                            showColorMapBtn.setVisibility(View.VISIBLE);


                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);


                        // This must be set before the showTypeTab.check below, which reads it
                        // through the showTypeTab listener.
                        isSingleType = false;

                        if(AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)){
                            if(isTianTai){
                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }else {

                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }

                        }else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }



                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)  && AutoStationUtil.isCjly(areaType)  && AutoStationUtil.isShowStationData(showTypeTab)){

                           rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else {

                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // Any-time mode always works in 5-minute steps. The hour spinner is hidden
                        // below, so it cannot be changed until single-time mode is chosen again.
                        hourType = "minute";


                        long curTime = System.currentTimeMillis();
                        curTime = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);

                        // The any-time range defaults to one 5-minute step ending at the rounded
                        // time. 5*60*1000 is 300000 ms, so an end of 10:35 gives a start of 10:30.
                        // The product fits in an int, so nothing overflows before it is subtracted
                        // from the long.
                        etTimeValueStart.setText(DateUtils.format(curTime  - 5*60*1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);


                        spHourTab.setVisibility(View.GONE);

                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);

                            // isSingleType and hourType are already set above, so the station
                            // branch fired by this call sees the any-time 5-minute state. No
                            // request is made in this branch because that listener issues one.
                            showTypeTab.check(R.id.show_station);
                        }else {


                            if(anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }
                            requestAnyTimeData(adCode);

                        }


                        break;
                    case "单时次":
                        // Returning to single-time mode shows the hour spinner again, which
                        // any-time mode had hidden.
                        spHourTab.setVisibility(View.VISIBLE);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        }else {

                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHb(areaType)){
                                AutoStationUtil.isHourType(hourType);
                            }

                            // A selected and visible rain-overlay element hides the quality row.
                            if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                                llQuality.setVisibility(View.GONE);
                            }

                            if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }

                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;




                        // The label left over from any-time mode decides the next state. With 5分钟,
                        // country stations in Hubei in station view switch to one-minute data
                        // using the current minute; otherwise element data is requested with the
                        // current settings.
                        if(spHourTab.getText().toString().equals("5分钟")){
                            if(AutoStationUtil.isHb(areaType) && AutoStationUtil.isCountryStation(stationType) &&  AutoStationUtil.isShowStationData(showTypeTab)){
                                hourArr = new String[]{"1分钟", "小时"};
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";

                                // One-minute mode uses the current minute unrounded, unlike the
                                // 5-minute paths, which round first.
                                curTimeStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                                etSingleTimeValue.setText(curTimeStr);

                                requestMinuteData();
                            }else{
                                searchElementData(adCode);
                            }
                        }else if(spHourTab.getText().toString().equals("小时")){
                            // For country stations in station view, an hour label resets hourType
                            // to "hour" and the time to the current hour. The request follows in
                            // either case.
                            if(AutoStationUtil.isCountryStation(stationType) &&  AutoStationUtil.isShowStationData(showTypeTab)){
                                hourArr = new String[]{"小时", "1分钟"};
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";

                                curTimeStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(curTimeStr);

                            }

                            searchElementData(adCode);

                        }




                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String hour = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (hour){
                    case "1分钟":
                        tvSnow.setVisibility(View.GONE);
                        //切换到1分钟后隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);

                        hourType = "oneMinute";
                        String curTimeOneMinuteStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeOneMinuteStr);

                        //切换到1分钟后自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                        }
                        //切换到1分钟后自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);

                            showColorMapBtn.setVisibility(View.VISIBLE);


                            elementType = "pre";
                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        requestMinuteData();

                        break;
                    case "5分钟":

                        hourType = "minute";

                        curTime = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);

                        // The same one-step window as in the time-mode switch: the start is 300000
                        // ms (5 minutes) before the end.
                        etTimeValueStart.setText(DateUtils.format(curTime  - 5*60*1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);

                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);

                        if(rbAnyTimeEvgBig.isChecked()){
                            anyTimePreButton.setChecked(true);


                        }


                        // Moving to 5 minutes resets an "other" element to precipitation and
                        // clears the lack stations.
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            //自动切换降水要素
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }

                        //5分钟没有降雨覆盖预报要素，隐藏降雨覆盖预报要素按钮
                        tvRainOverlay.setVisibility(View.GONE);
                        if(rbAnyTimeRainlay.isChecked()){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        //切换到5分钟，自动切换降水要素
                        if(AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)){
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }

                        // Country stations and single-time mode keep the snow and rbAnyTimeEvgBig
                        // buttons as they are. Only non-country any-time mode hides them.
                        if(AutoStationUtil.isCountryStation(stationType) || isSingleType){

                        }else {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if(isTianTai && AutoStationUtil.isCountryStation(stationType) && !isSingleType){

                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        initSubelementSpinner();
                        if(isSingleType){
                            searchElementData(adCode);

                        }else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    case "小时":

                        if(isSingleType){
                            if(AutoStationUtil.isCountryStation(stationType)){
                                if(AutoStationUtil.isShowColorMap(showTypeTab)){
                                    tvSnow.setVisibility(View.VISIBLE);
                                    tvRainOverlay.setVisibility(View.GONE);
                                }else {
                                    tvSnow.setVisibility(View.GONE);

                                    AutoStationUtil.isHb(areaType);
                                }

                            }

                        }

                            if(AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai){

                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }

                            if(AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai){
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }


                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);


                        String curTimeHourStr = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(curTimeHourStr);

                        // Hourly ranges cover 24 hourly slots inclusive, because the start is 23
                        // hours before the current hour. An end hour of 14 gives a start hour of
                        // 15 on the previous day. curTime is not rounded here; the "yyyy-MM-dd HH"
                        // format simply drops the minutes.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(curTimeHourStr);
                        hourType = "hour";


                        if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){

                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType &&  AutoStationUtil.isShowStationData(showTypeTab)){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The rain-overlay element is offered only for country stations in 长江流域,
                        // in single-time station view.
                        if(AutoStationUtil.isCountryStation(stationType)  && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        // Rebuilt after hourType is set, so the sub-element list matches the
                        // hourly type before the request.
                        initSubelementSpinner();

                        if(isSingleType){
                            searchElementData(adCode); //小时
                        }else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    default:
                        break;
                }

                isShowRadarIcon();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //降雨覆盖预报指数
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the text at the chosen position of rainOverlayArr. Single-time
                // mode requests the overlay directly; any-time mode reloads the range data.
                areaPlan = rainOverlayArr[position];

                if(isSingleType){
                    //单时次
                    requestRainOverlay();
                }else {
                    //任意时次
                    requestAnyTimeData(adCode);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the single-time request paths: minute data when hourType is "oneMinute",
                // otherwise element data for the current adCode.
                if(AutoStationUtil.isOneMinute(hourType)){
                    requestMinuteData();
                }else {
                    searchElementData(adCode);

                }
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Empty text returns here and leaves ivClear's visibility unchanged.
                if(TextUtils.isEmpty(s)){
                    return;
                }

                if(!TextUtils.isEmpty(text) && text.length() > 0){
                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.GONE);
                }

                if(isVoiceRecognised && !TextUtils.isEmpty(text)){
                    text.length();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so the Enter check guards against it. Returning
                // true consumes the action, including after the error toasts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//判断是否是回车键


                    String placeStr = autoCompleteTextView.getText().toString();
                    String[] strArr = null;

                    // Only one separator kind is used per input, tried in this order: ASCII comma,
                    // full-width comma, enumeration comma. Mixed input such as "A,B，C" splits on
                    // the ASCII comma only, giving "A" and "B，C". Text with no separator yields a
                    // one-element array.
                    if(placeStr.indexOf(",") != -1){
                        strArr = placeStr.split(",");
                    }else if(placeStr.indexOf("，") != -1){
                        strArr = placeStr.split("，");
                    }else if(placeStr.indexOf("、") != -1){
                        strArr = placeStr.split("、");
                    }else {
                        strArr = placeStr.split(",");
                    }



                    StringBuilder sb = new StringBuilder();
                    if (strArr != null && strArr.length > 0) {
                        // Each piece is resolved on its own, so the order of codes follows the
                        // order of the names typed.
                        for (int j = 0; j < strArr.length; j++) {
                            String cityStr = strArr[j];
                            String ad_code = getSearchCityAdcode(cityStr);
                            ad_code = AutoStationUtil.getAdCode(ad_code);

                            // Joins the codes with commas and no trailing separator, so names A,
                            // B, C give "codeA,codeB,codeC".
                            if (j == strArr.length - 1) {
                                sb.append(ad_code);
                            } else {
                                sb.append(ad_code + ",");
                            }

                        }


                        String cityName = sb.toString();

                        Log.d("AutoStationActivity", "onEditorAction:搜索得到的城市为: " + sb.toString());
                        // This toast appears only for an empty joined result. With two or more
                        // names the commas keep the text non-empty even when every code is empty.
                        if (TextUtils.isEmpty(cityName)) {
                            showToast("请输入正确的地名!");

                            return true;
                        }

                        // Stored so that later refreshes from the checkboxes, spinners and the
                        // station-range tab query the same searched area.
                        adCode = sb.toString();

                        if (isSingleType) {
                            searchElementData(sb.toString());

                        } else {
                            requestAnyTimeData(sb.toString());
                        }

                    } else {
                        showToast("输入的城市名称或者符号不符合!");
                    }
                    return true;
                }
                return false;
            }
        });


        //-------------------------------底部按钮-------------------------------------------------

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSingleType){

                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // This is a checked-change listener rather than a click listener, so it also fires, and
        // re-queries, when setChecked is called from code.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // In single-time mode this always goes through searchElementData, whatever hourType is.
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSingleType){
                    searchElementData(adCode);
                }else {
                    requestAnyTimeData(adCode);
                }

            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips on each click instead of reading the box, so it must start in
                // step with the box's initial state. isOkChecked starts true.
                isOkChecked = !isOkChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }


            }
        });

        // The suspicious and error filters start disabled and greyed. Their flags start false and
        // change only through clicks.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

    }
}
