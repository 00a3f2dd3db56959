/*
 * Shows one station's element values over a time span. onCreate reads the station, element and
 * time range from the intent; initView then fills the header and sends one asynchronous request
 * for that period. When the answer arrives, the subclass draws its bar chart through renderChart.
 * If the answer carries rain data, this class also fills the scrolling rain view, picks scale
 * labels from the largest rain value and writes a summary of past and forecast rain. Subclasses
 * supply only renderChart and can use formatHourTime for time labels.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView;
import com.fensarel.nwapp_hd.view.Month12ViewPre;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;

import retrofit2.Call;

/**
 * 24小时图表逻辑处理
 */
public abstract class BaseBarChartActivity extends AppCompatActivity {

    /**
     * Receives the rain summary built once the request succeeds.
     */
    protected TextView tv_statistics;

    private Month12ViewPre day_view;

    //item标签流式布局
    private TagFlowLayout labelFlow;

    String staNo;
    String staName;
    private String town;
    private String province;

    private String hourType;
    String time;
    private String eleType;
    private String startTime;
    private String endTime;

    private ElementUnit eleUnit;

    public BaseBarChartActivity(int layoutId) {
    }


    /**
     * setContentView must run before initParms, which writes the station line through
     * findViewById. initParms must run before initView, which reads province, the times and
     * eleUnit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_barchart_element);
        initParms(getIntent()); //获取intent参数
        initView(savedInstanceState);
    }

    /**
     * 状态栏变亮
     */
    private void setLightStatusBar() {
        // The layout draws behind a transparent status bar; initView pads the header by the status
        // bar height so that content stays uncovered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    /**
     * 初始化 Intent 参数
     */
    private void initParms(Intent intent) {

        //查要素
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        String city = intent.getStringExtra("city");
        String county = intent.getStringExtra("county");
        String town = intent.getStringExtra("town");

        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.e("test", startTime + "   " + endTime);
        hourType = intent.getStringExtra("hourType");

        province = intent.getStringExtra("province");
        // initView calls getUnit on this result, so a null result throws there.
        eleUnit = ElementUnit.getByElement(eleType);

        ((TextView) findViewById(R.id.tv_station))
                .setText("当前站点: " + city + county + town + staName);
    }

    private IndexHorizontalScrollView indexHorizontalScrollView;

    /**
     * Scale labels beside the rain view, rewritten from the largest rain value.
     */
    protected TextView tv1, tv2, tv3, tv4;

    /**
     * 初始化加载控件
     */
    protected void initView(Bundle savedInstanceState) {
        TextView start_time = (TextView) findViewById(R.id.tv_start_time);

        IndexHorizontalScrollView indexHorizontalScrollView = findViewById(R.id.indexHorizontalScrollView);
        Month12ViewPre day_view = findViewById(R.id.day_view);

        LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
        LinearLayout ll_forecast = findViewById(R.id.ll_forecast);
        // With no province the forecast row stays visible; only a province that does not contain
        // 湖北 hides it.
        if (this.province != null && !this.province.contains("湖北")) {//非湖北不显示预报
            ll_forecast.setVisibility(View.GONE);
        }

        //沉浸式状态栏
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);


        // Both ends of the span arrive as yyyy-MM-dd HH:mm:ss and are shown through
        // DateUtils.utcToBj in the MM月dd日HH时 form.
        start_time.setText("统计时间: " + DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时"));


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_end_time)).setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时"));

        TextView tv_unit = (TextView) findViewById(R.id.tv_unit);

