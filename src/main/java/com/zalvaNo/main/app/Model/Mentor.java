/*
 * Holds four pairs of read-only text values, each get_ value with a matching get_..._target, read
 * by Gson from keys of the same names.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Mentor implements Serializable {

    @Expose
    @SerializedName("get_like")
    private String get_like;

    @Expose
    @SerializedName("get_like_target")
    private String get_like_target;

    @Expose
    @SerializedName("get_comment")
    private String get_comment;

    /**
     * Each value and its target are separate strings with no link checked here, so a caller
     * comparing them must parse both and handle either being null.
     */
    @Expose
    @SerializedName("get_comment_target")
    private String get_comment_target;

    @Expose
    @SerializedName("get_follow")
    private String get_follow;

    @Expose
    @SerializedName("get_follow_target")
    private String get_follow_target;

    @Expose
    @SerializedName("get_queries")
    private String get_queries;

    @Expose
    @SerializedName("get_queries_target")
    private String get_queries_target;

    public String getGet_like() {
        return get_like;
    }

    public String getGet_like_target() {
        return get_like_target;
    }

    public String getGet_comment() {
        return get_comment;
    }

    public String getGet_comment_target() {
        return get_comment_target;
    }

    public String getGet_follow() {
        return get_follow;
    }

    public String getGet_follow_target() {
        return get_follow_target;
    }

    public String getGet_queries() {
        return get_queries;
    }

    public String getGet_queries_target() {
        return get_queries_target;
    }
}
