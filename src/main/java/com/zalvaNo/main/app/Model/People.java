/*
 * Holds one person entry read by Gson, with profile text fields and a following flag, plus
 * category and tagged, which carry no Gson annotations. Id, name, picture, follower count and the
 * following flag have setters, so a follow toggle can update this object in place. Designation,
 * speciality and user_info are only read.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class People implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("profile_picture")
    private String profile_picture;

    @Expose
    @SerializedName("designation")
    private String designation;

    @Expose
    @SerializedName("speciality")
    private String speciality;

    @Expose
    @SerializedName("user_info")
    private String user_info;

    /**
     * followers_count is text, so a change to the count means parsing it, adjusting it and storing
     * a new string.
     */
    @Expose
    @SerializedName("followers_count")
    private String followers_count;

    @Expose
    @SerializedName("watcher_following")
    private boolean watcher_following;

    /**
     * category has a setter but no getter, so nothing in this class reads it back.
     */
    private int category;

    private boolean tagged;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getDesignation() {
        return designation;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getUser_info() {
        return user_info;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public boolean isWatcher_following() {
        return watcher_following;
    }

    public void setWatcher_following(boolean watcher_following) {
        this.watcher_following = watcher_following;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }
}
