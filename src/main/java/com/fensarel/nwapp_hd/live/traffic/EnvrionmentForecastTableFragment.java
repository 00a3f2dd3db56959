/*
 * Renders one page of city air-quality forecasts as a SmartTable. newInstance stores the
 * HbtForecast list in the fragment arguments under "liveData". onCreateView reads the list back,
 * styles the table and, when the list has entries, binds five columns to forecast fields by name.
 * The air-quality column turns an AQI range into level names through a fixed band table.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.io.Serializable;
import java.util.List;

public class EnvrionmentForecastTableFragment extends Fragment {


    /**
     * Storing the list in the arguments rather than in a field lets it be restored along with the
     * fragment; the list must be Serializable or the cast throws.
     */
    public static EnvrionmentForecastTableFragment newInstance(List<HbtForecast> hbtForecasts) {


        EnvrionmentForecastTableFragment fragment = new EnvrionmentForecastTableFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveData", (Serializable) hbtForecasts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_typhoon_table, container, false);
        SmartTable table = (SmartTable) view.findViewById(R.id.st_table);
        configTable(table);
        // Without arguments, or with a null or empty list, the table is styled but gets no data.
        if (getArguments() != null) {
            List<HbtForecast> hbtForecasts = (List<HbtForecast>) getArguments().getSerializable("liveData");
            if (hbtForecasts != null && hbtForecasts.size() > 0) {
                Column col0 = new Column("城市名", "name");
                col0.setFixed(true);
                Column col1 = new Column("首要污染物", "primaryPollution");
                Column col2 = new Column("首要污染物浓度", "primaryPollutionC");
                // Concentrations of 99999 or more show as "-"; others are rounded to a whole
                // number, so 78.6 gives "79".
                col2.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double value) {
                        if (value >= 99999) {
                            return "-";
                        } else {
                            return String.format("%1$.0f", value);
                        }
                    }
                });
                Column col3 = new Column("空气质量级别", "aqiLevel");
                col3.setFormat(new IFormat<String>() {
                    @Override
                    public String format(String value) {
                        //0~8
                        String[] split = value.split("~");
                        // The input must be "low~high" with integer ends, or the split or parse
                        // throws; "45~120" yields low 45 and high 120.
                        int i = Integer.parseInt(split[0]);
                        int i2 = Integer.parseInt(split[1]);
                        String d2 = "严度污染", d1 = "严度污染";
                        // Bands: 0–50 is 优, 51–100 is 良, 101–150 is 轻度污染, 151–200 is 中度污染, 201–300
                        // is 重度污染 and 301–9998 is 严度污染; a negative value or one of 9999 and above
                        // gives an empty name.
                        if (i >= 0 && i <= 50) {
                            d1 = "优";
                        } else if (i > 50 && i <= 100) {
                            d1 = "良";
                        } else if (i > 100 && i <= 150) {
                            d1 = "轻度污染";
                        } else if (i > 150 && i <= 200) {
                            d1 = "中度污染";
                        } else if (i > 200 && i <= 300) {
                            d1 = "重度污染";
                        } else if (i > 300 && i < 9999) {
                            d1 = "严度污染";
                        } else {
                            d1 = "";
                        }

                        if (i2 >= 0 && i2 <= 50) {
                            d2 = "优";
                        } else if (i2 > 50 && i2 <= 100) {
                            d2 = "良";
                        } else if (i2 > 100 && i2 <= 150) {
                            d2 = "轻度污染";
                        } else if (i2 > 150 && i2 <= 200) {
                            d2 = "中度污染";
                        } else if (i2 > 200 && i2 <= 300) {
                            d2 = "重度污染";
                        } else if (i2 > 300 && i2 < 9999) {
                            d2 = "严度污染";
                        } else {
                            d2 = "";
                        }
                        // Equal names collapse to one: "0~8" gives "优", while "45~120" gives "优 到
                        // 轻度污染".
                        if (d1.equals(d2)) {
                            return d1;
                        } else {
                            return d1 + " 到 " + d2;
                        }
                    }
                });
                // Reads the same aqiLevel field with no format, so the raw range text such as
                // "0~8" is shown.
                Column col4 = new Column("AQI指数", "aqiLevel");
                TableData<HbtForecast> tableData = new TableData<>("", hbtForecasts, col0, col1, col2, col3, col4);
                table.setTableData(tableData);
            }
        }
        return view;
    }


    /**
     * Styles the table the same way as the pattern table: sequence labels and table title are off,
     * headers are white on blue, cells are black, and headers get 14 dp of padding. getActivity()
     * supplies the context, which is available here because this runs inside onCreateView.
     */
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(getActivity(), 10, Color.WHITE));
        config.setContentStyle(new FontStyle(getActivity(), 10, Color.BLACK));

        config.setShowTableTitle(false);

        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(getActivity(), 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));


    }
}
