/*
 * A bookmark record that Gson reads from JSON, with id, info and time kept as Strings and exposed
 * read-only.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bookmark implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("info")
    private String info;

    /**
     * time stays raw text, and nothing here parses it.
     */
    @Expose
    @SerializedName("time")
    private String time;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }
}
