/*
 * Traffic-side counterpart of the text item: wraps a TrafficSingleData or StaInfoOtherEntity
 * record passed to ElementTrafficItem and adds a label text plus station name and number flags,
 * all fixed at construction since no setters exist.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;

/**
 * Description:普通的聚合元素Item，一般有两种应用模式marker和Circle，
 * marker一般包含两种模式，text和icon，text包含type和text文本值
 */

public class TextElementTrafficItem extends ElementTrafficItem {
    /**
     * 文本文字
     */
    private String text;
    /**
     * 是否显示站名、站号
     */
    private boolean isShowStationName,isShowStationNum;

    /**
     * The boolean order here is number then name, the reverse of TextElementItem's constructors,
     * so check call sites when copying arguments.
     */
    public TextElementTrafficItem(TrafficSingleData surfData, String text, boolean isShowStationNum, boolean isShowStationName) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementTrafficItem(TrafficSingleData surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public TextElementTrafficItem(StaInfoOtherEntity staInfo, String text) {
        super(staInfo);
        this.text = text;
    }


    public boolean isShowStationName() {
        return isShowStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public String getText(){
        return text;
    }

}
