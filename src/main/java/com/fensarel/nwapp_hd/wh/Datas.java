package com.fensarel.nwapp_hd.wh;

import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;

/**
 * A page of products of one catalog.
 */
public class Datas extends PageResult<Product> {
}
