/*
 * Emergency-response product screen: passes its title resource to ProductBaseActivity and supplies
 * a single product category whose two strings are the same.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急响应
 */

public class UrgentResponseActivity extends ProductBaseActivity {
    public UrgentResponseActivity() {
        super(R.string.title_activity_urgent_response);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        products.add(new ProductCategory("应急响应", "应急响应"));
        return products;
    }

    @Override
    public String getName() {
        return "应急响应";
    }
}
