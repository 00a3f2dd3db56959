/*
 * Product screen for environment reports. The constructor passes its title resource to
 * ProductBaseActivity. getProducts builds a new list of six categories on each call, each
 * constructed with the same string for both arguments. getName returns "环境".
 */
package com.fensarel.nwapp_hd.bean.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubEnvironmentActivity extends ProductBaseActivity {

    public PubEnvironmentActivity() {
        super(R.string.main_pub_environment);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> categories = new ArrayList<>();
        categories.add(new ProductCategory("湖北省酸雨监测月报", "湖北省酸雨监测月报"));
        categories.add(new ProductCategory("湖北省酸雨监测年报", "湖北省酸雨监测年报"));
        categories.add(new ProductCategory("湖北省大气成分监测月报", "湖北省大气成分监测月报"));
        categories.add(new ProductCategory("湖北省大气成分监测年报", "湖北省大气成分监测年报"));
        categories.add(new ProductCategory("武汉市空气质量预报产品", "武汉市空气质量预报产品"));
        // Only this category is flagged standalone; setStandAlone is chained, and its returned
        // value is what gets added to the list.
        categories.add(new ProductCategory("湖北省空气污染气象条件预报", "湖北省空气污染气象条件预报").setStandAlone(true));
        return categories;
    }

    @Override
    public String getName() {
        return "环境";
    }
}
