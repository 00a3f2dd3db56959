/*
 * Lists the mountain-flood warning products for ProductBaseActivity: a catalog name "省级指导产品" and
 * two categories, the 24h text product and the 24h graphic product, each built with the same
 * string as both of its constructor arguments.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/*
    山洪预警
 */
public class MountainWarnActivity extends ProductBaseActivity {

    public MountainWarnActivity() {
        super(R.string.title_activity_mountain_metro);
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> allProducts = new ArrayList<>();
        allProducts.add(new ProductCategory("24h山洪气象风险预警文字产品", "24h山洪气象风险预警文字产品"));
        allProducts.add(new ProductCategory("24h山洪气象风险预警图形产品", "24h山洪气象风险预警图形产品"));
        return allProducts;
    }
}
