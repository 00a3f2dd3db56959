/*
 * Lists three special-service categories and handles one of them through its own loader. initView
 * installs the loader before super.initView runs. The loader's loadData acts only on the category
 * that getProducts marks as standalone. For that category it clears stored state, switches to an
 * album fragment and requests the product list.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.doc.fragments.AlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialMeteoActivity extends ProductBaseActivity {

    public SpecialMeteoActivity() {
        super(R.string.title_activity_special_meteo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The loader is registered before super.initView, so it is already in place during the
        // base setup.
        setStandAloneLoader(new ProductLoader<NumForecastResponse>() {

            // Created once per loader and reused each time that category loads.
            private AlbumFragment aqiFragment = new AlbumFragment();

            @Override
            public void loadData(final ProductCategory category) {

                String name = category.getName();

                // Any other category name that reaches this loader is ignored.
                if ("空气污染气象条件预报".equals(name)) {

                    clearSpFile();
                    switchFragment(aqiFragment);

                    // Starts from an empty product list, with null as the third argument.
                    loadProductList(category, new ArrayList<>(),null);
                }
            }

            // Does nothing with the loaded NumForecastResponse.
            @Override
            public void showProduct(ProductCategory category, NumForecastResponse data) {

            }
        });


        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<>();
        productCategories.add(new ProductCategory("华中六省会城市节假日天气预报","华中六省会城市节假日天气预报"));
        // This is the only standalone entry, and its name must match the string tested in
        // loadData.
        productCategories.add(new ProductCategory("空气污染气象条件预报","空气污染气象条件预报").setStandAlone(true));
        productCategories.add(new ProductCategory("武汉市空气质量预报产品","武汉市空气质量预报产品"));

        return productCategories;
    }

    @Override
    public String getName() {
        return "专项气象服务产品";
    }
}
