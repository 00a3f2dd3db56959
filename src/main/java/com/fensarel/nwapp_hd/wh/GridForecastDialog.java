/*
 * Shows a grid-point forecast summary in a small dialog with no title, built from its arguments,
 * and offers a way to the full detail screen. onCreateView reads a GridForecastBean under
 * observeData plus address, lat and lon, and formats each value into its text view. The detail
 * button forwards the same Bundle to GridForecastDetailActivity and then dismisses. Without
 * arguments no layout is inflated and the dialog has no content view.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp_hd.number_forecast.GridForecastDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;

public class GridForecastDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate because the style has to be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        View inflate = null;
        if (bundle != null) {
            GridForecastBean serializable = (GridForecastBean) bundle.getSerializable("observeData");
            String address = bundle.getString("address");
            // Missing coordinates read as 0.0.
            double lat = bundle.getDouble("lat");
            double lon = bundle.getDouble("lon");

            inflate = inflater.inflate(R.layout.grid_forecast_dialog, container, false);

            TextView tv_now_weather = inflate.findViewById(R.id.tv_now_weather);
            TextView tv_temp = inflate.findViewById(R.id.tv_temp);
            TextView tv_wind = inflate.findViewById(R.id.tv_wind);
            TextView tv_humidity = inflate.findViewById(R.id.tv_hum);
            TextView tv_vis = inflate.findViewById(R.id.tv_vis);
            TextView tv_cloud = inflate.findViewById(R.id.tv_total_cloud);
            TextView tv_address = inflate.findViewById(R.id.tv_address);
            TextView tv_latlon = inflate.findViewById(R.id.tv_latlon);
            TextView tvTime = inflate.findViewById(R.id.tv_time);


            double temperature = serializable.getTemperature();
            int weatherCode = serializable.getWeatherCode();
            double wind_direction = serializable.getWindDirection();
            double wind_speed = serializable.getWindSpeed();
            double vis = serializable.getVis();
            double humidity = serializable.getRhu();
            int total_cloud = serializable.getCloud();

            tv_now_weather.setText("" + WeatherUtils.cvtWeatherCode2Text(weatherCode));
            // The double is concatenated as it is, e.g. 21.0 shows as 21.0℃.
            tv_temp.setText(temperature + "℃");
            // Speed is halved and then rounded, e.g. 7.0 gives 3.5 and Math.round makes 4, which
            // is shown after the direction text.
            tv_wind.setText(Utils.getWindDirection(wind_direction) + Math.round(wind_speed / 2.0) + "级");
            // Divided by 1000 before the km suffix, e.g. 12500.0 shows as 12.5km.
            tv_vis.setText((vis / 1000) + "km");
            tv_humidity.setText(humidity + "%");
            tv_cloud.setText("" + total_cloud + "%");
            tv_address.setText(address);
            // Longitude comes first, then latitude.
            tv_latlon.setText("" + lon + "," + lat);
            tvTime.setText(serializable.getDtstr());
            inflate.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(getContext(), GridForecastDetailActivity.class);
                    // The detail screen receives the same keys this dialog read.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();

                }
            });
        }


        return inflate;
    }
}
