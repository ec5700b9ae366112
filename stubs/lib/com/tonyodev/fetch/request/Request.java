/*
 * Stand-in for com.tonyodev.fetch.request.Request (Fetch 1.x is not served here): one file to
 * download, from url into dirPath/fileName.
 */
package com.tonyodev.fetch.request;

public class Request {

    private final String url;
    private final String filePath;

    public Request(String url, String dirPath, String fileName) {
        this.url = url;
        this.filePath = dirPath == null || fileName == null ? null
                : (dirPath.endsWith("/") ? dirPath : dirPath + "/") + fileName;
    }

    /** Where the file goes: dirPath/fileName (null if either was missing). */
    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
