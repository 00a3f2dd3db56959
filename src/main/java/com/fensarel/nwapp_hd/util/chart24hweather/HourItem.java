/*
 * Per-hour drawing state for Chart24hWeatherView: source values plus the computed temperature
 * point and rain bar.
 */
package com.fensarel.nwapp_hd.util.chart24hweather;

import android.graphics.Point;
import android.graphics.Rect;

public class HourItem {

    public String time;
    public double temperature;
    public int res = -1;
    public double rain;
    public Point tempPoint;
    public Rect rainBoxRect;
}
