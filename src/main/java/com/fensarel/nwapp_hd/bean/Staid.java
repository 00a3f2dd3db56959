/*
 * Holds a sid and a name, readable through getters only.
 */
package com.fensarel.nwapp_hd.bean;

public class Staid {
    private String sid;
    private String name;

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

}
