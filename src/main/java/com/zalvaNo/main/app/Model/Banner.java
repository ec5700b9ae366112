/*
 * Holds one banner record that Gson reads from JSON. Every field is a String bound to its JSON key
 * through @SerializedName. It carries display text (title, button text, text), image addresses,
 * links for course, web, video and file targets, and type fields. There are only getters, so the
 * values change only through deserialization. Being Serializable lets a banner travel in an Intent
 * or Bundle.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("banner_title")
    private String banner_title;

    @Expose
    @SerializedName("banner_type")
    private String banner_type;

    @Expose
    @SerializedName("button_text")
    private String button_text;

    @Expose
    @SerializedName("child_type")
    private String child_type;

    @Expose
    @SerializedName("course_id")
    private String course_id;

    @Expose
    @SerializedName("course_link")
    private String course_link;

    @Expose
    @SerializedName("file_url")
    private String file_url;

    @Expose
    @SerializedName("image_link")
    private String image_link;

    /**
     * image_link and image_url are separate keys, and each getter returns only its own field.
     */
    @Expose
    @SerializedName("image_url")
    private String image_url;

    @Expose
    @SerializedName("main_stream_id")
    private String main_stream_id;

    @Expose
    @SerializedName("study_type")
    private String study_type;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("type_link")
    private String type_link;

    /**
     * The link fields stay null when their key is absent from the JSON, so callers must check them
     * before use.
     */
    @Expose
    @SerializedName("video_link")
    private String video_link;

    @Expose
    @SerializedName("web_link")
    private String web_link;

    public String getId() {
        return id;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getChild_type() {
        return child_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_link() {
        return course_link;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * The only getter not named after its JSON key, it returns main_stream_id.
     */
    public String getMainStreamId() {
        return main_stream_id;
    }

    public String getStudy_type() {
        return study_type;
    }

    public String getText() {
        return text;
    }

    public String getToken() {
        return token;
    }

    public String getType_link() {
        return type_link;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getWeb_link() {
        return web_link;
    }
}
