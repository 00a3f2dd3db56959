/*
 * Full basin guidance list, covering every product from both the service and metro screens, 16 in
 * all, under the metro screen's title resource. Each ProductCategory repeats the same string in
 * both arguments, and getName returns the same label as the other basin guidance screens.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ValleyGuideActivity extends ProductBaseActivity {
    public ValleyGuideActivity() {
        super(R.string.title_activity_valley_guide_metro);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        // The first six entries are the report and trend products, and the remaining ten are the
        // 24/48/72-hour forecasts and the 30- and 10-day anomaly products.
        products.add(new ProductCategory("长江流域重要气象报告(中心台)", "长江流域重要气象报告(中心台)"));
        products.add(new ProductCategory("三峡水库的消落期降水趋势预测", "三峡水库的消落期降水趋势预测"));
        products.add(new ProductCategory("三峡水库的蓄水期降水趋势预测", "三峡水库的蓄水期降水趋势预测"));
        products.add(new ProductCategory("三峡水库的供水期降水趋势预测", "三峡水库的供水期降水趋势预测"));
        products.add(new ProductCategory("长江流域月降水趋势预测", "长江流域月降水趋势预测"));
        products.add(new ProductCategory("长江流域天气公报", "长江流域天气公报"));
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
