/*
 * Adds a fixed display string to a station cluster item, which the marker overlay renders as the
 * label.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;

public class LackElementItem extends LackClusterItem {

    private String text;

    public LackElementItem(StaInfoEntity surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
