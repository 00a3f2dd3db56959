/*
 * Lists the issues of one geological-disaster warning text product and shows the selected issue as
 * a PDF. The product name and title come from the Intent, and initView requests the list from the
 * fixed catalog "省级指导产品". The response fills timeList and urlList in step with productList, so one
 * index names the same product in all three, and the first URL is shown in fl_container. A spinner
 * selection swaps in a new PdfFragment for the URL at that index, and the download button saves
 * the selected product through DownloadUtil.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

/*
    地质灾害的文字预警PDF----新
 */
public class NewGeoWarnActivity2 extends BaseToolBarActivity {
    private static final String TAG = "NewGeoWarnActivity";
    private NiceSpinner spTimes;

    private FragmentManager fm;

    private String title = "地质灾害";
    private String catalog = "省级指导产品";
    private String name = "24h地质灾害气象风险预警文字产品";

    private List<String> timeList;
    private List<String> urlList;

    private List<Product> productList;

    public NewGeoWarnActivity2() {
        super(R.layout.activity_geo_warn, R.string.title_activity_geo_disaster);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Both field defaults are overwritten by the extras, becoming null when an extra is
        // absent.
        name = intent.getStringExtra("name");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        spTimes = findViewById(R.id.sp_time_tab);
        timeList = new ArrayList<>();
        urlList = new ArrayList<>();
        setTitle(title);
        fm = getSupportFragmentManager();
        // With no name no request is made; the spinner stays empty and a download press shows the
        // no-data toast.
        if (!TextUtils.isEmpty(name)) {
            requestWarnProducts(catalog, name);
        }

    }

    /*
       请求地质灾害数据
     */
    private void requestWarnProducts(String category, String productName) {
        Services.getDocumentService().productList(category, productName).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse productResponse) {
                // A null response is ignored silently, while missing or empty content and a failed
                // call each show the no-data toast.
                if (productResponse != null) {
                    PageResult<Product> result = productResponse.getData();
                    if (result != null) {
                        productList = result.getContent();
                        if (productList != null && productList.size() > 0) {
                            productList.get(0).getDt();
                            for (int i = 0; i < productList.size(); i++) {
                                Product product = productList.get(i);
                                // nametime becomes the spinner label and url the PDF path, both
                                // appended at the same index as the product.
                                timeList.add(product.getNametime());
                                urlList.add(product.getUrl());
                            }
                            spTimes.setAdapter(new ArrayAdapter(NewGeoWarnActivity2.this, R.layout.spinner_item, timeList));
                            //默认加载第一项
                            PdfFragment fragment = new PdfFragment();
                            Bundle bundle = new Bundle();
                            // Here PdfFragment receives only the URL under "path", not the
                            // Product.
                            bundle.putString("path", productList.get(0).getUrl());
                            fragment.setArguments(bundle);
                            fm.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
                        } else {
                            showToast("暂无数据!");
                        }
                    } else {
                        showToast("暂无数据!");
                    }
                }
            }

            @Override
            protected void onFail(Call<ProductResponse> call, Throwable e) {
                super.onFail(call, e);
                showToast("暂无数据!");
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a press before the response arrives or after an empty one.
                if (productList == null || productList.isEmpty()) {
                    showToast("暂无数据!");
                    return;
                }
                // The spinner was built from timeList in productList order, so its selected index
                // picks the matching product.
                int i = spTimes.getSelectedIndex();
                downloadProduct(productList, i);
            }
        });

        spTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = fm.beginTransaction();
                PdfFragment fragment = new PdfFragment();
                Bundle bundle = new Bundle();
                // Relies on urlList having one entry per spinner item, as filled in
                // requestWarnProducts.
                bundle.putString("path", urlList.get(position));
                fragment.setArguments(bundle);
                // Plain commit() throws if it runs after the activity has saved its state, unlike
                // the commitAllowingStateLoss used for the first load.
                transaction.replace(R.id.fl_container, fragment).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private void downloadProduct(List<Product> productList, int i) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = productList.get(i);
        String name = product.getName();
        String nametime = product.getNametime();
        // The file extension is the lowercased format, with "doc" saved as "pdf"; for name "A",
        // nametime "B" and format "DOC" the file is "AB.pdf".
        String format = product.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        // Start and progress are only logged; the user sees a toast just on finish or failure.
        downloadUtil.downloadFile(product.getUrl(), name + nametime + "." + format, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功" + path);
                showToast("下载成功");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
