/*
 * Holds a station's id and name, mapped by Gson from the keys sid and name.
 */
package com.fensarel.nwapp_hd.bean;

import com.google.gson.annotations.SerializedName;

public class StationInfo {

    @SerializedName("sid")
    private String staId;
    @SerializedName("name")
    private String staName;

    public String getStaId() {
        return staId;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    /**
     * Yields only the id, so string rendering of an instance shows the id, not the name.
     */
    @Override
    public String toString() {
        return staId;
    }
}
