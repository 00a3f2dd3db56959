/*
 * Defines the live-observation topic screen on top of ProductBaseActivity, which receives two
 * categories through getProducts. A standalone loader handles the 24-hour precipitation entry by
 * switching to a gallery fragment and starting its list load.
 */
package com.fensarel.nwapp_hd.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.doc.fragments.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 实况专题
 */
public class LiveSpecialActivity extends ProductBaseActivity {

    public LiveSpecialActivity(){
        super(R.string.title_activity_live_special);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registered before super.initView is called, so the loader is already in place while that
        // method runs.
        setStandAloneLoader(new ProductLoader<NumForecastResponse>() {

            // One fragment instance, created with the loader, is reused on every load of the
            // entry.
            private GalleryFragment galleryFragment = new GalleryFragment();

            @Override
            public void loadData(ProductCategory product) {
                final String name = product.getName();
                // Only this exact name is handled; any other category passed in is ignored.
                if("24小时降水实况".equals(name)){
                    LiveSpecialActivity.this.clearSpFile();
                    LiveSpecialActivity.this.switchFragment(galleryFragment);
                    loadProductList(product,new ArrayList<NumForecastResponse>(),null);
                }

            }

            @Override
            public void showProduct(ProductCategory product, NumForecastResponse data) {
            }
        });

        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<ProductCategory>();
        products.add(new ProductCategory("雨情快报","雨情快报"));
        // Only this entry is flagged standalone, and it is the single name that loadData acts on.
        products.add(new ProductCategory("24小时降水实况","24小时降水实况").setStandAlone(true));
        return products;
    }

    @Override
    public String getName() {
        return "实况专题产品";
    }

    public void setSpText() {
    }

}
