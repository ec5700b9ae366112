/*
 * Stand-in for com.tonyodev.fetch.request.RequestInfo (Fetch 1.x is not served here): the state of
 * one download at the moment Fetch.get() was called.
 */
package com.tonyodev.fetch.request;

public class RequestInfo {

    private final long id;
    private final int status;
    private final int progress;
    private final long fileSize;

    public RequestInfo(long id, int status, int progress, long fileSize) {
        this.id = id;
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
    }

    public long getId() {
        return id;
    }

    /** 900 queued, 901 downloading, 902 paused, 903 done, 904 error, 905 removed. */
    public int getStatus() {
        return status;
    }

    /** Percent done, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    /** The file's length in bytes once the server has said it; 0 before. */
    public long getFileSize() {
        return fileSize;
    }
}
