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

public class FarmPubWeatherActivity extends ProductBaseActivity {

    public FarmPubWeatherActivity() {
        super(R.string.main_pub_farm_weather);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("农业气象专题服务", "农业气象专题服务"));
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }


}
