/*
 * A traffic menu screen: setListener registers four entries, and onClick opens either the traffic
 * station screen or CommonProductActivity with the name, category and title of a traffic product.
 * The daily and weekly reports share the category "交通" and differ only in name and title, while
 * the forecast entry shows a title that differs from the product name it looks up.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.live.traffic.TrafficStationActivity;

public class MainTrafficActivity extends BaseToolBarActivity {

    public MainTrafficActivity() {
        super(R.layout.activity_main_traffic, R.string.main_live_traffic_metro);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds nothing to the base class's setup; the views are wired in setListener.
        super.initView(savedInstanceState);

    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_traffic_other).setOnClickListener(this);
        findViewById(R.id.ll_traffic_forecast).setOnClickListener(this);
        findViewById(R.id.ll_pub_traffic_day).setOnClickListener(this);
        findViewById(R.id.ll_pub_traffic_week).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_traffic_other:
                // The station screen takes no extras.
                startActivity(new Intent(this, TrafficStationActivity.class));
                break;
            case R.id.ll_traffic_forecast:
                intent = new Intent(this, CommonProductActivity.class);
                // The product is looked up by this name, but the screen shows the shorter title
                // "交通预报".
                intent.putExtra("name", "交通气象信息专报");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "交通预报");
                startActivity(intent);
                break;
            case R.id.ll_pub_traffic_day:
                intent = new Intent(this, CommonProductActivity.class);
                // The daily and weekly cases differ only in name and title; both are in the same
                // category.
                intent.putExtra("name", "交通气象日报");
                intent.putExtra("catagory", "交通");
                intent.putExtra("title", "交通气象日报");
                startActivity(intent);
                break;
            case R.id.ll_pub_traffic_week:
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "交通气象周报");
                intent.putExtra("catagory", "交通");
                intent.putExtra("title", "交通气象周报");
                startActivity(intent);
                break;
        }
    }

}
