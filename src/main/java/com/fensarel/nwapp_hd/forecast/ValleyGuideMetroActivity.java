/*
 * Basin guidance screen limited to the ten numerical forecast and anomaly products: the three-day
 * precipitation and areal rainfall forecasts at 24, 48 and 72 hours, and the 30- and 10-day
 * temperature and precipitation anomalies. Each category uses one string for both arguments.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流域指导产品
 */

public class ValleyGuideMetroActivity extends ProductBaseActivity {
    public ValleyGuideMetroActivity() {
        super(R.string.title_activity_valley_guide_metro);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        // Entries come in pairs per lead time, precipitation then areal rainfall, ordered 24, 48,
        // 72.
        products.add(new ProductCategory("长江流域未来三天降水预报24", "长江流域未来三天降水预报24"));
        products.add(new ProductCategory("长江流域未来三天面雨量预报24", "长江流域未来三天面雨量预报24"));
        products.add(new ProductCategory("长江流域未来三天降水预报48", "长江流域未来三天降水预报48"));
        products.add(new ProductCategory("长江流域未来三天面雨量预报48", "长江流域未来三天面雨量预报48"));
        products.add(new ProductCategory("长江流域未来三天降水预报72", "长江流域未来三天降水预报72"));
        products.add(new ProductCategory("长江流域未来三天面雨量预报72", "长江流域未来三天面雨量预报72"));
        products.add(new ProductCategory("长江流域过去30天气温距平", "长江流域过去30天气温距平"));
        products.add(new ProductCategory("长江流域过去30天降水距平百分率", "长江流域过去30天降水距平百分率"));
        products.add(new ProductCategory("长江流域过去10天气温距平", "长江流域过去10天气温距平"));
        products.add(new ProductCategory("长江流域过去10天降水距平百分率", "长江流域过去10天降水距平百分率"));


        return products;
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }
}
