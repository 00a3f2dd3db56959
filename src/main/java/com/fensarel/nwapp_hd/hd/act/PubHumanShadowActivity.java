/*
 * Fills the shared product screen with its title string resource, the name it reports and a fixed
 * list of three product categories.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业气象 --> 人工影响天气
 */

public class PubHumanShadowActivity extends ProductBaseActivity {

    public PubHumanShadowActivity() {
        // Hands the title resource to the base screen.
        super(R.string.main_pub_human_shadow);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        // Both constructor arguments of each category carry the same text.
        products.add(new ProductCategory("人影作业过程预报和作业计划","人影作业过程预报和作业计划"));
        products.add(new ProductCategory("人工增雨作业条件潜力预报和作业预案","人工增雨作业条件潜力预报和作业预案"));
        products.add(new ProductCategory("人影作业效益评估专报","人影作业效益评估专报"));
        return products;
    }

    @Override
    public String getName() {
        return "人影";
    }
}
