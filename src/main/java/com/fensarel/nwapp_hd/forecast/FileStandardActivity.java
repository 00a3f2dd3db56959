/*
 * Describes a document screen with one product category whose name and title both use the fixed
 * label 文件规范, also returned as the screen name.
 */
package com.fensarel.nwapp_hd.forecast;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class FileStandardActivity extends ProductBaseActivity {
    public FileStandardActivity() {
        super(R.string.title_activity_file_standard);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        products.add(new ProductCategory("文件规范", "文件规范"));
        return products;
    }

    @Override
    public String getName() {
        return "文件规范";
    }
}
