/*
 * Shows the live-data menu as a two-column grid built from the stored menu model, and turns clicks
 * on known view ids into screen launches. setListener finds the top-level menu entry whose path is
 * "live", gives its children to MainLiveAdapter and uses that entry's name as the toolbar title.
 * If no model is stored, it calls logout instead. logout tells the user service, then clears
 * stored user data, opens LoginActivity, posts a LogoutEvent and finishes this screen.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.user.VisitLogEntity;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.live.traffic.AutoStationActivity;
import com.fensarel.nwapp_hd.live.traffic.FarmActivity;
import com.fensarel.nwapp_hd.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_hd.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_hd.net.DefaultRestResultCallBack;
import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MainLiveActivity extends BaseToolBarActivity {


    public MainLiveActivity() {
        super(R.layout.activity_main_live,R.string.main_graid_live);
    }

    @Override
    protected void setListener() {
        super.setListener();
        final RecyclerView mRecyclerView = this.findViewById(R.id.rv_main_menu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));

        MainMenuResponse mainMenuResponse = SpUtil.getModel(this);
        if(null != mainMenuResponse){
            // The loop does not stop at the first match, so if two entries had path "live" the
            // later one's adapter and name would win. path.equals throws on a null path, so every
            // entry needs one.
            for(MainMenuResponse.Data sub_data : mainMenuResponse.resultData){
                if(sub_data.path.equals("live")){
                    // An empty children list still gets an adapter and shows an empty grid; only a
                    // null list leaves the RecyclerView without one.
                    if(null != sub_data.children && sub_data.children.size() >= 0){
                        // Unlike the other menu screens here, this one also passes the entry's
                        // path to the adapter.
                        mRecyclerView.setAdapter(new MainLiveAdapter(this, sub_data.children, sub_data.path));
                    }
                    // The title is set even when children is null.
                    title.setText(sub_data.name);
                }
            }
        }else{
            // no cached menu: treat the session as invalid
            logout();
        }

    }

    /**
     * Sends exactly one identity to the user service. With a non-empty stored user name, it sends
     * that name and a null uuid; otherwise it sends a null name and the stored uuid. For example,
     * an empty name with uuid "abc" gives logout(null, "abc", "2"). enqueue runs the call
     * asynchronously, so this method returns before any teardown happens.
     */
    public void logout(){

        String userName = SpUtil.getUserName(this);
        String uuid = SpUtil.getMyUuid(this);
        Call<RestResult<VisitLogEntity>> call;
        if(TextUtils.isEmpty(userName)){
            call = Services.getUserService().logout(null,uuid,"2");
        }else{
            call = Services.getUserService().logout(userName,null,"2");
        }
        // Both callbacks do the same teardown, so a failed request still logs the user out
        // locally: user info is cleared, LoginActivity starts, every EventBus subscriber to
        // LogoutEvent is notified, and this activity finishes.
        call.enqueue(new DefaultRestResultCallBack<VisitLogEntity>() {
            @Override
            protected void onResultSuccess(VisitLogEntity data) {
                SpUtil.clearUserInfo(MainLiveActivity.this);
                startActivity(new Intent(MainLiveActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }

            @Override
            protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable t) {
                SpUtil.clearUserInfo(MainLiveActivity.this);
                startActivity(new Intent(MainLiveActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }
        });
    }


    /**
     * super.onClick runs first, then the view id selects the target. An id with no case leaves
     * intent null, so nothing is started.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_temp:
                intent = new Intent(this, MainTemperatureLiveActivity.class);
                break;
            case R.id.ll_radar:
                intent = new Intent(this, LiveRadarActivity.class);
                break;
            case R.id.ll_pre:
                intent = new Intent(this, MainLivePreActivityNew.class);
                break;
            case R.id.ll_typhoon:
                intent = new Intent(this, TyphoonActivity.class);
                break;
            case R.id.ll_satallite:
                intent = new Intent(this, SatelliteActivity.class);
                break;
            case R.id.ll_auto_station:
                intent = new Intent(this, AutoStationActivity.class);
                break;
            case R.id.ll_farm:
                intent = new Intent(this, FarmActivity.class);
                break;
            case R.id.ll_soil_water:
                intent = new Intent(this, SoilWaterActivity.class);
                break;
            // Every PngProductActivity entry sends the same seven extras. Daily ones use size 10
            // with dateFormat "dd", an empty type and a non-empty hblive. Hourly ones use size 24
            // with "HH", type "livegrid" and an empty hblive; for example, ll_hb_pre_hour sends
            // element "hb_r", 24 and "HH".
            case R.id.ll_hb_pre_day:
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive","rain24");
                intent.putExtra("title","湖北省逐日降水实况");
                intent.putExtra("type","");
                intent.putExtra("element","hb_pre");
                intent.putExtra("size",10);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                break;
            case R.id.ll_hb_pre_hour:
            intent = new Intent(this, PngProductActivity.class);
            intent.putExtra("hblive","");
            intent.putExtra("title","湖北省逐时降水实况");
            intent.putExtra("type","livegrid");
            intent.putExtra("element","hb_r");
            intent.putExtra("size",24);
            intent.putExtra("dateFormat","HH");
            intent.putExtra("tag","小时:");
            break;
            case R.id.ll_hb_max_temp_day:
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive","maxtemp24");
                intent.putExtra("title","湖北省逐日最高气温");
                intent.putExtra("type","");
                intent.putExtra("element","hb_temp");
                intent.putExtra("size",10);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                break;
            // The daily maximum and minimum temperature entries share element "hb_temp" and differ
            // only in hblive and title.
            case R.id.ll_hb_temp_min_day:
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive","mintemp24");
                intent.putExtra("title","湖北省逐日最低气温");
                intent.putExtra("type","");
                intent.putExtra("element","hb_temp");
                intent.putExtra("size",10);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                break;
            case R.id.ll_hb_temp:
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive","");
                intent.putExtra("title","湖北省逐时气温");
                intent.putExtra("type","livegrid");
                intent.putExtra("element","hb_t");
                intent.putExtra("size",24);
                intent.putExtra("dateFormat","HH");
                intent.putExtra("tag","小时:");
                break;
            case R.id.ll_hb_snow_day:
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive","snow24");
                intent.putExtra("title","湖北省逐日积雪深度");
                intent.putExtra("type","");
                intent.putExtra("element","hb_other");
                intent.putExtra("size",10);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                break;
            default:
                break;
        }

        if(null != intent){
           startActivity(intent);
        }
    }



}
