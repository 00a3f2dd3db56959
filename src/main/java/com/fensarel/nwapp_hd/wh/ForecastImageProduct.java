/*
 * Holds a string-to-string result map, the only field given a getter.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.Map;

public class ForecastImageProduct {

    private Map<String, String> result;
    private String status;
    private String msg;

    public Map<String, String> getResult() {
        return result;
    }

}
