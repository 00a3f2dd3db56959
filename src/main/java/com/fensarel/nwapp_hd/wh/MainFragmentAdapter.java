/*
 * Pages a fixed list of fragments through FragmentPagerAdapter, taking one of two list types
 * depending on the constructor. Whichever list was set serves both items and count, and item ids
 * come from the fragment instances.
 */
package com.fensarel.nwapp_hd.wh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fensarel.nwapp_hd.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
	
	FragmentManager fm;
	private List<String> mTitles;
    List<MainFragment> fragmentList;
    List<XYFragmentChild> fragmentLists;

  public MainFragmentAdapter(FragmentManager fm, List<MainFragment> list, int
            type) {
        super(fm);
        this.fm = fm;

		mTitles = new ArrayList();

        // Only fragmentList is set here, leaving fragmentLists null, so the getters read this
        // list.
        fragmentList = list;
    }

    public MainFragmentAdapter(FragmentManager fm, List<XYFragmentChild> list) {
        super(fm);
        this.fm = fm;

        mTitles = new ArrayList();

        fragmentLists = list;
    }
    
    
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        // fragmentLists is read only when fragmentList is null, so one of the two constructors
        // must have supplied a list.
        return fragmentList == null ? fragmentLists.get(position) : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? fragmentLists.size() : fragmentList.size();
    }

    /**
     * Ids come from the fragment instance's hashCode, so they follow instances, not positions.
     */
    @Override
    public long getItemId(int position) {
        return fragmentList == null ? fragmentLists.get(position).hashCode() : fragmentList.get(position).hashCode();
    }
	
}
