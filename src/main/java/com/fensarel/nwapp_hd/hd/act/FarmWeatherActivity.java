/*
 * Provides ProductBaseActivity with one product category, using the same string for both
 * constructor arguments, and files it under the group name shared with the other farm and
 * geo-warning screens.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class FarmWeatherActivity extends ProductBaseActivity {


    public FarmWeatherActivity() {
        super(R.string.title_farm_weather);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("农用天气预报168", "农用天气预报168"));
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
