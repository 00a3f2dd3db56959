package com.fensarel.nwapp_hd.bean;

/**
 * Answer of the tile-service token request; no member is read yet.
 */
public class TokenResponse {
}
