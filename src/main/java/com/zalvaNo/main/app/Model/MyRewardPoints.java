/*
 * Holds reward_points, conversion_rate and location as text read by Gson. Nothing here converts
 * points with the rate, so a caller doing that must parse both strings and handle null.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyRewardPoints implements Serializable {

    @Expose
    @SerializedName("reward_points")
    private String reward_points;

    @Expose
    @SerializedName("conversion_rate")
    private String conversion_rate;

    @Expose
    @SerializedName("location")
    private String location;

    public String getReward_points() {
        return reward_points;
    }

    public String getConversion_rate() {
        return conversion_rate;
    }

    public String getLocation() {
        return location;
    }
}
