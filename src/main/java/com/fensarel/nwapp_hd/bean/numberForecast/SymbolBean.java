package com.fensarel.nwapp_hd.bean.numberForecast;

/**
 * Symbol of an isoline feature; no member is read yet.
 */
public class SymbolBean {
}
