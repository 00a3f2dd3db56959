/*
 * Holds one program group: times, alias, description, totals for duration and size, id, state, a
 * stream path and the list of PrgDetail items; DemandContentList holds these in turn.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class PrgInfo {
    /**
     * createtime is a long while issuetime is an int.
     */
    private long createtime;
    private int issuetime;
    private String prgalias;
    /**
     * prgallduration and prgallsize are stored, not summed from prgdetail.
     */
    private int prgallduration;
    private int prgallsize;
    private String prgdesc;
    private int prggid;
    /**
     * prgstate is a raw int code; no meanings are defined here.
     */
    private int prgstate;
    /**
     * Stored as given; no fetch or parse of the path happens here.
     */
    private String streamjsonpath;
    private List<PrgDetail> prgdetail;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIssuetime() {
        return issuetime;
    }

    public void setIssuetime(int issuetime) {
        this.issuetime = issuetime;
    }

    public String getPrgalias() {
        return prgalias;
    }

    public void setPrgalias(String prgalias) {
        this.prgalias = prgalias;
    }

    public int getPrgallduration() {
        return prgallduration;
    }

    public void setPrgallduration(int prgallduration) {
        this.prgallduration = prgallduration;
    }

    public int getPrgallsize() {
        return prgallsize;
    }

    public void setPrgallsize(int prgallsize) {
        this.prgallsize = prgallsize;
    }

    public String getPrgdesc() {
        return prgdesc;
    }

    public void setPrgdesc(String prgdesc) {
        this.prgdesc = prgdesc;
    }

    public int getPrggid() {
        return prggid;
    }

    public void setPrggid(int prggid) {
        this.prggid = prggid;
    }

    public int getPrgstate() {
        return prgstate;
    }

    public void setPrgstate(int prgstate) {
        this.prgstate = prgstate;
    }

    public String getStreamjsonpath() {
        return streamjsonpath;
    }

    public void setStreamjsonpath(String streamjsonpath) {
        this.streamjsonpath = streamjsonpath;
    }

    /**
     * Returns the stored list, or null if none was set.
     */
    public List<PrgDetail> getPrgdetail() {
        return prgdetail;
    }

    /**
     * Keeps the caller's list reference without copying.
     */
    public void setPrgdetail(List<PrgDetail> prgdetail) {
        this.prgdetail = prgdetail;
    }
}
