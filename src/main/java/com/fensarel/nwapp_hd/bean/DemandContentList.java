/*
 * Holds one page of programme entries: page id, program count, a success code and the list of
 * PrgInfo items.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class DemandContentList {
    private int pageid;
    /**
     * Stored apart from prginfo; nothing here keeps it equal to that list's size.
     */
    private int prgcount;
    private int success;
    private List<PrgInfo> prginfo;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getPrgcount() {
        return prgcount;
    }

    public void setPrgcount(int prgcount) {
        this.prgcount = prgcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<PrgInfo> getPrginfo() {
        return prginfo;
    }

    public void setPrginfo(List<PrgInfo> prginfo) {
        this.prginfo = prginfo;
    }
}
