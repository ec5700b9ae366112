/*
 * Stand-in for com.tonyodev.fetch.Fetch (Fetch 1.x is not served here). A working downloader:
 * requests are kept in memory for the process (not across restarts) and downloaded one at a
 * time on a background thread, http(s) through java.net.HttpURLConnection to the address that
 * app.config.BackendConfig gives (so no request leaves for another host), file:// by copying.
 * Every change of status or progress goes to the listeners of all valid instances, on the main
 * thread. Only the calls the app makes are present.
 */
package com.tonyodev.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Fetch {

    static final int STATUS_QUEUED = 900;
    static final int STATUS_DOWNLOADING = 901;
    static final int STATUS_PAUSED = 902;
    static final int STATUS_DONE = 903;
    static final int STATUS_ERROR = 904;
    static final int STATUS_REMOVED = 905;

    static final int NO_ERROR = -1;
    static final int ERROR_UNKNOWN = -101;
    static final int ERROR_HTTP = -102;
    static final int ERROR_FILE = -103;

    /** Ids continue from the clock, so an id remembered from an earlier run is never reused. */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    /**
     * Requests live only in this process; the library keeps them in a database across restarts.
     */
    private static final Map<Long, Download> DOWNLOADS = new LinkedHashMap<>();
    private static final List<Fetch> INSTANCES = new ArrayList<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fetch-download");
        t.setDaemon(true);
        return t;
    });

    private final List<FetchListener> listeners = new ArrayList<>();
    private volatile boolean released;

    private static final class Download {
        final long id;
        final String url;
        final String filePath;
        volatile int status = STATUS_QUEUED;
        volatile int progress;
        volatile long downloaded;
        volatile long size;
        volatile int error = NO_ERROR;
        /** Set by pause() or remove(); the worker stops at its next read. */
        volatile boolean stop;

        Download(long id, String url, String filePath) {
            this.id = id;
            this.url = url;
            this.filePath = filePath;
        }

        RequestInfo info() {
            return new RequestInfo(id, status, progress, size);
        }
    }

    private Fetch() {
    }

    /**
     * The context is ignored; the library uses it to reach its download service.
     */
    public static Fetch newInstance(Context context) {
        Fetch fetch = new Fetch();
        synchronized (INSTANCES) {
            INSTANCES.add(fetch);
        }
        return fetch;
    }

    /** False once released. */
    public boolean isValid() {
        return !released;
    }

    /** Stops this instance: its listeners hear nothing more. Downloads go on. */
    public void release() {
        released = true;
        synchronized (INSTANCES) {
            INSTANCES.remove(this);
        }
    }

    public void addFetchListener(FetchListener listener) {
        if (released || listener == null) return;
        synchronized (INSTANCES) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    /** Queues the download and returns its id, or -1 if the request lacks a url or a file path. */
    public long enqueue(Request request) {
        if (released || request == null || request.getUrl() == null
                || request.getFilePath() == null) {
            return -1;
        }
        Download d = new Download(NEXT_ID.incrementAndGet(), request.getUrl(), request.getFilePath());
        synchronized (DOWNLOADS) {
            DOWNLOADS.put(d.id, d);
        }
        report(d);
        WORKER.execute(() -> run(d));
        return d.id;
    }

    /** The download's state now, or null if there is no such download. */
    public RequestInfo get(long id) {
        Download d = find(id);
        return d == null ? null : d.info();
    }

    /** Pauses a queued or running download (status 902). */
    public void pause(long id) {
        Download d = find(id);
        if (d == null) return;
        if (d.status == STATUS_QUEUED || d.status == STATUS_DOWNLOADING) {
            d.stop = true;
            if (d.status == STATUS_QUEUED) {
                d.status = STATUS_PAUSED;
                report(d);
            }
        }
    }

    /** Starts a failed or paused download again from the beginning. */
    public void retry(long id) {
        Download d = find(id);
        if (d == null || (d.status != STATUS_ERROR && d.status != STATUS_PAUSED)) return;
        d.stop = false;
        d.status = STATUS_QUEUED;
        d.error = NO_ERROR;
        d.progress = 0;
        d.downloaded = 0;
        report(d);
        WORKER.execute(() -> run(d));
    }

    /** Cancels the download, deletes its file and forgets it (status 905). */
    public void remove(long id) {
        Download d;
        synchronized (DOWNLOADS) {
            d = DOWNLOADS.remove(id);
        }
        if (d == null) return;
        d.stop = true;
        d.status = STATUS_REMOVED;
        new File(d.filePath).delete();
        report(d);
    }

    private static Download find(long id) {
        synchronized (DOWNLOADS) {
            return DOWNLOADS.get(id);
        }
    }

    // ---- the worker ----

    private static void run(Download d) {
        if (d.stop || d.status != STATUS_QUEUED) return;
        d.status = STATUS_DOWNLOADING;
        report(d);
        HttpURLConnection connection = null;
        File file = new File(d.filePath);
        try {
            InputStream in;
            Uri uri = Uri.parse(d.url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (scheme.equals("http") || scheme.equals("https")) {
                String address = d.url;
                int code = 0;
                for (int hop = 0; hop < 5; hop++) {
                    connection = open(address);
                    code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code / 100 != 3 || location == null) break;
                    address = new URL(new URL(address), location).toString();
                    connection.disconnect();
                }
                if (code / 100 != 2) {
                    fail(d, ERROR_HTTP, file);
                    return;
                }
                d.size = Math.max(0, connection.getContentLengthLong());
                in = connection.getInputStream();
            } else if (scheme.equals("file")) {
                File source = new File(uri.getPath());
                d.size = source.length();
                in = new FileInputStream(source);
            } else {
                fail(d, ERROR_UNKNOWN, file);
                return;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                in.close();
                fail(d, ERROR_FILE, file);
                return;
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int lastReported = 0;
                int n;
                while ((n = input.read(buffer)) != -1) {
                    if (d.stop) break;
                    out.write(buffer, 0, n);
                    d.downloaded += n;
                    if (d.size > 0) {
                        d.progress = (int) Math.min(99, d.downloaded * 100 / d.size);
                        if (d.progress != lastReported) {
                            lastReported = d.progress;
                            report(d);
                        }
                    }
                }
            }
            if (d.stop) {
                if (d.status != STATUS_REMOVED) {
                    d.status = STATUS_PAUSED;
                    report(d);
                } else {
                    file.delete();
                }
                return;
            }
            d.size = d.downloaded;
            d.progress = 100;
            d.status = STATUS_DONE;
            report(d);
        } catch (IOException | RuntimeException e) {
            fail(d, ERROR_UNKNOWN, file);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Every http(s) address goes to the app's backend (BackendConfig), redirects included. */
    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(
                app.config.BackendConfig.redirect(address)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setInstanceFollowRedirects(false);
        return c;
    }

    private static void fail(Download d, int error, File file) {
        if (d.status == STATUS_REMOVED) return;
        file.delete();
        d.error = error;
        d.status = STATUS_ERROR;
        report(d);
    }

    /** Tells every valid instance's listeners, on the main thread, the download's state now. */
    private static void report(Download d) {
        long id = d.id;
        int status = d.status, progress = d.progress, error = d.error;
        long downloaded = d.downloaded, size = d.size;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<FetchListener> targets = new ArrayList<>();
            synchronized (INSTANCES) {
                for (Fetch f : INSTANCES) targets.addAll(f.listeners);
            }
            for (FetchListener l : targets) l.onUpdate(id, status, progress, downloaded, size, error);
        });
    }
}
