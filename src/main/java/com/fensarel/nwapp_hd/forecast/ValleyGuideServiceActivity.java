/*
 * Basin guidance screen with its own service title resource, offering the six report and trend
 * products: the important weather report, the monthly trend, the three reservoir-period trends and
 * the weather bulletin. It shares getName's label with the other basin screens.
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

public class ValleyGuideServiceActivity extends ProductBaseActivity {
    public ValleyGuideServiceActivity() {
        super(R.string.title_activity_valley_guide_service);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        products.add(new ProductCategory("长江流域重要气象报告(中心台)", "长江流域重要气象报告(中心台)"));
        products.add(new ProductCategory("长江流域月降水趋势预测", "长江流域月降水趋势预测"));
        products.add(new ProductCategory("三峡水库的消落期降水趋势预测", "三峡水库的消落期降水趋势预测"));
        products.add(new ProductCategory("三峡水库的蓄水期降水趋势预测", "三峡水库的蓄水期降水趋势预测"));
        products.add(new ProductCategory("三峡水库的供水期降水趋势预测", "三峡水库的供水期降水趋势预测"));
        products.add(new ProductCategory("长江流域天气公报", "长江流域天气公报"));
        return products;
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }
}
