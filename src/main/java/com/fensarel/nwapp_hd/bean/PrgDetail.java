/*
 * Holds one program item: cover name and path, presenter, name, type, relative path, counts,
 * duration, size, index, ids and an untyped tag list. Every member is a plain field with a getter
 * and a setter that do no checking.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class PrgDetail {
    /**
     * covername and coverpath are separate strings; nothing here builds one from the other.
     */
    private String covername;
    private String coverpath;
    private int downloadnum;
    private long ip;
    private String presenter;
    private int prgduration;
    private int prggindex;
    private int prgid;
    private String prgname;
    /**
     * An int, so sizes above 2147483647 cannot be held.
     */
    private int prgsize;
    private String prgtype;
    private int prgvideostreamcount;
    /**
     * Kept relative; no base is joined to it here.
     */
    private String relativepath;
    private int vodnum;
    /**
     * Elements are untyped; readers must cast each one and handle null if the list was never set.
     */
    private List<?> prgtab;

    public String getCovername() {
        return covername;
    }

    public void setCovername(String covername) {
        this.covername = covername;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public int getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }

    public long getIp() {
        return ip;
    }

    public void setIp(long ip) {
        this.ip = ip;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the duration as stored; no unit conversion takes place.
     */
    public int getPrgduration() {
        return prgduration;
    }

    public void setPrgduration(int prgduration) {
        this.prgduration = prgduration;
    }

    /**
     * prggindex is one int; nothing here relates it to PrgInfo.prggid.
     */
    public int getPrggindex() {
        return prggindex;
    }

    public void setPrggindex(int prggindex) {
        this.prggindex = prggindex;
    }

    public int getPrgid() {
        return prgid;
    }

    public void setPrgid(int prgid) {
        this.prgid = prgid;
    }

    public String getPrgname() {
        return prgname;
    }

    public void setPrgname(String prgname) {
        this.prgname = prgname;
    }

    public int getPrgsize() {
        return prgsize;
    }

    public void setPrgsize(int prgsize) {
        this.prgsize = prgsize;
    }

    public String getPrgtype() {
        return prgtype;
    }

    public void setPrgtype(String prgtype) {
        this.prgtype = prgtype;
    }

    public int getPrgvideostreamcount() {
        return prgvideostreamcount;
    }

    public void setPrgvideostreamcount(int prgvideostreamcount) {
        this.prgvideostreamcount = prgvideostreamcount;
    }

    public String getRelativepath() {
        return relativepath;
    }

    public void setRelativepath(String relativepath) {
        this.relativepath = relativepath;
    }

    public int getVodnum() {
        return vodnum;
    }

    public void setVodnum(int vodnum) {
        this.vodnum = vodnum;
    }

    /**
     * Returns the list reference itself, so changes by the caller show up here.
     */
    public List<?> getPrgtab() {
        return prgtab;
    }

    /**
     * Stores the given list without copying.
     */
    public void setPrgtab(List<?> prgtab) {
        this.prgtab = prgtab;
    }
}
