/*
 * Abstract base for product pages that holds the shared category, product and PDF path. It creates
 * the loading view and, when the fragment is recreated, reads those three fields back from the
 * saved state under the keys below.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.os.Bundle;

import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.view.LoadingView;

public abstract class BaseProductFragment extends BaseFragment {
    /**
     * Keys that initData uses to look up the three fields in the saved-state bundle. When there is
     * no saved state, none of them are read.
     */
    public static final String ARG_CATEGORY = "category";
    public static final String ARG_PRODUCT = "product";
    public static final String PDF_PATH = "path";
    protected ProductCategory productCategory;
    protected Product product;
    protected LoadingView promptDialog;
    protected String path;//pdf文件路径

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        promptDialog = new LoadingView(getContext());
        if (savedInstanceState != null) {
            productCategory = (ProductCategory) savedInstanceState.getSerializable(BaseProductFragment.ARG_CATEGORY);
            product = (Product) savedInstanceState.getSerializable(BaseProductFragment.ARG_PRODUCT);
            path = (String) savedInstanceState.get(BaseProductFragment.PDF_PATH);
        }
    }
}
