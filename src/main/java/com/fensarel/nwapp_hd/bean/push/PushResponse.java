package com.fensarel.nwapp_hd.bean.push;

/**
 * Extra of a push: its type, and for a product push the product as JSON text in data.
 */
public class PushResponse {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
