package com.zalvaNo.main.app.Model;

import com.tonyodev.fetch.request.RequestInfo;

import java.io.Serializable;

/**
 * A downloaded file as kept in the offline store (Java serialization); its id is
 * userId_contentType_title_type.
 */
public class offlineData implements Serializable {

    private String id;

    /**
     * Folder under the app's files dir that holds the file.
     */
    private String link;

    private boolean isAutoDownload;

    private boolean isDownloadComplete;

    private String type;

    /**
     * The downloader's id, the only link from a stored entry back to its live RequestInfo.
     */
    private long downloadid;

    /**
     * Live state from the downloader; not stored, looked up again by downloadid when null.
     */
    private transient RequestInfo requestInfo;

    /**
     * isAutoDownload and isDownloadComplete have no getters or setters here. They keep the values
     * given at construction.
     */
    public offlineData(String id, String link, boolean isAutoDownload, boolean isDownloadComplete, String type, long downloadid) {
        this.id = id;
        this.link = link;
        this.isAutoDownload = isAutoDownload;
        this.isDownloadComplete = isDownloadComplete;
        this.type = type;
        this.downloadid = downloadid;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public long getDownloadid() {
        return downloadid;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
