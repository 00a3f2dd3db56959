/*
 * Shows two related products at once: a PDF list fetched for category1/name1 and a PNG list for
 * category2/name2, both taken from the Intent along with the title. initData starts both requests
 * without waiting on either. Each callback stores its list and loads its first item into its own
 * container, fl_container1 for the PDF and fl_container2 for the PNG. The time spinner is filled
 * only from the PDF list, and picking position n reloads each container with item n of its list
 * when that list is long enough.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentManager;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class NewGeoWarnActivity extends BaseToolBarActivity {
    private static final String TAG = "NewGeoWarnActivity";
    private NiceSpinner spTime;
    /**
     * Formatted dt of each PDF product, in the same order as pdfProductList, so a spinner position
     * indexes both.
     */
    private List<String> timeList;
    private List<Product> pdfProductList;
    private List<Product> pngProductList;
    private PdfFragment pdfFragment;
    private PngFragment pngFragment;
    private ArrayAdapter adapter;
    private FragmentManager fm;
    private String name1;
    private String name2;
    private String category1;
    private String category2;
    private String titleStr;

    public NewGeoWarnActivity() {
        super(R.layout.activity_geo_warn_new, R.string.title_activity_geo_disaster);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // With a null intent all five strings stay null and are passed as they are to productList
        // and setTitle.
        if (intent != null) {
            name1 = intent.getStringExtra("name1");
            name2 = intent.getStringExtra("name2");
            category1 = intent.getStringExtra("category1");
            category2 = intent.getStringExtra("category2");
            titleStr = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        spTime = findViewById(R.id.sp_time);
        // Replaces the title from the constructor's resource with the Intent's "title" extra.
        setTitle(titleStr);
        timeList = new ArrayList<>();
    }


    @Override
    protected void initData() {
        super.initData();
        // The two requests finish in no fixed order, so either list may still be null when the
        // spinner listener fires; that is why the listener null-checks both.
        Services.getDocumentService().productList(category1, name1).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse productResponse) {
                // Only a msg of exactly "ok" is handled; any other msg is dropped without a toast,
                // and a failed call goes to DefaultCallBack's own onFail.
                if ("ok".equals(productResponse.getMsg())) {
                    PageResult<Product> result = productResponse.getData();
                    if (result != null) {
                        List<Product> productList = result.getContent();
                        if (productList == null || productList.size() <= 0) {
                            ToastUtil.showToast("暂无数据");
                            return;
                        } else {
                            pdfProductList = productList;
                            //将数据添加到时间列表里面
                            for (int i = 0; i < pdfProductList.size(); i++) {
                                // Entries are appended and timeList is never cleared, so the
                                // spinner shows exactly the items returned by this single request.
                                String time = DateUtils.format(pdfProductList.get(i).getDt(), "yyyyMMddHHmmss");
                                timeList.add(time);
                            }
                            //时间列表
                            if (timeList != null && timeList.size() > 0) {
                                adapter = new ArrayAdapter(NewGeoWarnActivity.this, R.layout.spinner_layout, timeList);
                                spTime.setAdapter(adapter);
                                //时间切换的逻辑
                                spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The size checks skip a list shorter than the spinner;
                                        // with 5 PDFs and 3 PNGs, picking position 4 reloads only
                                        // the PDF.
                                        if (pngProductList != null && pngProductList.size() > position) {
                                            Product product = pngProductList.get(position);
                                            loadPng(product);
                                        }
                                        if (pdfProductList != null && pdfProductList.size() > position) {
                                            Product product = pdfProductList.get(position);
                                            loadPdf(product);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                            // Loads the first PDF directly rather than waiting for a spinner
                            // selection event.
                            Product product = pdfProductList.get(0);
                            loadPdf(product);
                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
            }
        });

        Services.getDocumentService().productList(category2, name2).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse productResponse) {
                if ("ok".equals(productResponse.getMsg())) {
                    PageResult<Product> result = productResponse.getData();
                    if (result != null) {
                        List<Product> productList = result.getContent();
                        if (productList == null || productList.size() <= 0) {
                            ToastUtil.showToast("暂无数据");
                            return;
                        } else {
                            pngProductList = productList;
                            // The first PNG is shown as soon as its list arrives, whatever the
                            // spinner shows at that moment.
                            Product product = pngProductList.get(0);
                            loadPng(product);
                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Each call builds a new fragment and replaces whatever is in the container. The commit allows
     * state loss, so it may run after the activity saves its state.
     */
    private void loadPng(Product product) {
        pngFragment = new PngFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        pngFragment.setArguments(bundle);
        fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container2, pngFragment).commitAllowingStateLoss();
    }

    /**
     * Mirrors loadPng for fl_container1, handing the whole Product to PdfFragment under "product".
     */
    private void loadPdf(Product product) {
        pdfFragment = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        pdfFragment.setArguments(bundle);
        fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container1, pdfFragment).commitAllowingStateLoss();
    }
}
