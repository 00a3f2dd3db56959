/*
 * Holds one document's name, a long datetime and a url, and is Serializable so an instance can be
 * stored or passed whole.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.Serializable;

/**
 * One work-knowledge document.
 */
public class WorkKnowledgeBean implements Serializable {
    private String name;
    private long datetime;
    /**
     * url has a getter but no setter here.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getUrl() {
        return url;
    }
}
