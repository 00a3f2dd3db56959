/*
 * Holds one observation report: phone number, coordinates and time as strings, site, type,
 * description, and lists of files, videos and video thumbnails.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.File;
import java.util.List;

public class ObservationSave {
    /*
    * phoneNum,lon,lat,dataTime,disasterSite,disasterType,describe
    * */
    private String phoneNum;
    private String lon;
    private String lat;
    private String dataTime;
    private String disasterSite;
    private String disasterType;
    private String describe;
    private List<File> files;
    private List<File> videos;
    private List<File> videoThumbnails;
}
