/*
 * Builds the warning menu as a two-column grid from the stored menu entry whose path is
 * "dec_warn". Clicks on three view ids open WHMapMetroWarnActivity, or NewGeoWarnActivity2 with
 * per-product extras.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity;

public class MainLiveWarnActivity extends BaseToolBarActivity {


    public MainLiveWarnActivity()  {
        super(R.layout.activity_main_live_warn,R.string.main_graid_metro_warn);
    }

    @Override
    protected void setListener() {
        super.setListener();
        final RecyclerView mRecyclerView = this.findViewById(R.id.rv_main_menu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));

        // The model and every entry's path must be non-null, or the loop throws. Unlike the other
        // menu screens, this one never changes the title text from the entry.
        MainMenuResponse mainMenuResponse = SpUtil.getModel(this);
        for(MainMenuResponse.Data sub_data : mainMenuResponse.resultData){
            if(sub_data.path.equals("dec_warn")){
                if(null != sub_data.children && sub_data.children.size() >= 0){
                    mRecyclerView.setAdapter(new MainLiveAdapter(this, sub_data.children));
                }
            }
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_meteo_calamity:
                intent = new Intent(this, WHMapMetroWarnActivity.class);
                break;
            // The two NewGeoWarnActivity2 entries open the same screen and differ only in the
            // title and name extras. There is no default case, so other ids leave intent null and
            // nothing starts.
            case R.id.ll_meteo_mountain:
                intent = new Intent(this, NewGeoWarnActivity2.class);
                intent.putExtra("title","山洪风险");
                intent.putExtra("name","24h山洪气象风险预警文字产品");
                break;
            case R.id.ll_meteo_geo:
                intent = new Intent(this, NewGeoWarnActivity2.class);
                intent.putExtra("title","地质灾害");
                intent.putExtra("name","24h地质灾害气象风险预警文字产品");
                break;
        }

        if(null != intent){
            startActivity(intent);
        }
    }
}
