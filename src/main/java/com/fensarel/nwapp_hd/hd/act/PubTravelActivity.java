/*
 * Supplies the travel-weather screen to the product base activity, with a title resource, a short
 * label and a one-entry category list.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行气象任务模块
 *
 */
public class PubTravelActivity extends ProductBaseActivity {
    public PubTravelActivity() {
        super(R.string.main_pub_travel);
    }

    @Override
    public String getName() {
        return "旅游";
    }

    @Override
    public List<ProductCategory> getProducts() {
        // The list holds just the weekly travel report, built with its title as both arguments.
        List<ProductCategory> categorys = new ArrayList<>();
        String title = "旅游气象周报";
        ProductCategory p = new ProductCategory(title, title);
        categorys.add(p);

        return categorys;
    }
}
