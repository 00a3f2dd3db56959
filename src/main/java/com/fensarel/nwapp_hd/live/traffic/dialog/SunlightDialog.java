/*
 * Shows one observing station's sunshine reading in a title-less dialog and hands off to a detail
 * screen. onCreate fixes the dialog style before any view exists. onCreateView reads an
 * ObserveData from the "observeData" argument, fills in the station number, name, coordinates,
 * altitude and sunshine hours, and wires up the detail button. The same argument Bundle is later
 * passed unchanged to SunlightDetailActivity, so whatever the caller put there also reaches that
 * screen.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.SunlightDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class SunlightDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog and its view are built, for the
        // no-title style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = null;
        // Without arguments the method returns null, so the dialog gets no content view.
        if (bundle != null) {
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            view = inflater.inflate(R.layout.sunlight_dialog_element, container);
            TextView stationNum = view.findViewById(R.id.stationNum);
            TextView stationName = view.findViewById(R.id.stationName);
            TextView tvLat = view.findViewById(R.id.tv_lat);
            TextView tvLon = view.findViewById(R.id.tv_lon);
            TextView tvValue = view.findViewById(R.id.tv_sun_value);
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            stationNum.setText(observeData.getSid());
            stationName.setText(observeData.getName());
            tvLat.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
            if (observeData.getAlt() == null) {
                tvAlt.setText("-");
            } else {
                tvAlt.setText(Utils.deleteZero(observeData.getAlt()) + " m");
            }

            // Only 0 ≤ hours < 24 counts as a reading. For example, 7.5 is shown as the number
            // with the hours suffix, while 24 or any negative value shows " -".
            if (observeData.getSsdData().getRz() >= 0 && observeData.getSsdData().getRz() < 24) {
                tvValue.setText(Utils.deleteZero(observeData.getSsdData().getRz()) + "小时");
            } else {
                tvValue.setText(" -");
            }
            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SunlightDetailActivity.class);
                    // Forwarding the whole Bundle keeps the "observeData" entry for the detail
                    // activity. dismiss then closes this dialog once the new screen is started.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return view;
    }
}
