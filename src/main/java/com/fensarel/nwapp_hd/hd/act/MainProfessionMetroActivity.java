/*
 * An agrometeorology menu screen: setListener registers this activity as the click handler for
 * eight entries in the layout, and onClick maps the tapped view's id to the screen that shows that
 * product. Two entries open PngProductActivity with extras describing an image series, two open
 * CommonProductActivity with a product name and category, and the other four start their own
 * activities with no extras. The extra keys and values are the only link to those screens, so each
 * must match what the receiving activity reads.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.number_forecast.DryMonitorActivity;

public class MainProfessionMetroActivity extends BaseToolBarActivity {

    public MainProfessionMetroActivity() {
        // Hands the base class this screen's layout and the string resource for its title, so no
        // onCreate override is needed here.
        super(R.layout.activity_main_profession_metro, R.string.main_graid_profession_metro);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each id must exist in the layout given to the constructor, or findViewById returns null
        // and the call throws.
        findViewById(R.id.ll_hb_pre_day).setOnClickListener(this);
        findViewById(R.id.ll_hb_farm).setOnClickListener(this);
        findViewById(R.id.ll_hb_dry).setOnClickListener(this);
        findViewById(R.id.ll_farm_disaster).setOnClickListener(this);
        findViewById(R.id.ll_hb_dry_monitor).setOnClickListener(this);
        findViewById(R.id.ll_farm_weather).setOnClickListener(this);
        findViewById(R.id.ll_farm_sms).setOnClickListener(this);
        findViewById(R.id.ll_farm_pub_weather).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the switch acts only on ids listed
        // here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_hb_pre_day:
                // PngProductActivity gets the series key ("hblive"), element, a count of 10 and a
                // "dd" date format plus label for its date picker.
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "rain24");
                intent.putExtra("title", "湖北省逐日降水实况");//标题
                intent.putExtra("type", "");
                intent.putExtra("element", "hb_pre");
                // Stored as an int extra, so the receiver has to read it with getIntExtra to get
                // 10 back.
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            case R.id.ll_hb_dry:
                // Same set of keys as the daily rain entry, with only the series, title and
                // element values changed.
                intent = new Intent(this, PngProductActivity.class);
                intent.putExtra("hblive", "干旱预测");
                intent.putExtra("title", "湖北省气象干旱预测");//标题
                intent.putExtra("type", "");
                intent.putExtra("element", "省级指导产品");
                intent.putExtra("size", 10);
                intent.putExtra("dateFormat", "dd");
                intent.putExtra("tag", "日期:");
                startActivity(intent);
                break;
            case R.id.ll_hb_farm:
                // The key is spelled "catagory"; the receiver must use that exact spelling to find
                // the category.
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "湖北省农业气象周报");
                intent.putExtra("catagory", "省级指导产品");
                intent.putExtra("title", "湖北省农业气象周报");//标题
                startActivity(intent);
                break;
            case R.id.ll_farm_disaster:
                intent = new Intent(this, CommonProductActivity.class);
                // The product name carries a trailing "1" that the visible title leaves out, so
                // the lookup name and the shown title differ.
                intent.putExtra("name", "农业气象灾害预警评估1");
                intent.putExtra("catagory", "省级指导产品");
                intent.putExtra("title", "农业气象灾害预警评估");//标题
                startActivity(intent);
                break;
            case R.id.ll_hb_dry_monitor:
                // The remaining entries need no parameters and just start their screen.
                startActivity(new Intent(this, DryMonitorActivity.class));
                break;
            case R.id.ll_farm_weather:
                startActivity(new Intent(this, FarmWeatherActivity.class));
                break;
            case R.id.ll_farm_sms:
                startActivity(new Intent(this, FarmSmsActivity.class));
                break;
            case R.id.ll_farm_pub_weather:
                startActivity(new Intent(this, FarmPubWeatherActivity.class));
                break;
        }
    }
}
