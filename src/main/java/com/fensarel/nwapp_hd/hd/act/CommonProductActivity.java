/*
 * Lists documents fetched from the document service in a vertical RecyclerView, and opens
 * PdfTxtActivity for the tapped item. The intent extras read in initParms pick the request: with
 * no second-level catalog it queries by catalog and product name, otherwise by the two catalog
 * levels. Either callback replaces the adapter when data arrives. The title from the extras also
 * controls filtering, how times are formatted and the row captions inside the adapter. initParms
 * must fill the fields before initView runs, because initView reads title and secondCatagory.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonProductActivity extends BaseToolBarActivity {

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private String name;
    private String title;
    /**
     * catagory and secondCatagory hold the first- and second-level catalog extras; secondCatagory
     * is read from the key secondCatalog, not from a key spelled like the field.
     */
    private String catagory;
    private String secondCatagory;


    public CommonProductActivity() {
        super(R.layout.activity_common_product, R.string.main_weather_forecast_cjly);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);

        catagory = parms.getStringExtra("catagory");
        name = parms.getStringExtra("name");
        title = parms.getStringExtra("title");
        secondCatagory = parms.getStringExtra("secondCatalog");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);
        setTitle(title);

        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both fall
        // back to the query by name and catalog.
        if (TextUtils.isEmpty(secondCatagory)) {
            requestData(name, catagory);
        } else {
            requestDataShort(catagory, secondCatagory);
        }
    }

    /**
     * 按一级、二级目录获取产品列表
     */
    private void requestDataShort(String catalog, String secondCatalog) {

        // The call runs asynchronously. A new adapter is set only when the response and its data
        // page are both non-null, and the content list is passed unchanged. A null or empty list
        // therefore shows zero rows, because getItemCount guards against null, and no toast
        // appears.
        RetrofitUtil.getService(DocumentService.class)
                .secondCatalogProduct(catalog, secondCatalog)
                .enqueue(new DefaultCallBack<ProductResponse>() {
                    @Override
                    protected void onSuccess(final ProductResponse response) {
                        if (response != null) {
                            PageResult<Product> pageResult = response.getData();
                            if (pageResult != null) {
                                ArrayList<Product> content = pageResult.getContent();
                                myAdapter = new MyAdapter(content);
                                recyclerView.setAdapter(myAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * 获取产品列表，服务手册只显示文件名含标题的产品
     */
    private void requestData(String productName, String catalog) {
        // Nothing happens unless the message equals "ok". A null page or empty content shows the
        // 暂无数据 toast and leaves any earlier adapter in place.
        Services.getDocumentService().productList(catalog, productName).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(final com.fensarel.nwapp_hd.bean.product.ProductResponse bean) {

                if ("ok".equals(bean.getMsg())) {
                    PageResult<Product> data = bean.getData();
                    if (data != null) {
                        List<Product> productList = data.getContent();
                        if (productList != null && productList.size() > 0) {
                            // Only for this one title, products are kept when their file name
                            // contains the title. For example, three results where one file name
                            // includes the title give a one-row list. A filtered list that ends up
                            // empty is still set as the adapter, so it shows no rows and no toast.
                            if ("湖北气候服务手册".equals(title)) {
                                List<Product> list = new ArrayList<>();
                                for (int i = 0; i < productList.size(); i++) {
                                    if (productList.get(i).getFilename().contains(title)) {
                                        list.add(productList.get(i));
                                    }
                                }
                                myAdapter = new MyAdapter(list);
                            } else {
                                myAdapter = new MyAdapter(productList);
                            }
                            recyclerView.setAdapter(myAdapter);
                        } else {
                            showToast("暂无数据");
                        }
                    } else {
                        showToast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Wraps one list of products; each successful load creates a new instance instead of updating
     * the current one.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<Product> list;

        public MyAdapter(List<Product> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_product_rv_item, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // filetime is parsed with the pattern yyyy-MM-dd HH:mm:ss. For the one matching title,
            // it first goes through DateUtils.utcToBj with that same pattern before reformatting.
            // All other titles are reformatted directly into the year-month-day-hour pattern.
            Product fileBean = list.get(position);
            String filedate = fileBean.getFiletime();
            String time;
            if ("长江流域未来3天降水预报".equals(title)) {
                String fromPrimitiveTime = DateUtils.utcToBj(filedate, "yyyy-MM-dd HH:mm:ss");
                time = DateUtils.reformat(fromPrimitiveTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            } else {
                time = DateUtils.reformat(filedate, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            }
            holder.tvTime.setText(time);
            // For these two titles, every row shows the screen title instead of the product's own
            // name, so rows differ only by time.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String name = fileBean.getName();
                holder.tvTitle.setText(name);
            }
            // The listener captures fileBean for this position. The Product goes into the intent
            // as an extra, so it must be Serializable or Parcelable for this putExtra call to
            // compile. The screen title goes in with it.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommonProductActivity.this, PdfTxtActivity.class);
                    intent.putExtra("product", fileBean);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, as when the page content is null, gives zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Looks up the three views once per inflated row, so binding does not repeat findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;

        public MyHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }
}
