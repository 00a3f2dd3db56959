/*
 * Defines the climate prediction screen with a single category and switches off the inherited
 * showProduct flag before the base setup runs.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 气候预测
 */
public class MonthWeatherActivity extends ProductBaseActivity {

    public MonthWeatherActivity(){
        super(R.string.title_activity_extend_month);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before super.initView is called, so the flag is already false while that method
        // runs.
        showProduct = false;
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<ProductCategory>();
        products.add(new ProductCategory("湖北省月气候趋势预报","湖北省月气候趋势预报"));
        return products;
    }

    @Override
    public String getName() {
        return "气候预测";
    }

}
