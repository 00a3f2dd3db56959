/*
 * Shows one station table of WRF model air-pollution values passed in by the launching intent.
 * initParms copies the "type", "time" and "environment" extras into fields. initData then uses
 * them to set the title, the forecast-time label and the table rows, so initParms has to run first
 * for anything to appear. Each row is an HbtPattern, columns are bound to its fields by name, and
 * the six pollutant columns share one display rule.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.forecast.HbtPattern;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.List;

public class EnvironmentPatternTableActivity extends BaseToolBarActivity {


    /**
     * Model name from the "type" extra; it is upper-cased for the title and is null when the extra
     * is absent.
     */
    private String type;
    /**
     * Forecast time text from the "time" extra, expected in "yyyy-MM-dd HH" form.
     */
    private String time;
    private TextView tvTitle;


    private SmartTable<HbtPattern> table;
    private List<HbtPattern> hbtPatterns;

    public EnvironmentPatternTableActivity() {
        super(R.layout.activity_environment_pattern_table, R.string.title_activity_pattern_environment);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        table = (SmartTable) findViewById(R.id.st_table);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the "type" extra; if it is missing, the model name is left out of the title.
        setTitle("湖北省WRF_" + (type == null ? "" : type.toUpperCase()) + "模式");
        // Turns hour-precision "yyyy-MM-dd HH" text into the Chinese year/month/day/hour form;
        // without the "time" extra the time is left out.
        String reTimeStamp = time == null ? "" : DateUtils.reformat(time, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时");
        configTable(table);
        tvTitle.setText("预报时间:" + reTimeStamp);


        if (hbtPatterns != null && hbtPatterns.size() > 0) {
            // The second Column argument names the HbtPattern field read for each cell; the
            // station-number column is fixed so it stays visible while the table scrolls sideways.
            Column col0 = new Column("站号", "sid");
            col0.setFixed(true);
            Column col00 = new Column("站名", "name");
            Column col1 = new Column("经度(E)", "lon");
            Column col2 = new Column("纬度(N)", "lat");
            Column col3 = new Column("PM25(μg/m³)", "pm2d5");
            // Readings above 9999 are shown as "-", and others with one decimal: 35.46 gives
            // "35.5", 9999 gives "9999.0" and 10000 gives "-". The value is unboxed for the
            // comparison, so a null reading throws NullPointerException.
            col3.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });
            Column col4 = new Column("PM10(μg/m³)", "pm10");
            col4.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });
            Column col5 = new Column("SO2(μg/m³)", "so2");
            col5.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });
            Column col6 = new Column("NO2(μg/m³)", "no2");
            col6.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });

            Column col7 = new Column("CO(mg/m³)", "co");
            col7.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });
            Column col8 = new Column("O3(μg/m³)", "o3");
            col8.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double value) {
                    if (value > 9999) {
                        return "-";
                    } else {
                        return String.format("%1$.1f", value);
                    }
                }
            });

            // The table title is empty and configTable also hides it, so only the column headers
            // and rows are drawn.
            TableData<HbtPattern> tableData = new TableData<>("", hbtPatterns, col0, col00, col1, col2, col3, col4, col5, col6, col7, col8);
            table.setTableData(tableData);
        }

    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle extras = parms.getExtras();
        if (extras != null) {
            type = extras.getString("type");
            time = extras.getString("time");
            // Unchecked cast: the extra must hold a serializable List of HbtPattern; if it is
            // absent the field stays null and initData builds no columns.
            hbtPatterns = (List<HbtPattern>) extras.getSerializable("environment");
        } else {
            // With no extras at all, every field stays null; initData still runs its null checks,
            // so the page shows an empty model name, no time and no rows.
            showToast("无数据!");
        }
    }


    /**
     * Styles the table before data is set: row and column sequence labels are off, headers use
     * 10-size white text on a blue background, cells use 10-size black text, and the 14 dp header
     * padding is converted to pixels for this screen.
     */
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 10, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));

        config.setShowTableTitle(false);

        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));


    }


}
