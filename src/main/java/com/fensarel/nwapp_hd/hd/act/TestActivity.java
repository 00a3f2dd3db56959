/*
 * Shows the test layout and nothing else; onCreate calls the superclass first, as Android
 * requires, then sets the content view.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;

public class TestActivity extends AppCompatActivity {
    String url = "http://203.0.113.10:8082/forecast/qixiangtai/MSP3_HB-MO_MDRWTFLD_FLAFLOOD_L88_HB_201908090800_00000-02400.DOC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
