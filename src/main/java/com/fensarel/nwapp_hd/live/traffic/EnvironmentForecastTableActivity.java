/*
 * Builds a tabbed set of environment forecast tables from the launching intent. initParms reads
 * the serializable "environment" map, whose keys become tab titles and whose values are lists of
 * HbtForecast. It fills two parallel lists, holding one title and one table fragment for each key
 * that has data. initData hands the fragment list to a pager adapter and binds the tab strip to
 * the pager, so pages appear only if initParms has filled the lists before initData runs.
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
import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EnvironmentForecastTableActivity extends BaseToolBarActivity {

    private TabLayout titleTyphoon;
    private ViewPager vpTyhoon;
    /**
     * Kept index-aligned with fragments: entry i is the title of page i, because both lists are
     * appended together in initParms.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList();

    public EnvironmentForecastTableActivity() {
        super(R.layout.activity_typhoon_table, R.string.title_activity_forecast_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTyphoon = (TabLayout) findViewById(R.id.title_typhoon);
        vpTyhoon = (ViewPager) findViewById(R.id.vp_typhoon);

    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms); //初始化数据
        Bundle extras = parms.getExtras();
        if (extras != null) {
            Map map = (Map) extras.getSerializable("environment");
            if (map != null && map.size() > 0) {        //判断是否为空
                // Keys are sorted in plain string order so the tab order is stable; every key must
                // be a String or the casts throw ClassCastException. Keys "b" and "a" give tabs
                // "a" then "b".
                Object[] objects = map.keySet().toArray();
                Arrays.sort(objects, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((String) o1).compareTo((String) o2);
                    }
                });
                for (int i = 0; i < objects.length; i++) {      //遍历
                    String obj = (String) objects[i];
                    // The value is assumed to be a List of HbtForecast; this raw cast is
                    // unchecked.
                    List<HbtForecast> listForecast = (List) map.get(obj);

                    // A key whose list is null or empty gets no page and no title.
                    if (listForecast != null && listForecast.size() > 0) {
                        title.add(obj);
                        fragments.add(EnvrionmentForecastTableFragment.newInstance(listForecast));
                    }
                }
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // The adapter keeps a reference to this same fragments list rather than its own copy.
        vpTyhoon.setAdapter(new TableFragmentAdapter(getSupportFragmentManager(), fragments));
        titleTyphoon.setupWithViewPager(vpTyhoon);   //并列标题
    }

    private class TableFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        TableFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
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


            return title == null ? "" : title.get(position);
        }
    }

}
