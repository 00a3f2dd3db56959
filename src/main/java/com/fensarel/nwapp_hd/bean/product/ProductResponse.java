/*
 * Holds one server reply: a message text and a PageResult page of Product items. Both stay null
 * until set, so readers check data before paging through it.
 */
package com.fensarel.nwapp_hd.bean.product;

import com.fensarel.nwapp_hd.bean.base.PageResult;

public class ProductResponse {
    private String msg;
    private PageResult<Product> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PageResult<Product> getData() {
        return data;
    }

    public void setData(PageResult<Product> data) {
        this.data = data;
    }
}
