/*
 * Shows a forecast station's number, name, primary pollutant and AQI range from an HbtForecast
 * passed under "staInfoEntity". It also shows a category label derived from the range. The range
 * text is split at "~", and each end is mapped to a category name through the same band table.
 * Matching ends produce one label, and different ends produce a "low 到 high" label. A missing
 * argument or entity yields a null view.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;

/**
 * @describe 站点Dialog
 */

public class EnvironmentInfoDialog extends DialogFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            HbtForecast staInfoEntity = (HbtForecast) arguments.getSerializable("staInfoEntity");
            if (staInfoEntity == null) return null;

            View view = inflater.inflate(R.layout.autostation_dialog_info, container);
            TextView tvStationNum = view.findViewById(R.id.stationNum);
            tvStationNum.setText(staInfoEntity.getSid());
            TextView tvName = view.findViewById(R.id.stationName);
            tvName.setText(staInfoEntity.getName());

            // 污染物
            TextView tvPollutants = view.findViewById(R.id.tv_pollutants);
            tvPollutants.setText(staInfoEntity.getPrimaryPollution());

            //AQI等级范围
            TextView tvAqiLevel = view.findViewById(R.id.tv_aqi_level);

            // Expects the form "low~high" with integer ends, such as "60~120". A value without "~"
            // fails with ArrayIndexOutOfBoundsException on the second index, and non-integer parts
            // fail with NumberFormatException.
            String[] aqiLevels = staInfoEntity.getAqiLevel().split("~");
            int aqiLevel[] = new int[2];
            aqiLevel[0] = Integer.parseInt(aqiLevels[0]);
            aqiLevel[1] = Integer.parseInt(aqiLevels[1]);

            String aqiLevelS = "";
            String aqiLevelB = "";
            // Bands are 0–50, 51–100, 101–150, 151–200, 201–300 and 301–9998. A negative value or
            // one of 9999 or more maps to an empty label.
            if (aqiLevel[0] >= 0 && aqiLevel[0] <= 50) aqiLevelS = "优";
            else if (aqiLevel[0] > 50 && aqiLevel[0] <= 100) aqiLevelS = "良";
            else if (aqiLevel[0] > 100 && aqiLevel[0] <= 150) aqiLevelS = "轻度污染";
            else if (aqiLevel[0] > 150 && aqiLevel[0] <= 200) aqiLevelS = "中度污染";
            else if (aqiLevel[0] > 200 && aqiLevel[0] <= 300) aqiLevelS = "重度污染";
            else if (aqiLevel[0] > 300 && aqiLevel[0] < 9999) aqiLevelS = "严度污染";
            else aqiLevelS = "";

            // The upper end is mapped with exactly the same bands as the lower end.
            if (aqiLevel[1] >= 0 && aqiLevel[1] <= 50) aqiLevelB = "优";
            else if (aqiLevel[1] > 50 && aqiLevel[1] <= 100) aqiLevelB = "良";
            else if (aqiLevel[1] > 100 && aqiLevel[1] <= 150) aqiLevelB = "轻度污染";
            else if (aqiLevel[1] > 150 && aqiLevel[1] <= 200) aqiLevelB = "中度污染";
            else if (aqiLevel[1] > 200 && aqiLevel[1] <= 300) aqiLevelB = "重度污染";
            else if (aqiLevel[1] > 300 && aqiLevel[1] < 9999) aqiLevelB = "严度污染";
            else aqiLevelB = "";

            String result = "";
            // For "10~40" both ends map to the first band, so one label is shown. For "60~120" the
            // ends fall in different bands, so both labels appear joined by " 到 ".
            if (aqiLevelS.equals(aqiLevelB))
                result = aqiLevelS;
            else
                result = aqiLevelS + " 到 " + aqiLevelB;

            tvAqiLevel.setText(result);

            //AQI范围
            TextView tvAqi = view.findViewById(R.id.tv_aqi);
            // The raw range string is shown unchanged next to its category label.
            tvAqi.setText(staInfoEntity.getAqiLevel());

            return view;
        }
        return null;
    }
}
