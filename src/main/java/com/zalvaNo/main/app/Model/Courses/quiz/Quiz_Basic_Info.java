/*
 * Holds a test's settings read by Gson: name, language, lock flag, state, tags, timing, question
 * and mark counts, negative marking, subject count and attempts. Each is text with no setter, so
 * after parsing it is only read, and callers must parse numeric values themselves.
 */
package com.zalvaNo.main.app.Model.Courses.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Quiz_Basic_Info implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("test_series_name")
    private String test_series_name;

    @Expose
    @SerializedName("lang_id")
    private String lang_id;

    /**
     * is_locked is a string rather than a boolean, so checks compare its text, and a missing key
     * leaves null.
     */
    @Expose
    @SerializedName("is_locked")
    private String is_locked;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("tags")
    private String tags;

    /**
     * time_in_mins, total_questions, total_marks and marks_per_question are independent text
     * fields. Nothing here checks that, for example, total_marks equals total_questions times
     * marks_per_question, so a value computed from the others may disagree with the stored one.
     */
    @Expose
    @SerializedName("time_in_mins")
    private String time_in_mins;

    @Expose
    @SerializedName("total_questions")
    private String total_questions;

    @Expose
    @SerializedName("total_marks")
    private String total_marks;

    @Expose
    @SerializedName("marks_per_question")
    private String marks_per_question;

    @Expose
    @SerializedName("negative_marking")
    private String negative_marking;

    @Expose
    @SerializedName("no_of_subjects")
    private String no_of_subjects;

    @Expose
    @SerializedName("total_attempt")
    private String total_attempt;

    public String getId() {
        return id;
    }

    public String getTest_series_name() {
        return test_series_name;
    }

    public String getLang_id() {
        return lang_id;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getState() {
        return state;
    }

    public String getTags() {
        return tags;
    }

    public String getTime_in_mins() {
        return time_in_mins;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public String getMarks_per_question() {
        return marks_per_question;
    }

    public String getNegative_marking() {
        return negative_marking;
    }

    public String getNo_of_subjects() {
        return no_of_subjects;
    }

    public String getTotal_attempt() {
        return total_attempt;
    }
}