        // Only the mm unit gets the 单位: prefix; any other unit text is shown as it stands.
        if (eleUnit.getUnit().equals("mm")) {
            tv_unit.setText("单位:mm");
        } else {
            tv_unit.setText(eleUnit.getUnit());
        }


        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        labelFlow = (TagFlowLayout) findViewById(R.id.label_flow);
        //刻度标签
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);


        // item 按钮点击返回监听
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true marks the click as handled, so tapping a tag does nothing
                // further.
                return true;
            }
        });

        // The request uses the element, station, span and hour type from the intent; the two
        // trailing flags are passed as given.
        final Call<SurfDataBean> call = Services.getMonitorService()
                .getPeriodTimeData(eleType, staNo, startTime, hourType, endTime, true, false);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean data) {
                // The subclass draws its element on the bar chart. The rest reads the rain series,
                // which answers for other elements do not carry.
                renderChart(data, hourType, (BarChart) findViewById(R.id.chart_element));
                if (data.getSurfPreData() == null) {
                    return;
                }

                // Scrolls the rain view found in initView 660dp to the right, converted to pixels
                // for this screen.
                indexHorizontalScrollView.scrollBy(DisplayUtil.dip2px(BaseBarChartActivity.this, 660), 0);

                // Finds the largest rain value, using pre and falling back to pre1H when pre is
                // null; entries with neither are skipped. maxPreRound is that value plus 0.5,
                // rounded, e.g. 3.2 gives 4; it stays 8 when no value is found.
                Float maxPre = -Float.MAX_VALUE;
                int maxPreRound = 8;
                for (int i = 0; i < data.getSurfPreData().size(); i++) {
                    SurfPreData surfPreData = data.getSurfPreData().get(i);

                    Float compareValue = surfPreData.getPre() == null ? surfPreData.getPre1H() : surfPreData.getPre();

                    if (compareValue != null && compareValue > maxPre) {
                        maxPre = surfPreData.getPre() == null ? surfPreData.getPre1H() : surfPreData.getPre();
                        maxPreRound = Math.round(maxPre+ 0.5f);
                    }
                }

                // The four labels follow the rounded maximum in tiers: under 4 uses steps of 2,
                // under 10 steps of 5, and so on up to steps of 80. For example, 4 lands in the 5
                // to 20 tier and 25 in the 20 to 80 tier.
                if (maxPreRound < 4) {
                    tv1.setText("2");
                    tv2.setText("4");
                    tv3.setText("6");
                    tv4.setText("8");
                } else if (maxPreRound < 10) {
                    tv1.setText("5");
                    tv2.setText("10");
                    tv3.setText("15");
                    tv4.setText("20");
                } else if (maxPreRound < 20) {
                    tv1.setText("10");
                    tv2.setText("20");
                    tv3.setText("30");
                    tv4.setText("40");
                } else if (maxPreRound < 40) {
                    tv1.setText("20");
                    tv2.setText("40");
                    tv3.setText("60");
                    tv4.setText("80");
                } else if (maxPreRound < 80) {
                    tv1.setText("40");
                    tv2.setText("80");
                    tv3.setText("120");
                    tv4.setText("160");
                } else {
                    tv1.setText("80");
                    tv2.setText("160");
                    tv3.setText("240");
                    tv4.setText("320");
                }

                day_view.setData(data.getSurfPreData());
                Float maxHour = 0f;
                Float allCast24H = 0f; //预计24H
                Float all24H = 0f; //24H累计降雨
                String maxHourTime = "";
                // Entries 0 to 24 count as the past hours and are read from pre1H for the total
                // and the peak hour; entries from 25 on are summed from pre as the forecast. The
                // peak uses a strict greater-than, so a tie keeps the earlier hour, and
                // maxHourTime stays empty if no hour exceeds 0.
                for (int i = 0; i < data.getSurfPreData().size(); i++) {

                    SurfPreData surfPreData = data.getSurfPreData().get(i);
                    if (surfPreData.getPre1H() != null && surfPreData.getPre1H() > maxHour && i <= 24) {
                        maxHour = surfPreData.getPre1H();
                        maxHourTime = surfPreData.getDatetime();
                    }


                    if (surfPreData.getPre() != null && i > 24) {
                        allCast24H = allCast24H + surfPreData.getPre();
                    }
                    if (surfPreData.getPre1H() != null && i <= 24) {
                        all24H = all24H + surfPreData.getPre1H();
                    }

                }
                // "#.#" keeps at most one decimal, e.g. 12.34 prints as 12.3 and 5.0 as 5.
                DecimalFormat df = new DecimalFormat("#.#");
                String cast;

                Spanned statistic;
                //如果时间小于24小时，则不统计预计24小时降水量
                if (data.getSurfPreData().size() <= 25) {
                    statistic = Html.fromHtml("<font color=\"#333333\" style=\"font-weight:bold\">　　本站过去24小时累积降水量 </font>" +
                            "<font color=\"#0065FE\">" + (all24H == 0 ? "0" : Utils.deleteZero(df.format(all24H))) + "</font>" +
                            "<font color=\"#333333\"> 毫米，最大小时雨强 </font>" +
                            "<font color=\"#0065FE\">" + (maxHour != 0 ? Utils.deleteZero(df.format(maxHour)) : "0") + "</font>" +
                            "<font color=\"#333333\"> 毫米" + "(" + DateUtils.reformat(maxHourTime, "yyyy-MM-dd HH:mm:ss", "dd日HH时", 8) + ")。</font>");

                } else {
                    cast = df.format(allCast24H);
                    statistic = Html.fromHtml("<font color=\"#333333\">　　本站过去24小时累积降水量 </font>" +
                            "<font color=\"#0065FE\">" + (all24H == 0 ? "0" : Utils.deleteZero(df.format(all24H))) + "</font>" +
                            "<font color=\"#333333\"> 毫米，最大小时雨强 </font>" +
                            "<font color=\"#0065FE\">" + (maxHour == 0 ? "0" : Utils.deleteZero(df.format(maxHour))) + "</font>" +
                            "<font color=\"#333333\"> 毫米" + "(" + DateUtils.reformat(maxHourTime, "yyyy-MM-dd HH:mm:ss", "dd日HH时", 8) + ")；预计未来24小时降水" +
                            "量约 </font>" +
                            "<font color=\"#0065FE\">" + (allCast24H != 0 ? Utils.deleteZero(cast) : "0") + "</font>" +
                            "<font color=\"#333333\"> 毫米。</font>");

                }


                tv_statistics.setText(statistic);

            }
        });


    }

    /**
     * Subclasses draw their element's values from data onto the given chart; hourType is the
     * intent's, for the time labels.
     */
    public abstract void renderChart(SurfDataBean data, String hourType, BarChart barChart);

    /**
     * Parses a yyyy-MM-dd HH:mm:ss time, converts it with DateUtils.utcToBj and labels it by hour,
     * e.g. 11时. Hour 00 gets the day instead, e.g. 05日, marking where a new day starts.
     */
    public String formatHourTime(String date) {
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm:ss"));
        String hour = DateUtils.format(bjTime, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(bjTime, "dd日");
        } else {
            return hour + "时";
        }
    }


}
