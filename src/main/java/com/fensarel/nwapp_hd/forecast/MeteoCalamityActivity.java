/*
 * Defines the meteorological disaster defence screen. ProductBaseActivity does the display, and
 * this subclass only supplies the title resource, a label and the category list.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 气象灾害防御产品
 */
public class MeteoCalamityActivity extends ProductBaseActivity {

    public MeteoCalamityActivity(){
        super(R.string.title_activity_meteo_calamity);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Eleven warning-signal categories in list order, each passing the same string as both
        // arguments.
        List<ProductCategory> products = new ArrayList<ProductCategory>();
        products.add(new ProductCategory("暴雨预警信号","暴雨预警信号"));
        products.add(new ProductCategory("寒潮预警信号","寒潮预警信号"));
        products.add(new ProductCategory("大风预警信号","大风预警信号"));
        products.add(new ProductCategory("冰雹预警信号","冰雹预警信号"));
        products.add(new ProductCategory("高温预警信号","高温预警信号"));
        products.add(new ProductCategory("暴雪预警信号","暴雪预警信号"));
        products.add(new ProductCategory("大雾预警信号","大雾预警信号"));
        products.add(new ProductCategory("道路结冰预警信号","道路结冰预警信号"));
        products.add(new ProductCategory("雷电预警信号","雷电预警信号"));
        products.add(new ProductCategory("干旱预警信号","干旱预警信号"));
        products.add(new ProductCategory("霾预警信号","霾预警信号"));
        return products;
    }

    @Override
    public String getName() {
        // Label returned for this screen, distinct from the title resource given to the
        // constructor.
        return "气象灾害防御产品";
    }

}
