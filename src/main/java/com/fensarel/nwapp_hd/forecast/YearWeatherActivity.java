/*
 * Narrows the same product-listing base to a single yearly category under the same group name as
 * the wider climate list, and clears showProduct before the base view setup.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class YearWeatherActivity extends ProductBaseActivity {


    public YearWeatherActivity() {
        super(R.string.title_activity_extend_year);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The flag is assigned before super.initView, so any read of it during that call already
        // sees false.
        showProduct = false;
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {

        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("湖北省年度气候趋势预测","湖北省年度气候趋势预测"));
        return list;
    }

    @Override
    public String getName() {
        return "气候预测";
    }
}
