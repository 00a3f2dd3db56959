/*
 * Hosts two radar child fragments in one container and switches between them with a radio-button
 * tab bar. initData pads the header by the status bar height, wires the tab listener, adds both
 * children hidden in one transaction, then checks the first button. That check fires the listener,
 * which shows the first child. The tab index is the checked button's position in the group, and
 * replaceFragment shows that child and hides the other.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WHRadarActivity extends BaseFragment {
    private RadioGroup rg_tab;
    private RelativeLayout rl;
    private List<Fragment> fragmentList;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        rg_tab = (RadioGroup) $(R.id.rg_tab);
        rl = (RelativeLayout) $(R.id.rl);
        rl.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);
        rl = (RelativeLayout) $(R.id.rl);

        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Uses the button's position among the group's children, not its view id, so
                // checking the second button gives 1.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                replaceFragment(index);
            }
        });

        fragmentList = new ArrayList<>();
        fragmentList.add(new WHLiveRadarActivity());
        fragmentList.add(new WHLiveRadarActivitycn());
        // Both children share one container through the activity's fragment manager and start
        // hidden. Switching tabs then only toggles visibility, so neither child is recreated.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragmentList.get(0))
                .add(R.id.fl_container, fragmentList.get(1))
                .hide(fragmentList.get(0))
                .hide(fragmentList.get(1))
                .commit();

        // Runs after the list is filled and the listener is set, so this check goes through
        // replaceFragment(0) and shows the first child.
        RadioButton rb = (RadioButton) rg_tab.getChildAt(0);
        rb.setChecked(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "雷达框架" + hidden);
    }

    private void replaceFragment(int index) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // An index other than 0 or 1 leaves the transaction uncommitted and changes nothing.
        if (index == 0) {
            transaction.show(fragmentList.get(0)).hide(fragmentList.get(1)).commit();
        } else if (index == 1) {
            transaction.show(fragmentList.get(1)).hide(fragmentList.get(0)).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_live_radar_wh_new;
    }
}
