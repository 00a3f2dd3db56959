/*
 * Holds a single boolean result, false until set, with a plain getter and setter.
 */
package com.fensarel.nwapp_hd.bean.user;

public class CheckPhoneEntity {
    private boolean resultData;

    public boolean isResultData() {
        return resultData;
    }

    public void setResultData(boolean resultData) {
        this.resultData = resultData;
    }
}
