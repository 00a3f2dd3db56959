/*
 * Shows the activity_wh_ruc layout and takes time dialog results through an empty getTimeData, so
 * a chosen time changes nothing on this screen.
 */
package com.fensarel.nwapp_hd.live.analyse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastTimeDialog;

public class WhRucActivity extends AppCompatActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_ruc);
    }


    @Override
    public void getTimeData(String time) {

    }
}
