package com.fensarel.nwapp_hd.map.cluster;

import android.graphics.drawable.Drawable;

/**
 * Supplies the marker background for a cluster of the given size; null means the default.
 */
public interface ClusterRender {
    Drawable getDrawAble(int clusterNum);
}
