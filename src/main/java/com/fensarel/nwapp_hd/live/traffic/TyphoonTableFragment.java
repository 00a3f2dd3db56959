/*
 * Renders one typhoon's track points as a scrollable table. newInstance stores the point list in
 * the fragment's arguments under "liveData". onCreateView reads it back, reverses a copy and binds
 * it to a SmartTable with columns for time, longitude, latitude, wind speed and pressure. Each
 * numeric column shows a dash for values of 99999 or more. Without arguments or points, the styled
 * table is returned empty.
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
import com.fensarel.nwapp_hd.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 台风路径 表格
 **/
public class TyphoonTableFragment extends Fragment {

    public static TyphoonTableFragment newInstance(List<TyphoonDataEntity> data) {
        TyphoonTableFragment fragment = new TyphoonTableFragment();
        Bundle bundle = new Bundle();
        // The cast throws unless the passed list implements Serializable.
        bundle.putSerializable("liveData", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_typhoon_table, container, false);
        SmartTable table = view.findViewById(R.id.st_table);
        configTable(table);
        if (getArguments() == null) return view;
        // Unchecked cast of the list stored by newInstance.
        List<TyphoonDataEntity> data = (List<TyphoonDataEntity>) getArguments().getSerializable("liveData");
        if (data == null || data.size() <= 0) return view; //空数据则返回
        // Reverses a copy of the rows, so they appear in the opposite of the order received.
        data = new ArrayList<>(data);
        Collections.reverse(data);
        // Times are shown as received, labelled UTC, with minutes and seconds dropped, so 12:30:00
        // appears as the date, a line break, then 12.
        Column<String> timeColumn = new Column<>("时间(UTC)", "datetime");
        timeColumn.setFormat(new IFormat<String>() {
            @Override
            public String format(String s) {
                return DateUtils.format(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd\nHH");
            }
        });
        // Fixed so the time stays visible while the other columns scroll.
        timeColumn.setFixed(true);
        Column<Double> lonColumn = new Column<>("经度(E)", "lon");
        lonColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                if (aDouble >= 99999) return "-";
                // Coordinates print with Double's default text, e.g. 120.5.
                return aDouble + "";
            }
        });
        Column<Double> latColumn = new Column<>("纬度(N)", "lat");
        latColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                if (aDouble >= 99999) return "-";
                return aDouble + "";
            }
        });
        // Reads the winSContiMax field under the wind-speed header.
        Column<Double> prsColumn = new Column<>("风速(m/s)", "winSContiMax");
        prsColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                if (aDouble >= 99999) return "-";
                // %1$.0f rounds to a whole number, so 32.6 prints as 33.
                return String.format("%1$.0f", aDouble);
            }
        });
        // Reads the prs field under the pressure header.
        Column<Double> tempColumn = new Column<>("气压(hPa)", "prs");
        tempColumn.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double aDouble) {
                if (aDouble >= 99999) return "-";
                return String.format("%1$.0f", aDouble);
            }
        });
        // The column order given here is the display order, time first.
        TableData<TyphoonDataEntity> tableData = new TableData<>("", data,
                timeColumn,
                lonColumn,
                latColumn,
                prsColumn,
                tempColumn);
        table.setTableData(tableData);
        return view;
    }

    /**
     * 配置表格样式
     **/
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);//设置横向序号
        config.setShowYSequence(false);//设置纵向序号
        // Uses the hosting activity as context, which is available while onCreateView runs.
        config.setColumnTitleStyle(new FontStyle(getActivity(), 10, Color.WHITE));//设置列表标题样式
        config.setContentStyle(new FontStyle(getActivity(), 10, Color.BLACK));//设置内容样式
        config.setShowTableTitle(false);//隐藏表格标题
        // 14 dp in pixels; header font here is 10, smaller than the detail screen's 12.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(getActivity(), 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
