/*
 * Shows precipitation detail for one station. Station, element and time-window extras are read
 * from the launching Intent, and several asynchronous requests then fill the screen. The hourly
 * period request produces a summary sentence and hands its record list to getMPre. getMPre merges
 * minute-level records for the latest hour into that same list, and findWarnDisaterMake and
 * initWarning then set the legend scale, attach warnings filtered by town, sort the list and draw
 * it in day_view. History-extreme and disaster-point requests run on their own. The one
 * SurfPreData list is passed down this chain and changed in place at each step.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.DisasterPointAdapter;
import com.fensarel.nwapp_hd.bean.DisasterPointInfo;
import com.fensarel.nwapp_hd.bean.PreHistoryExtreme;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView;
import com.fensarel.nwapp_hd.view.Month12ViewPreNew;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Subclasses supply only renderChart; layout, requests and day_view drawing all live here.
 */
public abstract class BaseBarChartActivityNew extends AppCompatActivity {

    String staNo;
    String staName;
    /**
     * Millisecond timestamp held as text. getMPre parses it with Long.parseLong and, when the
     * Intent gave none, fills it with the current time from DateUtils.getTimeRound10MinNew.
     */
    String time;

    protected TextView tv1;
    protected TextView tv2;
    protected TextView tv3;
    protected TextView tv4;
    private String town;

    /**
     * Window bounds for the first period request, read from the Intent. endTime is also parsed
     * with the pattern yyyy-MM-dd HH:mm:ss when the response has no statistics block.
     */
    private String startTime;
    private String endTime;
    private String eleType;
    /**
     * Looked up from eleType in initParms. initView calls getUnit on it, so initParms must run
     * first.
     */
    private ElementUnit eleUnit;
    protected TextView tv_statistics;
    private TagFlowLayout labelFlow;
    private TextView value1;
    private TextView value3;
    private TextView value6;
    private TextView value12;
    private TextView value24;
    private TextView time1;
    private TextView time3;
    private TextView time6;
    private TextView time12;
    private TextView time24;
    private RecyclerView rv_yhd;
    /**
     * Passed unchanged as the resolution argument of the first period request. getMPre always asks
     * for minute data instead.
     */
    private String hourType;
    private IndexHorizontalScrollView indexHorizontalScrollView;
    private Month12ViewPreNew day_view;
    private String province;

    /**
     * The argument is ignored.
     */
    public BaseBarChartActivityNew(int i) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar();

        // The layout must be inflated before initParms, because initParms looks up tv_station.
        // initParms must also run before initView, which reads eleUnit, province, staNo and the
        // window fields.
        setContentView(R.layout.activity_barchart_element_new);

