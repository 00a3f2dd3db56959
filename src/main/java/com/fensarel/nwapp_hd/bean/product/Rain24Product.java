package com.fensarel.nwapp_hd.bean.product;

import com.fensarel.nwapp_hd.bean.tile.SateResponse;

/**
 * One precipitation picture; it carries the same keys as SateResponse.
 */
public class Rain24Product extends SateResponse {
}
