/*
 * Supplies the remote-sensing screen to the shared product base activity. The constructor hands
 * the base a title string resource, getName returns a short label, and getProducts builds a new
 * list of ten report categories in a fixed order.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

//遥感任务
public class PubSensorActivity extends ProductBaseActivity {
    public PubSensorActivity() {
        super(R.string.main_pub_sensor);
    }

    @Override
    public String getName() {
        return "遥感";
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on every call, and the order of the adds below is the order of the
        // returned list.
        List<ProductCategory> categorys = new ArrayList<>();
        String title = "华中区域气溶胶监测报告";
        // Both constructor arguments receive the same title; p and title are then reused for each
        // following entry.
        ProductCategory p = new ProductCategory(title, title);
        categorys.add(p);
        title = "华中区域水体监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "地表高温城市热岛监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省植被指数监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省积雪监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省洪涝监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省干旱监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省林火监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省雾监测报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "湖北省生态质量评价报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        return categorys;

    }
}
