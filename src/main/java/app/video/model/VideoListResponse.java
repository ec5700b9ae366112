/*
 * Wraps a reply whose single "video_list" array Gson reads into Video objects.
 */
package app.video.model;

import com.zalvaNo.main.app.Model.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoListResponse implements Serializable {

    /**
     * Null when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("video_list")
    private ArrayList<Video> videoList = null;

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Video> videoList) {
        this.videoList = videoList;
    }
}
