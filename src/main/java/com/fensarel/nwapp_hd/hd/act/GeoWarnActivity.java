/*
 * Provides ProductBaseActivity with two product categories, a text one and a graphic one, each
 * using the same string for both constructor arguments, under the group name shared with the farm
 * screens.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class GeoWarnActivity extends ProductBaseActivity {


    public GeoWarnActivity() {
        super(R.string.title_activity_geo_disaster);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("24h地质灾害气象风险预警文字产品", "24h地质灾害气象风险预警文字产品"));
        list.add(new ProductCategory("24h地质灾害气象风险预警图形产品", "24h地质灾害气象风险预警图形产品"));
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
