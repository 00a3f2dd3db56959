/*
 * Holder of a list of Data entries, each carrying three strings, name, titel and filetime, with
 * getters and setters and no logic.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

public class LastServer {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String name;
        private String titel;
        private String filetime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitel() {
            return titel;
        }

        public void setTitel(String titel) {
            this.titel = titel;
        }

        public String getFiletime() {
            return filetime;
        }

        public void setFiletime(String filetime) {
            this.filetime = filetime;
        }
    }
}
