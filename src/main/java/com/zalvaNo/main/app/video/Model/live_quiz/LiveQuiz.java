/*
 * Gson model of a live quiz, read from the JSON keys in the annotations: an id and its
 * QuestionBank questions, each null when its key is absent.
 */
package com.zalvaNo.main.app.video.Model.live_quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveQuiz implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("question_bank")
    private ArrayList<QuestionBank> questionBank;

    public String getId() {
        return id;
    }

    public ArrayList<QuestionBank> getQuestionBank() {
        return questionBank;
    }
}
