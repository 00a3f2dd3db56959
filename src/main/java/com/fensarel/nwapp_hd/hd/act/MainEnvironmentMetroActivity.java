/*
 * Shows a menu of environment and traffic weather products and opens a screen for the tapped row.
 * The constructor passes the layout and toolbar title to BaseToolBarActivity. setListener
 * registers this activity as the click listener for each row, and onClick maps the row id to an
 * Intent. The air pollution row opens the image viewer with query extras. Most other rows open
 * CommonProductActivity with a product name, category and title. Two rows open a station or
 * monitoring screen with no extras.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_hd.live.traffic.TrafficStationActivity;

public class MainEnvironmentMetroActivity extends BaseToolBarActivity {
    public MainEnvironmentMetroActivity() {
        super(R.layout.activity_main_environment_metro, R.string.main_graid_environment_metro);

    }


    /**
     * Each row id registered here uses this activity as its listener, so a row needs a matching
     * case in onClick. A registered id with no case is handled only by the base click handler.
     */
    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_metro_air_dirty).setOnClickListener(this);
        findViewById(R.id.ll_wh_air_forecast).setOnClickListener(this);
        findViewById(R.id.ll_air_monitor).setOnClickListener(this);
        findViewById(R.id.ll_metro_profession).setOnClickListener(this);
        findViewById(R.id.ll_hb_forest_monitor).setOnClickListener(this);
        findViewById(R.id.ll_fog_monitor).setOnClickListener(this);
        findViewById(R.id.ll_hb_flood_monitor).setOnClickListener(this);
        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);
        findViewById(R.id.ll_hb_atmosphere).setOnClickListener(this);
        findViewById(R.id.ll_hb_acid).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click. The switch then acts only on the row ids
        // listed below, and other ids fall through with no Intent.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()){
            // MainEnvironmnetAirActivity reads these extras in initData. It requests data only
            // when "hblive" equals the exact string it compares against, so the two literals must
            // stay identical. "size" becomes the page size of the request. "dateFormat" and each
            // item's fhour form the frame labels; for example, day 15 with fhour "024" gives
            // "15-024".
            case R.id.ll_metro_air_dirty:
                intent = new Intent(this,MainEnvironmnetAirActivity.class);
                intent.putExtra("hblive","湖北省空气污染气象条件预报");
                intent.putExtra("title","湖北省空气污染气象条件预报");
                intent.putExtra("type","forecast");
                intent.putExtra("element","aqfc");
                intent.putExtra("size",100);
                intent.putExtra("dateFormat","dd");
                intent.putExtra("tag","日期:");
                startActivity(intent);
                return;
            case R.id.ll_wh_air_forecast:
                // The CommonProductActivity rows differ only in the name, catagory and title
                // extras. The name and catagory values select the product, and title is a separate
                // display string.
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","武汉市空气质量预报产品");
                intent.putExtra("catagory","专项气象服务产品");
                intent.putExtra("title","武汉市空气质量预报");
                startActivity(intent);
                return;
            case R.id.ll_air_monitor:
                // The monitoring screen is started with no extras.
                startActivity(new Intent(this,EnvironmentActivity.class));
                return;
            case R.id.ll_metro_profession:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","电力气象分析评价");
                intent.putExtra("catagory","专业气象服务产品");
                intent.putExtra("title","电力气象分析预报");
                startActivity(intent);
                return;
            case R.id.ll_hb_atmosphere:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省大气成分监测公报");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省大气成分监测报告");
                startActivity(intent);
                return;
            case R.id.ll_hb_acid:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省酸雨监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省酸雨监测报告");
                startActivity(intent);
                return;
            case R.id.ll_hb_forest_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省林火监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省林火监测报告");
                startActivity(intent);
                return;
            case R.id.ll_fog_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省雾监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省雾监测报告");
                startActivity(intent);
                return;
            case R.id.ll_hb_flood_monitor:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","湖北省洪涝监测报告");
                intent.putExtra("catagory","决策气象服务产品");
                intent.putExtra("title","湖北省洪涝监测报告");
                startActivity(intent);
                return;
            case R.id.ll_traffic_forecast:
                intent = new Intent(this,CommonProductActivity.class);
                intent.putExtra("name","交通气象信息专报");
                intent.putExtra("catagory","专业气象服务产品");
                intent.putExtra("title","交通预报");
                startActivity(intent);
                return;
            case R.id.ll_traffic_other:
                // As the last case, this needs no return.
                startActivity(new Intent(this,TrafficStationActivity.class));
        }
    }


}
