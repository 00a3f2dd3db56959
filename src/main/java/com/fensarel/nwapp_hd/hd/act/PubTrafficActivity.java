/*
 * Supplies the traffic-weather screen to the shared product base activity: a title resource for
 * the base, a short label, and three report categories.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通气象任务模块
 *
 */
public class PubTrafficActivity extends ProductBaseActivity {
    public PubTrafficActivity() {
        super(R.string.main_pub_traffic);
    }

    @Override
    public String getName() {
        return "交通";
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list on each call; every category is built with its title passed twice.
        List<ProductCategory> categorys = new ArrayList<>();
        String title = "交通气象信息专报";
        ProductCategory p = new ProductCategory(title, title);
        categorys.add(p);
        title = "交通气象日报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "交通气象周报";
        p = new ProductCategory(title, title);
        categorys.add(p);

        return categorys;
    }
}
