/*
 * Shows one station's observations. It reads a station id and a start and end time from the
 * launching Intent, requests that station's data from the monitor service and shows a loading view
 * while the request is pending. On success, loadData fills the name and subtitle views and builds
 * a two-page pager whose tabs take their labels from each fragment's getTitle. The loading view is
 * dismissed in onComplete, separately from the success path.
 */
package com.fensarel.nwapp_hd.live.traffic.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseTitledFragment;
import com.fensarel.nwapp_hd.bean.station.WeatherStaidData;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class StationInfoActivity extends AppCompatActivity {


    /**
     * These fields are filled from Intent extras in initView and passed unchanged to the service
     * call; getStringExtra gives null for any extra the caller did not set.
     */
    private String argStaId;
    /**
     * The three ARG_ keys are the extra names that callers must use when starting this activity.
     */
    public static final String ARG_START_TIME = "starttime";
    private String argStartTime;
    public static final String ARG_END_TIME = "endtime";
    private String argEndTime;
    public static final String ARG_STA_ID = "staid";
    public static final String SAVE_RESULT = "save_result";

    public TextView title;
    public TextView subtitle;
    public TextView name;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created in initView, shown before the request is enqueued and dismissed in the callback's
     * onComplete.
     */
    LoadingView promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This runs after setContentView, because initView looks up views by id in that layout.
        this.initView(savedInstanceState);
    }

    /**
     * A null or empty value hides the subtitle view. A non-empty value only sets the text and does
     * not change visibility, so a view hidden earlier stays hidden.
     */
    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            this.subtitle.setVisibility(View.GONE);
        } else {
            this.subtitle.setText(subtitle);
        }
    }

    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        argStaId = intent.getStringExtra(ARG_STA_ID);
        argStartTime = intent.getStringExtra(ARG_START_TIME);
        argEndTime = intent.getStringExtra(ARG_END_TIME);

        promptDialog = new LoadingView(this);

        tabLayout = findViewById(R.id.tab_station_info);
        viewPager = findViewById(R.id.vp_station_info);
        name = (TextView) findViewById(R.id.name);
        subtitle = (TextView) findViewById(R.id.subtitle);

        (findViewById(R.id.btn_Back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StationInfoActivity.this.finish();
            }
        });

        // The loading view is shown before enqueue so that it is already visible while the call is
        // in flight.
        promptDialog.showLoading(getResources().getString(R.string.loading));
        Services.getMonitorService().getStaidData(argStaId, argStartTime, argEndTime)
                .enqueue(new DefaultCallBack<WeatherStaidData>() {

                    @Override
                    protected void onSuccess(WeatherStaidData data) {
                        loadData(data);
                    }

                    @Override
                    protected void onComplete() {
                        // Dismissing here, not in onSuccess, hides the loading view even when
                        // onSuccess is not reached.
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * On null data this returns at once and leaves the pager without an adapter. Otherwise
     * getStaInfoEntity is dereferenced without a check.
     */
    private void loadData(WeatherStaidData data) {
        if (data == null) {
            return;
        }

        // This local shadows the name field, which is why the view is reached through this.name
        // below.
        String name = data.getStaInfoEntity().getName();
        setSubtitle("站名:" + name + "  站号:" + data.getStaInfoEntity().getSid());

        setSubtitle("站名:" + name);
        this.name.setText(name);
        // List order is tab order: page 0 shows the hourly table and page 1 shows the minute
        // table.
        List<BaseTitledFragment> list = new ArrayList<>();
        list.add(StationInfoFragment.newInstance(data.getStaData()));
        list.add(StationMinuteInfoFragment.newInstance(data.getStaMinuteData()));

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        // This must run after setAdapter so that the tabs are built from the adapter's page count
        // and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the prebuilt fragment instances by index; the count is the list size and each tab
     * label is that fragment's getTitle.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        java.util.List<BaseTitledFragment> fragments;

        MyFragmentPagerAdapter(FragmentManager fm, List<BaseTitledFragment> list) {
            super(fm);
            this.fragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }

    }

}
