/*
 * Map point wrapping exactly one of nine kinds of station or observation record. Each constructor
 * stores its record and derives the fixed position from that record's coordinates. Only the getter
 * for the record used is non-null, so callers must pick the getter that matches how the item was
 * built. The three setters swap a record but never move the position.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.map.cluster.ClusterItem;

public class ElementItem implements ClusterItem {

    /**
     * Assigned only in the constructors; the setters leave it unchanged.
     */
    private LatLng mLatLng;
    private StPptnR stPptnRdata;
    private StaInfoEntity data;
    private SurfData surfData;
    private DsStationBean dsStationBean;
    private HbtExchange hbtExchange;
    private WaterBean.Data waterBean;
    private WeatherDataNew.DataJcList dataJcList;
    private VirusDataBean virusDataBean;
    private SurfComprehData surfComprehData;

    public ElementItem(SurfComprehData surfComprehData) {
        mLatLng = new LatLng(surfComprehData.getLat(), surfComprehData.getLon());
        this.surfComprehData = surfComprehData;
    }

    public ElementItem(WeatherDataNew.DataJcList surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.dataJcList = surfData;
    }
    public ElementItem(HbtExchange hbtExchange) {
        // Both coordinates are unboxed through doubleValue, so a null latitude or longitude throws
        // NullPointerException.
        mLatLng = new LatLng(hbtExchange.getLat().doubleValue(), hbtExchange.getLon().doubleValue());
        this.hbtExchange = hbtExchange;
    }

    public ElementItem(WaterBean.Data surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.waterBean = surfData;
    }
    public ElementItem(VirusDataBean virusDataBean) {
        mLatLng = new LatLng(virusDataBean.getLat(), virusDataBean.getLon());
        this.virusDataBean = virusDataBean;
    }


    public ElementItem(DsStationBean data) {
        // Coordinates arrive as strings. Double.parseDouble throws NumberFormatException for
        // non-numeric text and NullPointerException for null.
        mLatLng = new LatLng(Double.parseDouble(data.getLat()),Double.parseDouble(data.getLon()));
        this.dsStationBean = data;
    }

    public ElementItem(SurfData surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.surfData = surfData;
    }

    public ElementItem(StaInfoEntity data) {
        mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    public ElementItem(StPptnR data) {
        // getLttd is passed as LatLng's latitude argument and getLgtd as its longitude. Both are
        // unboxed, so a null value throws NullPointerException.
        mLatLng = new LatLng(data.getLttd().doubleValue(), data.getLgtd().doubleValue());
        this.stPptnRdata = data;
    }

    public HbtExchange getHbtExchange() {
        return hbtExchange;
    }

    public WaterBean.Data getWaterBean() {
        return waterBean;
    }

    public WeatherDataNew.DataJcList getDataJcList() {
        return dataJcList;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public SurfData getSurfData() {
        return surfData;
    }

    public StaInfoEntity getData() {
        return data;
    }

    public StPptnR getStPptnRdata() {
        return stPptnRdata;
    }

    public DsStationBean getDsStationBean() {
        return dsStationBean;
    }

    /**
     * Replaces the record only; the position still comes from whichever record the constructor
     * received.
     */
    public void setDsStationBean(DsStationBean dsStationBean) {
        this.dsStationBean = dsStationBean;
    }

    public VirusDataBean getVirusDataBean() {
        return virusDataBean;
    }

    public void setVirusDataBean(VirusDataBean virusDataBean) {
        this.virusDataBean = virusDataBean;
    }

    public SurfComprehData getSurfComprehData() {
        return surfComprehData;
    }

    public void setSurfComprehData(SurfComprehData surfComprehData) {
        this.surfComprehData = surfComprehData;
    }
}
