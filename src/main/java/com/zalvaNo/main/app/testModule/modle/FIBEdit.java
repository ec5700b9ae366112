/*
 * Gson fills the box's type, min, max and answer from the matching keys. min and max stay Strings,
 * so any range check must parse them, and each getter returns null when its key was absent.
 */
package com.zalvaNo.main.app.testModule.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Settings of a fill-in-the-blank answer box.
 */
public class FIBEdit implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("min")
    private String min;

    @Expose
    @SerializedName("max")
    private String max;

    @Expose
    @SerializedName("answer")
    private String answer;

    public String getType() {
        return type;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getAnswer() {
        return answer;
    }
}
