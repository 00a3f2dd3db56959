/*
 * A weather-forecast menu screen that builds its grid from the cached menu entry with path
 * "forecast" and, at the same time, asks the document service for the product list so it can find
 * the climate service handbook. The first product whose filename contains the handbook name is
 * kept in a field, and a later tap on the handbook entry opens it in PdfTxtActivity. The request
 * is asynchronous, so a tap before the reply arrives, or after a reply with no match, shows a
 * failure toast instead. The other entries open fixed screens or product viewers chosen by name
 * and category.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.forecast.OfflineWeatherServiceActivity;
import com.fensarel.nwapp_hd.live.analyse.WhRucActivity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.WHGridForecastNewActivity;

import java.util.List;

public class MainWeatherForecastActivity extends BaseToolBarActivity {
    /**
     * Null until the product-list reply contains a matching file; it stays null if the request
     * fails, the message is not "ok", or nothing matches.
     */
    private Product product;

    public MainWeatherForecastActivity() {
        super(R.layout.activity_main_weather_forecast, R.string.main_graid_live_weather);

    }

    @Override
    protected void setListener() {
        super.setListener();
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        // Same lookup as the other menu screens: every entry with a matching path sets the adapter
        // and title, and the last match wins.
        List<MainMenuResponse.Data> list = SpUtil.getModel(this).resultData;
        for (MainMenuResponse.Data data : list) {
            if (data.path.equals("forecast")) {
                // A non-null empty children list still gets an adapter, which shows an empty grid.
                if (data.children != null && data.children.size() >= 0) {
                    MainLiveAdapter adapter = new MainLiveAdapter(this, data.children);
                    rv.setAdapter(adapter);
                }
                title.setText(data.name);
            }
        }

        // Look up the climate service handbook so it can be opened later
        Services.getDocumentService().productList("文件规范", "文件规范").enqueue(new DefaultCallBack<ProductResponse>() {
            // Runs only when the reply arrives; until then the handbook entry cannot be opened.
            @Override
            protected void onSuccess(ProductResponse productResponse) {
                // Only a reply whose message is exactly "ok" is used; anything else leaves the
                // field unchanged.
                if ("ok".equals(productResponse.getMsg())) {
                    PageResult<Product> page = productResponse.getData();
                    if (page != null) {
                        List<Product> list = page.getContent();
                        if (list != null && list.size() > 0) {
                            // Walks the page's content in order and stops at the first filename
                            // match, so the earliest match in the list is the one kept.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getFilename().contains("湖北气候服务手册")) {
                                    product = list.get(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_offline_service:
                // These three entries start their screens with no extras.
                startActivity(new Intent(MainWeatherForecastActivity.this, OfflineWeatherServiceActivity.class));
                break;
            case R.id.ll_short_forecast:
                startActivity(new Intent(MainWeatherForecastActivity.this, WhRucActivity.class));
                break;
            case R.id.ll_index_forecast:
                startActivity(new Intent(MainWeatherForecastActivity.this, WHGridForecastNewActivity.class));
                break;
            case R.id.ll_hb_3day:
                // PdfTxtSpinnerActivity gets only a product name and category, with no title.
                intent = new Intent(MainWeatherForecastActivity.this, PdfTxtSpinnerActivity.class);
                intent.putExtra("name", "天气公报");
                intent.putExtra("catagory", "省级指导产品");
                startActivity(intent);
                break;
            case R.id.ll_public_forecast:
                intent = new Intent(MainWeatherForecastActivity.this, PdfTxtSpinnerActivity.class);
                intent.putExtra("name", "公众预报");
                intent.putExtra("catagory", "公众气象服务产品");
                startActivity(intent);
                break;
            case R.id.ll_weather_monitor:
                intent = new Intent(MainWeatherForecastActivity.this, CommonProductActivity.class);
                intent.putExtra("name", "重大气候事件监测日报");
                intent.putExtra("catagory", "决策气象服务产品");
                intent.putExtra("title", "重大气候事件监测日报");
                startActivity(intent);
                break;
            case R.id.ll_weather_bg:
                // Depends on the reply having arrived and matched; otherwise the user sees
                // "获取数据失败!".
                if (product != null) {
                    intent = new Intent(MainWeatherForecastActivity.this, PdfTxtActivity.class);
                    // The Product object is passed as an extra, so the viewer works from this
                    // cached entry rather than looking it up again.
                    intent.putExtra("product", product);
                    intent.putExtra("title", "湖北气候服务手册");
                    startActivity(intent);
                } else {
                    showToast("获取数据失败!");
                }
                break;
        }
    }

}
