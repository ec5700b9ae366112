/*
 * Carries one video record as Gson reads it from JSON: each field takes the value of the key named
 * in its @SerializedName, so a key that is absent leaves the field null. Every field is a String
 * except the live_quiz list of LiveQuiz entries and the bookmark and index lists of Bookmark.
 * Values such as is_vod, is_live or views are therefore compared as text by whoever reads them.
 * Only some fields have setters, so only those can be changed after parsing. Videotable and
 * MasterFeedsHitResponse hold lists of these objects, and Serializable lets a whole Video go
 * through Java serialization.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.video.Model.live_quiz.LiveQuiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no declared constructor, so Gson and callers build it through the implicit no-argument one
 * and every field starts null.
 */
public class Video implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("video_title")
    private String video_title;

    @Expose
    @SerializedName("video_desc")
    private String video_desc;

    @Expose
    @SerializedName("author_name")
    private String author_name;

    /**
     * Read by both getURL and getUrl.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("file_url")
    private String file_url;

    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnail_url;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("video_type")
    private String video_type;

    /**
     * Held as text: a JSON string is kept as given, and Gson's String adapter also reads a number
     * or boolean into its text form, so callers compare strings rather than test a boolean.
     */
    @Expose
    @SerializedName("is_vod")
    private String is_vod;

    @Expose
    @SerializedName("is_live")
    private String is_live;

    @Expose
    @SerializedName("live_status")
    private String live_status;

    @Expose
    @SerializedName("is_locked")
    private String is_locked;

    @Expose
    @SerializedName("is_new")
    private String is_new;

    @Expose
    @SerializedName("featured")
    private String featured;

    @Expose
    @SerializedName("is_favourite")
    private String is_favourite;

    @Expose
    @SerializedName("is_viewed")
    private String is_viewed;

    /**
     * A String like the other scalars; setViews replaces it with whatever text is passed, with no
     * parsing or check.
     */
    @Expose
    @SerializedName("views")
    private String views;

    @Expose
    @SerializedName("creation_time")
    private String creation_time;

    @Expose
    @SerializedName("playtime")
    private String playtime;

    @Expose
    @SerializedName("remaining_time")
    private String remaining_time;

    @Expose
    @SerializedName("pdf_notes")
    private String pdf_notes;

    @Expose
    @SerializedName("topic_master_id")
    private String topic_master_id;

    @Expose
    @SerializedName("chat_node")
    private String chat_node;

    @Expose
    @SerializedName("chat_type")
    private String chat_type;

    @Expose
    @SerializedName("live_quiz_node")
    private String live_quiz_node;

    /**
     * Declared as ArrayList rather than List, so Gson creates an ArrayList for it; it stays null
     * when the key is missing, and the getter hands back this same list.
     */
    @Expose
    @SerializedName("live_quiz")
    private ArrayList<LiveQuiz> live_quiz;

    @Expose
    @SerializedName("bookmark")
    private List<Bookmark> bookmark;

    /**
     * Uses the same Bookmark element type as bookmark but is filled from the separate index key,
     * so the two lists are independent of each other.
     */
    @Expose
    @SerializedName("index")
    private List<Bookmark> index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getAuthor_name() {
        return author_name;
    }

    /**
     * Reads the same field as getUrl; setURL is the only way to change it after parsing.
     */
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Returns the url field exactly as getURL does, so the two names never give different values.
     */
    public String getUrl() {
        return url;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getToken() {
        return token;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getIs_vod() {
        return is_vod;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getIs_viewed() {
        return is_viewed;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getPdf_notes() {
        return pdf_notes;
    }

    public String getTopic_master_id() {
        return topic_master_id;
    }

    public String getChat_node() {
        return chat_node;
    }

    public String getChat_type() {
        return chat_type;
    }

    public String getLive_quiz_node() {
        return live_quiz_node;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this Video.
     */
    public ArrayList<LiveQuiz> getLive_quiz() {
        return live_quiz;
    }

    public List<Bookmark> getBookmark() {
        return bookmark;
    }

    public List<Bookmark> getIndex() {
        return index;
    }
}
