package com.zalvaNo.main.app.Model.videoTimeUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the watch-time update: the viewing time the user has left.
 */
public class Data implements Serializable {

    @Expose
    @SerializedName("time_left")
    private String time_left;

    /**
     * Returns the raw string, which is null when time_left is absent.
     */
    public String getTimeLeft() {
        return time_left;
    }
}
