package com.fensarel.nwapp_hd.live.traffic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationResponse;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen that shows minute-level automatic station data for one element at a time. Stations
 * listed by the surface-data request whose minute values do not come back are drawn as missing.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private SQLiteDatabase db;



    private ImageView next;

    private EditText etSingleTimeValue;


    private List<MeteoSubElement> subElements;

    private List<MeteoWindSubElement> subWindElements;


    /**
     * Stations from the surface-data request. Their IDs are the station filter for every minute
     * query. The callbacks copy this list rather than editing it, so it still holds every
     * requested station.
     */
    private List<StaInfoEntity> stationLackList;

    /**
     * DS rows from the latest minute response. It is an empty list when the response had none, and
     * is left as it was when the response body is null.
     */
    private List<DsStationBean> minuteArriveList;


    private String areaType = "hb";

    private String elementType = "pre";
    private String hourType = "hour";

    /**
     * Index into the sub-element list of the current element. It also indexes the eleidNameArr
     * tables below, so each table needs one entry per sub-element MeteoElementUtil returns for
     * that element.
     */
    private int subElementIndex = 0;

    /**
     * citypy joins province, city and their pinyin forms, and py also adds the county. The name is
     * matched as a substring of either, so a county name only hits through py.
     */
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy,  " +
            "province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py " +
            "  from city) as p where p.citypy like '%'||'";

    /**
     * Closes the quoted search text and adds the trailing % wildcard. It is used after both
     * inserted names.
     */
    String sql2 = "'||'%'";

    String sql3 = "or p.py like '%'||'";





    /**
     * Returns the adcode of the first matching row whose adcode is non-empty. Returns "" when no
     * row matches or every matching adcode is empty. Rows come back in the table's scan order, so
     * a broad name returns whichever match comes first.
     */
    public String getSearchCityAdcode(String cityNmae) {

        String adcode = "";

        // escape quotes so the name stays inside the SQL string literal
        String safeName = cityNmae == null ? null : cityNmae.replace("'", "''");

        // The name appears twice, once for the citypy match and once for the py match. Both copies
        // must carry the same quote handling.
        String sql = sql1 + safeName + sql2 + sql3 + safeName + sql2;

        Cursor cu = db.rawQuery(sql, null);
        if (cu.moveToFirst()) {
            do {
                adcode = cu.getString(cu
                        .getColumnIndex("adcode"));
                if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
                    break;
                }

            } while (cu.moveToNext());
        }
        // Closed after the loop, including when break stops it early.
        cu.close();
        return adcode;

    }



    /**
     * Two chained requests. The first fetches the station list, and the second fetches minute
     * values for those stations at the time in etSingleTimeValue. Markers are drawn only in the
     * second callback.
     */
    private void requestMinuteData() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindOneMinuteElements();
            // Switching element can leave an index past the end of the new list. Resetting to 0
            // keeps the get(subElementIndex) calls and array lookups below in range.
            if (subElementIndex >= subWindElements.size()) {
                subElementIndex = 0;
            }
        } else {
            subElements = MeteoElementUtil.getMinuteElementData(elementType);
            if (subElementIndex >= subElements.size()) {
                subElementIndex = 0;
            }
        }
        // Cleared before the request, so a failed or empty response never leaves the previous
        // element's markers on the map.
        clearMap();
        String strEleIds = "";
        String str_hour = "";
        Services.getMonitorService().getSurfData(areaType, strEleIds, "1", hourType, str_hour).enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData weatherData) {

                stationLackList = weatherData.getLackSta();
                StringBuilder sbStaIDs = new StringBuilder();

                // Each ID is followed by a comma. Two stations give "idA,idB," with a trailing
                // comma, and that string is sent as the station filter unchanged.
                for (StaInfoEntity sta : stationLackList) {
                    sbStaIDs.append(sta.getSid() + ",");
                }
                Log.d("AutoStationActivity", "StringBuilder: " + sbStaIDs.toString());

                // The entry text must match yyyy-MM-dd HH:mm. The result goes through bjToUtc, and
                // every timestamp below is formatted from that converted value.
                long millis = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm");
                long time = DateUtils.bjToUtc(millis);

                if ("pre".equals(elementType)) {
                    // Index 0 is precipitation summed from the first minute of the hour up to the
                    // chosen minute. Other indices fetch the single-minute PRE value instead.
                    if (subElementIndex == 0) {
                        String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRE";
                        // Minute precision plus "00" seconds, giving 14 digits. A converted time
                        // of 06:30 gives ...063000.
                        String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                        // Minute 01, second 00 of the same hour. For 06:30 this is ...060100, so
                        // the range in sTime is [...060100,...063000].
                        String lastTimesStart_ = DateUtils.format(time, "yyyyMMddHH") + "0100";

                        String sTime = "[" + lastTimesStart_ + "," + lastTimesStart + "]";

                        // Requests the SUM_PRE statistic over the sTime range, for only the
                        // stations gathered above.
                        RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteSumPreData("statSurfEleByStaID", "SURF_CHN_PRE_MIN", eleidNames, "SUM_PRE", sTime, sbStaIDs.toString())
                                .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                    @Override
                                    protected void onSuccess(AutoStationResponse autoStationResponse) {
                                        // A null body does nothing, so the map stays cleared from
                                        // before the request.
                                        if (autoStationResponse != null) {
                                            if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                                List<DsStationBean> ds = autoStationResponse.getDS();

                                                minuteArriveList = ds;
                                                // Works on a copy so stationLackList keeps the full
                                                // station set for the next response.
                                                List<StaInfoEntity> lackList = new ArrayList<>();

                                                for (StaInfoEntity s : stationLackList) {
                                                    lackList.add(s);
                                                }


                                                // stations that delivered data are no longer missing
                                                for (int i = lackList.size() - 1; i >= 0; i--) {
                                                    // Stations are matched by ID: getSid on the list
                                                    // side, Station_Id_C on the response side.
                                                    String s = lackList.get(i).getSid();
                                                    for (DsStationBean dsStationBean : ds) {
                                                        if (s.equals(dsStationBean.getStation_Id_C())) {
                                                            lackList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }

                                                // Only stations with no row in the response are
                                                // drawn as missing.
                                                addLackMakerToMap(lackList);

                                                // Reads subElements and subElementIndex when the
                                                // response arrives, not when the request was sent.
                                                // The last argument is the count of stations still
                                                // missing.
                                                addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());

                                            } else {
                                                // An empty DS means no station reported. Every
                                                // requested station is drawn as missing, and the
                                                // subtitle shows 0 against the full count.
                                                minuteArriveList = new ArrayList<>();
                                                addLackMakerToMap(stationLackList);

                                                showStationTimeSubTitle(0, stationLackList.size());

                                            }
                                        }


                                    }
                                });

                    } else {
                        String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRE,PRE";
                        String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                        // Single-minute query at lastTimesStart for the listed stations. PRE is
                        // added to the fields in this branch.
                        RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_PRE_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                                .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                    @Override
                                    protected void onSuccess(AutoStationResponse autoStationResponse) {
                                        if (autoStationResponse != null) {

                                            if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                                List<DsStationBean> ds = autoStationResponse.getDS();

                                                minuteArriveList = ds;
                                                List<StaInfoEntity> lackList = new ArrayList<>();

                                                for (StaInfoEntity s : stationLackList) {
                                                    lackList.add(s);
                                                }


                                                // This is the same removal as in the summed branch.
                                                // Walking from the end keeps the indices still to be
                                                // visited valid after remove(i).
                                                for (int i = lackList.size() - 1; i >= 0; i--) {
                                                    String s = lackList.get(i).getSid();
                                                    for (DsStationBean dsStationBean : ds) {
                                                        if (s.equals(dsStationBean.getStation_Id_C())) {
                                                            lackList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }

                                                addLackMakerToMap(lackList);

                                                addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                            } else {
                                                minuteArriveList = new ArrayList<>();
                                                addLackMakerToMap(stationLackList);

                                                showStationTimeSubTitle(0, stationLackList.size());

                                            }
                                        }
                                    }
                                });
                    }

                } else if ("temp".equals(elementType)) {
                    String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_TEM,TEM";
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    // Temperature and pressure both read SURF_CHN_MAIN_MIN and differ only in the
                    // requested fields.
                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {

                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("prs".equals(elementType)) {
                    String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRS,PRS";
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("hum".equals(elementType)) {
                    String[] eleidNameArr = {"Q_RHU,RHU", "Q_DPT,DPT"};
                    // Index 0 is relative humidity, and 1 is dew point.
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_MAIN_MIN";

                    // Dew point is read from SURF_CHN_OTHER_MIN. Relative humidity stays on
                    // SURF_CHN_MAIN_MIN.
                    if (subElementIndex != 0) {
                        tname_Ele = "SURF_CHN_OTHER_MIN";
                    }
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("vis".equals(elementType)) {
                    String[] eleidNameArr = {"Q_VIS_HOR_1MI,VIS_HOR_1MI", "Q_VIS_Min,VIS_Min"};
                    // Both visibility fields come from SURF_CHN_OTHER_MIN, so the table name does
                    // not depend on the index.
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_OTHER_MIN";


                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("wind".equals(elementType)) {
                    // One speed/direction field set per wind sub-element, in the order of
                    // getWindOneMinuteElements. Each entry carries both quality and value fields
                    // for speed and direction.
                    String[] eleidNameArr = {"Q_WIN_S_Avg_2mi,WIN_S_Avg_2mi,Q_WIN_D_Avg_2mi,WIN_D_Avg_2mi", "Q_WIN_S_Avg_10mi,WIN_S_Avg_10mi,Q_WIN_D_Avg_10mi,WIN_D_Avg_10mi", "Q_WIN_S_Max,WIN_S_Max,Q_WIN_D_Max,WIN_D_Max",
                            "Q_WIN_S_INST,WIN_S_INST,Q_WIN_D_INST,WIN_D_INST", "Q_WIN_S_Inst_Max,WIN_S_Inst_Max,Q_WIN_D_Inst_Max,WIN_D_Inst_Max"};
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_OTHER_MIN";


                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;

                                            // Wind draws only the returned stations. Missing
                                            // stations get no lack markers and no subtitle in this
                                            // case, unlike the other elements. The sub-element
                                            // comes from subWindElements, because subElements is
                                            // not refreshed for wind.
                                            addMinuteWindMaker(ds, subWindElements.get(subElementIndex));


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            // With no rows at all, the wind branch falls back to
                                            // marking every requested station as missing.
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                }





            }

            // Adds nothing beyond the base callback's completion handling.
            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });

    }
}
