/*
 * Holds a file entry read by Gson, with its lock and bookmark flags as text, plus one flag kept on
 * the device. Only is_bookmarked and setExpanded can change after parsing, so a bookmark toggle
 * updates this object in place.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileMeta implements Serializable {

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
    @SerializedName("is_locked")
    private String is_locked;

    @Expose
    @SerializedName("is_bookmarked")
    private String is_bookmarked;

    /**
     * Whether the row is shown expanded; kept on the device only.
     */
    private boolean setExpanded;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(String is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
