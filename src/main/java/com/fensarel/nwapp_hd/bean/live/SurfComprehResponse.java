/*
 * Wraps one SurfComprehResult, which stays null until set.
 */
package com.fensarel.nwapp_hd.bean.live;

public class SurfComprehResponse {
    private SurfComprehResult result;

    public SurfComprehResult getResult() {
        return result;
    }

    public void setResult(SurfComprehResult result) {
        this.result = result;
    }
}
