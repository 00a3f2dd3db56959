package com.fensarel.nwapp_hd.bean;

/**
 * Time range of the RUC data; no member is read yet.
 */
public class TimeRangeResponse {
}
