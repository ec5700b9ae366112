/*
 * Model holding a media URL, which is read only through getUrl.
 */
package com.zalvaNo.main.app.video.YoutubeExtractor.YoutubeExtractor.model;

public class YTMedia {

    private String url;

    public String getUrl() {
        return url;
    }
}
