/*
 * Shows a station's five-minute observations in a sortable table, built the same way as the hourly
 * table. newInstance keeps the entity list. initView styles the table, maps each entity to a row
 * of display strings and registers a header-click listener that sorts by the tapped column. Its
 * four formatters turn null, and any value of 999999 or more, into "-". A single isReverse field,
 * kept across clicks, supplies the direction argument to setSortColumn.
 */
package com.fensarel.nwapp_hd.live.traffic.search;

import android.content.Context;
import android.graphics.Color;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.listener.OnColumnClickListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseTitledFragment;
import com.fensarel.nwapp_hd.bean.station.StaDataMinuteEntity;
import com.fensarel.nwapp_hd.bean.station.StaDataMinuteTableBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StationMinuteInfoFragment extends BaseTitledFragment {


    /**
     * Assigned only in newInstance and consumed once by initView.
     */
    private List<StaDataMinuteEntity> dataList;
    private SmartTable<StaDataMinuteTableBean> smartTable;
    /**
     * Its initial value, true, is what the first sortable header tap sends to setSortColumn.
     */
    private boolean isReverse = true;

    public static StationMinuteInfoFragment newInstance(List<StaDataMinuteEntity> dataList) {
        StationMinuteInfoFragment fragment = new StationMinuteInfoFragment();
        fragment.dataList = dataList;
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();

        // This uses the same layout and table id as the hourly fragment. The table is configured
        // before the empty-list check, so the styling applies even without rows.
        smartTable = (SmartTable<StaDataMinuteTableBean>) $(R.id.table_station_info);
        configTable(smartTable);
        // A null or empty list leaves the table without data and without a click listener.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        List<StaDataMinuteTableBean> tableBeans = new ArrayList<>();
        StaDataMinuteTableBean bean;
        for (StaDataMinuteEntity entity : dataList) {
            // Rows keep dataList order. Precipitation, station pressure and minimum visibility
            // come from getPre, getPressure and getVisMin. The time goes through DateUtils.utcToBj
            // and is formatted with a \n between the date and the clock time, and the argument
            // order must match the StaDataMinuteTableBean constructor.
            bean = new StaDataMinuteTableBean(
                    DateUtils.format(DateUtils.utcToBj(entity.getDatetime()), "yyyy-MM-dd\nHH:mm:ss")
                    , formatPre(entity.getPre())
                    , formatFloat(entity.getTemperature())
                    , formatFloat(entity.getPressure())
                    , formatFloatDeletZero(entity.getVisMin())
                    , formatFloat(entity.getDpt())
                    , formatWindD(entity.getWindDInstMax())
                    , formatFloat(entity.getWindSInstMax())
                    , formatFloatDeletZero(entity.getHumidity())
                    , formatFloat(entity.getLgst())
                    , formatFloat(entity.getGst())
                    , formatFloat(entity.getGst5Cm())
                    , formatFloat(entity.getGst10Cm())
                    , formatFloat(entity.getGst15Cm())
                    , formatFloat(entity.getGst20Cm())
                    , formatFloat(entity.getGst40Cm())
                    , formatFloat(entity.getGst80Cm())
                    , formatFloat(entity.getGst160Cm())
                    , formatFloat(entity.getGst320Cm()));
            tableBeans.add(bean);

        }


        smartTable.setData(tableBeans);
        smartTable.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                // The tapped header's text is matched against these titles. Any other text skips
                // the sort, so a renamed bean column must be renamed here too.
                String title = columnInfo.value;
                Column column = columnInfo.column;
                switch (title) {
                    case "观测时间":
                    case "最小能见度(m)":
                    case "降水量(mm)":
                    case "气温(℃)":
                    case "本站气压(hPa)":
                    case "极大风向":
                    case "极大风速(m/s)":
                    case "相对湿度(%)":
                    case "地面温度(℃)":
                    case "草面温度(℃)":
                    case "5cm地温(℃)":
                    case "10cm地温(℃)":
                    case "15cm地温(℃)":
                    case "20cm地温(℃)":
                    case "40cm地温(℃)":
                    case "80cm地温(℃)":
                    case "160cm地温(℃)":
                    case "320cm地温(℃)":
                    case "露点温度(℃)":
                        smartTable.setSortColumn(column, isReverse);
                        break;
                }
                // The flip happens on every click, so consecutive taps alternate between true and
                // false for setSortColumn.
                isReverse = !isReverse;
            }
        });
    }

    /**
     * Disables zoom and hides the sequence strips and table title. Header text is white at size 12
     * on a blue background, cell text is black at size 10, and header vertical padding is 16dp
     * through DisplayUtil.dip2px.
     */
    private void configTable(SmartTable smartTable) {
        smartTable.setZoom(false, 2, 1);
        TableConfig config = smartTable.getConfig();
        Context context = getContext();

        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(context, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(context, 10, Color.BLACK));
        config.setShowTableTitle(false);
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }


    /**
     * Worked values: null becomes "-", 999990 becomes "0.0", 0 becomes "-", 999999 becomes "-",
     * and 0.4 becomes "0.4". Note that the 999990 check returns "0.0" while a true 0 returns "-".
     */
    private String formatPre(Float pre1H) {
        if (pre1H == null) {
            return "-";
        }
        if (pre1H == 999990) {
            return "0.0";
        }

        if (pre1H >= 999999 || pre1H == 0) {
            return "-";
        }
        return pre1H + "";
    }

    /**
     * Values below 999999 print as Java float text. For example, 1013.2f gives "1013.2" and 20f
     * gives "20.0".
     */
    private String formatFloat(Float value) {
        if (value == null) {
            return "-";
        }

        if (value >= 999999) {
            return "-";
        }
        return value + "";
    }

    /**
     * This has the same null and range handling as formatFloat; Utils.deleteZero produces the text
     * for values in range.
     */
    private String formatFloatDeletZero(Float value) {
        if (value == null) {
            return "-";
        }

        if (value >= 999999) {
            return "-";
        }
        return Utils.deleteZero(value);
    }

    /**
     * Joins the Utils.getWindDirection text with the raw float, such as that text plus "90.0". The
     * direction is computed first but is not used when the value is 999999 or more.
     */
    private String formatWindD(Float windD) {
        if (windD == null) {
            return "-";
        }
        String direction = Utils.getWindDirection(windD);

        if (windD >= 999999) {
            return "-";
        }
        return direction + windD;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_station_info;
    }

    /**
     * Used by the activity's pager adapter as the second tab's label.
     */
    @Override
    public String getTitle() {
        return "5分钟数据";
    }
}
