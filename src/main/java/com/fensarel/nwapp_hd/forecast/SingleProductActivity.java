/*
 * Shows one product category passed in through the launching Intent, reusing ProductBaseActivity
 * with showProduct turned off.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class SingleProductActivity extends ProductBaseActivity {

    public SingleProductActivity() {
        super(R.string.title_activity_extend);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The flag is set before super.initView, so it already holds false while the base setup
        // runs.
        showProduct = false;
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // The list always has exactly one element, which is null when no "data" extra was sent.
        ProductCategory category = (ProductCategory) getIntent().getSerializableExtra("data");
        List<ProductCategory> productCategories = new ArrayList<>();
        productCategories.add(category);
        return productCategories;
    }

    @Override
    public String getName() {

        // As a side effect, each call sets the activity title from the "title" extra.
        setTitle(getIntent().getStringExtra("title"));
        return getIntent().getStringExtra("name");
    }
}
