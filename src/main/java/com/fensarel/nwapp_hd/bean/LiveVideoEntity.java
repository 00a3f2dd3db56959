/*
 * The programme list of the live-video service. A stream address is reached by walking proList,
 * then each programme's indexList, then each entry's hlsIndex. Each list is null until it is set.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Programme list of the live-video service; each programme lists its HLS indexes.
 */
public class LiveVideoEntity {
    private List<ProListBean> proList;

    public List<ProListBean> getProList() {
        return proList;
    }

    public void setProList(List<ProListBean> proList) {
        this.proList = proList;
    }

    public static class ProListBean {
        private List<IndexListBean> indexList;

        public List<IndexListBean> getIndexList() {
            return indexList;
        }

        public void setIndexList(List<IndexListBean> indexList) {
            this.indexList = indexList;
        }

        public static class IndexListBean {
            /**
             * The HLS playlist address of one index entry.
             */
            private String hlsIndex;

            public String getHlsIndex() {
                return hlsIndex;
            }

            public void setHlsIndex(String hlsIndex) {
                this.hlsIndex = hlsIndex;
            }
        }
    }
}
