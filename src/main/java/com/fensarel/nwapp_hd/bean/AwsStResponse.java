/*
 * Holds a list of per-station observation entries, each pairing a StaInfoEntity with cloud,
 * condensation and ice flags, a cloud cover figure and text descriptions.
 */
package com.fensarel.nwapp_hd.bean;

import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;

import java.util.List;

public class AwsStResponse {

    public List<Bean> result;

    public static class Bean  {
        public StaInfoEntity staInfoEntity; //实况基本信息
        public boolean cloud; //是否有云
        public String cloudDesc; //云的描述
        public float cloCov; //云占比
        public String cloCovDesc; //云占比的描述
        public boolean coagulate;//是否凝结物
        public String coagulateDesc;//凝结物描述
        public boolean ice;//是否结冰
        public String iceDesc;//结冰描述
        public String eice; //结冰类型

        /**
         * Accessors expose only the cover figure and the three flags; the text fields are read
         * directly.
         */
        public float getCloCov() {
            return cloCov;
        }

        public boolean isCoagulate() {
            return coagulate;
        }

        public boolean isIce() {
            return ice;
        }

        public boolean isCloud() {
            return cloud;
        }
    }
}
