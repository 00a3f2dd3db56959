/*
 * A list of public disaster observations. Each Data entry holds the reporter's name and unit, a
 * description, the site, a time and three media lists. Every field is filled only through its
 * setter.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Public disaster observations with their photos and videos.
 */
public class ObservationBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String name;
        private String unit;
        private String describe;
        private String disasterSite;
        /**
         * A primitive long, so an entry without a time reads as 0.
         */
        private long dataTime;
        /**
         * Full-size files, thumbnails and videos are kept in three separate lists. The bean does
         * not check that the lists have equal lengths or that their indexes match.
         */
        private List<String> filePathList;
        private List<String> thumbnailList;
        private List<String> videoList;

        /**
         * Each accessor returns the stored reference as it is, so a list handed out here is the
         * same object the bean holds.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDisasterSite() {
            return disasterSite;
        }

        public void setDisasterSite(String disasterSite) {
            this.disasterSite = disasterSite;
        }

        public long getDataTime() {
            return dataTime;
        }

        public void setDataTime(long dataTime) {
            this.dataTime = dataTime;
        }

        public List<String> getFilePathList() {
            return filePathList;
        }

        public void setFilePathList(List<String> filePathList) {
            this.filePathList = filePathList;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public List<String> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<String> videoList) {
            this.videoList = videoList;
        }
    }
}
