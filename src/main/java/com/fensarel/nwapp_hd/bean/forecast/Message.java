package com.fensarel.nwapp_hd.bean.forecast;

/**
 * Answer of forecast/hourGrid; no member is read yet.
 */
public class Message {
}
