/*
 * Adds a fixed label text to a TrafficLackClusterItem; TrafficLackMarkerClusterOverlay reads it
 * through getText to build each marker's icon.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;

/**
 * Description:普通的聚合元素Item，一般有两种应用模式marker和Circle，
 * marker一般包含两种模式，text和icon，text包含type和text文本值
 */

public class TrafficLackElementItem extends TrafficLackClusterItem {
    /**
     * 文本文字
     */
    private String text;

    public TrafficLackElementItem(StaInfoOtherEntity staInfo, String text){
        super(staInfo);
        this.text = text;
    }

    public String getText(){
        return text;
    }

}
