/*
 * Shows the hourly grid forecast for one point, fetched from the tile service, as either a table
 * or a set of line charts. initParms reads the start time, address and coordinates from the
 * launching intent, initView binds the views and styles the table, and initData fills the header
 * and then calls requestData. When the reply holds a non-empty list, that same list feeds both
 * loadTable and loadChart. The two tabs in onClick then choose which of the table and the chart
 * scroll view is visible.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GridForecastDetailActivity extends BaseToolBarActivity {

    private TextView tvChart, tvTable;
    private SmartTable<GridForecastBean> stTable;
    private LineChart chartPre, chartTemp, chartWind, chartHum, chartTotalCloud, chartVis;
    private ScrollView svChart;

    private TextView tvAddress, tvLatlon;
    /**
     * forecastTime is the formatted start time sent with the request; lat and lon go into both the
     * request and the header, while address is only displayed.
     */
    private String forecastTime, address;
    private double lon, lat;
    private LoadingView loadingView;

    public GridForecastDetailActivity() {
        super(R.layout.activity_grid_forecast_detail, R.string.title_farm_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Without extras the fields keep their defaults, null strings and 0.0 coordinates, and
        // these are what the header and the request then use.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            GridForecastBean observeData = (GridForecastBean) extras.getSerializable("observeData");
            // The start time is sent to the server as text in this pattern, taken from the bean
            // the caller passed under "observeData".
            forecastTime = DateUtils.format(observeData.getDt(), "yyyy-MM-dd HH:mm:ss");
            address = extras.getString("address");
            lat = extras.getDouble("lat");
            lon = extras.getDouble("lon");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stores 0 under "selectIndex" in the saved state, whatever tab is showing at the
        // time.
        outState.putInt("selectIndex", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvTable = (TextView) findViewById(R.id.tv_table);
        stTable = (SmartTable<GridForecastBean>) findViewById(R.id.st_table);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLatlon = (TextView) findViewById(R.id.tv_latlon);

        // Marks the table tab as the active one before any click.
        tvTable.setSelected(true);

        svChart = (ScrollView) findViewById(R.id.sv_chart);

        chartPre = (LineChart) findViewById(R.id.chart_pre);
        chartTemp = (LineChart) findViewById(R.id.chart_temp);
        chartWind = (LineChart) findViewById(R.id.chart_wind);
        chartHum = (LineChart) findViewById(R.id.chart_hum);
        chartTotalCloud = (LineChart) findViewById(R.id.chart_total_cloud);
        chartVis = (LineChart) findViewById(R.id.chart_vis);

        // Styling is applied once here, before any data arrives; loadTable later only supplies the
        // TableData.
        configTable(stTable);

    }

    @Override
    protected void initData() {
        super.initData();

        setTitle("详细预报");
        tvAddress.setText("行政信息:" + address);
        tvLatlon.setText("经度: " + lon + ",维度: " + lat);

        // Must exist before requestData, which calls showLoading on it straight away.
        loadingView = new LoadingView(this);

        requestData();
    }

    /**
     * Asks for hourly grid values from forecastTime at this lat/lon. A null reply or an empty list
     * renders nothing, so the table and charts stay empty. The loading view is dismissed in
     * onComplete.
     */
    private void requestData() {
        loadingView.showLoading();
        RetrofitUtil.getService(TileService.class).allOneHourGrid(forecastTime, lat, lon).enqueue(new
                DefaultCallBack<GridForecastDialogResponse>() {
                    @Override
                    protected void onSuccess(GridForecastDialogResponse data) {
                        if (data != null) {
                            List<GridForecastBean> forecastBeans = data.getList();
                            if (forecastBeans != null && forecastBeans.size() > 0) {
                                // Both the table and the charts are built from the same list, in
                                // the order the server returned it.
                                loadTable(forecastBeans);
                                loadChart(forecastBeans);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * Builds one x-label list and one value list per element, each index-aligned with the forecast
     * list. Each label and value pair then goes to a LineChartRender bound to its own chart.
     */
    private void loadChart(List<GridForecastBean> forecastBeans) {

        List<String> xLabels = new ArrayList<>();
        List<Float> prePointValues = new ArrayList<>();
        List<Float> tempPointValues = new ArrayList<>();
        List<Float> cloudPointValues = new ArrayList<>();
        List<Float> visPointValues = new ArrayList<>();
        List<Float> humPointValues = new ArrayList<>();
        List<Float> windSpeedPointValues = new ArrayList<>();
        List<Integer> windDirections = new ArrayList<>();

        LineChartRender preChartRender = new LineChartRender(chartPre);
        LineChartRender tempChartRender = new LineChartRender(chartTemp);
        LineChartRender windChartRender = new LineChartRender(chartWind);
        LineChartRender humChartRender = new LineChartRender(chartHum);
        LineChartRender totalCloudChartRender = new LineChartRender(chartTotalCloud);
        LineChartRender visChartRender = new LineChartRender(chartVis);

        for (GridForecastBean forecastBean : forecastBeans) {
            long dtstr = forecastBean.getDt();
            String dayStr = DateUtils.format(dtstr, "dd") + "日";
            String hourStr = DateUtils.format(dtstr, "HH");
            // Midnight hours are labelled with the day instead, so day changes show on the axis: a
            // dt at 00:00 on the 5th becomes "05日", while 13:00 becomes "13".
            if ("00".equals(hourStr)) {
                xLabels.add(dayStr);
            } else {
                xLabels.add(hourStr);
            }

            Double pre = forecastBean.getPre();
            // A missing value is plotted as 0 rather than skipped, so every series keeps one point
            // per label; every field below follows the same rule.
            if (pre == null) {
                prePointValues.add(0f);
            } else {
                // The double becomes a float through its decimal text, e.g. 0.1 becomes "0.1" and
                // then the float nearest 0.1.
                prePointValues.add(Float.parseFloat(pre + ""));
            }

            Double temperature = forecastBean.getTemperature();
            if (temperature == null) {
                tempPointValues.add(0f);
            } else {
                tempPointValues.add(Float.parseFloat(temperature + ""));
            }

            Double windSpeed = forecastBean.getWindSpeed();
            Double windDirection = forecastBean.getWindDirection();

            if (windSpeed == null) {
                windSpeedPointValues.add(0f);
            } else {
                windSpeedPointValues.add(Float.parseFloat(windSpeed + ""));
            }

            if (windDirection == null) {
                // A missing direction uses the icon resource for 0 degrees, which keeps
                // windDirections the same length as the speeds.
                windDirections.add(Utils.getWindDirectionResource(0f));
            } else {
                windDirections.add(Utils.getWindDirectionResource(Float.parseFloat(windDirection + "")));
            }


            Double rhu = forecastBean.getRhu();
            if (rhu == null) {
                humPointValues.add(0f);
            } else {
                humPointValues.add(Float.parseFloat(rhu + ""));
            }

            Integer cloud = forecastBean.getCloud();
            if (cloud == null) {
                cloudPointValues.add(0f);
            } else {
                cloudPointValues.add(Float.parseFloat(cloud + ""));
            }

            Double vis = forecastBean.getVis();
            if (vis == null) {
                visPointValues.add(0f);
            } else {
                // Divided by 1000 to match the km unit used in the table column, e.g. 12500 is
                // plotted as 12.5.
                visPointValues.add(Float.parseFloat((vis / 1000) + ""));
            }

        }

        // Each chart gets the shared labels and one named series, is scrolled to the first point,
        // and is then drawn.
        preChartRender.setXData(xLabels);
        preChartRender.addDataSet(prePointValues, "降水");
        preChartRender.moveViewToX(0);
        preChartRender.render();

        tempChartRender.setXData(xLabels);
        tempChartRender.addDataSet(tempPointValues, "气温");
        tempChartRender.moveViewToX(0);
        tempChartRender.render();

        humChartRender.setXData(xLabels);
        humChartRender.addDataSet(humPointValues, "相对湿度");
        humChartRender.moveViewToX(0);
        humChartRender.render();

        totalCloudChartRender.setXData(xLabels);
        totalCloudChartRender.addDataSet(cloudPointValues, "总云量");
        totalCloudChartRender.moveViewToX(0);
        totalCloudChartRender.render();

        visChartRender.setXData(xLabels);
        visChartRender.addDataSet(visPointValues, "能见度");
        visChartRender.moveViewToX(0);
        visChartRender.render();

        windChartRender.setXData(xLabels);
        windChartRender.moveViewToX(0);
        // The wind series carries both the speed values and one direction icon resource per point.
        windChartRender.addDataSet(windSpeedPointValues, windDirections, "风向风速");
        // Unlike the other charts, the wind chart gets a WindValueRangeAdjuster, an inner class of
        // LineChartRender, and render is then called on what setValueRangeAdjuster returns.
        windChartRender.setValueRangeAdjuster(windChartRender.new WindValueRangeAdjuster()).render();
    }

    private void loadTable(List<GridForecastBean> forecastBeans) {
        List<GridForecastBean> renderBeans = new ArrayList<>();
        for (int i = forecastBeans.size() - 1; i >= 0; i--) {
            GridForecastBean forecastBean = forecastBeans.get(i);
            renderBeans.add(forecastBean);
        }

        // Each column binds by field name to a GridForecastBean property; the order of the columns
        // passed to TableData below is the order in which they are displayed.
        Column<Long> dtColumn = new Column<>("小时", "dt");
        // Pinned, so the hour stays visible while the other columns scroll sideways.
        dtColumn.setFixed(true);
        // Uses the same midnight-to-day labelling as the chart axis, so table rows and chart
        // points read alike.
        dtColumn.setFormat(new IFormat<Long>() {
            @Override
            public String format(Long aLong) {
                String dayStr = DateUtils.format(aLong, "dd") + "日";
                String hourStr = DateUtils.format(aLong, "HH");
                if ("00".equals(hourStr)) {
                    return dayStr;
                }
                return hourStr;
            }
        });

        // Icons are drawn 30dp square, converted to pixels for the current screen density.
        int iconSize = DensityUtils.dp2px(this, 30);
        Column<Integer> weatherCodeColumn = new Column<>("天气", "weatherCode", new ImageResDrawFormat<Integer>(iconSize, iconSize) {

            @Override
            protected Context getContext() {
                return GridForecastDetailActivity.this;
            }

            @Override
            protected int getResourceID(Integer weatherCode, String s, int i) {
                return WeatherUtils.cvtWeatherCode2Icon(weatherCode, true);
            }
        });

        // Reads the same weatherCode field as the icon column above, so each row shows the code
        // both as a picture and as text.
        Column<Integer> weatherTextColumn = new Column<>("天气现象", "weatherCode");
        weatherTextColumn.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer integer) {
                return WeatherUtils.cvtWeatherCode2Text(integer);
            }
        });

        Column<Double> preColumn = new Column<>("降水量(mm)", "pre");
        preColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                return aDouble.toString();
            }
        });

        Column<Double> tempColumn = new Column<>("温度(°C)", "temperature");
        tempColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                return aDouble.toString();
            }
        });

        Column<Double> windDirectionColumn = new Column<>("风向", "windDirection");
        windDirectionColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                return Utils.getWindDirection(aDouble);
            }
        });

        Column<Double> windSpeedColumn = new Column<>("风速(m/s)", "windSpeed");
        windSpeedColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                return aDouble.toString();
            }
        });

        // A second column on windSpeed maps m/s to a level in 2 m/s steps, each with an inclusive
        // upper bound. For example, 2.0 gives 1级, 2.1 gives 2级 and 13.0 gives 7级. Speeds above 14
        // match no branch and show only "级".
        Column<Double> windLevelColumn = new Column<>("风力(级)", "windSpeed");
        windLevelColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                String windLevel = "";
                if (aDouble <= 2.0) {
                    windLevel = "1";
                } else if (aDouble > 2.0 && aDouble <= 4.0) {
                    windLevel = "2";
                } else if (aDouble > 4.0 && aDouble <= 6.0) {
                    windLevel = "3";
                } else if (aDouble > 6.0 && aDouble <= 8.0) {
                    windLevel = "4";
                } else if (aDouble > 8.0 && aDouble <= 10.0) {
                    windLevel = "5";
                } else if (aDouble > 10.0 && aDouble <= 12.0) {
                    windLevel = "6";
                } else if (aDouble > 12.0 && aDouble <= 14.0) {
                    windLevel = "7";
                }
                return windLevel + "级";
            }
        });

        Column<Double> humColumn = new Column<>("湿度(%)", "rhu");
        humColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                return aDouble.toString();
            }
        });

        Column<Integer> cloudColumn = new Column<>("总云量(%)", "cloud");
        cloudColumn.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer integer) {
                return integer.toString();
            }
        });
        Column<Double> visColumn = new Column<>("能见度(km)", "vis");
        visColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                // new BigDecimal(double) keeps the exact binary value, and dividing by 1000 always
                // gives a terminating decimal, so divide needs no rounding mode. The result is
                // rounded half-up to one decimal: 12345 becomes 12.345 and then 12.3, and 12350
                // becomes 12.35 and then 12.4.
                BigDecimal bigDecimal = new BigDecimal(aDouble);
                BigDecimal result = bigDecimal.divide(new BigDecimal(1000));
                return result.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            }
        });

        // The first argument is the table title, which configTable hides.
        TableData<GridForecastBean> tableData = new TableData<>("", forecastBeans, dtColumn, weatherCodeColumn,
                weatherTextColumn, preColumn, tempColumn, windDirectionColumn, windSpeedColumn, windLevelColumn,
                humColumn, cloudColumn, visColumn);
        stTable.setTableData(tableData);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both tabs are handled by this activity's onClick.
        tvTable.setOnClickListener(this);
        tvChart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab ids change anything here. Each branch marks its own tab selected,
        // clears the other one, and shows exactly one of the table and the chart scroll view.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_chart) {
            tvTable.setSelected(false);
            tvChart.setSelected(true);
            stTable.setVisibility(View.GONE);
            svChart.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.tv_table) {
            tvTable.setSelected(true);
            tvChart.setSelected(false);
            stTable.setVisibility(View.VISIBLE);
            svChart.setVisibility(View.GONE);
        }
    }

    /**
     * Applies fixed styling: no row or column sequence numbers and no table title, white size-12
     * header text on a blue background with 16dp vertical padding, and black size-10 body text.
     */
    private void configTable(SmartTable smartTable) {
        smartTable.setZoom(true, 1, 1);
        TableConfig tableConfig = smartTable.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        tableConfig.setColumnTitleBackground(
                new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
