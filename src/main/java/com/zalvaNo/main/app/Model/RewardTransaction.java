/*
 * Holds one reward transaction's id, text, points and creation time as text, read by Gson and only
 * read back. Because points is a string, totalling several transactions means parsing each one and
 * handling null.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardTransaction implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("points")
    private String points;

    @Expose
    @SerializedName("creation_time")
    private String creation_time;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getPoints() {
        return points;
    }

    public String getCreation_time() {
        return creation_time;
    }
}
