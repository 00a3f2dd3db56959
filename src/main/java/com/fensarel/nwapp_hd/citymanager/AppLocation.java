package com.fensarel.nwapp_hd.citymanager;

import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;

/**
 * A device location. It is a FindAreaByLatLon, because LocationCache stores it under the key its
 * readers cast to FindAreaByLatLon.
 */
public class AppLocation extends FindAreaByLatLon {
    private static final long serialVersionUID = 1L;
}
