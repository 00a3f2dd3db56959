/*
 * An activity whose only work is to show the activity_video layout when created. It reads no
 * extras and holds no state.
 */
package com.fensarel.nwapp_hd.adapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

    }
}
