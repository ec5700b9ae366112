/*
 * Holds a test's headline settings read by Gson. Only timeRemaining can be changed after parsing,
 * and the other values stay as the raw Strings from the response.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestBasic implements Serializable {

    @Expose
    @SerializedName("test_series_name")
    private String testSeriesName;

    /**
     * Minutes as text; a caller needing a number must parse it and handle null.
     */
    @Expose
    @SerializedName("time_in_mins")
    private String timeInMins;

    /**
     * Milliseconds left, kept by the player while the test runs.
     */
    @Expose
    @SerializedName("time_remaining")
    private long timeRemaining;

    @Expose
    @SerializedName("display_bubble")
    private String displayBubble;

    @Expose
    @SerializedName("set_type")
    private String setType;

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    /**
     * Returns displayBubble; only the getter uses the underscore spelling.
     */
    public String getDisplay_bubble() {
        return displayBubble;
    }

    public String getSetType() {
        return setType;
    }
}
