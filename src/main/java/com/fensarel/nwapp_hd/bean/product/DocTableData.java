/*
 * Holds a table document as headers plus rows of string maps; both lists are null until set.
 */
package com.fensarel.nwapp_hd.bean.product;

import java.util.List;
import java.util.Map;

/**
 * Table document: column headers and rows, each row keyed by a header's qmi_id.
 */
public class DocTableData {
    private List<Header> headerList;
    /**
     * To read a cell, take a header's qmi_id and look it up in a row: with qmi_id "t1",
     * row.get("t1") gives that column's text, or null if the row lacks the key; qmi_alias is kept
     * beside the id in each Header.
     */
    private List<Map<String, String>> dataList;

    public List<Header> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<Header> headerList) {
        this.headerList = headerList;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, String>> dataList) {
        this.dataList = dataList;
    }

    public static class Header {
        private String qmi_id;
        private String qmi_alias;

        public String getQmi_id() {
            return qmi_id;
        }

        public void setQmi_id(String qmi_id) {
            this.qmi_id = qmi_id;
        }

        public String getQmi_alias() {
            return qmi_alias;
        }

        public void setQmi_alias(String qmi_alias) {
            this.qmi_alias = qmi_alias;
        }
    }
}
