package com.fensarel.nwapp_hd.bean;

/**
 * Login answer of the live-video service: the user token sent back as a cookie.
 */
public class LiveLoginEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
