/*
 * Builds a custom AMap info window that shows a location's hourly radar precipitation forecast.
 * AMap calls getInfoWindow, which inflates the layout and fills it from the list given at
 * construction. It then measures the view and shifts it so it stays on screen near the marker's
 * screen point. getInfoContents returns null.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView;
import com.fensarel.nwapp_hd.view.RadarHourPreNew;

import java.util.List;

public class RadarInfoWinAdapter implements AMap.InfoWindowAdapter {
    Point screenLocation;
    int measuredHeight;

    private Context mContext;
    private List<NMCRadarPre> list;

    public RadarInfoWinAdapter(Context context, List<NMCRadarPre> list, Point screenLocation,int measuredHeight) {
        mContext = context;
        this.list = list;
        this.screenLocation = screenLocation;
        this.measuredHeight=measuredHeight;
    }

    @Override
    public View getInfoWindow(final Marker marker) {

        return initView(list);
    }


    /**
     * Expects a non-empty list: the first entry always supplies the location and description, and
     * list.get(0) runs before any size check.
     */
    private View initView(List<NMCRadarPre> list) {
        // Fallback axis value, replaced as soon as any entry's sumPre exceeds -Float.MAX_VALUE.
        int ma = 8;
        View view = LayoutInflater.from(mContext).inflate(R.layout.radar_forecast_pre, null);

        LinearLayout ll_chart = (LinearLayout) view.findViewById(R.id.ll_chart);
        TextView hint = (TextView) view.findViewById(R.id.hint1);
        TextView location = (TextView) view.findViewById(R.id.location);
        NMCRadarPre nmcRadarPre = list.get(0);

        if(nmcRadarPre.getLocation()!=null){
            location.setText(nmcRadarPre.getLocation());
        }
        // A single entry shows only the hint text; two or more entries draw the chart with max and
        // min axis labels.
        if (list.size() == 1) {
            hint.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
            RadarHourPreNew radarPre = (RadarHourPreNew) view.findViewById(R.id.radar_pre);
            IndexHorizontalScrollView indexHorizontalScrollView = (IndexHorizontalScrollView) view.findViewById(R.id.indexHorizontalScrollView);
            indexHorizontalScrollView.setRadarHourPreNew(radarPre);
            TextView hint1 = (TextView) view.findViewById(R.id.hint);
            TextView max = (TextView) view.findViewById(R.id.max);
            TextView min = (TextView) view.findViewById(R.id.min);
            if (nmcRadarPre.getDescription() != null) {
                hint1.setText(nmcRadarPre.getDescription());
            }
            Float value = -Float.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                NMCRadarPre   pre = list.get(i);
                if (pre.getSumPre() > value) {
                    value = (float) pre.getSumPre();
                    ma = Math.round(value + 0.5f);
                }
            }
            // Rounds the peak up to the next multiple of 4: a peak of 5.3 gives round(5.8)=6, then
            // (6/4+1)*4=8, so max shows 8 and min shows 4; a peak of 0 gives round(0.5)=1 and 4.
            int i1 = (ma / 4 + 1) * 4;
            // Negative peaks can make i1 zero or negative, for example ma=-10 gives (-2+1)*4=-4,
            // so the axis is held at 4.
            if (i1 < 4) {
                i1 = 4;
            }
            max.setText(i1 + "");
            min.setText(i1 / 2 + "");
            radarPre.setData(list);
            indexHorizontalScrollView.invalidate();

            view.measure(View.MeasureSpec.makeMeasureSpec((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 先调用下，否则下面会得到 0
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();

            // Keeps a 20dp gap to the left edge: with width 600px, x=200px and 20dp=40px, 160<300,
            // so the view shifts right by 300-200+40=140px.
            if (screenLocation.x - DisplayUtil.dip2px(mContext, 20) < width / 2) {
                view.setTranslationX(width / 2 - screenLocation.x + DisplayUtil.dip2px(mContext, 20));
            }

            // Same clamp on the right edge; when both apply, this later shift replaces the first.
            if (screenLocation.x + width / 2 > DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20)) {
                view.setTranslationX(DisplayUtil.getScreenWidth(mContext) - screenLocation.x - width / 2 - DisplayUtil.dip2px(mContext, 20));
            }
            // If the window is taller than the marker's y minus the caller-supplied
            // measuredHeight, it moves down by its own height plus 35dp.
            if (height > screenLocation.y - measuredHeight) {

                view.setTranslationY(height + DisplayUtil.dip2px(mContext, 35));
            }
        }

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
