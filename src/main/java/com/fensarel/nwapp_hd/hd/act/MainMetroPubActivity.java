/*
 * Builds the decision-service menu as a two-column grid from the stored menu entry whose path is
 * "decision", using that entry's name as the toolbar title. Four view ids open
 * SingleProductActivity, each with a different product category.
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

public class MainMetroPubActivity extends BaseToolBarActivity {


    public MainMetroPubActivity(){
        super(R.layout.activity_main_metro_pub,R.string.main_graid_metro_pub);
    }


    @Override
    protected void setListener() {
        super.setListener();

        final RecyclerView mRecyclerView = this.findViewById(R.id.rv_main_menu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // getModel must return a non-null model and every entry must have a non-null path, since
        // neither is checked before the loop.
        MainMenuResponse mainMenuResponse = SpUtil.getModel(this);
        for(MainMenuResponse.Data sub_data : mainMenuResponse.resultData){
            if(sub_data.path.equals("decision")){
                if(null != sub_data.children && sub_data.children.size() >= 0){
                    mRecyclerView.setAdapter(new MainLiveAdapter(this, sub_data.children));
                }
                title.setText(sub_data.name);
            }
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // intent needs no initial value because each case assigns it and starts it within that
        // case. An unmatched id skips every case and does nothing.
        Intent intent;
        switch (v.getId()){
            case R.id.ic_main_metro_important:
                intent = new Intent(this, SingleProductActivity.class);
                // The data extra carries a ProductCategory, which putExtra accepts only as
                // Serializable or Parcelable. In all four cases both constructor arguments are the
                // same string. name and title are separate string extras, and title can differ
                // from the category, as in the ll_metro_quick case.
                intent.putExtra("data",new ProductCategory("长江流域重要气象报告(中心台)","长江流域重要气象报告(中心台)"));
                intent.putExtra("name","流域指导产品");
                intent.putExtra("title","流域重大专报");
                startActivity(intent);
                break;
            case R.id.ll_metro_service:
                intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("data",new ProductCategory("气象服务快报","气象服务快报"));
                intent.putExtra("name","省级指导产品");
                intent.putExtra("title","气象服务快报");
                startActivity(intent);
                break;
            case R.id.ll_metro_profession:
                intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("data",new ProductCategory("重大气象信息专报","重大气象信息专报"));
                intent.putExtra("name","决策气象服务产品");
                intent.putExtra("title","重大气象信息专报");
                startActivity(intent);
                break;
            case R.id.ll_metro_quick:
                intent = new Intent(this, SingleProductActivity.class);
                intent.putExtra("data",new ProductCategory("雨情快报","雨情快报"));
                intent.putExtra("name","实况专题产品");
                intent.putExtra("title","天气快报");
                startActivity(intent);
                break;
        }
    }



}
