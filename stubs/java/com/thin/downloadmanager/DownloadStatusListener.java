/*
 * Stand-in for com.thin.downloadmanager.DownloadStatusListener (ThinDownloadManager, an AAR):
 * what ThinDownloadManager reports on the main thread for one request.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, int progress);
}
