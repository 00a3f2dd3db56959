/*
 * Provides ProductBaseActivity with one product category, using the same string for both
 * constructor arguments, under the group name shared with the farm and geo-warning screens.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class FarmSmsActivity extends ProductBaseActivity {
    public FarmSmsActivity() {
        super(R.string.title_farm_sms);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("农气短信", "农气短信"));
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
