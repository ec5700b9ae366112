/*
 * Holds one quiz question read by Gson: its text, type, up to five options, the correct answer and
 * a description, plus the user's answer and an answered flag. Only those last two have setters, so
 * each question also records what the user chose, while everything else is only read.
 */
package com.zalvaNo.main.app.Model.Courses.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Questions implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("question_type")
    private String question_type;

    @Expose
    @SerializedName("option_1")
    private String option_1;

    @Expose
    @SerializedName("option_2")
    private String option_2;

    @Expose
    @SerializedName("option_3")
    private String option_3;

    @Expose
    @SerializedName("option_4")
    private String option_4;

    /**
     * Each option is a separate field, so a question with fewer options leaves the unused ones
     * null when their keys are absent.
     */
    @Expose
    @SerializedName("option_5")
    private String option_5;

    @Expose
    @SerializedName("answer")
    private String answer;

    @Expose
    @SerializedName("user_answer")
    private String user_answer;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Read from the JSON key is_answered; a missing key leaves false, the default for a boolean
     * field.
     */
    @Expose
    @SerializedName("is_answered")
    private boolean answered;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getOption_5() {
        return option_5;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * user_answer and answered are set separately, and nothing here ties them together, so setting
     * one does not change the other.
     */
    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
