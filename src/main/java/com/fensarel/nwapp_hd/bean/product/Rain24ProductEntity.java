package com.fensarel.nwapp_hd.bean.product;

import com.fensarel.nwapp_hd.bean.base.PageResult;

/**
 * A page of precipitation pictures.
 */
public class Rain24ProductEntity extends PageResult<Rain24Product> {
}
