/*
 * Empty class whose only member is a no-argument constructor, so it carries no state.
 */
package com.fensarel.nwapp_hd.event;

public class DownloadClearEvent {

    public DownloadClearEvent(){
    }
}
