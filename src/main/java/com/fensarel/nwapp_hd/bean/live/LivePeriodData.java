/*
 * Bundles twelve lists of observation records, one per record type imported from the
 * observestation package, into a single Serializable object. Each list has a plain getter and
 * setter and starts null; nothing here fills, copies, filters or cross-checks them, so a caller
 * sees exactly the list reference last set, and changes made through that reference show up in
 * this object too.
 */
package com.fensarel.nwapp_hd.bean.live;

import com.fensarel.nwapp_hd.bean.observestation.AerData;
import com.fensarel.nwapp_hd.bean.observestation.AnionData;
import com.fensarel.nwapp_hd.bean.observestation.ArData;
import com.fensarel.nwapp_hd.bean.observestation.AswHumData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_hd.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_hd.bean.observestation.CawnData;
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_hd.bean.observestation.SsdData;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance writes every non-null list with its elements, so each element
 * type and List implementation stored here must be Serializable or writing fails with
 * NotSerializableException.
 */
public class LivePeriodData implements Serializable {

    /**
     * Any list stays null until its setter is called, so readers should null-check before
     * iterating; an empty list set by a caller is a different state from an unset one.
     */
    private List<AerData> aerDataList;

    private List<AnionData> anionDataList;

    private List<ArData> arDataList;

    private List<AswHumData> aswHumDataList;

    private List<AswSvmsData> aswSvmsDataList;

    private List<AswSvwcData> aswSvwcDataList;

    private List<AswSwwcData> aswSwwcDataList;

    private List<RadiationBfData> radiationBfDataList;

    private List<RadiationFzdData> radiationFzdDataList;

    private List<SsdData> ssdDataList;

    private List<CawnData> cawnDataList;

    private List<FarmData> farmDataList;

    /**
     * cawnDataList and farmDataList are declared last among the fields, yet cawnDataList's
     * accessors come first here; field and accessor order do not match.
     */
    public List<CawnData> getCawnDataList() {
        return cawnDataList;
    }

    /**
     * The setter keeps the passed reference rather than copying it, so later changes to the
     * caller's list are visible through getCawnDataList, and every setter below behaves the same
     * way.
     */
    public void setCawnDataList(List<CawnData> cawnDataList) {
        this.cawnDataList = cawnDataList;
    }

    public List<AerData> getAerDataList() {
        return aerDataList;
    }

    public void setAerDataList(List<AerData> aerDataList) {
        this.aerDataList = aerDataList;
    }

    public List<AnionData> getAnionDataList() {
        return anionDataList;
    }

    public void setAnionDataList(List<AnionData> anionDataList) {
        this.anionDataList = anionDataList;
    }

    public List<ArData> getArDataList() {
        return arDataList;
    }

    public void setArDataList(List<ArData> arDataList) {
        this.arDataList = arDataList;
    }

    public List<AswHumData> getAswHumDataList() {
        return aswHumDataList;
    }

    public void setAswHumDataList(List<AswHumData> aswHumDataList) {
        this.aswHumDataList = aswHumDataList;
    }

    public List<AswSvmsData> getAswSvmsDataList() {
        return aswSvmsDataList;
    }

    public void setAswSvmsDataList(List<AswSvmsData> aswSvmsDataList) {
        this.aswSvmsDataList = aswSvmsDataList;
    }

    public List<AswSvwcData> getAswSvwcDataList() {
        return aswSvwcDataList;
    }

    public void setAswSvwcDataList(List<AswSvwcData> aswSvwcDataList) {
        this.aswSvwcDataList = aswSvwcDataList;
    }

    public List<AswSwwcData> getAswSwwcDataList() {
        return aswSwwcDataList;
    }

    public void setAswSwwcDataList(List<AswSwwcData> aswSwwcDataList) {
        this.aswSwwcDataList = aswSwwcDataList;
    }

    public List<RadiationBfData> getRadiationBfDataList() {
        return radiationBfDataList;
    }

    public void setRadiationBfDataList(List<RadiationBfData> radiationBfDataList) {
        this.radiationBfDataList = radiationBfDataList;
    }

    public List<RadiationFzdData> getRadiationFzdDataList() {
        return radiationFzdDataList;
    }

    public void setRadiationFzdDataList(List<RadiationFzdData> radiationFzdDataList) {
        this.radiationFzdDataList = radiationFzdDataList;
    }

    public List<SsdData> getSsdDataList() {
        return ssdDataList;
    }

    public void setSsdDataList(List<SsdData> ssdDataList) {
        this.ssdDataList = ssdDataList;
    }

    public List<FarmData> getFarmDataList() {
        return farmDataList;
    }

    public void setFarmDataList(List<FarmData> farmDataList) {
        this.farmDataList = farmDataList;
    }
}
