/*
 * Base class of PostResponse holding id, post_type, hlslink and post_owner_info. Gson fills these
 * superclass fields as well when it parses a PostResponse. Every field has a setter, so cards
 * built in code can be filled without JSON.
 */
package com.zalvaNo.main.app.Response.ParentResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Model.OwnerInfo;

import java.io.Serializable;

/**
 * Fields shared by every feed card, including the cards the app makes itself (live stream,
 * composer).
 */
public class PostParentResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * A free String; no value is checked here, so the meaning of each type rests with the code
     * that reads it.
     */
    @Expose
    @SerializedName("post_type")
    private String post_type;

    @Expose
    @SerializedName("hlslink")
    private String hlslink;

    @Expose
    @SerializedName("post_owner_info")
    private OwnerInfo post_owner_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getHlslink() {
        return hlslink;
    }

    public void setHlslink(String hlslink) {
        this.hlslink = hlslink;
    }

    public OwnerInfo getPost_owner_info() {
        return post_owner_info;
    }

    public void setPost_owner_info(OwnerInfo post_owner_info) {
        this.post_owner_info = post_owner_info;
    }
}
