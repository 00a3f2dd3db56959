/*
 * Pairs a traffic station record, passed to the ElementTrafficItem base, with the wind speed and
 * direction that WindTrafficClusterOverlay reads to pick and rotate its icon.
 */
package com.fensarel.nwapp_hd.map.cluster.single.wind;

import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.map.cluster.single.ElementTrafficItem;

public class WindElementTrafficItem extends ElementTrafficItem {
    //风向&速
    private float windSpeed;
    private float windDirection;

    public WindElementTrafficItem(TrafficSingleData trafficSingleData, float windSpeed, float windDirection) {
        super(trafficSingleData);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
