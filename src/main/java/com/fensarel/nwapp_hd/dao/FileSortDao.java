package com.fensarel.nwapp_hd.dao;

import org.litepal.crud.LitePalSupport;

/**
 * Display position (sortId, ascending) of a downloaded or collected product, keyed by its name.
 */
public class FileSortDao extends LitePalSupport {
    private String name;
    private int sortId;

    public FileSortDao() {
    }

    public FileSortDao(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
