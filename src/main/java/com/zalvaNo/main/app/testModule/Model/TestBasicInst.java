/*
 * Describes a test before it starts: id, name, description, language id, duration, total marks and
 * question count. All of these are kept as Strings exactly as Gson read them, so any arithmetic
 * needs parsing first. Missing keys leave null, and there are no setters.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestBasicInst implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("test_series_name")
    private String testSeriesName;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("lang_id")
    private String langId;

    @Expose
    @SerializedName("time_in_mins")
    private String timeInMins;

    @Expose
    @SerializedName("total_marks")
    private String totalMarks;

    @Expose
    @SerializedName("total_questions")
    private String totalQuestions;

    public String getId() {
        return id;
    }

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns langId; only the getter name has the underscore form.
     */
    public String getLang_id() {
        return langId;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }
}
