/*
 * Fills the shared product screen with its title string resource, the name it reports and a fixed
 * list of seven product categories.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业气象 --> 电力气象服务
 */

public class PubElectricActivity extends ProductBaseActivity {

    public PubElectricActivity() {
        // Hands the title resource to the base screen.
        super(R.string.main_pub_electric);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        // Each category gets the same text as both constructor arguments; the order added is the
        // order returned.
        products.add(new ProductCategory("华中水库流域一周过程预报","华中水库流域一周过程预报"));
        products.add(new ProductCategory("电力气象信息专报","电力气象信息专报"));
        products.add(new ProductCategory("华中六省会城市一周预报","华中六省会城市一周预报"));
        products.add(new ProductCategory("华中电网节假日预报","华中电网节假日预报"));
        products.add(new ProductCategory("华中电网三天预报","华中电网三天预报"));
        products.add(new ProductCategory("华中电网未来一周趋势","华中电网未来一周趋势"));
        products.add(new ProductCategory("华中电网月情报分析","华中电网月情报分析"));
        return products;
    }

    @Override
    public String getName() {
        return "专业气象服务产品";
    }
}
