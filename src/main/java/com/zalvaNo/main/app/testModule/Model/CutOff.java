/*
 * Gson-mapped cutoff result for one test section, holding answered, attempted and time counts as
 * Integers and the cutoff and user marks as strings. Each field is bound to a snake_case JSON key
 * through @SerializedName. @Expose only matters when Gson is built to skip unexposed fields.
 * Serializable, so instances can be written with Java serialization.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutOff implements Serializable {

    @Expose
    @SerializedName("right_answered")
    private Integer rightAnswered;
    @Expose
    @SerializedName("section_cutoff")
    private String sectionCutoff;
    @Expose
    @SerializedName("section_id")
    private String sectionId;
    @Expose
    @SerializedName("section_name")
    private String sectionName;
    @Expose
    @SerializedName("time_spent")
    private Integer timeSpent;
    @Expose
    @SerializedName("total_attempt")
    private Integer totalAttempt;
    @Expose
    @SerializedName("user_marks")
    private String userMarks;

    public Integer getRightAnswered() {
        return rightAnswered;
    }

    public void setRightAnswered(Integer rightAnswered) {
        this.rightAnswered = rightAnswered;
    }

    public String getSectionCutoff() {
        return sectionCutoff;
    }

    public void setSectionCutoff(String sectionCutoff) {
        this.sectionCutoff = sectionCutoff;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Integer getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(Integer timeSpent) {
        this.timeSpent = timeSpent;
    }

    public Integer getTotalAttempt() {
        return totalAttempt;
    }

    public void setTotalAttempt(Integer totalAttempt) {
        this.totalAttempt = totalAttempt;
    }

    public String getUserMarks() {
        return userMarks;
    }

    public void setUserMarks(String userMarks) {
        this.userMarks = userMarks;
    }

}
