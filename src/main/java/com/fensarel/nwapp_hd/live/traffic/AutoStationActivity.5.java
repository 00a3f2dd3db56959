package com.fensarel.nwapp_hd.live.traffic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_hd.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_hd.bean.live.SurfComprehResult;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfOtherData;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private EventManager asr;
    private RadioGroup showTypeTab;
    private LinearLayout llSingleElement;

    private ImageView next;
    private GroundOverlay gol;

    private Map<String, String> elementTextMap;
    private TextView tvRadarTitle;
    private boolean isShowPop;
    private FrameLayout ivColor;
    private EditText etSingleTimeValue;
    private GroundOverlay colorMapOverlay;
    private ImageView ivStationRadar;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfComprehAbsent> comprehAbsentList;
    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();

    String adCode = "";

    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;

    private List<MeteoSubElement> subElements;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private List<MeteoWindSubElement> subWindElements;
    private boolean isShowColorCard = false;
    private PlayerAssistor playerAssistor;


    /**
     * icon显示状态
     */
    private void isShowRadarIcon(){
        // The radar icon is enabled only for hb, precipitation, an hourly type, single-element
        // mode and the past-1-hour precipitation sub-element.
        if("hb".equals(areaType) && "1".equals(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)
                && isSingleType
                && "过去1小时降水".equals(subElementType)
                && AutoStationUtil.isShowStationData(showTypeTab)){
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }else if("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)
                && isSingleType
                && "过去1小时降水".equals(subElementType)){
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }else {
            // When the icon is disabled, any running playback and the radar overlay are also
            // cleared, and the colour legend is hidden.
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);

            if(playerAssistor != null){
                playerAssistor.stop();
            }
            if(gol != null){
                gol.remove();
            }

            ivColor.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化监听器、识别引擎
     */
    private void initRecognize() {
        // Creates the Baidu speech recognition manager for "asr". This activity is registered to
        // receive its events.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);

    }

    /**
     * 初始化要素微调弹窗
     */

    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army,
                null);
        // The last argument makes the popup focusable. Each call builds a new popup whose list
        // reflects the current elementType and hourType.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        final List<String> list = new ArrayList<>();
        if(AutoStationUtil.isOneMinute(hourType)){
            if("wind".equals(elementType)){
                subWindElements = MeteoElementUtil.getWindOneMinuteElements();
                for(MeteoWindSubElement e : subWindElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The index is stored before anything reads subElementIndex, so later
                        // lookups use the item just picked.
                        subElementIndex = position;
                        MeteoWindSubElement subElement = subWindElements.get(position);
                        subElementType = subElement.getName();
                        requestMinuteData();
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }else {
                subElements = MeteoElementUtil.getMinuteElementData(elementType);
                for(MeteoSubElement e : subElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeteoSubElement subElement = subElements.get(position);
                        // subElementIndex is set here because showColorMap below reads
                        // subElements.get(subElementIndex).
                        subElementIndex = position;
                        String name = subElement.getName();
                        subElementType = name;
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            //底图颜色卡片是否显示，底图色斑是否显示
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                        if(AutoStationUtil.isShowStationData(showTypeTab)){
                            //站点数据
                            requestMinuteData();
                            String elementName = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementName + "观测数据");
                        }
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }
            // The popup is shown only when the list has entries.
            if(list.size() > 0){
                popupWindow.showAsDropDown(llSingleElement);
            }
        }else {
            if ("wind".equals(elementType)) {
                subWindElements = MeteoElementUtil.getWindSubElements();
                for(MeteoWindSubElement e : subWindElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        subElementIndex = position;
                        MeteoWindSubElement subElement = subWindElements.get(position);
                        subElementType = subElement.getName();
                        // This uses the station data already loaded. lackList and curSurfData must
                        // be set before this popup is opened.
                        addWindMarkerData(curSurfData, subElement, lackList.size());
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }else {
                SingleMeteoElement en = MeteoElementUtil.getSingleMeteoElement(elementType);
                // Comprehensive sub-elements apply only to national stations, hourly data and
                // single mode.
                if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                        && AutoStationUtil.isHourType(hourType) && isSingleType) {
                    subElements = MeteoElementUtil.getComprehElement();
                } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType)) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            subElements = en.getSubHourElements();
                        } else {
                            subElements = en.getSubMinuteElements();
                        }
                    } else {
                        // For regional stations, only visibility uses the hourly list on an hourly
                        // type; other elements use the minute list.
                        if ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                            subElements = en.getSubHourElements();
                        } else {
                            subElements = en.getSubMinuteElements();
                        }
                    }

                }
                for(MeteoSubElement en1 : subElements){
                    list.add(en1.getName());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeteoSubElement subElement = subElements.get(position);
                        subElementIndex = position;
                        String name = subElement.getName();
                        subElementType = name;
                        // Snow depth and present weather both rebuild the weather-code list from
                        // the current station data.
                        if ("积雪深度".equals(name) &&
                                ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                            setTitle(areaTypeText + stationTypeText + "积雪深度" + "观测数据");
                            initWeatherCode();
                        }else if("现在天气".equals(name)){
                            setTitle(areaTypeText + stationTypeText + "现在天气" + "观测数据");
                            initWeatherCode();
                        }
                        //显示色斑
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            //底图颜色卡片是否显示，底图色斑是否显示
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            // The snow-only element draws its colour map with the "other" element
                            // and the getSnowDepth method.
                            if("otherSnow".equals(elementType)){
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            }else{
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        }
                        //显示站点数据
                        if(AutoStationUtil.isShowStationData(showTypeTab)) {
                            // Only national-station comprehensive data in single mode needs its
                            // own request.
                            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                                //国家站综合
                                requestComprehData();
                            }else if(!AutoStationUtil.isCountryStation(stationType)
                                    && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水")
                                    || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))) {
                                //区域站任意时效降水
                                requestAnyTimePreData(subElement.getName());
                            }else {
                                // Other sub-elements redraw from the cached station lists without
                                // a new request.
                                addMakerData(lackList, curSurfData);
                                showStationTimeSubTitle(curSurfData.size(), lackList.size());
                            }
                            String elementName = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementName + "观测数据");
                        }
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }

            if(list.size() > 0){
                popupWindow.showAsDropDown(llSingleElement);
            }
        }

    }

    private void initSubelementSpinner(){
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement en = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = en.getSubHourElements();
            } else {
                subElements = en.getSubMinuteElements();
            }

            /**色斑第一次加载要素微调；切换要素时，存在微调子要素越界*/
            //判断是否加载过色斑，如果为null表示没该图层显示，则重置越界的微调子要素序号
            if(AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null){
                // A sub-element list from a new element can be shorter than the old one. For
                // example, index 3 with a 2-entry list resets to 0 before get() is called.
                // subElements must hold at least one entry, or get(0) throws.
                if(subElementIndex > subElements.size() - 1){
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            if(subElementIndex > subElements.size() - 1){
                subElementIndex = 0;
            }
            // With only one sub-element there is nothing to choose, so its name becomes the
            // current sub-element.
            if(subElements.size() == 1){
                subElementType = subElements.get(subElementIndex).getName();
            }


        }
    }

    private void initWeatherCode(){
        // The set removes repeated codes across stations, so each weather code is listed once.
        if(weatherSet != null && weatherSet.size() > 0){
            weatherSet.clear();
        }
        if(weatherDialogStr != null && weatherDialogStr.size() > 0){
            weatherDialogStr.clear();
        }

        // Both collections are cleared before this check. Empty or missing station data therefore
        // leaves an empty list rather than the previous one.
        if(curSurfData == null || curSurfData.size() == 0) return;

        for(SurfData data : curSurfData){
            SurfOtherData surfOtherData = data.getSurfOtherData();
            if(surfOtherData != null){
                //999999不计入天气现象
                String weatherCode = surfOtherData.getWeatherCode();
                if(!TextUtils.isEmpty(weatherCode)){
                    //带"."时只取"."前的部分
                    if(weatherCode.contains(".")){
                        // A code with a decimal part keeps only the digits before the point. For
                        // example, "0.0" and "0" both end up as "00", so one code is not listed
                        // twice.
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        if("0".equals(substring)) substring = "00";
                        weatherSet.add(substring);
                    }else{
                        // 999999 is not counted as a weather phenomenon.
                        if("999999".equals(weatherCode)) continue;
                        // Single-digit codes are padded to two digits, so "7" is stored as "07",
                        // the same form as two-digit codes.
                        if(weatherCode.length() == 1) weatherCode = "0" + weatherCode;
                        weatherSet.add(weatherCode);
                    }
                }

            }
        }

        List<String> integers = new ArrayList<>();
        for(String integer : weatherSet){
            integers.add(integer);
        }
        //界面展示有序
        Collections.sort(integers, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for(String code : integers){
            String s = weatherCodes.get(code);
            // Codes with no text in the weather code table are left out of the dialog list.
            if(TextUtils.isEmpty(s)) continue;
            weatherDialogStr.add(code + "：" + s);
        }
    }

    /**
     * 单选分组
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button must be checked. With none checked the id is -1, findViewById returns null and
        // getTag throws.
        View rb = findViewById(radioGroup.getCheckedRadioButtonId());//找到id为checkedid的按钮
        return String.valueOf(rb.getTag());
    }

    /**
     * 单选分组
     */
    public String getCheckedText(RadioGroup radioGroup) {
        // A button must be checked, and it must be a RadioButton, or the cast fails.
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());//找到id为checkedid的按钮
        return rb.getText().toString();
    }

    public void requestComprehData() {
        String time = etSingleTimeValue.getText().toString();
        String elementText = elementTextMap.get(elementType);
        long date;
        // The time field holds either a minute value ("yyyy-MM-dd HH:mm") or an hour value
        // ("yyyy-MM-dd HH"). The presence of a colon decides which pattern parses it.
        if(time.indexOf(":") != -1) {
            date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }else {
            date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }
        // Moves the parsed time back 8 hours before it is sent: 8 × 3600 × 1000 = 28,800,000 ms.
        // The L suffix keeps the product in long arithmetic.
        date -= 8 * 3600 * 1000L;
        setTitle(areaTypeText + stationTypeText + elementText + "观测数据");
        MonitorService service = RetrofitUtil.getService(MonitorService.class);

        service.getComprehData(adCode, date).enqueue(new DefaultCallBack<SurfComprehResponse>() {

            @Override
            protected void onSuccess(SurfComprehResponse data) {
                // A null response or result is ignored, so comprehArriveList and comprehAbsentList
                // keep their previous contents.
                if(data != null){
                    SurfComprehResult result = data.getResult();
                    if(result != null){
                        comprehArriveList = result.getArriveList();
                        comprehAbsentList = result.getAbsentList();
                        // isShowPop works once: the first successful response opens the
                        // sub-element popup and clears the flag. Later responses only redraw the
                        // markers for the sub-element at subElementIndex.
                        if(isShowPop){
                            initSubelementPop();
                            isShowPop = false;
                        }else {
                            addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                        }

                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }


}
