package com.fensarel.nwapp_hd.net;

/**
 * Envelope of the time-range query; no caller reads its content yet.
 */
public class CurrrentApiResult<T> {
}
