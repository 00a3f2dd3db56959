/*
 * Builds an AMap info window for a hydrology station, choosing a river layout or a reservoir
 * layout by station type. getInfoWindow passes the station from the three-argument constructor to
 * initView. initView fills the chosen layout and hides rows whose values count as missing. It then
 * measures the view and shifts it to stay on screen near the marker's point.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.text.DecimalFormat;

public class StationWaterAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private WaterBean.Data station;
    private ElementItem list;
    private Point point;

    /**
     * Leaves station and point null, and getInfoWindow uses both, so only the station constructor
     * yields a usable window.
     */
    public StationWaterAdapter(Context context, ElementItem list, String poi) {
        mContext = context;
        this.list = list;
    }

    public StationWaterAdapter(Context context, WaterBean.Data station, Point point) {
        mContext = context;
        this.station = station;
        this.point = point;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return initView(station);
    }

    private View initView(WaterBean.Data listBean) {
        View view;
        // Station type must be non-null; exactly "河流" selects the river layout, and any other
        // value selects the reservoir layout.
        if (listBean.getStationType().equals("河流")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.river, null);
            TextView tvRiver_name = (TextView) view.findViewById(R.id.river_name);
            TextView tvRiver_value = (TextView) view.findViewById(R.id.value);
            TextView tvRiver_value1 = (TextView) view.findViewById(R.id.value1);
            TextView tvRiver_value2 = (TextView) view.findViewById(R.id.value2);
            TextView tvRiver_name_river = (TextView) view.findViewById(R.id.name);
            TextView tvRiver_num = (TextView) view.findViewById(R.id.num);
            TextView tvRiver_time = (TextView) view.findViewById(R.id.time);
            LinearLayout llSw = view.findViewById(R.id.ll_sw);
            LinearLayout llLl = view.findViewById(R.id.ll_ll);
            tvRiver_name_river.setText(listBean.getName().trim());
            tvRiver_num.setText(listBean.getSid());
            tvRiver_name.setText(listBean.getRiverName());


            DecimalFormat df = new DecimalFormat("0.##");
            // riverBzc is parsed as a float and formatted to at most two decimals before
            // Utils.deleteZero, so "27.500" becomes 27.5 and then "27.5". A non-numeric string
            // makes parseFloat throw NumberFormatException.
            tvRiver_value2.setText(listBean.getRiverBzc() == null ? "-" : Utils.deleteZero(df.format(Float.parseFloat(listBean.getRiverBzc()))) + "米");

            // A date of 0 counts as missing and leaves the time field with its layout text.
            if (listBean.getRiverDate() != 0) {
                tvRiver_time.setText(DateUtils.format(listBean.getRiverDate(), "yyyy年MM月dd日HH时"));
            }
            // Without a river level, the whole level row is hidden instead of shown empty.
            if (listBean.getRiverLevel() != null) {
                tvRiver_value.setText(Utils.deleteZero(listBean.getRiverLevel()) + "米");
            } else {
                llSw.setVisibility(View.GONE);
            }
            // A flow that is null or the exact string "999999" counts as missing and hides the
            // flow row.
            if (listBean.getRiverFlow() != null && !listBean.getRiverFlow().equals("999999")) {
                tvRiver_value1.setText(Utils.deleteZero(listBean.getRiverFlow()) + "立方米");
            } else {
                llLl.setVisibility(View.GONE);
            }
        } else {

            view = LayoutInflater.from(mContext).inflate(R.layout.water, null);
            TextView tvReservoir_name = (TextView) view.findViewById(R.id.name);
            TextView tvReservoir_num = view.findViewById(R.id.num);
            TextView tvReservoir_time = view.findViewById(R.id.time);
            TextView tvZqsw = (TextView) view.findViewById(R.id.water_xxsw);
            TextView tvDqsw = (TextView) view.findViewById(R.id.water_dqsw);
            TextView tvBzc = (TextView) view.findViewById(R.id.water_bxx);
            TextView tvZkr = (TextView) view.findViewById(R.id.water_zkr);
            TextView tvSzsx = (TextView) view.findViewById(R.id.water_sx);
            TextView tvSzhl = (TextView) view.findViewById(R.id.water_hl);
            LinearLayout llSzsx = view.findViewById(R.id.ll_szsx);
            LinearLayout llSzhl = view.findViewById(R.id.ll_szhl);

            // The four reservoir figures are joined to their units without any missing-value
            // check.
            tvZqsw.setText(listBean.getReservoirZqsw() + "米");
            tvDqsw.setText(listBean.getReservoirDqsw() + "米");
            tvBzc.setText(listBean.getReservoirBzc() + "米");
            tvZkr.setText(listBean.getReservoirZkr() + "万立方米");
            // Null, empty or "无" hides the matching row, since TextUtils.isEmpty also returns true
            // for null.
            if (!TextUtils.isEmpty(listBean.getReservoirSzsx()) && !listBean.getReservoirSzsx().equals("无")) {

                tvSzsx.setText(listBean.getReservoirSzsx());
            } else {
                llSzsx.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(listBean.getReservoirSzhl()) && !listBean.getReservoirSzhl().equals("无")) {

                tvSzhl.setText(listBean.getReservoirSzhl());
            } else {
                llSzhl.setVisibility(View.GONE);
            }
            tvReservoir_name.setText(listBean.getName());
            tvReservoir_num.setText(listBean.getSid());
            if (listBean.getReservoirDate() != 0) {
                tvReservoir_time.setText(DateUtils.format(listBean.getReservoirDate(), "yyyy年MM月dd日HH时"));
            }

        }
        // Width is capped at three quarters of the display width, while height follows the
        // content.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 先调用下，否则下面会得到 0
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        // Keeps a 20dp gap to the left edge: with width 500px, x=150px and 20dp=40px, 110<250, so
        // translationX=250-150+40=140.
        if (point.x - DisplayUtil.dip2px(mContext, 20) < width / 2) {
            view.setTranslationX(width / 2 - point.x + DisplayUtil.dip2px(mContext, 20));
        }

        // On a 1080px screen with x=1000px and width 500px, 1250>1040, so
        // translationX=1080-1000-250-40=-210, replacing any left shift.
        if (point.x + width / 2 > DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20)) {
            view.setTranslationX(DisplayUtil.getScreenWidth(mContext) - point.x - width / 2 - DisplayUtil.dip2px(mContext, 20));
        }
        // Unlike the other adapters, this fit test compares height with the raw y and no offset; a
        // window taller than y moves down by its height plus 38dp.
        if (height > point.y) {
            view.setTranslationY(height + DisplayUtil.dip2px(mContext, 38));
        }
        Log.e("test", "height:" + height + "width:" + width);
        return view;
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
