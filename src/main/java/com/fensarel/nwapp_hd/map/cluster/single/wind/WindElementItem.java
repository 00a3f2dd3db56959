/*
 * Wraps one map element for the wind overlay: the record goes to the ElementItem base, and the
 * wind speed and direction are kept here for picking, rotating and labelling the marker icon. The
 * constructors differ only in the record type given to the base and in whether a type string is
 * stored.
 */
package com.fensarel.nwapp_hd.map.cluster.single.wind;

import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;

public class WindElementItem extends ElementItem {
    //风向&速
    private float windSpeed;
    /**
     * Read by the overlay as a rotation angle in degrees and to choose the marker padding.
     */
    private float windDirection;

    /**
     * Stays null for every constructor without a type argument.
     */
    private String type;


    public WindElementItem(DsStationBean dsStationBean, float windSpeed, float windDirection) {
        super(dsStationBean);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public WindElementItem(SurfData surfData, float windSpeed, float windDirection) {
        super(surfData);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public WindElementItem(VirusDataBean virusDataBean, float windSpeed, float windDirection) {
        super(virusDataBean);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public WindElementItem(SurfData surfData, float windSpeed, float windDirection,String type) {
        super(surfData);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type=type;
    }
    public WindElementItem(VirusDataBean virusDataBean, float windSpeed, float windDirection,String type) {
        super(virusDataBean);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type=type;
    }

    public WindElementItem(WeatherDataNew.DataJcList dataJcList, float windSpeed, float windDirection,String type) {
        super(dataJcList);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type=type;
    }

    public WindElementItem(WeatherDataNew.DataJcList dataJcList, float windSpeed, float windDirection) {
        super(dataJcList);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public float getWindDirection() {
        return windDirection;
    }

    /**
     * Compared against the overlay's warning threshold and colour bands, and shown as the marker
     * text.
     */
    public float getWindSpeed() {
        return windSpeed;
    }

    public String getType() {
        return type;
    }
}
