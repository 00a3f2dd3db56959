/*
 * Popup for one grid point. It reads the forecast bean, the place and display parameters from its
 * arguments, and fills a summary layout. A button opens GridForecastDetailActivity with the same
 * arguments. Without arguments no layout is inflated and onCreateView returns null.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;

public class GridForecastDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog without a title bar, using the Holo min-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Bundle extras = getArguments();
        if (extras != null) {
            GridForecastBean observeData = (GridForecastBean) extras.getSerializable("observeData");
            String dialogAddress = extras.getString("address");
            double selectLat = extras.getDouble("lat");
            final String time = extras.getString("time");
            final String intervaltime = extras.getString("intervaltime");
            double selectLon = extras.getDouble("lon");
            view = inflater.inflate(R.layout.grid_forecast_dialog, container, false);

            TextView tvNowWeather = (TextView) view.findViewById(R.id.tv_now_weather);
            TextView tvTemp = (TextView) view.findViewById(R.id.tv_temp);
            TextView tvNowTime = (TextView) view.findViewById(R.id.tv_now_time);
            TextView tvWind = (TextView) view.findViewById(R.id.tv_wind);
            TextView tvHum = (TextView) view.findViewById(R.id.tv_hum);
            TextView tvVis = (TextView) view.findViewById(R.id.tv_vis);
            TextView tvTotalCloud = (TextView) view.findViewById(R.id.tv_total_cloud);
            TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
            TextView tvLatlon = (TextView) view.findViewById(R.id.tv_latlon);

            // These getters are unboxed into primitives, so each of these fields must be non-null
            // here.
            double temperature = observeData.getTemperature();
            int weatherCode = observeData.getWeatherCode();
            double windDirection = observeData.getWindDirection();
            double windSpeed = observeData.getWindSpeed();
            double vis = observeData.getVis();
            double rhu = observeData.getRhu();
            int cloud = observeData.getCloud();

            // 加入时间
            if (intervaltime.equals("1")) {
                long l = DateUtils.parseLongDate(observeData.getDtstr(), "yyyy-MM-dd HH:mm:ss");
                long t = l + Integer.parseInt(time) * 60 * 60 * 1000;
                tvNowTime.setText(DateUtils.format(t, "yyyy-MM-dd HH:mm:ss"));
            } else {
                tvNowTime.setText(observeData.getDtstr());
            }
            tvNowWeather.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode) + "");
            tvTemp.setText(temperature + "℃");
            // The level is half the speed, rounded: 5 m/s gives 2.5, which rounds to 3级, and 4.9
            // gives 2.45, which rounds to 2级.
            tvWind.setText(Utils.getWindDirection(windDirection) + Math.round(windSpeed / 2.0) + "级");
            // Divided by 1000 for km without rounding, so 12345 is shown as 12.345km.
            tvVis.setText((vis / 1000) + "km");
            tvHum.setText(rhu + "%");
            tvTotalCloud.setText(cloud + "%");

            tvAddress.setText(dialogAddress);
            tvLatlon.setText(selectLat + "," + selectLon);

            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GridForecastDetailActivity.class);
                    // Forwards the whole argument bundle, which holds the observeData, address,
                    // lat and lon keys the detail activity reads; the dialog then closes.
                    intent.putExtras(extras);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return view;
    }
}
