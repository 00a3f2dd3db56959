package com.fensarel.nwapp_hd.bean;

/**
 * Body of the tile-service token request; no member is set yet.
 */
public class TokenBean {
}
