/*
 * Stand-in for com.thin.downloadmanager.ThinDownloadManager (ThinDownloadManager, an AAR):
 * downloads each added request with HttpURLConnection on a pool of threads (higher priority
 * first when they queue), writes it to the destination file and reports progress, completion
 * or failure (the HTTP status, or 0 for an I/O error) to the request's listener on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 10, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        executor.execute(new Download(id, request));
        return id;
    }

    public void release() {
        executor.shutdownNow();
    }

    private class Download implements Runnable, Comparable<Download> {
        private final int id;
        private final DownloadRequest request;

        Download(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Download other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            File file = new File(request.destinationURI.getPath());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                int status = connection.getResponseCode();
                // Any status outside 2xx fails at once and no download is ever tried again, unlike
                // ThinDownloadManager, which retries a timed-out download according to the
                // request's RetryPolicy.
                if (status / 100 != 2) {
                    failed(status, connection.getResponseMessage());
                    return;
                }
                long totalBytes = connection.getContentLength();
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (Thread.currentThread().isInterrupted()) {
                            file.delete();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = totalBytes > 0 ? (int) (done * 100 / totalBytes) : 0;
                        if (progress != lastProgress)
                            progress(totalBytes, lastProgress = progress);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.listener.onDownloadComplete(id);
                    }
                });
            } catch (IOException e) {
                failed(0, e.getMessage());
            }
        }

        private void progress(final long totalBytes, final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onProgress(id, totalBytes, progress);
                }
            });
        }

        private void failed(final int errorCode, final String errorMessage) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(id, errorCode, errorMessage);
                }
            });
        }

        private void post(Runnable report) {
            if (request.listener != null)
                mainHandler.post(report);
        }
    }
}
