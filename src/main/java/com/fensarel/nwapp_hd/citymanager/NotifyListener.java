/*
 * Argument-free callback whose implementer is notified through onChanged.
 */
package com.fensarel.nwapp_hd.citymanager;

public interface NotifyListener {
    public void onChanged();
}
