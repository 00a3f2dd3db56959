/*
 * A watershed menu screen with two entries, each opening CommonProductActivity for one river-basin
 * product by name and category. The title shown for the Yangtze entry describes a three-day
 * rainfall forecast rather than repeating the product name it fetches.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;

public class MainWatershedActivity extends BaseToolBarActivity {
    public MainWatershedActivity() {
        // The title resource passed here is the one the base class gets for this screen.
        super(R.layout.activity_watershed, R.string.main_graid_farm);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The case order in onClick does not matter, since each id maps to exactly one branch.
        findViewById(R.id.ll_hzly_forecast).setOnClickListener(this);
        findViewById(R.id.ll_cjly_pre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_cjly_pre:
                intent = new Intent(this, CommonProductActivity.class);
                // The lookup name is the basin weather bulletin, while the screen title shown to
                // the user is different.
                intent.putExtra("name", "长江流域天气公报");
                intent.putExtra("catagory", "流域指导产品");
                intent.putExtra("title", "长江流域未来3天降水预报");//标题
                startActivity(intent);
                break;
            case R.id.ll_hzly_forecast:
                intent = new Intent(this, CommonProductActivity.class);
                intent.putExtra("name", "华中水库流域一周过程预报");
                intent.putExtra("catagory", "专业气象服务产品");
                intent.putExtra("title", "华中水库流域一周过程预报");
                startActivity(intent);
                break;

        }
    }
}
