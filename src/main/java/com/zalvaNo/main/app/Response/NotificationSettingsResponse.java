/*
 * Holds the user's notification settings as Gson parses them: one String for each kind (comments
 * on posts, post likes, follows, tags and others) plus allow_tagging. Values are kept as text, not
 * booleans, so readers compare strings. A missing key leaves its field null, and there are no
 * setters.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationSettingsResponse implements Serializable {

    @Expose
    @SerializedName("comment_on_post_notification")
    private String comment_on_post_notification;

    @Expose
    @SerializedName("post_like_notification")
    private String post_like_notification;

    @Expose
    @SerializedName("follow_notification")
    private String follow_notification;

    @Expose
    @SerializedName("tag_notification")
    private String tag_notification;

    @Expose
    @SerializedName("other_notification")
    private String other_notification;

    /**
     * Unlike the five fields above, its key has no _notification suffix, but it is read and
     * returned the same way.
     */
    @Expose
    @SerializedName("allow_tagging")
    private String allow_tagging;

    public String getComment_on_post_notification() {
        return comment_on_post_notification;
    }

    public String getPost_like_notification() {
        return post_like_notification;
    }

    public String getFollow_notification() {
        return follow_notification;
    }

    public String getTag_notification() {
        return tag_notification;
    }

    public String getOther_notification() {
        return other_notification;
    }

    public String getAllow_tagging() {
        return allow_tagging;
    }
}
