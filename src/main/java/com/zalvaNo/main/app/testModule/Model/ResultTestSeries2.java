/*
 * Holds the result payload of a test: the question count as sent (a String, not parsed here) and
 * the list of Questions2 under questions, which stays null when missing.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultTestSeries2 implements Serializable {

    @Expose
    @SerializedName("total_questions")
    private String totalQuestions;

    @Expose
    @SerializedName("questions")
    private ArrayList<Questions2> questions;

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public ArrayList<Questions2> getQuestions() {
        return questions;
    }
}
