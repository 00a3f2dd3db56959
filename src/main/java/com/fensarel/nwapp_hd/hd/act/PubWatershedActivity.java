/*
 * Supplies the watershed-hydrology screen to the shared product base activity. The constructor
 * passes a title resource to the base, getName returns a short label, and getProducts returns
 * sixteen Yangtze basin report categories, from precipitation forecasts to seasonal trend
 * predictions and climate impact assessments.
 */
package com.fensarel.nwapp_hd.hd.act;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流域水文任务模块
 *
 */
public class PubWatershedActivity extends ProductBaseActivity {
    public PubWatershedActivity() {
        super(R.string.main_pub_watershed);
    }

    @Override
    public String getName() {
        return "流域";
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Rebuilt on each call; the add order fixes the list order, forecasts first, then
        // bulletins, then seasonal predictions and climate assessments.
        List<ProductCategory> categorys = new ArrayList<>();
        String title = "长江流域定量降水预报";
        // As in the other modules, the title is both constructor arguments; p and title are reused
        // for every later entry.
        ProductCategory p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域面雨量预报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域中期预报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江上游面雨量短期预报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江上游面雨量中期预报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        // This emergency-service entry is the only title here without the basin prefix.
        title = "应急专题气象服务";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域天气公报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域重要气象报告";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域雨情快报";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域月降水趋势预测";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域消落期降水趋势预测";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域蓄水期降水趋势预测";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域供水期降水趋势预测";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域汛期降水趋势预测";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域月气候影响评价";
        p = new ProductCategory(title, title);
        categorys.add(p);
        title = "长江流域年气候影响评价";
        p = new ProductCategory(title, title);
        categorys.add(p);

        return categorys;
    }
}
