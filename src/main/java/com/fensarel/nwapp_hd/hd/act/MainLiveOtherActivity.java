/*
 * Routes clicks on a fixed set of fifteen views to environment, traffic, public-service and report
 * screens. setListener registers this activity as the click listener for each of those ids.
 * onClick maps each id to an Intent, adding extras for the screens that need to know which product
 * to load. Unlike the screens built from the stored menu model, everything here is fixed in code.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_hd.live.traffic.TrafficStationActivity;

public class MainLiveOtherActivity extends BaseToolBarActivity {


    public MainLiveOtherActivity() {
        super(R.layout.activity_main_live_other,R.string.main_graid_live_other);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // activity_main_live_other must contain every one of these ids, since a missing view makes
        // setOnClickListener throw on null. Each id registered here has a matching case in
        // onClick.
        findViewById(R.id.ll_metro_air_dirty).setOnClickListener(this);
        findViewById(R.id.ll_wh_air_forecast).setOnClickListener(this);
        findViewById(R.id.ll_air_monitor).setOnClickListener(this);
        findViewById(R.id.ll_metro_profession).setOnClickListener(this);
        findViewById(R.id.ll_hb_forest_monitor).setOnClickListener(this);
        findViewById(R.id.ll_fog_monitor).setOnClickListener(this);
        findViewById(R.id.ll_hb_flood_monitor).setOnClickListener(this);

        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);

        findViewById(R.id.ll_pub_watershed).setOnClickListener(this);
        findViewById(R.id.ll_pub_electric).setOnClickListener(this);
        findViewById(R.id.ll_pub_traffic).setOnClickListener(this);
        findViewById(R.id.ll_pub_travel).setOnClickListener(this);
        findViewById(R.id.ll_pub_sensor).setOnClickListener(this);
        findViewById(R.id.ll_human_shadow).setOnClickListener(this);

    }


    /**
     * The base class handles the click first. The view id then selects the target, and an id with
     * no case leaves intent null so nothing is started.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_metro_air_dirty:
                // MainEnvironmnetAirActivity receives the same seven extras that MainLiveActivity
                // sends to PngProductActivity, here with type "forecast", element "aqfc", size 100
                // and dateFormat "dd". hblive and title carry the same text.
                intent = new Intent(this,MainEnvironmnetAirActivity.class);
                intent.putExtra("hblive","湖北省空气污染气象条件预报");
                intent.putExtra("title","湖北省空气污染气象条件预报");
                intent.putExtra("type","forecast");
                intent.putExtra("element","aqfc");
                intent.putExtra("size",100);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                break;
            case R.id.ll_wh_air_forecast:
                // CommonProductActivity entries send three string extras: name, catagory and
                // title. name and title may differ, as here and in the ll_metro_profession and
                // ll_traffic_forecast cases.
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","武汉市空气质量预报产品");
                intent.putExtra("catagory","专项气象服务产品");
                intent.putExtra("title","武汉市空气质量预报");
                break;
            case R.id.ll_air_monitor:
                intent = new Intent(this,EnvironmentActivity.class);
                break;
            case R.id.ll_metro_profession:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","电力气象分析评价");
                intent.putExtra("catagory","专业气象服务产品");
                intent.putExtra("title","电力气象分析预报");
                break;
            // ll_hb_flood_monitor, ll_hb_forest_monitor and ll_fog_monitor share one catagory
            // value, and each passes the same text as name and title.
            case R.id.ll_hb_flood_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省洪涝监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省洪涝监测报告");
                break;
            case R.id.ll_hb_forest_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省林火监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省林火监测报告");
                break;
            case R.id.ll_fog_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省雾监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省雾监测报告");
                break;
            case R.id.ll_traffic_other:
                intent = new Intent(this,TrafficStationActivity.class);
                break;
            case R.id.ll_traffic_forecast:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","交通气象信息专报");
                intent.putExtra("catagory","专业气象服务产品");
                intent.putExtra("title","交通预报");
                break;
            // The pub_* entries and ll_human_shadow start their screens without any extras.
            case R.id.ll_pub_watershed:
                intent = new Intent(this,PubWatershedActivity.class);
                break;
            case R.id.ll_pub_electric:
                intent = new Intent(this,PubElectricActivity.class);
                break;
            case R.id.ll_pub_traffic:
                intent = new Intent(this,PubTrafficActivity.class);
                break;
            case R.id.ll_pub_travel:
                intent = new Intent(this,PubTravelActivity.class);
                break;
            case R.id.ll_pub_sensor:
                intent = new Intent(this,PubSensorActivity.class);
                break;
            case R.id.ll_human_shadow:
                intent = new Intent(this,PubHumanShadowActivity.class);
                break;
            default:
                break;
        }


        if(null != intent){
            startActivity(intent);
        }
    }
}
