/*
 * Holds a reply whose data is a plain, unpaged Product list; data stays null until set.
 */
package com.fensarel.nwapp_hd.bean.product;

import java.util.List;

public class ProductResponseNew {
    private List<Product> data;

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }
}
