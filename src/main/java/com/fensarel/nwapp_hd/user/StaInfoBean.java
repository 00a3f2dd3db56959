package com.fensarel.nwapp_hd.user;

/**
 * The user's station area as stored in the preferences: its name and admin code.
 */
public class StaInfoBean {
    private String name;
    private String admincode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmincode() {
        return admincode;
    }

    public void setAdmincode(String admincode) {
        this.admincode = admincode;
    }
}
