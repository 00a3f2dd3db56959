/*
 * Hosts two child screens, a VideoFragment and an HtmlFragment, stacked in the fl_meeting
 * container and switched by a radio group of tabs. initData adds both at once and hides the
 * second, so a tab change only toggles visibility with show and hide and neither fragment is
 * recreated. Transactions go through the activity's support FragmentManager. Each time this
 * fragment is shown again, the video fragment reloads through getData.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.view.DrawableCenterRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MeetingFragment extends BaseFragment {

    private RadioGroup rg_tab_meeting;
    private List<Fragment> fragmentList;
    private RelativeLayout rl;
    private VideoFragment videoFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_meeting;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rg_tab_meeting = (RadioGroup) $(R.id.rg_tab_meeting);
        rl = (RelativeLayout) $(R.id.rl);
        // Top padding equals the status bar height so the content starts below it. The first tab
        // is checked before the listener is attached at the end of this method, so that check does
        // not run replaceFragment.
        rl.setPadding(0, Util.getStatusBarHeight(getContext()), 0, 0);
        ((DrawableCenterRadioButton) rg_tab_meeting.getChildAt(0))
                .setChecked(true);

        fragmentList = new ArrayList<>();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        MainMenuResponse.Data data = SpUtil.getModel(getActivity()).resultData.stream().filter(data1 -> data1.getPath().equals("dec_consultation")).findFirst().orElse(null);

        videoFragment = new VideoFragment();
        // List position must match tab position: index 0 is the video fragment and index 1 the
        // HTML one, which replaceFragment relies on.
        fragmentList.add(videoFragment);
        fragmentList.add(new HtmlFragment());
        transaction.add(R.id.fl_meeting, fragmentList.get(0));
        // Both are added now, and hiding the HTML fragment leaves the video one showing, to match
        // the checked first tab.
        transaction.add(R.id.fl_meeting, fragmentList.get(1)).hide(fragmentList.get(1));

        transaction.commit();


        rg_tab_meeting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Position of the checked button among the group's children, so the tabs must be
                // direct children in fragmentList order.
                int index = group.indexOfChild(group.findViewById(checkedId));
                Log.e("test", "onCheckedChanged");
                replaceFragment(index);
            }
        });

    }

    int show = -1;

    @Subscribe
    public void onMessageEvent(MessageEvent message) {
        switch (message.getAction()) {
            case "activity_started":
                // Only activity_started is handled; it resets show to -1, and any other action
                // leaves it unchanged.
                show = -1;
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "WHAutoActivity:onHiddenChanged");
        if (!hidden) {
            // The null check covers a visibility change before initData has created videoFragment.
            if (videoFragment != null) {
                videoFragment.getData();
            }
        }
    }

    private void replaceFragment(int index) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any index other than 0 shows the HTML fragment, including -1 from indexOfChild when the
        // view is not a child of the group.
        if (index == 0) {
            transaction.show(fragmentList.get(0));
            transaction.hide(fragmentList.get(1));
        } else {
            transaction.show(fragmentList.get(1));
            transaction.hide(fragmentList.get(0));
        }
        transaction.commit();
    }


}
