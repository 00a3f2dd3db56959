/*
 * Empty value class for a city; it declares no fields or methods.
 */
package com.fensarel.nwapp_hd.citymanager;

public class CityVo {
}
