/*
 * Shows one station's live air-quality readings from an HbtExchange passed under "HbtExchange". It
 * also offers a button that opens EnvironmentDetailActivity with the same arguments. onCreate sets
 * a style without a title bar. onCreateView inflates and fills the layout only when arguments
 * exist, and otherwise returns null. Every reading follows one rule: a null value or one above
 * 9999 shows " -", and any other value is formatted with its unit.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * @describe 站点Dialog
 */

public class EnvironmentDialog extends DialogFragment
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
        final Bundle arguments = getArguments();
        View view = null;
        if (arguments != null)
        {
            // The argument must be an HbtExchange; the cast fails with ClassCastException for any
            // other non-null type.
            HbtExchange exchange = (HbtExchange) arguments.getSerializable("HbtExchange");
            view = inflater.inflate(R.layout.environment_dialog_element, container);
            TextView tvStationNum = view.findViewById(R.id.stationNum);
            tvStationNum.setText(exchange.getSid());
            TextView tvName = view.findViewById(R.id.stationName);
            tvName.setText(exchange.getName());

            TextView tvLat = view.findViewById(R.id.tv_lat);
            TextView tvLon = view.findViewById(R.id.tv_lon);
            // The lat_text and lon_text resources act as format patterns with the coordinate as
            // their single argument.
            tvLat.setText(String.format(getString(R.string.lat_text), exchange.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text), exchange.getLon()));

            TextView aqi = (TextView) view.findViewById(R.id.tv_aqi);
            TextView pm25 = (TextView) view.findViewById(R.id.tv_pm25);
            TextView pm10 = (TextView) view.findViewById(R.id.tv_pm10);
            TextView o3 = (TextView) view.findViewById(R.id.tv_o3);
            TextView co = (TextView) view.findViewById(R.id.tv_co);
            TextView no2 = (TextView) view.findViewById(R.id.tv_no2);
            TextView so2 = (TextView) view.findViewById(R.id.tv_so2);
            if (exchange.getAqi() == null || exchange.getAqi() > 9999)
            {
                aqi.setText(" -");
            }
            else
            {
                // AQI is rounded to a whole number and shown without a unit; 87.6 becomes "88".
                aqi.setText(String.format("%1$.0f", exchange.getAqi()));
            }

            if ((exchange.getPm2d5() == null) || exchange.getPm2d5() > 9999)
            {
                pm25.setText(" -");
            }
            else
            {
                // %1$.0f rounds to an integer before the unit is appended, so 35.4 shows as
                // "35μg/m³".
                pm25.setText(String.format("%1$.0f", exchange.getPm2d5()) + "μg/m³");
            }

            if (exchange.getCo() == null || exchange.getCo() > 9999)
            {
                co.setText(" -");
            }
            else
            {
                // CO is the only reading passed through Utils.deleteZero instead of being rounded,
                // and the only one in mg/m³.
                co.setText(Utils.deleteZero(exchange.getCo().doubleValue()) + "mg/m³");
            }

            if ((exchange.getO3() == null) || exchange.getO3() > 9999)
            {
                o3.setText(" -");
            }
            else
            {
                o3.setText(String.format("%1$.0f", exchange.getO3()) + "μg/m³");
            }

            if ((exchange.getNo2() == null) || exchange.getNo2() > 9999)
            {
                no2.setText(" -");
            }
            else
            {
                no2.setText(String.format("%1$.0f", exchange.getNo2()) + "μg/m³");
            }
            if ((exchange.getSo2() == null) || exchange.getSo2() > 9999)
            {
                so2.setText(" -");
            }
            else
            {
                so2.setText(String.format("%1$.0f", exchange.getSo2()) + "μg/m³");
            }

            if (exchange.getPm10() == null || exchange.getPm10() > 9999)
            {
                pm10.setText(" -");
            }
            else
            {
                pm10.setText(String.format("%1$.0f", exchange.getPm10()) + "μg/m³");
            }

            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getContext(), EnvironmentDetailActivity.class);
                    // The whole argument bundle, including the "HbtExchange" entry, is forwarded
                    // as extras, so the detail screen receives the same object.
                    intent.putExtras(arguments);
                    startActivity(intent);
                    // Dismissing after startActivity closes the dialog behind the newly opened
                    // screen.
                    dismiss();
                }
            });

        }
        // Null when there were no arguments, leaving the dialog empty.
        return view;
    }

    private int double2int(double d)
    {
        return Integer.parseInt("" + d);
    }
}
