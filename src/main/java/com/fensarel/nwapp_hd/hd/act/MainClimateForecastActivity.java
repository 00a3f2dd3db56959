/*
 * Shows a two-column grid of menu entries taken from a cached main-menu model, and opens
 * SingleProductActivity for three fixed climate products when their views are clicked. setListener
 * builds the grid and sets the toolbar title from the matching menu entry. onClick maps each view
 * id to a category, a group name and a short title that go into the intent.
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
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.forecast.SingleProductActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

public class MainClimateForecastActivity extends BaseToolBarActivity {

    public MainClimateForecastActivity() {
        super(R.layout.activity_main_climate_forecast, R.string.main_metro_forecast);
    }


    @Override
    protected void setListener() {
        super.setListener();
        RecyclerView rv = findViewById(R.id.rv);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);

        // The loop checks every top-level entry from the saved menu. Each entry whose path equals
        // climateprediction sets the adapter and the title, so if several match, the last one
        // wins.
        MainMenuResponse response = SpUtil.getModel(this);
        for (MainMenuResponse.Data data : response.resultData) {
            if (data.path.equals("climateprediction")) {
                if (data.children != null && data.children.size() >= 0) {
                    MainLiveAdapter adapter = new MainLiveAdapter(this, data.children);
                    rv.setAdapter(adapter);
                }
                // The title is set even when the entry has no children; in that case the grid
                // never receives an adapter.
                title.setText(data.name);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles the click; ids other than the
        // three below do nothing more here.
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.ll_pub_electric) {

            // Every branch passes the same group name and a ProductCategory with identical
            // arguments; only the category string and the short title change.
            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("data",
                    new ProductCategory("湖北省月气候趋势预报", "湖北省月气候趋势预报"));
            intent.putExtra("name", "气候预测");
            intent.putExtra("title", "月气候");
            startActivity(intent);

        } else if (id == R.id.ll_pub_traffic) {

            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("data",
                    new ProductCategory("湖北省年度气候趋势预测", "湖北省年度气候趋势预测"));
            intent.putExtra("name", "气候预测");
            intent.putExtra("title", "年气候");
            startActivity(intent);

        } else if (id == R.id.ll_pub_watershed) {

            Intent intent = new Intent(this, SingleProductActivity.class);
            intent.putExtra("data",
                    new ProductCategory("湖北省延伸期气候趋势预测", "湖北省延伸期气候趋势预测"));
            intent.putExtra("name", "气候预测");
            intent.putExtra("title", "延伸期");
            startActivity(intent);

        }


    }
}
