/*
 * Empty class with no fields or methods, so an instance holds no data.
 */
package com.fensarel.nwapp_hd.wh;

public class ContourHuangshiResponse {
}
