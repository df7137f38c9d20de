/*
 * Stand-in for com.thin.downloadmanager.DownloadRequest (ThinDownloadManager, an AAR): what to
 * download, where to write it, how urgent it is and whom to tell.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destinationURI;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;

    /**
     * No checks here; the library's constructor throws on a null URI or on a scheme other than
     * http or https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
