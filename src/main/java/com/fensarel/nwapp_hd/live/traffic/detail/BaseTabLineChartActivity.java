/*
 * Base screen that fetches one station's element data for a time range and shows it as tabbed
 * pages of line-chart fragments. initView reads the intent extras itself and requests the data
 * asynchronously. On success it asks the subclass for the fragment list, attaches a pager adapter
 * and links the tab strip to the pager. The adapter reads the shared fragments field and the
 * titles array given to the constructor, so the two must line up by position.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabLineChartActivity extends BaseToolBarActivity {


    /**
     * Starts empty and is replaced by the subclass's list in onSuccess. The pager adapter reads
     * this field on every call.
     */
    List<BaseLineChartFragment> fragments = new ArrayList<>();
    String staNo;
    String staName;
    protected String hourType;
    private String eleType;
    private String startTime;
    private String endTime;
    private TabLayout elementTab;
    private NoScrollViewPager elementPager;
    /**
     * Tab titles indexed by page position, so there must be at least as many titles as fragments.
     */
    private String[] titles;

    public BaseTabLineChartActivity(int contentId, String[] titles) {
        super(R.layout.activity_live24pre, contentId);
        this.titles = titles;
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);
        Intent intent = getIntent();
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        setSubtitle("站名：" + staName);
        eleType = intent.getStringExtra("eleType");
        hourType = intent.getStringExtra("hourType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.d(TAG, "staid: " + staNo + "  ,elementType:" + eleType + "  ,startTime" + startTime + "  ,endTime:" + endTime);
        Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime, false, false)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(SurfDataBean data) {
                        // The pager and tabs are looked up and wired only after data arrives, so
                        // until then the screen has no pages.
                        fragments = getFragments(data, startTime, endTime);
                        elementPager = (NoScrollViewPager) findViewById(R.id.vp_element);

                        elementPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                        elementTab = (TabLayout) findViewById(R.id.tab_element);

                        // setupWithViewPager takes the tab labels from the adapter's getPageTitle,
                        // so it runs after the adapter has been set.
                        elementTab.setupWithViewPager(elementPager);
                    }
                });
    }

    /**
     * Builds one fragment per page from the response. The list order sets the page order and must
     * match titles.
     */
    public abstract List<BaseLineChartFragment> getFragments(SurfDataBean data, String startTime, String endTime);

    /**
     * Serves the current fragments list by position, and the page count comes from that list
     * rather than from titles.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

    }
}
