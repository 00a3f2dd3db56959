/*
 * Holds one page of live rooms: page id, room count, an int success code and a list of
 * RoomstateBean entries, each with a room's id, name, stream and snapshot paths, timing numbers
 * and related ids. All members are plain fields with unchecked getters and setters.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class LiveContentList {
    private int pageid;
    /**
     * Kept apart from roomstate; nothing here ties it to that list's size.
     */
    private int roomcount;
    /**
     * An int code here, where MainMenuResponse uses a boolean success flag.
     */
    private int success;
    private List<RoomstateBean> roomstate;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, which may be null when never set.
     */
    public List<RoomstateBean> getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(List<RoomstateBean> roomstate) {
        this.roomstate = roomstate;
    }

    /**
     * One live room entry; only plain storage, no derived values.
     */
    public static class RoomstateBean {
        /**
         * A long, unlike the other numeric fields, so values above 2147483647 fit.
         */
        private long createtime;
        private int elapse;
        private int ip;
        private String lcastpoint;
        /**
         * livesnapshotpath and livestreampath are stored as given; no path joining happens here.
         */
        private String livesnapshotpath;
        private int livestatnum;
        private String livestreampath;
        private String mte164;
        /**
         * prgid and roomid are plain ints; no lookup against PrgInfo or PrgDetail happens here.
         */
        private int prgid;
        private int roomid;
        private String roomname;
        private String userdomainmoid;

        public long getCreatetime() {
            return createtime;
        }

        /**
         * Setters accept any value, including null for the string fields.
         */
        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getElapse() {
            return elapse;
        }

        public void setElapse(int elapse) {
            this.elapse = elapse;
        }

        public int getIp() {
            return ip;
        }

        public void setIp(int ip) {
            this.ip = ip;
        }

        public String getLcastpoint() {
            return lcastpoint;
        }

        public void setLcastpoint(String lcastpoint) {
            this.lcastpoint = lcastpoint;
        }

        public String getLivesnapshotpath() {
            return livesnapshotpath;
        }

        public void setLivesnapshotpath(String livesnapshotpath) {
            this.livesnapshotpath = livesnapshotpath;
        }

        public int getLivestatnum() {
            return livestatnum;
        }

        public void setLivestatnum(int livestatnum) {
            this.livestatnum = livestatnum;
        }

        public String getLivestreampath() {
            return livestreampath;
        }

        public void setLivestreampath(String livestreampath) {
            this.livestreampath = livestreampath;
        }

        public String getMte164() {
            return mte164;
        }

        public void setMte164(String mte164) {
            this.mte164 = mte164;
        }

        public int getPrgid() {
            return prgid;
        }

        public void setPrgid(int prgid) {
            this.prgid = prgid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getUserdomainmoid() {
            return userdomainmoid;
        }

        public void setUserdomainmoid(String userdomainmoid) {
            this.userdomainmoid = userdomainmoid;
        }
    }
}
