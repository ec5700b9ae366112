/*
 * Holds one feed post as Gson parses it, adding fields to the id, post_type, hlslink and owner
 * fields of PostParentResponse. The additions are the author id, headline, counts, lock and
 * segment values, quiz fields and a nested PostData with text and files. The bookmark and like
 * flags are stored as booleans but are also offered as the Strings "1" and "0" through
 * getIs_bookmarked, getIs_liked and their String setters. Code working in either form therefore
 * shares one value.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.Response.ParentResponse.PostParentResponse;

import java.io.Serializable;
import java.util.List;

public class PostResponse extends PostParentResponse {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("post_headline")
    private String post_headline;

    @Expose
    @SerializedName("display_picture")
    private String display_picture;

    @Expose
    @SerializedName("creation_time")
    private String creation_time;

    /**
     * likes and comments are Strings with setters, so a count can be replaced after parsing; no
     * parsing or arithmetic happens here.
     */
    @Expose
    @SerializedName("likes")
    private String likes;

    @Expose
    @SerializedName("comments")
    private String comments;

    /**
     * A primitive boolean, so a missing is_bookmarked or is_liked key reads as false.
     */
    @Expose
    @SerializedName("is_bookmarked")
    private boolean is_bookmarked;

    @Expose
    @SerializedName("is_liked")
    private boolean is_liked;

    @Expose
    @SerializedName("is_locked")
    private String is_locked;

    @Expose
    @SerializedName("segment_type")
    private String segment_type;

    @Expose
    @SerializedName("report_id")
    private String report_id;

    @Expose
    @SerializedName("coins_for_post")
    private String coins_for_post;

    @Expose
    @SerializedName("q_id")
    private String q_id;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("quiz_id")
    private String quiz_id;

    @Expose
    @SerializedName("quiz_attempt")
    private String quiz_attempt;

    @Expose
    @SerializedName("quiz_coins")
    private String quiz_coins;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Read directly as a field by some callers.
     */
    @Expose
    @SerializedName("post_data")
    public PostData post_data;

    public String getUser_id() {
        return user_id;
    }

    public String getPost_headline() {
        return post_headline;
    }

    public String getDisplay_picture() {
        return display_picture;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Boolean view of the same flag that getIs_bookmarked returns as "1" or "0".
     */
    public boolean is_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(boolean is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getSegment_type() {
        return segment_type;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getCoins_for_post() {
        return coins_for_post;
    }

    public String getQ_id() {
        return q_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_attempt() {
        return quiz_attempt;
    }

    public String getQuiz_coins() {
        return quiz_coins;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the same object as the public post_data field.
     */
    public PostData getPost_data() {
        return post_data;
    }

    /**
     * "1" when the viewer bookmarked the post, else "0".
     */
    public String getIs_bookmarked() {
        return is_bookmarked ? "1" : "0";
    }

    public void setIs_bookmarked(String is_bookmarked) {
        // Only the exact text "1" sets true; "true", " 1" or null all give false, and calling
        // equals on the literal avoids a null pointer.
        this.is_bookmarked = "1".equals(is_bookmarked);
    }

    /**
     * "1" when the viewer liked the post, else "0".
     */
    public String getIs_liked() {
        return is_liked ? "1" : "0";
    }

    public void setIs_liked(String is_liked) {
        // Same rule as setIs_bookmarked: setIs_liked("1") makes getIs_liked return "1", and
        // anything else gives "0".
        this.is_liked = "1".equals(is_liked);
    }

    /**
     * The post body read from post_data: its post_id, its text and a list of PostFile entries,
     * each null when its key is missing.
     */
    public static class PostData implements Serializable {

        @Expose
        @SerializedName("post_id")
        private String post_id;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("post_file")
        private List<PostFile> post_file;

        public String getPost_id() {
            return post_id;
        }

        public String getText() {
            return text;
        }

        public List<PostFile> getPost_file() {
            return post_file;
        }
    }
}
