/*
 * Shows one farm observation station's readings over an hour-granular time range, as a chart for
 * one selected element plus an optional scrolling table. The station and a default range, ending
 * at the station's latest reading and starting one day earlier, come from the launching intent in
 * initParms. initView restores or defaults selectIndex, and initData fills the time fields and
 * calls requestData. requestData fetches the period data through TileService, builds one chart
 * fragment per element, shows the fragment chosen by selectIndex and fills the SmartTable. Tab
 * clicks then swap between the already built fragments without another request, and the search
 * button re-runs requestData after checking the range.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.FarmDetailBarChartFragment;
import com.fensarel.nwapp_hd.live.traffic.fragment.FarmDetailLineChartFragment;
import com.fensarel.nwapp_hd.live.traffic.fragment.FarmDetailMultiLineFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FarmDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "FarmDetailActivity";

    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private Button btnShowData;
    private TextView tvRain;
    private TextView tvWind;
    private TextView tvTemp;
    private TextView tvAirPress;
    private TextView tvCo2;
    private TextView tvRadiation;
    private TextView tvSunhour;
    private TextView tvEvaporation;
    private TextView tvHum;
    /**
     * Table of the returned rows, newest first; it is configured once in initView and only gets
     * new data in loadTable, and starts hidden until btn_show_data toggles it.
     */
    private SmartTable<FarmData> stTable;
    private LoadingView loadingView;
    private FragmentManager fm;
    /**
     * Chart fragments for the nine element tabs, all null until the first request returns data;
     * each successful request replaces all nine, and the click handlers check for null so tabs do
     * nothing before then.
     */
    private FarmDetailBarChartFragment fragmentRain;
    private FarmDetailLineChartFragment fragmentWind;
    private FarmDetailMultiLineFragment fragmentTemp;
    private FarmDetailLineChartFragment fragmentPress;
    private FarmDetailLineChartFragment fragmentCo2;
    private FarmDetailMultiLineFragment fragmentRadiation;
    private FarmDetailBarChartFragment fragmentSunHour;
    private FarmDetailBarChartFragment fragmentEvaporation;
    private FarmDetailMultiLineFragment fragmentHum;
    /**
     * Station id sent to the service and shown in tvSid; name is used as the subtitle and as the
     * text of every row in the station-name column.
     */
    private String sid;
    private String name;
    /**
     * Default range in "yyyy-MM-dd HH" form, written into the two EditTexts by initData; later
     * requests read the EditTexts, not these fields.
     */
    private String startTime;
    private String endTime;
    /**
     * Data type argument passed unchanged to getPeriodTimeData on every request.
     */
    private String dataType = "FARM";
    /**
     * Tracks whether stTable is currently visible, so btn_show_data alternates between VISIBLE and
     * GONE.
     */
    private boolean isShowDetail;
    /**
     * Tab number 0 to 9 (0 and 1 both mean rain, 3 is temperature) that decides which fragment
     * requestData shows and which tab setListener highlights; it is read from saved state or set
     * to 3 in initView.
     */
    private int selectIndex;

    /**
     * Hands the layout and title resources to the base toolbar activity, which is expected to
     * inflate the layout before initView looks up the views.
     */
    public FarmDetailActivity() {
        super(R.layout.activity_farm_detail, R.string.title_farm_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Extras must carry a Serializable ObserveData under "observeData" with non-null farm
        // data; when extras are null all four fields stay null.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ObserveData observeData = (ObserveData) extras.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            FarmData farmData = observeData.getFarmData();
            String endDateStr = farmData.getDatetime();
            // The latest reading's time becomes the range end and the start is one day before it,
            // so a reading at hour 08 gives a range from hour 08 of the previous day to hour 08 of
            // that day.
            long endDate = DateUtils.parseLongDate(endDateStr, "yyyy-MM-dd HH:mm");
            // Truncates the end to hour precision, matching the "yyyy-MM-dd HH" format the time
            // EditTexts and showTimeDialog expect.
            endTime = DateUtils.reformat(endDateStr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
            long startDate = DateUtils.addDays(endDate, -1);
            startTime = DateUtils.format(startDate, "yyyy-MM-dd HH");
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);

        }
    }

    /**
     * Saves the current tab as a number so initView can restore it after recreation; the numbering
     * follows the same order as the selectIndex branches in requestData and setListener.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays 0 when no tab is selected, and requestData and setListener treat 0 the same as the
        // rain tab.
        int index = 0;
        if (tvRain.isSelected()) {
            index = 1;
        } else if (tvWind.isSelected()) {
            index = 2;
        } else if (tvTemp.isSelected()) {
            index = 3;
        } else if (tvWind.isSelected()) {
            index = 3;
        } else if (tvAirPress.isSelected()) {
            index = 4;
        } else if (tvCo2.isSelected()) {
            index = 5;
        } else if (tvRadiation.isSelected()) {
            index = 6;
        } else if (tvSunhour.isSelected()) {
            index = 7;
        } else if (tvEvaporation.isSelected()) {
            index = 8;
        } else if (tvHum.isSelected()) {
            index = 9;
        }
        outState.putInt("selectIndex", index);
    }

    /**
     * Binds every view and configures the table before any data arrives; selectIndex has to be
     * settled here because requestData and setListener both read it.
     */
    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        tvRain = findViewById(R.id.tv_rain);
        tvWind = findViewById(R.id.tv_wind);
        tvTemp = findViewById(R.id.tv_temp);
        tvAirPress = findViewById(R.id.tv_press);
        tvCo2 = findViewById(R.id.tv_co2);
        tvRadiation = findViewById(R.id.tv_radiation);
        tvSunhour = findViewById(R.id.tv_sun_hour);
        tvEvaporation = findViewById(R.id.tv_evaporation);
        tvHum = findViewById(R.id.tv_hum);
        stTable = findViewById(R.id.st_table);
        configTable(stTable);
        // On first creation the temperature tab (3) is the default; after recreation the tab saved
        // by onSaveInstanceState is used.
        if (saveInstanceState != null) {
            selectIndex = saveInstanceState.getInt("selectIndex");
        } else {
            selectIndex = 3;
        }

    }

    /**
     * Runs after initParms has set sid, name and the range, so the views show those values and the
     * first request uses them.
     */
    @Override
    protected void initData() {
        super.initData();
        // The loading view is created here and used by requestData, so requestData must not run
        // before initData.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name);

        // Kept in a field so requestData and the tab click handlers all work through the same
        // FragmentManager.
        fm = getSupportFragmentManager();


        requestData();
    }

    /**
     * Fetches data for the range currently in the EditTexts, then rebuilds the charts and the
     * table; it is called once from initData and again from each valid search.
     */
    private void requestData() {
        loadingView.showLoading();
        // The EditTexts hold hour precision, so ":00:00" is appended to give "yyyy-MM-dd
        // HH:mm:ss"; text ending in hour 08 is sent as 08:00:00.
        String beginTime = etStartTime.getText().toString() + ":00:00";
        String lastTime = etEndTime.getText().toString() + ":00:00";
        // The transaction is started before the call and removals of the previous fragments are
        // queued into it; it is only committed inside onSuccess, together with the replace.
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragmentRain != null) {
            transaction.remove(fragmentRain);
        }
        if (fragmentWind != null) {
            transaction.remove(fragmentWind);
        }
        if (fragmentTemp != null) {
            transaction.remove(fragmentTemp);
        }

        if (fragmentPress != null) {
            transaction.remove(fragmentPress);
        }

        if (fragmentCo2 != null) {
            transaction.remove(fragmentCo2);
        }

        if (fragmentRadiation != null) {
            transaction.remove(fragmentRadiation);
        }

        if (fragmentSunHour != null) {
            transaction.remove(fragmentSunHour);
        }

        if (fragmentEvaporation != null) {
            transaction.remove(fragmentEvaporation);
        }
        if (fragmentHum != null) {
            transaction.remove(fragmentHum);
        }
        // The request is asynchronous; onSuccess runs later, after the activity may already have
        // saved its state, which is why the callback commits with commitAllowingStateLoss.
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(sid, dataType, beginTime, lastTime).enqueue(new DefaultCallBack<LivePeriodData>() {
            @Override
            protected void onSuccess(LivePeriodData livePeriodData) {
                // A null body, or a null or empty farm list, skips both the charts and the table,
                // so the transaction is never committed and whatever chart and table were shown
                // before stay on screen.
                if (livePeriodData != null) {
                    List<FarmData> farmDataList = livePeriodData.getFarmDataList();
                    Log.d(TAG, "onSuccess: " + (farmDataList == null ? 0 : farmDataList.size()));
                    if (farmDataList != null && farmDataList.size() > 0) {
                        // Each fragment is given a unit, a chart label and the whole response;
                        // they are recreated on every successful request, so the old instances
                        // queued for removal above are never shown again.
                        fragmentRain = FarmDetailBarChartFragment.newInstance("mm", "雨量", livePeriodData);
                        fragmentWind = FarmDetailLineChartFragment.newInstance("m/s", "风向风速", livePeriodData);
                        fragmentTemp = FarmDetailMultiLineFragment.newInstance("℃", "温度", livePeriodData);
                        fragmentPress = FarmDetailLineChartFragment.newInstance("hPa", "气压", livePeriodData);
                        fragmentCo2 = FarmDetailLineChartFragment.newInstance("ppm", "CO2浓度", livePeriodData);
                        fragmentRadiation = FarmDetailMultiLineFragment.newInstance("W/㎡", "辐射", livePeriodData);
                        fragmentSunHour = FarmDetailBarChartFragment.newInstance("H", "日照时数", livePeriodData);
                        fragmentEvaporation = FarmDetailBarChartFragment.newInstance("mm", "蒸发量", livePeriodData);
                        fragmentHum = FarmDetailMultiLineFragment.newInstance("%RH", "湿度", livePeriodData);

                        // Uses the same selectIndex mapping as setListener, so the chart shown
                        // matches the highlighted tab; an index outside 0 to 9 commits nothing and
                        // leaves the container as it was.
                        if (selectIndex == 0 || selectIndex == 1) {
                            transaction.replace(R.id.fl_container, fragmentRain).commitAllowingStateLoss();
                        } else if (selectIndex == 2) {
                            transaction.replace(R.id.fl_container, fragmentWind).commitAllowingStateLoss();
                        } else if (selectIndex == 3) {
                            transaction.replace(R.id.fl_container, fragmentTemp).commitAllowingStateLoss();
                        } else if (selectIndex == 4) {
                            transaction.replace(R.id.fl_container, fragmentPress).commitAllowingStateLoss();
                        } else if (selectIndex == 5) {
                            transaction.replace(R.id.fl_container, fragmentCo2).commitAllowingStateLoss();
                        } else if (selectIndex == 6) {
                            transaction.replace(R.id.fl_container, fragmentRadiation).commitAllowingStateLoss();
                        } else if (selectIndex == 7) {
                            transaction.replace(R.id.fl_container, fragmentSunHour).commitAllowingStateLoss();
                        } else if (selectIndex == 8) {
                            transaction.replace(R.id.fl_container, fragmentEvaporation).commitAllowingStateLoss();
                        } else if (selectIndex == 9) {
                            transaction.replace(R.id.fl_container, fragmentHum).commitAllowingStateLoss();
                        }


                        // The table is filled only in the same case as the charts, so both always
                        // come from the same response.
                        loadTable(farmDataList);
                    }
                }

            }

            // Runs after the request ends, so the loading view is dismissed in both the success
            // and failure cases.
            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    /**
     * Builds a new table for the rows with one column per field; columns are bound by the field
     * names given as the second Column argument, so those must stay in step with the FarmData
     * getters.
     */
    private void loadTable(List<FarmData> farmDataList) {
        List<FarmData> tableList = new ArrayList<>();
        // Copies the list back to front, so the last item of the response becomes the first table
        // row; the charts still receive the response in its original order.
        for (int i = farmDataList.size() - 1; i >= 0; i--) {
            FarmData farmData = farmDataList.get(i);
            tableList.add(farmData);
        }
        Column<String> siteId = new Column<>("站号", "sid");
        // Fixing the id column keeps it in place while the wide table scrolls sideways.
        siteId.setFixed(true);
        Column<String> siteName = new Column<>("站名", "sidName");
        siteName.setFormat(new IFormat<String>() {

            // Ignores the cell value and always returns the activity's name, so every row shows
            // the station name passed in with the intent.
            @Override
            public String format(String t) {
                return name;
            }
        });
        Column<String> observeTime = new Column<>("观测时间", "datetime");
        observeTime.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                // The server time "yyyy-MM-dd HH:mm:ss" is reparsed and split into two lines by
                // the newline, narrowing the column to the width of the date.
                long l = DateUtils.parseLongDate(t, "yyyy-MM-dd HH:mm:ss");
                return DateUtils.format(l, "yyyy-MM-dd\nHH:mm:ss");
            }
        });
        Column<String> rain = new Column<>("雨量", "rainfall");
        rain.setFormat(new IFormat<String>() {

            // The rain column blanks values at or above 99999 to "-"; for example "99999.0" shows
            // "-" and "12.5" is shown as given. Float.parseFloat throws on a null or non-numeric
            // value, so every row must carry a number here.
            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 99999)
                    t = "-";
                return t;
            }
        });
        Column<String> windSpeed = new Column<>("风向风速", "windSpeed");
        windSpeed.setFormat(new IFormat<String>() {

            // Every remaining numeric column uses the same rule with the lower cut-off 9999:
            // "9999" shows "-", "1013.2" shows unchanged, and text that is not a number makes
            // Float.parseFloat throw.
            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> temperature = new Column<>("温度", "temperature");
        temperature.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        // Soil temperatures are shown at six depths, each bound to its own soilTemp field and
        // using the same 9999 cut-off.
        Column<String> soilTemperature10 = new Column<>("10cm土壤温度", "soilTemp10");
        soilTemperature10.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilTemperature20 = new Column<>("20cm土壤温度", "soilTemp20");
        soilTemperature20.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilTemperature30 = new Column<>("30cm土壤温度", "soilTemp30");
        soilTemperature30.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilTemperature40 = new Column<>("40cm土壤温度", "soilTemp40");
        soilTemperature40.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilTemperature50 = new Column<>("50cm土壤温度", "soilTemp50");
        soilTemperature50.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilTemperature60 = new Column<>("60cm土壤温度", "soilTemp60");
        soilTemperature60.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> airPressure = new Column<>("气压", "airPressure");
        airPressure.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> co2 = new Column<>("CO2浓度", "co2");
        co2.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        // Total and photosynthetically active radiation are separate table columns, while the
        // charts only get the single radiation fragment.
        Column<String> totalRadiation = new Column<>("总辐射", "radiTotal");
        totalRadiation.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> par = new Column<>("光合有效辐射", "par");
        par.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> sunHours = new Column<>("日照时数", "sunHours");
        sunHours.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> evaporation = new Column<>("蒸发量", "evaporation");
        evaporation.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> humidity = new Column<>("湿度", "humidity");
        humidity.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        // Soil humidity at the same six depths as the soil temperatures, bound to the soilHumi
        // fields.
        Column<String> soilHumidity10 = new Column<>("10cm土壤湿度", "soilHumi10");
        soilHumidity10.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilHumidity20 = new Column<>("20cm土壤湿度", "soilHumi20");
        soilHumidity20.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilHumidity30 = new Column<>("30cm土壤湿度", "soilHumi30");
        soilHumidity30.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilHumidity40 = new Column<>("40cm土壤湿度", "soilHumi40");
        soilHumidity40.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilHumidity50 = new Column<>("50cm土壤湿度", "soilHumi50");
        soilHumidity50.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        Column<String> soilHumidity60 = new Column<>("60cm土壤湿度", "soilHumi60");
        soilHumidity60.setFormat(new IFormat<String>() {

            @Override
            public String format(String t) {
                float v = Float.parseFloat(t);
                if (v >= 9999) {
                    t = "-";
                }
                return t;
            }
        });
        // The column order in this constructor is the left-to-right order on screen; the empty
        // title is never drawn because configTable turns the table title off.
        TableData<FarmData> tableData = new TableData<FarmData>("", tableList, siteId, siteName, observeTime, rain, windSpeed, temperature, soilTemperature10, soilTemperature20, soilTemperature30, soilTemperature40, soilTemperature50, soilTemperature60, airPressure, co2, totalRadiation, par, sunHours, evaporation, humidity, soilHumidity10, soilHumidity20, soilHumidity30, soilHumidity40, soilHumidity50, soilHumidity60);
        stTable.setTableData(tableData);
    }

    /**
     * Registers the activity as click handler for the time fields, the buttons and the nine tabs,
     * then reveals the base toolbar check box and links it to the ll_panel container.
     */
    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvRain.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvAirPress.setOnClickListener(this);
        tvCo2.setOnClickListener(this);
        tvRadiation.setOnClickListener(this);
        tvSunhour.setOnClickListener(this);
        tvEvaporation.setOnClickListener(this);
        tvHum.setOnClickListener(this);

        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the ll_panel container and unchecking hides it with GONE,
                // so the layout space is released.
                if (isChecked) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
        // Highlights the tab that matches selectIndex, using the same mapping as requestData so
        // the highlight and the committed chart agree.
        if (selectIndex == 0 || selectIndex == 1) {
            tvRain.setSelected(true);
        } else if (selectIndex == 2) {
            tvWind.setSelected(true);
        } else if (selectIndex == 3) {
            tvTemp.setSelected(true);
        } else if (selectIndex == 4) {
            tvAirPress.setSelected(true);
        } else if (selectIndex == 5) {
            tvCo2.setSelected(true);
        } else if (selectIndex == 6) {
            tvRadiation.setSelected(true);
        } else if (selectIndex == 7) {
            tvSunhour.setSelected(true);
        } else if (selectIndex == 8) {
            tvEvaporation.setSelected(true);
        } else if (selectIndex == 9) {
            tvHum.setSelected(true);
        }


    }

    /**
     * Dispatches on view id; clicks first go to the base class, and ids not listed here fall
     * through with no effect.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_endtime:
                // The dialog opens at the hour now in the field, and its result is written back in
                // the same "yyyy-MM-dd HH" form, so requestData can append ":00:00" later.
                String endTime = String.valueOf(etEndTime.getText());
                showTimeDialog(endTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_starttime:
                String startTime = String.valueOf(etStartTime.getText());
                showTimeDialog(startTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                // Appending ":00" turns the hour text into "yyyy-MM-dd HH:mm" for parsing; the
                // same strings are compared below.
                String beginTime = etStartTime.getText().toString() + ":00";
                String lastTime = etEndTime.getText().toString() + ":00";
                Date startDate = DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm");
                Date endDate = DateUtils.parseDate(lastTime, "yyyy-MM-dd HH:mm");
                int interval = DateUtils.calcDaysInterval(startDate, endDate);
                // Plain string order works as time order because the format is fixed width and
                // zero-padded, largest unit first; equal strings fail, so the end must be at least
                // one hour after the start.
                if (lastTime.compareTo(beginTime) > 0) {
                    // Only ranges under 30 days, as counted by calcDaysInterval, trigger a
                    // request; otherwise a toast reports the limit and nothing is fetched.
                    if (interval < 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                // Toggles the table's visibility without refetching; the table keeps the rows from
                // the last successful request.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            // Each tab case clears the selected state of the other eight and sets its own, so only
            // one tab is highlighted; the chart is swapped only if a request has already built
            // that fragment.
            case R.id.tv_rain:
                tvRain.setSelected(true);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentRain != null) {
                    // Tab swaps use plain commit because they run from a click while the activity
                    // is active; no new data is fetched, the stored fragment is reused.
                    fm.beginTransaction().replace(R.id.fl_container, fragmentRain).commit();
                }
                break;
            case R.id.tv_wind:
                tvRain.setSelected(false);
                tvWind.setSelected(true);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentWind != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentWind).commit();
                }
                break;
            case R.id.tv_temp:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(true);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentTemp != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentTemp).commit();
                }
                break;
            case R.id.tv_press:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(true);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentPress != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentPress).commit();
                }
                break;
            case R.id.tv_co2:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(true);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentCo2 != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentCo2).commit();
                }
                break;
            case R.id.tv_radiation:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(true);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentRadiation != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentRadiation).commit();
                }
                break;
            case R.id.tv_sun_hour:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(true);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(false);
                if (fragmentSunHour != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentSunHour).commit();
                }
                break;
            case R.id.tv_evaporation:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(true);
                tvHum.setSelected(false);
                if (fragmentEvaporation != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentEvaporation).commit();
                }
                break;
            case R.id.tv_hum:
                tvRain.setSelected(false);
                tvWind.setSelected(false);
                tvTemp.setSelected(false);
                tvAirPress.setSelected(false);
                tvCo2.setSelected(false);
                tvRadiation.setSelected(false);
                tvSunhour.setSelected(false);
                tvEvaporation.setSelected(false);
                tvHum.setSelected(true);
                if (fragmentHum != null) {
                    fm.beginTransaction().replace(R.id.fl_container, fragmentHum).commit();
                }
                break;
        }
    }

    /**
     * 弹出时间对话框
     */
    public void showTimeDialog(String dateStr, AutoStationTimeDialog.OnConfirmListener listener) {
        // Builds a new dialog each time, passing the initial time as epoch milliseconds in the
        // "dateTime" argument; dateStr must follow "yyyy-MM-dd HH", the format both time fields
        // keep.
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        long dateTime = DateUtils.parseLongDate(dateStr, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(listener);
        // Shown through the support FragmentManager under the tag "editTimeDialog"; the listener
        // gets the chosen time in milliseconds and the caller formats it back into its own field.
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Sets the table's look once, before any data: zooming is enabled with 1f passed for both
     * scale arguments, row and column sequence numbers and the table title are hidden, and column
     * titles are drawn in white 12 size text on a blue background with 16dp vertical padding,
     * against 10 size black content.
     */
    private void configTable(final SmartTable smartTable) {
        smartTable.setZoom(true, 1f, 1f);
        TableConfig config = smartTable.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
