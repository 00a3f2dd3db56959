/*
 * Water cluster item: passes a WaterBean.Data to ElementItem and keeps a type string fixed at
 * construction.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.fensarel.nwapp_hd.bean.WaterBean;

/**
 * Description:水情聚合元素
 */

public class WaterElementItem extends ElementItem {

    private String type;


    public WaterElementItem(WaterBean.Data waterBean, String type) {
        super(waterBean);
        this.type = type;
    }

    public String getType() {
        return type;
    }




}
