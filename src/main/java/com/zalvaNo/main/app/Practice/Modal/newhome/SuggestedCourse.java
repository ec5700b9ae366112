/*
 * Holds one suggested course as parsed by Gson: id, title, is_new, learner, total_videos,
 * total_tests and cover_image, each stored as the string the JSON carries.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedCourse implements Serializable{

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * is_new stays a string, so its meaning depends on the exact text received.
     */
    @Expose
    @SerializedName("is_new")
    private String isNew;
    @Expose
    @SerializedName("learner")
    private String learner;
    /**
     * total_videos and total_tests are counts kept as strings. Callers that add or compare them
     * must parse them first and guard against null or non-numeric text, which Integer.parseInt
     * rejects with NumberFormatException.
     */
    @Expose
    @SerializedName("total_videos")
    private String totalVideos;
    @Expose
    @SerializedName("total_tests")
    private String totalTests;
    @Expose
    @SerializedName("cover_image")
    private String coverImage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getLearner() {
        return learner;
    }

    public String getTotalVideos() {
        return totalVideos;
    }

    public String getTotalTests() {
        return totalTests;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setLearner(String learner) {
        this.learner = learner;
    }

    public void setTotalVideos(String totalVideos) {
        this.totalVideos = totalVideos;
    }

    public void setTotalTests(String totalTests) {
        this.totalTests = totalTests;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
