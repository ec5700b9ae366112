/*
 * Holds one review read from JSON by Gson. Each field takes the key named in its @SerializedName,
 * and the getters only return it. Rating and creation_time stay text, so callers parse them, and a
 * missing key leaves the field null.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reviews implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("creation_time")
    private String creation_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getRating() {
        return rating;
    }

    public String getCreation_time() {
        return creation_time;
    }
}
