/*
 * Provides ProductBaseActivity with a fixed list of nine product categories and a fixed group
 * name, and passes a title string resource to its constructor.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class WeatherMetroForecastActivity extends ProductBaseActivity {

    public WeatherMetroForecastActivity() {
        super(R.string.main_metro_forecast);
    }


    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on each call, so changing it does not affect later calls; every
        // entry passes the same string as both ProductCategory arguments, and entries keep the
        // order in which they are added here.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("湖北省延伸期气候趋势预测", "湖北省延伸期气候趋势预测"));
        list.add(new ProductCategory("湖北省月气候趋势预报", "湖北省月气候趋势预报"));
        list.add(new ProductCategory("湖北省汛期气候预测", "湖北省汛期气候预测"));
        list.add(new ProductCategory("湖北省梅雨期气候预测", "湖北省梅雨期气候预测"));
        list.add(new ProductCategory("湖北省盛夏期气候预测", "湖北省盛夏期气候预测"));
        list.add(new ProductCategory("湖北省秋汛预报", "湖北省秋汛预报"));
        list.add(new ProductCategory("湖北省冬季气候趋势预测", "湖北省冬季气候趋势预测"));
        list.add(new ProductCategory("湖北省年度气候趋势预测", "湖北省年度气候趋势预测"));
        list.add(new ProductCategory("湖北省春播期预报", "湖北省春播期预报"));
        return list;
    }

    @Override
    public String getName() {
        return "气候预测";
    }

}
