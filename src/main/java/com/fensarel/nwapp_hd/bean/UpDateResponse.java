/*
 * Read-only holder for an update record with a numeric id and version plus text fields. It has no
 * setters and only the implicit no-argument constructor, so fields stay at their defaults (null
 * strings, zero ints) unless filled by reflection.
 */
package com.fensarel.nwapp_hd.bean;

public class UpDateResponse {

    private String pathUrl;
    private int id;
    private int versionNum;
    private String path;
    private String updateContent;
    private String updateTime;

    public String getPathUrl() {
        return pathUrl;
    }

    public int getId() {
        return id;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public String getPath() {
        return path;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
