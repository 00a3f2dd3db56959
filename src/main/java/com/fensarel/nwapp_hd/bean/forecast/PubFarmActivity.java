/*
 * Product screen for provincial agricultural guidance. The constructor passes its title resource
 * to ProductBaseActivity. getProducts builds a new list of six categories on each call, none of
 * them flagged standalone, and each constructed with the same string for both arguments.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubFarmActivity extends ProductBaseActivity {

    public PubFarmActivity() {
        super(R.string.main_pub_farm);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> categories = new ArrayList<>();
        categories.add(new ProductCategory("农业气象周报", "农业气象周报"));
        categories.add(new ProductCategory("农用天气预报", "农用天气预报"));
        categories.add(new ProductCategory("农气短信", "农气短信"));
        categories.add(new ProductCategory("农业气象专题服务", "农业气象专题服务"));
        categories.add(new ProductCategory("农业气象灾害预警评估", "农业气象灾害预警评估"));
        categories.add(new ProductCategory("干旱预测", "干旱预测"));
        return categories;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
