package com.fensarel.nwapp_hd.bean.live;

import com.fensarel.nwapp_hd.bean.tile.SateResponse;

/**
 * One live picture of a page; it carries the same keys as SateResponse.
 */
public class LivePictureResponse extends SateResponse {
}
