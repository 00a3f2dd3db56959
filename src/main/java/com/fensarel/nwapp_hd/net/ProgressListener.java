/*
 * Progress callback that takes bytes read, total content length and a done flag;
 * getDownloadService forwards only the two counts.
 */
package com.fensarel.nwapp_hd.net;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
