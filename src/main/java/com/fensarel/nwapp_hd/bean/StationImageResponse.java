/*
 * Holds a list of station image entries, each with station number, picture URL, file kind, name
 * and path.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.Serializable;
import java.util.List;

public class StationImageResponse implements Serializable {

    public List<Bean> result;

    public static class Bean implements Serializable {
        public String stationNum;
        public String pictureUrl;
        public String filekind;
        public String filename;
        public String filepath;

    }
}
