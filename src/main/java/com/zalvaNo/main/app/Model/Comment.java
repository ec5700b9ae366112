/*
 * A post comment that Gson reads from JSON. It holds the author, the post, its text, time and
 * reply count, the attached files and the tagged people. Only name and comment have setters, and
 * every other field changes only through deserialization.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("post_id")
    private String post_id;

    @Expose
    @SerializedName("parent_id")
    private String parent_id;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("profile_picture")
    private String profile_picture;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("time")
    private String time;

    /**
     * Kept as a String rather than a number, so callers must parse it, and it is null when the key
     * is missing.
     */
    @Expose
    @SerializedName("sub_comment_count")
    private String sub_comment_count;

    /**
     * Both lists stay null, not empty, when their key is absent, because no initializer gives them
     * a default.
     */
    @Expose
    @SerializedName("files")
    private ArrayList<CommentFile> files;

    @Expose
    @SerializedName("tagged_people")
    private ArrayList<People> tagged_people;

    public String getId() {
        return id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getUser_id() {
        return user_id;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public String getSub_comment_count() {
        return sub_comment_count;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this comment.
     */
    public ArrayList<CommentFile> getFiles() {
        return files;
    }

    public ArrayList<People> getTagged_people() {
        return tagged_people;
    }
}
