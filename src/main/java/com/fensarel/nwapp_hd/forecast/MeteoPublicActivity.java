/*
 * Defines the public meteorological service screen, giving ProductBaseActivity a title resource, a
 * label and twelve categories.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众气象服务产品
 */
public class MeteoPublicActivity extends ProductBaseActivity {

    public MeteoPublicActivity(){
        super(R.string.title_activity_meteo_public);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<ProductCategory>();
        // The three timed public forecasts pass their name twice, as do the last four entries.
        products.add(new ProductCategory("06时公众预报","06时公众预报"));
        products.add(new ProductCategory("11时公众预报","11时公众预报"));
        products.add(new ProductCategory("17时公众预报","17时公众预报"));
        // These five entries use the four-argument constructor, with a leading true and an empty
        // title array.
        products.add(new ProductCategory(true,"早晨声讯","早晨声讯",new String[]{}));
        products.add(new ProductCategory(true,"上午声讯","上午声讯",new String[]{}));
        products.add(new ProductCategory(true,"下午声讯","下午声讯",new String[]{}));
        products.add(new ProductCategory(true,"早间气象短信","早间气象短信",new String[]{}));
        products.add(new ProductCategory(true,"晚间气象短信","晚间气象短信",new String[]{}));
        products.add(new ProductCategory("气象指数预报产品","气象指数预报产品"));
        products.add(new ProductCategory("早间天气（视频）","早间天气（视频）"));
        products.add(new ProductCategory("午间天气（视频）","午间天气（视频）"));
        products.add(new ProductCategory("邦女郎说天气（视频）","邦女郎说天气（视频）"));
        return products;
    }

    @Override
    public String getName() {
        return "公众气象服务产品";
    }
}
