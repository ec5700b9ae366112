/*
 * Holds one author's videos as Gson reads them from JSON, along with the author name, author id
 * and a main category string.
 */
package app.video.model;

import com.zalvaNo.main.app.Model.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAuthorGroup implements Serializable {
    @Expose
    @SerializedName("author")
    private String author;

    @Expose
    @SerializedName("author_id")
    private String author_id;

    @Expose
    @SerializedName("main_cat")
    private String mainCat;

    /**
     * Stays null when the JSON has no videos key, so callers should check before iterating.
     * Serializing the group also serializes each Video, which must itself be Serializable.
     */
    @Expose
    @SerializedName("videos")
    private ArrayList<Video> videos = null;

    public String getAuthor() {
        return author;
    }

    public String getAuthorId() {
        return author_id;
    }

    public String getMainCat() {
        return mainCat;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String author_id) {
        this.author_id = author_id;
    }

    public void setMainCat(String mainCat) {
        this.mainCat = mainCat;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
