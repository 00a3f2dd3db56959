/*
 * Shows a two-column menu grid built from the stored menu entry whose path is "dec_trhiwy", using
 * that entry's name as the title. Clicks on three known view ids open LiveVideoStationActivity,
 * PhotoActivity or SmartObserveActivity.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.PhotoActivity;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.monitor.LiveVideoStationActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import video.SmartObserveActivity;

public class MainLiveVideoActivity extends BaseToolBarActivity {


    public MainLiveVideoActivity() {
        super(R.layout.activity_main_live_video,R.string.title_activity_live_video);
    }

    @Override
    protected void setListener() {
        super.setListener();
        final RecyclerView mRecyclerView = this.findViewById(R.id.rv_main_menu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // The model is used without a null check, so SpUtil.getModel must return a model before
        // this screen sets its listeners, or the loop throws. Every entry also needs a non-null
        // path.
        MainMenuResponse mainMenuResponse = SpUtil.getModel(this);
        for(MainMenuResponse.Data sub_data : mainMenuResponse.resultData){
            if(sub_data.path.equals("dec_trhiwy")){
                // A matching entry with a null children list gets no adapter but still sets the
                // title. If several entries match, the later one wins.
                if(null != sub_data.children && sub_data.children.size() >= 0){
                    mRecyclerView.setAdapter(new MainLiveAdapter(this, sub_data.children));
                }
                title.setText(sub_data.name);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // Ids without a case leave intent null, so nothing is started.
        switch (v.getId()){
            case R.id.ll_live_video_station:
                intent = new Intent(this, LiveVideoStationActivity.class);
                break;
            case R.id.ll_location_service:
                intent = new Intent(this, PhotoActivity.class);
                break;
            case R.id.ll_smart_observe:
                intent = new Intent(this, SmartObserveActivity.class);
                break;
            default:
                break;
        }
        if(null != intent){
            startActivity(intent);
        }
    }



}
