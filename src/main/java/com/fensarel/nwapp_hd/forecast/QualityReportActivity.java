/*
 * Supplies ProductBaseActivity with a fixed list of five report categories, a screen name and the
 * title resource passed to the base constructor.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class QualityReportActivity extends ProductBaseActivity {

    public QualityReportActivity() {
        super(R.string.title_activity_quality_report);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on each call, in the order added, and each category gets the same
        // string for both constructor arguments.
        List<ProductCategory> productCategories = new ArrayList<>();
        productCategories.add(new ProductCategory("保障中心质量通报", "保障中心质量通报"));
        productCategories.add(new ProductCategory("省局质量通报", "省局质量通报"));
        productCategories.add(new ProductCategory("中国局质量通报", "中国局质量通报"));
        productCategories.add(new ProductCategory("区域站评估报告", "区域站评估报告"));
        productCategories.add(new ProductCategory("MUSIC使用情况报告", "MUSIC使用情况报告"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "质量通报";
    }
}
