package com.fensarel.nwapp_hd.bean.live;

import com.fensarel.nwapp_hd.bean.WeatherColorNew;

/**
 * Colour-map picture with its float bounds; the shape is that of WeatherColorNew.
 */
public class ColorMapResponse extends WeatherColorNew {
}
