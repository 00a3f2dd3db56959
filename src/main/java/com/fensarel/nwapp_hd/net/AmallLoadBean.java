package com.fensarel.nwapp_hd.net;

/**
 * Download progress handed to the progress handler: bytes read so far and the total length.
 */
public class AmallLoadBean {
    private long progress;
    private long total;

    public AmallLoadBean(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
