/*
 * Supplies the shared product screen with its title resource and a fixed list of five professional
 * service categories, covering power, reservoir basin, traffic and city forecasts. Each category
 * is built from two identical strings and listed in the order added.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：        专业气象服务产品
 */
public class ProfessionalMeteoActivity extends ProductBaseActivity {
	
	public ProfessionalMeteoActivity() {
		super(R.string.title_activity_professional_meteo);
	}

	@Override
	public List<ProductCategory> getProducts() {
		List<ProductCategory> productList = new ArrayList<ProductCategory>();
		productList.add(new ProductCategory("电力气象分析评价", "电力气象分析评价"));
		productList.add(new ProductCategory("华中水库流域一周过程预报", "华中水库流域一周过程预报"));
		productList.add(new ProductCategory("电力气象信息专报", "电力气象信息专报"));
		productList.add(new ProductCategory("华中六省会城市一周预报", "华中六省会城市一周预报"));
		productList.add(new ProductCategory("交通气象信息专报", "交通气象信息专报"));
		return productList;
	}

	@Override
	public String getName() {
		// Returned separately from the title resource that is passed to the base constructor.
		return "专业气象服务产品";
	}
}
