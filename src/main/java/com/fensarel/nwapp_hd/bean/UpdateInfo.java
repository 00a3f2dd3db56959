package com.fensarel.nwapp_hd.bean;

/**
 * Answer of the update-info request; no member is read yet.
 */
public class UpdateInfo {
}
