package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.fensarel.nwapp_hd.util.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The live tab: the element bar on top and, below it, the station map (WHAutoStationFragment) in
 * fl_auto. Each tab posts its element's MessageEvent, which the station map handles.
 */
public class WHAutoActivity extends BaseFragment {

    /** In the bar's order, which is the station map's checkIndex order. */
    private static final String[] ACTIONS = {MessageEvent.ACTION_PRE, MessageEvent.ACTION_REGIMEN,
            MessageEvent.ACTION_TEMP, MessageEvent.ACTION_WIND, MessageEvent.ACTION_ENVIRONMENT};

    private RadioGroup rg_tab_auto;
    private RelativeLayout rl;
    private WHAutoStationFragment autoStationFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_auto_wh;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rg_tab_auto = (RadioGroup) $(R.id.rg_tab_auto);
        rl = (RelativeLayout) $(R.id.rl);
        // Top padding equals the status bar height so the tab bar is not drawn under it.
        rl.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);
        // The station map starts on rain, so the first tab is checked before the listener is set.
        ((RadioButton) rg_tab_auto.getChildAt(0)).setChecked(true);

        autoStationFragment = new WHAutoStationFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_auto, autoStationFragment)
                .commit();

        rg_tab_auto.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                EventBus.getDefault().post(new MessageEvent(ACTIONS[index]));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "WHAutoActivity:onHiddenChanged");
        // Each time the tab is shown again, the station map reloads its element.
        if (!hidden && autoStationFragment != null) {
            autoStationFragment.getWeatherData();
        }
    }
}
