/*
 * A name and catalog pair with plain getters and setters; both stay null until set.
 */
package com.fensarel.nwapp_hd.bean.product;

public class OfflineProduct {
    private String name;
    private String catalog;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }
}
