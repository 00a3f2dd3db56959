/*
 * Builds the custom AMap info window shown for a station marker, either from a clustered
 * ElementItem (wind reading) or from a DataJcList record (precipitation or temperature value).
 * getInfoWindow picks the ElementItem path when that item is non-null, otherwise the record path.
 * Both paths inflate R.layout.win, fill in the station id, name, city and county, and measure the
 * view at up to 75% of the screen width. They then shift the view so it stays 20dp inside the
 * screen edges and below the header band of height headHeight. The positioning reads point, which
 * only the five- and six-argument constructors set.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

public class StationWinAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    /**
     * Cluster item whose nested DataJcList supplies the wind reading; when non-null it takes
     * priority over dataJcList.
     */
    private ElementItem list;
    private String type;
    /**
     * Label put before the value in the record path, followed by a colon.
     */
    private String typeName;
    /**
     * Screen position of the tapped marker in pixels, compared against the measured window size to
     * decide the translations.
     */
    private Point point;
    /**
     * Pixel height of the band at the top of the screen that the window must not cover.
     */
    private int headHeight;
    private WeatherDataNew.DataJcList dataJcList;
    public StationWinAdapter(Context context, ElementItem list, String type){
        mContext = context;
        this.list = list;
        this.type =type;
    }
    public StationWinAdapter(Context context, ElementItem list, String type, Point point, int headHeight){
        mContext = context;
        this.list = list;
        this.type =type;
        this.point = point;
        this.headHeight = headHeight;
    }
    public StationWinAdapter(Context context, WeatherDataNew.DataJcList list, String type, String typeName){
        mContext = context;
        this.dataJcList = list;
        this.type =type;
        this.typeName = typeName;
    }
    public StationWinAdapter(Context context, WeatherDataNew.DataJcList list, String type,
                             String typeName, Point point, int headHeight){
        mContext = context;
        this.dataJcList = list;
        this.type =type;
        this.typeName = typeName;
        this.point = point;
        // This constructor pads the header band by an extra 13dp, so the downward flip triggers
        // slightly earlier than with the ElementItem constructor.
        this.headHeight = headHeight + DisplayUtil.dip2px(mContext, 13);
    }
    @Override
    public View getInfoWindow(Marker marker) {

        // The view is rebuilt on every call, so the text and translations always reflect the
        // current fields.
        return list != null ? initView(list) : initView(dataJcList);
    }
    private View initView(ElementItem
                                  list){
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.win, null);

        TextView num = view.findViewById(R.id.num);
        TextView name = view.findViewById(R.id.name);
        TextView city = view.findViewById(R.id.city);
        TextView county = view.findViewById(R.id.county);
        TextView value = view.findViewById(R.id.value);
        TextView typeName = view.findViewById(R.id.type_name);
        TextView windS =  view.findViewById(R.id.wind_s);
        LinearLayout llWindS = view.findViewById(R.id.ll_wind_s);
        llWindS.setVisibility(View.VISIBLE);
        // A happenTime of 0 is treated as "no time", leaving only the speed; otherwise the hour
        // and minute are appended in parentheses.
        if (list.getDataJcList().getHappenTime() != 0) {
            windS.setText(list.getDataJcList().getWindSpeed()+ "m/s("
                    + DateUtils.format(list.getDataJcList().getHappenTime(),"HH时mm分") + ")");
        } else {
            windS.setText(list.getDataJcList().getWindSpeed() + "m/s");
        }
        num.setText(list.getDataJcList().getSid());
        typeName.setText("风向:");

        name.setText(list.getDataJcList().getName());
        city.setText(list.getDataJcList().getCity());
        county.setText(list.getDataJcList().getCounty());
        // Converts the numeric wind direction to its display form through Utils, shown in the
        // value field under the wind-direction label.
        value.setText(Utils.getWindDirection(list.getDataJcList().getWindDirection())+"");
        // AT_MOST caps the width at 75% of the display while letting the content be narrower, and
        // the unspecified height lets the layout take its natural height, so the measured size is
        // known before positioning.
        view.measure(View.MeasureSpec.makeMeasureSpec(
                (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        // Left-edge clamp: with a 20dp margin of 40px, point.x=100 and viewWidth=400, 100-40 <
        // 200, so translationX = 200-100+40 = 140, putting the left edge at 100-200+140 = 40px.
        if (point.x - DisplayUtil.dip2px(mContext,20) < viewWidth/2){
            view.setTranslationX(viewWidth/2 - point.x + DisplayUtil.dip2px(mContext, 20));
        }
        // Right-edge clamp, checked after the left one so it wins if both apply: with a screen of
        // 1080, point.x=1000 and viewWidth=400, 1200 > 1040 gives translationX = 1080-1200-40 =
        // -160, and the right edge lands at 1040.
        if (point.x + viewWidth/2 >  DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,20)){
            view.setTranslationX(DisplayUtil.getScreenWidth(mContext) - (point.x + viewWidth/2) - DisplayUtil.dip2px(mContext,20));
        }
        // If the window is taller than the space between the header band and the marker, it is
        // moved down by its own height plus 35dp.
        if (viewHeight > point.y - headHeight){
            view.setTranslationY(viewHeight + (DisplayUtil.dip2px(mContext,35)));
        }
        Log.e("test", "height:"+viewHeight +"width:"+viewWidth);
        return view;
    }
    private View initView(WeatherDataNew.DataJcList
                                  list){
        Log.e("test", point.x +"   "+ point.y);

        View view = LayoutInflater.from(mContext).
                inflate(R.layout.win, null);

        TextView num = view.findViewById(R.id.num);
        LinearLayout rvView = view.findViewById(R.id.rv_view);
        LinearLayout llYhd = view.findViewById(R.id.ll_yhd);
        TextView name = view.findViewById(R.id.name);
        TextView city = view.findViewById(R.id.city);
        TextView county = view.findViewById(R.id.county);
        TextView value = view.findViewById(R.id.value);
        TextView typeName = view.findViewById(R.id.type_name);
        TextView lineChart = view.findViewById(R.id.line_chart);
        TextView tvYhd = view.findViewById(R.id.tv_yhd);
        typeName.setText(this.typeName+":");
        num.setText(list.getSid());
        name.setText(list.getName());
        city.setText(list.getCity());
        county.setText(list.getCounty());
        // Rounds to one decimal place, e.g. 12.345 becomes 123.45, then 123 after Math.round, then
        // 12.3.
        double vals = Math.round(list.getVal() * 10) / 10.0;
        // "pre" shows the value in millimetres with a chart button. Any other type shows degrees
        // Celsius and hides the chart button.
        if (type.equals("pre")) {
            value.setText(vals + "毫米");
            lineChart.setVisibility(View.VISIBLE);
            llYhd.setVisibility(View.GONE);
            lineChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, LivePreAnyTimeActivity.class);
                    intent.putExtra("staNo", list.getSid());
                    intent.putExtra("staName", list.getName());
                    intent.putExtra("time", list.getDateTime());
                    intent.putExtra("city", list.getCity());
                    intent.putExtra("province", list.getProvince());
                    intent.putExtra("county", list.getCounty());
                    intent.putExtra("town", list.getTown());
                    intent.putExtra("eleType", "pre");
                    intent.putExtra("hourType", "hour");
                    // The chart range runs from 80 hours to 8 hours before now, each truncated to
                    // the whole hour; at 15:27 the end is 07:00:00 of the same day.
                    intent.putExtra("startTime", DateUtils.format(
                            DateUtils.addHours(System.currentTimeMillis(), -80), "yyyy-MM-dd HH") + ":00:00");
                    intent.putExtra("endTime", DateUtils.format(
                            DateUtils.addHours(System.currentTimeMillis(), -8), "yyyy-MM-dd HH") + ":00:00");
                    intent.putExtra("typeName", "降水实况");
                    mContext.startActivity(intent);
                }
            });
        } else {
            lineChart.setVisibility(View.GONE);
            value.setText(vals + "℃");

        }

        view.measure(View.MeasureSpec.makeMeasureSpec(
                (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        Log.e("test", "height:"+viewHeight +"width:"+viewWidth);
        if (point.x - DisplayUtil.dip2px(mContext,20) < viewWidth/2){
            view.setTranslationX(viewWidth/2 - point.x + DisplayUtil.dip2px(mContext, 20));
        }
        if (point.x + viewWidth/2 >  DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,20)){
            view.setTranslationX(DisplayUtil.getScreenWidth(mContext) - (point.x + viewWidth/2) - DisplayUtil.dip2px(mContext,20));
        }
        if (viewHeight > point.y - headHeight){
            // Same vertical flip as the wind path, but with a 30dp offset.
            view.setTranslationY(viewHeight + (DisplayUtil.dip2px(mContext,30)));
        }
        // The listener is notified only here, after measuring, so callers learn the size of
        // record-based windows.
        if (onWidthListener !=  null){
            onWidthListener.onWidth(viewWidth, viewHeight);
        }
        return view;
    }
    /**
     * Optional callback; if it is null, no size is reported.
     */
    private OnWidthListener onWidthListener;

    public void setOnWidthListener(OnWidthListener onWidthListener) {
        this.onWidthListener = onWidthListener;
    }

    public interface OnWidthListener{
        void onWidth(int width, int height);
    }

    /**
     * AMap falls back to this only when getInfoWindow returns null, so returning null here leaves
     * getInfoWindow's view as the only content.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
