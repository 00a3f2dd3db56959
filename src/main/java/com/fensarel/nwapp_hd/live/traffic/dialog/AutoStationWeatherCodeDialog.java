/*
 * Shows the strings passed under the "weatherCode" argument in one TextView, each followed by a
 * blank line, in a dialog without a title bar.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;

import java.util.ArrayList;

/**
 * @describe 现在天气Dialog
 */

public class AutoStationWeatherCodeDialog extends DialogFragment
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
        // Inflating with a null root means the root's layout parameters from the XML are not
        // applied by the inflater.
        View view = inflater.inflate(R.layout.autostation_dialog_weather_code, null);
        TextView tvWeatherCode = (TextView) view.findViewById(R.id.tv_weather_code);

        Bundle bundle = getArguments();
        // Without arguments the TextView keeps its layout text.
        if (bundle != null)
        {
            StringBuilder str = new StringBuilder();
            ArrayList<String> weatherCodes = bundle.getStringArrayList("weatherCode");
            for (String s : weatherCodes)
            {
                // Each entry gets two newlines, so the list ["a", "b"] becomes "a\n\nb\n\n",
                // including a trailing blank line.
                str.append(s + "\n\n");
            }
            tvWeatherCode.setText(str.toString());
        }
        return view;
    }
}
