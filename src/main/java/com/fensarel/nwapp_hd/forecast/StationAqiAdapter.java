/*
 * Builds an AMap info window for an air-quality station, showing its name, id, time, AQI, PM2.5
 * and PM10. getInfoWindow fills the inflated layout from the station given to the three-argument
 * constructor. It then measures the view and shifts it to stay inside the screen near the marker's
 * point. getInfoContents returns null.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

public class StationAqiAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private HbtExchange station;
    private ElementItem list;
    private Point point;

    /**
     * Sets only the context and item, leaving station and point null, while getInfoWindow reads
     * both; usable windows therefore need the station constructor.
     */
    public StationAqiAdapter(Context context, ElementItem list, String poi) {
        mContext = context;
        this.list = list;
    }

    public StationAqiAdapter(Context context, HbtExchange station, Point point) {
        mContext = context;
        this.station = station;
        this.point = point;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return initView(station);
    }

    private View initView(HbtExchange listBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.environment, null);

        TextView env_name = view.findViewById(R.id.name);
        TextView env_num = view.findViewById(R.id.num);
        TextView env_time = view.findViewById(R.id.time);
        TextView env_aqi = view.findViewById(R.id.aqi);
        TextView env_pm2d5 = view.findViewById(R.id.pm25);
        TextView env_pm10 = view.findViewById(R.id.pm10);
        env_name.setText(listBean.getName());
        env_num.setText(listBean.getSid());
        env_time.setText(listBean.getDatetime());
        // Both null readings and readings of 99999.0 or more show "-". A reading of 45.0 goes
        // through Utils.deleteZero; the PM values also get a μg/m³ unit.
        if (listBean.getAqi() != null) {
            if (listBean.getAqi() < 99999.0) {
                env_aqi.setText(Utils.deleteZero(listBean.getAqi()));
            } else {
                env_aqi.setText("-");
            }
        } else {
            env_aqi.setText("-");
        }
        if (listBean.getPm2d5() != null) {
            if (listBean.getPm2d5() < 99999.0) {
                env_pm2d5.setText(Utils.deleteZero(listBean.getPm2d5()) + "μg/m³");
            } else {
                env_pm2d5.setText("-");
            }
        } else {
            env_pm2d5.setText("-");
        }
        if (listBean.getPm10() != null) {
            if (listBean.getPm10() < 99999.0) {
                env_pm10.setText(Utils.deleteZero(listBean.getPm10()) + "μg/m³");
            } else {
                env_pm10.setText("-");
            }
        } else {
            env_pm10.setText("-");
        }


        // Width is capped at three quarters of the display width, while height follows the
        // content.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 先调用下，否则下面会得到 0
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        // The two horizontal clamps keep 20dp between the window and each screen edge; when both
        // apply, the right-edge shift wins because it runs last.
        if (point.x - DisplayUtil.dip2px(mContext, 20) < width / 2) {
            view.setTranslationX(width / 2 - point.x + DisplayUtil.dip2px(mContext, 20));
        }

        if (point.x + width / 2 > DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20)) {
            view.setTranslationX(DisplayUtil.getScreenWidth(mContext) - point.x - width / 2 - DisplayUtil.dip2px(mContext, 20));
        }
        // At density 2, height 400px and y=500px, 135dp is 270px and 400>230, so the window moves
        // down 400+76=476px.
        if (height > point.y - DisplayUtil.dip2px(mContext, 135)) {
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
