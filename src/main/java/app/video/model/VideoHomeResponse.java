/*
 * Carries a reply of three lists that Gson fills from their JSON keys: live classes, latest videos
 * and videos grouped by author.
 */
package app.video.model;

import com.zalvaNo.main.app.Model.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoHomeResponse implements Serializable {

    /**
     * Each list stays null when its key is missing from the JSON, so callers should check before
     * use.
     */
    @Expose
    @SerializedName("live_classes")
    private ArrayList<Video> liveClasses = null;

    @Expose
    @SerializedName("video_list")
    private ArrayList<VideoAuthorGroup> videoList = null;

    /**
     * The JSON key really is spelled "lastest_videos"; the field and its setter keep that spelling
     * so the mapping stays visible.
     */
    @Expose
    @SerializedName("lastest_videos")
    private ArrayList<Video> lastestVideos = null;

    /**
     * Returns the "lastest_videos" list, not "video_list". The author groups come from
     * getOtherVideos, and the live classes come from getLiveVideos.
     */
    public ArrayList<Video> getVideos() {
        return lastestVideos;
    }

    public ArrayList<Video> getLiveVideos() {
        return liveClasses;
    }

    public ArrayList<VideoAuthorGroup> getOtherVideos() {
        return videoList;
    }

    public void setLastestVideos(ArrayList<Video> lastestVideos) {
        this.lastestVideos = lastestVideos;
    }

    public void setLiveClasses(ArrayList<Video> liveClasses) {
        this.liveClasses = liveClasses;
    }

    public void setVideoList(ArrayList<VideoAuthorGroup> videoList) {
        this.videoList = videoList;
    }
}
