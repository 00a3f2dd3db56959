/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.fensarel.nwapp_hd.bean.tile;

public class ForecastItem {
}