        initParms(getIntent());
        initView(savedInstanceState);
    }

    /**
     * On API 21 and up, content is laid out under a transparent status bar with dark icons
     * requested. initView offsets this by padding ll_head with the status-bar height.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Copies the extras into fields. city and county are kept only as locals, because they are
     * used just for the station label.
     */
    private void initParms(Intent intent) {
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        time = intent.getStringExtra("time");
        String city = intent.getStringExtra("city");
        String county = intent.getStringExtra("county");
        town = intent.getStringExtra("town");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.e("test",startTime+"   "+endTime);
        hourType = intent.getStringExtra("hourType");
        province = intent.getStringExtra("province");
        eleUnit = ElementUnit.getByElement(eleType);

        TextView tv_station = (TextView) findViewById(R.id.tv_station);

        //设置站点信息
        String text = "当前站点: " + city + " " + county + " " + town + " " + staName;
        tv_station.setText(text);
    }

    /**
     * Binds the views, then starts three independent requests: period data with its chained
     * follow-ups, history extremes, and disaster points.
     */
    protected void initView(Bundle savedInstanceState) {

        TextView tv_start_time = findViewById(R.id.tv_start_time);
        value1 = findViewById(R.id.value1);
        value3 = findViewById(R.id.value3);
        value6 = findViewById(R.id.value6);
        value12 = findViewById(R.id.value12);
        value24 = findViewById(R.id.value24);
        time1 = findViewById(R.id.time1);
        time3 = findViewById(R.id.time3);
        time6 = findViewById(R.id.time6);
        time12 = findViewById(R.id.time12);
        time24 = findViewById(R.id.time24);
        rv_yhd = findViewById(R.id.rv_yhd);
        indexHorizontalScrollView = findViewById(R.id.indexHorizontalScrollView);
        day_view = findViewById(R.id.day_view);
        LinearLayout llHead = findViewById(R.id.ll_head);
        LinearLayout llForecast = findViewById(R.id.ll_forecast);
        // The forecast block is hidden only when a province is given and its name lacks the Hubei
        // string. With a null province the block stays visible.
        if(province!=null&&!province.contains("湖北")){
            llForecast.setVisibility(View.GONE);
        }
        llHead.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        // Placeholder label, replaced once the period response arrives.
        tv_start_time.setText("统计时间: ");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_end_time = findViewById(R.id.tv_end_time);
        TextView tv_unit = findViewById(R.id.tv_unit);
        // A unit of mm gets a label prefix. Any other unit text is shown as it is.
        if(eleUnit.getUnit().equals("mm")){
            tv_unit.setText("单位:" + "mm");
        }else {

            tv_unit.setText(eleUnit.getUnit());
        }
        tv_statistics = findViewById(R.id.tv_statistics);
        labelFlow = findViewById(R.id.label_flow);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);

        // Returning true consumes every tag click without doing anything.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        //获取数据
        Call<SurfDataBean> call = Services.getMonitorService().getPeriodTimeData(
                eleType,
                staNo,
                startTime,
                hourType,
                endTime, true, true);
        Log.e("test",call.request().url().toString());

        // onSuccess works out the summary figures locally first. A statistics block in the
        // response then overrides them.
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean data) {

                //数据统计
                Float maxPreValue = -1f;
                // Stays empty unless some record qualifies as the hourly maximum.
                String maxPreTime = "";
                Float sumPreValue = 0f;
                Float forecastSumPreValue = 0f;
                // Each record's datetime is shifted eight hours forward before it is compared with
                // the device clock. Records strictly inside the last 24 hours that have pre1H feed
                // the max and the sum. Records at index 73 and above that have pre feed the
                // forecast sum. For example, with 96 records, indexes 73 to 95 give 23 forecast
                // values.
                for(int i = 0;i<data.getSurfPreData().size();i++){
                    SurfPreData surfPreData =  data.getSurfPreData().get(i);
                    long dateTime = DateUtils.parseLongDate(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
                    if(surfPreData.getPre1H()!=null&&dateTime>System.currentTimeMillis()-24*60*60*1000
                            &&dateTime<System.currentTimeMillis()){
                        // The strict comparison keeps the first record seen when several share the
                        // maximum.
                        if(surfPreData.getPre1H()>maxPreValue) {
                            maxPreValue = surfPreData.getPre1H();
                            maxPreTime = surfPreData.getDatetime();
                        }
                    }
                    if(surfPreData.getPre()!=null){
                        if(i>72){
                            forecastSumPreValue = forecastSumPreValue + surfPreData.getPre();
                        }
                    }
                    if(surfPreData.getPre1H()!=null&&dateTime>System.currentTimeMillis()-24*60*60*1000
                            &&dateTime<System.currentTimeMillis()){
                        sumPreValue = sumPreValue + surfPreData.getPre1H();
                    }
                }
                // A max still at -1 means no record qualified, so the value shows as 0 with no
                // time. Otherwise the time is reformatted to day and hour and wrapped in
                // parentheses.
                if(maxPreValue<0f){
                    maxPreValue = 0f;
                }else{
                    maxPreTime = DateUtils.reformat(maxPreTime, "yyyy-MM-dd HH:mm:ss","dd日HH时",8);
                    maxPreTime = "("+maxPreTime+")";
                }
                // When the server sends statistics, all four figures come from it. That includes
                // maxPreTime, which is then shown exactly as received, without reformatting or
                // parentheses. The labels use its start and end dates.
                if(data.getSurfStatisticData()!=null){
                     SurfDataBean.SurfStatisticData surfStatisticData = data.getSurfStatisticData();
                     maxPreValue = surfStatisticData.getMaxHourPre();
                     sumPreValue = surfStatisticData.getSumPre();
                     maxPreTime = surfStatisticData.getMaxHourPreTime();
                     forecastSumPreValue = surfStatisticData.getForecastSumPre();
                     //设置统计时间
                     String text = "统计时间: " + DateUtils.format(surfStatisticData.getStartDate(),"dd日HH时mm分");
                     tv_start_time.setText(text);
                     text = DateUtils.format(surfStatisticData.getEndDate(),"dd日HH时mm分");
                     tv_end_time.setText(text);
                }else{
                    //设置统计时间
                    String text = "统计时间: " + DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm:ss"))-23 * 60 * 60 * 1000,"MM月dd日HH时");
                    // Fallback window label. The start is 23 hours before the converted endTime,
                    // and the end is endTime itself, converted.
                    tv_start_time.setText(text);
                    text = DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss","MM月dd日HH时");
                    tv_end_time.setText(text);
                }
                // The pattern keeps at most one decimal, deleteZero trims what remains, and an
                // exact zero is written as the literal 0.
                DecimalFormat df = new DecimalFormat("#.#");
                Spanned spanned = null;
                Log.e("test","最大小时雨强"+maxPreValue);
                // With fewer than 72 records the sentence has a bold lead and omits the forecast
                // clause. Otherwise it adds the forecast sum from indexes above 72.
                if(data.getSurfPreData().size()<24*3){
                    spanned = Html.fromHtml("<font color=\"#333333\" style=\"font-weight:bold\">　　本站过去24小时累积降水量 </font>" +
                            "<font color=\"#0065FE\">"+ (sumPreValue==0f?"0":Utils.deleteZero(df.format(sumPreValue)))+"</font>" +
                            "<font color=\"#333333\"> 毫米，最大小时雨强 </font>" +
                            "<font color=\"#0065FE\">"+(maxPreValue==0f?"0":Utils.deleteZero(df.format(maxPreValue)))+"</font>" +
                            "<font color=\"#333333\"> 毫米"+maxPreTime+"。</font>");
                }else{
                    spanned = Html.fromHtml("<font color=\"#333333\">　　本站过去24小时累积降水量 </font>" +
                            "<font color=\"#0065FE\">"+(sumPreValue==0f?"0":Utils.deleteZero(df.format(sumPreValue)))+"</font>" +
                            "<font color=\"#333333\"> 毫米，最大小时雨强 </font>" +
                            "<font color=\"#0065FE\">"+(maxPreValue==0f?"0":Utils.deleteZero(df.format(maxPreValue)))+"</font>" +
                            "<font color=\"#333333\"> 毫米"+maxPreTime+"；预计未来24小时降水量约 </font>" +
                            "<font color=\"#0065FE\">"+(forecastSumPreValue==0f?"0":Utils.deleteZero(df.format(forecastSumPreValue)))+"</font>" +
                            "<font color=\"#333333\"> 毫米。</font>");
                }
                tv_statistics.setText(spanned);

                // The same list object goes on to getMPre, which adds and removes entries in it.
                getMPre(data.getSurfPreData());

            }
        });

        //获取历史极值
        Call<PreHistoryExtreme> stationPreHistoryExtreme = Services.getMonitorService().stationPreHistoryExtreme(
                staNo);
        Log.e("test",stationPreHistoryExtreme.request().url().toString());

        // For each of the five durations, the first extreme entry whose dataType matches is taken.
        // A missing duration leaves its two views untouched.
        stationPreHistoryExtreme.enqueue(new DefaultCallBack<PreHistoryExtreme>() {
            @Override
            protected void onSuccess(PreHistoryExtreme data) {
                List<PreHistoryExtreme.ExtremeList> extremeList = data.getResult().getExtremeList();
                PreHistoryExtreme.ExtremeList preHistoryExtreme1 = extremeList.stream().filter(l -> l.getDataType().equals("PRE_1H")).findFirst().orElse(null);
                PreHistoryExtreme.ExtremeList preHistoryExtreme3 = extremeList.stream().filter(l -> l.getDataType().equals("PRE_3H")).findFirst().orElse(null);
                PreHistoryExtreme.ExtremeList preHistoryExtreme6 = extremeList.stream().filter(l -> l.getDataType().equals("PRE_6H")).findFirst().orElse(null);
                PreHistoryExtreme.ExtremeList preHistoryExtreme12 = extremeList.stream().filter(l -> l.getDataType().equals("PRE_12H")).findFirst().orElse(null);
                PreHistoryExtreme.ExtremeList preHistoryExtreme24 = extremeList.stream().filter(l -> l.getDataType().equals("PRE_24H")).findFirst().orElse(null);
                setExtreme(value1, time1, preHistoryExtreme1);
                setExtreme(value3, time3, preHistoryExtreme3);
                setExtreme(value6, time6, preHistoryExtreme6);
                setExtreme(value12, time12, preHistoryExtreme12);
                setExtreme(value24, time24, preHistoryExtreme24);

            }
            @Override
            protected void onFail(Call<PreHistoryExtreme> call, Throwable t) {
                super.onFail(call, t);
                // String.valueOf keeps a null message from failing the log call.
                Log.e("test",String.valueOf(t.getMessage()));

            }
        });

        //获取灾害点信息
        rv_yhd.setLayoutManager(new LinearLayoutManager(BaseBarChartActivityNew.this));
        // The disaster-point list is shown through DisasterPointAdapter. The layout manager was
        // set just above, before any adapter arrives.
        Call<DisasterPointInfo> disasterPointInfo = Services.getMonitorService().stationDisasterPointInfo(
                staNo);
        Log.e("test",disasterPointInfo.request().url().toString());

        disasterPointInfo.enqueue(new DefaultCallBack<DisasterPointInfo>() {
            @Override
            protected void onSuccess(DisasterPointInfo data) {
                rv_yhd.setAdapter(new DisasterPointAdapter(BaseBarChartActivityNew.this,data.getResult()));

            }
        });

    }

    /**
     * A null entry returns early, so the views keep whatever text they already had.
     */
    private void setExtreme(TextView value, TextView time, PreHistoryExtreme.ExtremeList extreme) {
        if (extreme == null) {
            return;
        }
        value.setText(Utils.deleteZero(extreme.getDataValue())+"");
        time.setText(DateUtils.format(extreme.getDataTime(),"yyyy年MM月dd日HH时"));
    }

    /**
     * Fetches minute-level data covering roughly the latest hour and merges it into the hourly
     * list. On both success and failure it continues to findWarnDisaterMake.
     */
    private void getMPre(List<SurfPreData> surfPreDatasOld) {

        if(time==null){
            time = DateUtils.getTimeRound10MinNew(System.currentTimeMillis())+"";
        }
        // These locals shadow the fields, so the window of the first request is unchanged. The end
        // is time minus 8 hours. The start is time minus 9 hours, cut to the hour, plus ":05:00".
        // For example, a time that formats as 14:20 gives an end of 06:20:00 and a start of
        // 05:05:00.
        String endTime = DateUtils.format(Long.parseLong(time)-8*60*60*1000,"yyyy-MM-dd HH:mm:ss");
        String startTime = DateUtils.reformat(DateUtils.format(Long.parseLong(time)-9*60*60*1000,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH")+":05:00";
        Call<SurfDataBean> call = Services.getMonitorService().getPeriodTimeData(
                eleType,
                staNo,
                startTime,
                "minute",
                endTime, true,false);
        Log.e("test",call.request().url().toString());

        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean data) {
                // Each minute record copies pre into pre1H, so the chart can read one field. The
                // first old record with an identical datetime string is then removed, and all new
                // records are appended at the end. Order is restored later by the sort in
                // initWarning.
                if(data!=null&&data.getSurfPreData()!=null&&data.getSurfPreData().size()>0){
                    data.getSurfPreData().forEach(l -> {
                        l.setPre1H(l.getPre());
                        SurfPreData surfPreData = surfPreDatasOld.stream().filter(l2 -> l2.getDatetime().equals(l.getDatetime())).findFirst().orElse(null);
                        surfPreDatasOld.remove(surfPreData);
                    });
                    surfPreDatasOld.addAll(data.getSurfPreData());

                    // First draw, without warnings. initWarning draws again once the warnings
                    // arrive.
                    day_view.setData(surfPreDatasOld,null);
                    // target becomes the first index whose shifted time is in the future. The
                    // scroll moves 33 dp per item, aiming five items before target. If no item is
                    // in the future, or the first one already is, it aims at eight before the end.
                    // For example, target 30 scrolls by 25 × 33 = 825 dp, and target 0 with 100
                    // items scrolls by 92 × 33 = 3036 dp.
                    int target = 0;
                    for(int i = 0;i<surfPreDatasOld.size();i++){
                        long dateTime = DateUtils.parseLongDate(surfPreDatasOld.get(i).getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
                        if(dateTime>System.currentTimeMillis()) {
                            target = i;
                            break;
                        }
                    }
                    indexHorizontalScrollView.scrollBy(DisplayUtil.dip2px(BaseBarChartActivityNew.this,(target==0?surfPreDatasOld.size()-8:target-5)*33),0);
                }
                // Runs even when the minute data is empty, so the legend and warnings still load.
                findWarnDisaterMake(surfPreDatasOld);
            }
            @Override
            protected void onFail(Call<SurfDataBean> call, Throwable t) {
                super.onFail(call, t);
                findWarnDisaterMake(surfPreDatasOld);
            }
        });

    }

    /**
     * Sets the four legend labels from the largest value in the list, then requests 72-hour
     * warnings. It reads pre, or pre1H when pre is null.
     */
    private void findWarnDisaterMake(List<SurfPreData> surfPreDatas) {

        Float maxPreValue = -Float.MAX_VALUE;
        // Stays 8 when no value exists, which selects the 5/10/15/20 tier.
        int temp = 8;
        for(int i = 0;i<surfPreDatas.size();i++){
            SurfPreData surfPreData = surfPreDatas.get(i);
            Float pre = surfPreData.getPre()==null?surfPreData.getPre1H():surfPreData.getPre();
            if(pre!=null&&pre>maxPreValue){
                maxPreValue = surfPreData.getPre()==null?surfPreData.getPre1H():surfPreData.getPre();
                // Rounding max + 0.5 lifts most values to the next whole number. For example, 3.2
                // becomes round(3.7) = 4 and selects the under-10 tier, while 2.9 becomes
                // round(3.4) = 3 and selects the under-4 tier.
                temp = Math.round(maxPreValue+0.5f);
            }
        }

        // Each tier shows one step and its double, triple and quadruple, with a step of 2, 5, 10,
        // 20, 40 or 80 as temp grows.
        if(temp<4){
            tv1.setText(2+"");
            tv2.setText(4+"");
            tv3.setText(6+"");
            tv4.setText(8+"");
        }else if(temp<10){
            tv1.setText(5+"");
            tv2.setText(10+"");
            tv3.setText(15+"");
            tv4.setText(20+"");
        }else if(temp<20){
            tv1.setText(10+"");
            tv2.setText(20+"");
            tv3.setText(30+"");
            tv4.setText(40+"");
        }else if(temp<40){
            tv1.setText(20+"");
            tv2.setText(40+"");
            tv3.setText(60+"");
            tv4.setText(80+"");
        }else if(temp<80){
            tv1.setText(40+"");
            tv2.setText(80+"");
            tv3.setText(120+"");
            tv4.setText(160+"");
        }else{
            tv1.setText(80+"");
            tv2.setText(160+"");
            tv3.setText(240+"");
            tv4.setText(320+"");
        }

        // Entries are kept only when their targetAreaName contains the town. With no town, or when
        // the request fails, initWarning receives null.
        Call<List<MetroWarnReponse>> warnDisaterMake = RetrofitUtil.getService(
                        ForecastService.class)
                .findWarnDisaterMake("72h");
        Log.e("test",warnDisaterMake.request().url().toString());

        warnDisaterMake.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                if(!TextUtils.isEmpty(town)){
                    List<MetroWarnReponse> collect = new ArrayList<>();
                    for (MetroWarnReponse metroWarnReponse : data) {
                        String targetAreaName = metroWarnReponse.getTargetAreaName();
                        if(targetAreaName.contains(town)){
                            collect.add(metroWarnReponse);
                        }
                    }
                    initWarning(surfPreDatas,collect);
                }else{
                    initWarning(surfPreDatas,null);
                }
            }

            @Override
            protected void onFail(Call<List<MetroWarnReponse>> call, Throwable t) {
                super.onFail(call, t);
                initWarning(surfPreDatas,null);
            }
        });

    }

    /**
     * Sorts the series, then fetches warnings issued over the last 72 hours and draws the series
     * with all matched warnings.
     */
    private void initWarning(List<SurfPreData> surfPreDatas, List<MetroWarnReponse> collect) {

        // A new list is used, so the caller's collect list is never changed. A null collect simply
        // contributes nothing.
        List<MetroWarnReponse> rtlDataList = new ArrayList<>();
        if(collect!=null){
            rtlDataList.addAll(collect);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sorts in place by parsed datetime. Both sides use the same formatter, so the time zone
        // does not change the order. A pair that fails to parse compares as equal.
        Collections.sort(surfPreDatas, new Comparator<SurfPreData>() {
            @Override
            public int compare(SurfPreData o1, SurfPreData o2) {
                try {
                    Date dt1 = formatter.parse(String.valueOf(o1.getDatetime()));
                    Date dt2 = formatter.parse(String.valueOf(o2.getDatetime()));
                    return dt1.compareTo(dt2);
                } catch (Exception e) {
                    return 0;
                }
            }
        });

        // The window runs from 72 hours before now to now, both in the yyyyMMddHHmmss pattern. The
        // other three filters are sent as empty strings.
        long ytime = new Date().getTime();
        String year = DateUtils.format(ytime,"yyyyMMddHHmmss");
        ytime = DateUtils.addHours(ytime,-72);
        String year1 = DateUtils.format(ytime,"yyyyMMddHHmmss");
        Call<List<MetroWarnReponse>> warnData = RetrofitUtil.getService(
                        ForecastService.class)
                .getWarnData( year1,year,"","","");
        Log.e("test",warnData.request().url().toString());

        warnData.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                // Only when a town is set are entries whose effect_area contains it appended. In
                // every branch day_view is drawn with rtlDataList, so with no town only the
                // earlier collect entries appear.
                if(data!=null&&data.size()>0){
                    if(!TextUtils.isEmpty(town)){
                        List<MetroWarnReponse> collect1 = new ArrayList<>();
                        for (MetroWarnReponse metroWarnReponse : data) {
                            String effect_area = metroWarnReponse.getEffect_area();
                            if(effect_area.contains(town)){
                                collect1.add(metroWarnReponse);
                            }
                        }
                        if(collect1.size()>0){
                            rtlDataList.addAll(collect1);
                            day_view.setData(surfPreDatas,rtlDataList);
                        }else{
                            day_view.setData(surfPreDatas,rtlDataList);
                        }
                    }else{
                        day_view.setData(surfPreDatas,rtlDataList);
                    }
                }else{
                    day_view.setData(surfPreDatas,rtlDataList);
                }

                // Same target search as in getMPre, but scrollTo sets an absolute position,
                // replacing the earlier relative scroll.
                int target = 0;
                for(int i = 0;i<surfPreDatas.size();i++){
                    long dateTime = DateUtils.parseLongDate(surfPreDatas.get(i).getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
                    if(dateTime>System.currentTimeMillis()) {
                        target = i;
                        break;
                    }
                }
                indexHorizontalScrollView.scrollTo(DisplayUtil.dip2px(BaseBarChartActivityNew.this,(target==0?surfPreDatas.size()-8:target-5)*33),0);

            }
            @Override
            protected void onFail(Call<List<MetroWarnReponse>> call, Throwable t) {
                super.onFail(call, t);

                // On failure the series is drawn with no warnings at all, including any passed in
                // through collect.
                day_view.setData(surfPreDatas,null);

                int target = 0;
                for(int i = 0;i<surfPreDatas.size();i++){
                    long dateTime = DateUtils.parseLongDate(surfPreDatas.get(i).getDatetime(), "yyyy-MM-dd HH:mm:ss") + 8 * 60 * 60 * 1000;
                    if(dateTime>System.currentTimeMillis()) {
                        target = i;
                        break;
                    }
                }
                indexHorizontalScrollView.scrollTo(DisplayUtil.dip2px(BaseBarChartActivityNew.this,(target==0?surfPreDatas.size()-8:target-5)*33),0);
            }
        });

    }

    /**
     * Implemented by subclasses to draw a data bean with the given unit text into a BarChart.
     */
    public abstract void renderChart(SurfDataBean data, String unit, BarChart barChart);

    /**
     * Labels an hour tick after utcToBj conversion. Midnight shows the day number, for example
     * 05日, and any other hour shows the hour, for example 13时.
     */
    public String formatHourTime(String datetime) {
        long aLong = DateUtils.utcToBj(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"));
        String timeText = DateUtils.format(aLong, "HH");
        if ("00".equals(timeText)) {
            return DateUtils.format(aLong, "dd日");
        } else {
            return timeText + "时";
        }
    }

}
