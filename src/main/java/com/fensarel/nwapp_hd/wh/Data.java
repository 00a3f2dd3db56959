/*
 * Holds a map from string keys to Datas values behind a plain getter and setter.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.Map;

public class Data {

    private Map<String, Datas> dataNew;

    public Map<String, Datas> getDataNew() {
        return dataNew;
    }

    public void setDataNew(Map<String, Datas> dataNew) {
        this.dataNew = dataNew;
    }

}
