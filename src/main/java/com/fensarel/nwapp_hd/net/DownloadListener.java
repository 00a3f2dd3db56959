/*
 * Callbacks for a download: start, integer progress, the saved file path on finish, and failure.
 */
package com.fensarel.nwapp_hd.net;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure();
}
