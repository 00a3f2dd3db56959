/*
 * Supplies the shared product screen with the provincial guidance categories: six top-level
 * entries, the fourth of which holds nine children for flash-flood and geological-hazard warnings.
 * Most entries pass two matching strings; others pass a true flag with an empty array, an array of
 * five sub-items, or a title followed by six more strings.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：        省级指导产品
 */
public class ProvinceGuideActivity extends ProductBaseActivity {
	
	public ProvinceGuideActivity() {
		super(R.string.title_activity_province_guide);
	}

	@Override
	public List<ProductCategory> getProducts() {
		List<ProductCategory> productList = new ArrayList<ProductCategory>();
		productList.add(new ProductCategory("天气公报", "天气公报"));
		productList.add(new ProductCategory("6小时天气指导预报", "6小时天气指导预报"));
		productList.add(new ProductCategory("气象服务快报", "气象服务快报"));
		// The addChild calls are chained, so the value of the last call is what gets added. For
		// each warning type the children follow the order data, text, graphic, and only the data
		// entries use the flagged four-argument form.
		productList.add(new ProductCategory("风险预警产品", "风险预警产品")
				.addChild(new ProductCategory(true,"6h山洪气象风险预警数据产品", "6h山洪气象风险预警数据产品",new String[]{}))
				.addChild(new ProductCategory("6h山洪气象风险预警文字产品","6h山洪气象风险预警文字产品"))
				.addChild(new ProductCategory("6h山洪气象风险预警图形产品","6h山洪气象风险预警图形产品"))
				.addChild(new ProductCategory(true, "24h山洪气象风险预警数据产品", "24h山洪气象风险预警数据产品",new String[]{}))
				.addChild(new ProductCategory("24h山洪气象风险预警文字产品","24h山洪气象风险预警文字产品"))
				.addChild(new ProductCategory("24h山洪气象风险预警图形产品","24h山洪气象风险预警图形产品"))
				.addChild(new ProductCategory(true, "24h地质灾害气象风险预警数据产品", "24h地质灾害气象风险预警数据产品",new String[]{}))
				.addChild(new ProductCategory("24h地质灾害气象风险预警文字产品","24h地质灾害气象风险预警文字产品"))
				.addChild(new ProductCategory("24h地质灾害气象风险预警图形产品","24h地质灾害气象风险预警图形产品")));
		// Unlike the other entries, the two strings differ here, and the array lists five
		// agricultural sub-products.
		productList.add(new ProductCategory("农业气象", "农气短信",new String[] {"农业气象灾害预警评估", "农业气象周报", "农用天气预报","农业气象专题服务", "干旱预测" }));
		// City forecast charts: three 08–08 and three 20–20 items for maximum temperature, minimum
		// temperature and 24-hour precipitation.
		productList.add(new ProductCategory("城镇预报产品图", "08-08时最高气温预报","08-08时最低气温预报","08-08时24小时降水预报","20-20时最高气温预报","20-20时最低气温预报","20-20时24小时降水预报"));
		return productList;
	}

	@Override
	public String getName() {
		return "省级指导产品";
	}
}
