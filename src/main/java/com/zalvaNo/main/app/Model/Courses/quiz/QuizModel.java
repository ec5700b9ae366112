/*
 * Pairs a quiz's basic info with its question bank, both filled by Gson. getQuestion_bank returns
 * the held list, so changes made to its Questions persist in this model.
 */
package com.zalvaNo.main.app.Model.Courses.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizModel implements Serializable {

    @Expose
    @SerializedName("basic_info")
    private Quiz_Basic_Info basic_info;

    @Expose
    @SerializedName("question_bank")
    private ArrayList<Questions> question_bank;

    public Quiz_Basic_Info getBasic_info() {
        return basic_info;
    }

    public ArrayList<Questions> getQuestion_bank() {
        return question_bank;
    }
}
