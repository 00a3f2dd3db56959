/*
 * Shows each typhoon's track as a table, one swipeable page per typhoon. initParms reads a map
 * with string keys from the intent and sorts the keys in descending string order. For every key
 * whose live data is non-empty, it adds a tab title and a TyphoonTableFragment in step. initData
 * then hands the fragment list to a pager adapter and links the TabLayout to the pager, which
 * takes its tab labels from the adapter's page titles.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.TyphoonData;
import com.fensarel.nwapp_hd.bean.live.TyphoonDataEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 台风路径表格
 **/
public class TyphoonTableActivity extends BaseToolBarActivity {

    private TabLayout titleTyphoon;
    private ViewPager vpTyhoon;
    /**
     * Gets one title per page: only keys whose live data is non-empty get a title and a
     * fragment.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TyphoonTableActivity() {
        super(R.layout.activity_typhoon_table, R.string.title_activity_typhoon_table);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTyphoon = findViewById(R.id.title_typhoon);
        vpTyhoon = findViewById(R.id.vp_typhoon);
    }

    @Override
    protected void initParms(Intent params) {
        super.initParms(params);
        Bundle bundle = params.getExtras();
        if (bundle == null) return;
        // Unchecked cast; the extra must be a map from string keys to TyphoonData.
        Map<String, TyphoonData> typhoon = (Map<String, TyphoonData>) bundle.getSerializable("typhoon");
        if (typhoon == null || typhoon.size() <= 0) return; //空数据则返回
        Object[] keys = typhoon.keySet().toArray();
        // Sorts in reverse string order, so key "2_Y" comes before "1_X" and becomes the first
        // tab.
        Arrays.sort(keys, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String)o2).compareTo((String)o1);
            }
        });
        for (Object object: keys) {
            String key = (String) object;
            TyphoonData data = typhoon.get(key);
            // The title is the text after the last underscore, so "2_Y" gives "Y"; a key without
            // an underscore is used whole, because lastIndexOf returns -1.
            String name = key.substring(key.lastIndexOf("_") + 1);
            if (data != null) {
                List<TyphoonDataEntity> liveData = data.getLiveData();
                if (liveData != null && liveData.size() > 0) {
                    title.add(name);
                    fragments.add(TyphoonTableFragment.newInstance(liveData));
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initParms having filled fragments and title; the adapter keeps this same list,
        // not a copy.
        vpTyhoon.setAdapter(new TableFragmentAdapter(getSupportFragmentManager(), fragments));
        titleTyphoon.setupWithViewPager(vpTyhoon);
    }

    /**
     * viewpager适配器
     **/
    private class TableFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        TableFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // title is never null and gains an entry with every fragment, so any position below
            // getCount has a title.
            return title == null? "" : title.get(position);
        }
    }
}
