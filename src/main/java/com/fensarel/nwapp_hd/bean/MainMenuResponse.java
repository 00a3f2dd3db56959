/*
 * Holds a menu tree: a list of top-level Data entries, each with a name, icon, path, ids and sort
 * value, and a list of Child entries one level below.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class MainMenuResponse {
    private boolean success;
    private String resultCode;
    private String resultMsg;
    public List<Data> resultData;

    public static class Data {
        public List<Child> children;
        /**
         * Typed as Object; readers must check its type before use.
         */
        public Object createTime;
        public String icon;
        public int id;
        public String name;
        public double pid;
        public int sort;
        public String path;

        public List<Child> getChildren() {
            return children;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public static class Child {
            public Object createTime;
            public String icon;
            public int id;
            public String name;
            public double pid;
            /**
             * A double here, where Data.sort is an int.
             */
            public double sort;
            public String path;

            public String getPath() {
                return path;
            }

            public String getName() {
                return name;
            }
        }
    }
}
