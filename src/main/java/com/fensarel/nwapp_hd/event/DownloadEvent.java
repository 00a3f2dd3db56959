/*
 * Carries one mutable boolean, set at construction; DownloadDataFragment copies it into its own
 * download flag when this event arrives.
 */
package com.fensarel.nwapp_hd.event;

public class DownloadEvent {
    private boolean isDownload;


    public DownloadEvent(boolean isDownload) {
        this.isDownload = isDownload;

    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

}
