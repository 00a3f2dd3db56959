/*
 * Defines the decision meteorological service screen, giving ProductBaseActivity a title resource,
 * a label and nine categories. Five are single entries, and four are grouped entries that each
 * carry an array of further titles.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 决策气象服务产品
 */
public class MeteoDecisionActivity extends ProductBaseActivity {

    public MeteoDecisionActivity(){
        super(R.string.title_activity_meteo_decision);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Each of the first five passes the same string as both arguments.
        List<ProductCategory> products = new ArrayList<ProductCategory>();
        products.add(new ProductCategory("重大气象信息专报","重大气象信息专报"));
        products.add(new ProductCategory("月气候公报","月气候公报"));
        products.add(new ProductCategory("年气候公报","年气候公报"));
        products.add(new ProductCategory("湖北省生态质量评价报告","湖北省生态质量评价报告"));
        products.add(new ProductCategory("湖北灾害影响评估报告","湖北灾害影响评估报告"));

        //短期气候预测
        products.add(new ProductCategory("短期气候预测","延伸期过程预测",
                new String[]{"月气候趋势预报","春播期预报","汛期气候预测",
                        "梅雨期气候预测","盛夏期气候预测","秋汛预报","冬季气候趋势预测",
                        "年度气候趋势预测"}));

        //气候影响评价
        products.add(new ProductCategory("气候影响评价","月气候影响评价",new String[]{
                "年气候影响评价","梅雨期气候影响评价","汛期气候影响评价"}));

        //气候监测报告
        products.add(new ProductCategory("气候监测报告","年度气候监测公报",new String[]{
                "重大气候事件监测日报","湖北省酸雨监测报告","湖北省大气成分检测公报"}));

        //卫星遥感监测报告
        products.add(new ProductCategory("卫星遥感监测报告","湖北省植被指数监测报告",new String[]{
                "湖北省林火监测报告","湖北省雾监测报告","湖北省洪涝监测报告",
                "华中区域水体监测报告","华中区域气溶胶监测报告"
        }));
        return products;
    }

    @Override
    public String getName() {
        return "决策气象服务产品";
    }

}
