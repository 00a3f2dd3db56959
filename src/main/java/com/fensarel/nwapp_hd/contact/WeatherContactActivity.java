/*
 * Hosts two tabs, on demand and live, that swap a fragment inside the fl_container frame. initData
 * marks the on-demand tab as selected and shows its fragment, and each later click flips the
 * selected state of the tabs and replaces the fragment. The FragmentManager is stored in initData
 * and used by onClick, so clicks must come after initData has run.
 */
package com.fensarel.nwapp_hd.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;

public class WeatherContactActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherContactActivity";
    private TextView tvOnDemand;
    private TextView tvOnLive;
    private FragmentManager fm;

    public WeatherContactActivity() {
        super(R.layout.activity_weather_contact, R.string.title_activity_contact);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvOnDemand = findViewById(R.id.tv_on_demand);
        tvOnLive = findViewById(R.id.tv_on_live);
    }

    @Override
    public void initData() {
        super.initData();
        tvOnDemand.setSelected(true);
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the frame already holds, so the frame keeps a single
        // fragment.
        transaction.replace(R.id.fl_container, new ContactDemondFragment()).commit();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvOnDemand.setOnClickListener(this);
        tvOnLive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new fragment is built on every click, even when the tab that is already selected is
        // tapped again, so its state starts over. Any other view id leaves this transaction
        // uncommitted and changes nothing.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_on_demand:
                tvOnDemand.setSelected(true);
                tvOnLive.setSelected(false);
                transaction.replace(R.id.fl_container, new ContactDemondFragment()).commit();
                break;
            case R.id.tv_on_live:
                tvOnDemand.setSelected(false);
                tvOnLive.setSelected(true);
                transaction.replace(R.id.fl_container, new ContactLiveFragment()).commit();
                break;
            default:
                break;
        }
    }
}
