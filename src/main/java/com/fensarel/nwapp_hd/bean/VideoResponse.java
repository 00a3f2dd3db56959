/*
 * Groups camera videos by station. The top list holds VideoBean entries, and each pairs a station
 * id with its own list of VideolistBean items that carry a video name and address. The types only
 * hold data and do not filter, sort or check the lists.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Camera videos per station.
 */
public class VideoResponse {
    private List<VideoBean> video;

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * One station's group: stationsid ties the group to a station, and videolist holds that
     * station's cameras.
     */
    public static class VideoBean {
        private String stationsid;
        private List<VideolistBean> videolist;

        public String getStationsid() {
            return stationsid;
        }

        public void setStationsid(String stationsid) {
            this.stationsid = stationsid;
        }

        public List<VideolistBean> getVideolist() {
            return videolist;
        }

        public void setVideolist(List<VideolistBean> videolist) {
            this.videolist = videolist;
        }

        public static class VideolistBean {
            private String videoName;
            /**
             * videoIp is kept as plain text exactly as set, and no format is checked here.
             */
            private String videoIp;

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getVideoIp() {
                return videoIp;
            }

            public void setVideoIp(String videoIp) {
                this.videoIp = videoIp;
            }
        }
    }
}
