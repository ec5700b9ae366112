/*
 * Holds one question's recorded state as a serializable bean with seven string fields. Gson maps
 * them from the JSON keys answer, guess, onscreen, part, question_id, review and section_id, and
 * @Expose marks each field for builders that only include exposed fields. Because every value is a
 * string, any numeric or flag meaning is left to the code that reads it. The getters and setters
 * store and return values without checks, so null stays null.
 */
package com.zalvaNo.main.app.testModule.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/* QuestionDump Class used for serializing and deserializing questionDump objects.*/
public class QuestionDump implements Serializable {

    /**
     * The answer is kept as a raw string, and an empty or absent answer is not told apart here.
     */
    @Expose
    @SerializedName(value = "answer")
    private String answer;

    @Expose
    @SerializedName(value = "guess")
    private String guess;

    @Expose
    @SerializedName(value = "onscreen")
    private String onscreen;

    @Expose
    @SerializedName(value = "part")
    private String part;

    @Expose
    @SerializedName(value = "question_id")
    private String questionId;

    @Expose
    @SerializedName(value = "review")
    private String review;

    @Expose
    @SerializedName(value = "section_id")
    private String sectionId;

    public String getAnswer() {
        return answer;
    }

    public String getGuess() {
        return guess;
    }

    public String getOnscreen() {
        return onscreen;
    }

    public String getPart() {
        return part;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getReview() {
        return review;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setGuess(String guess) {
        this.guess = guess;
    }

    public void setOnscreen(String onscreen) {
        this.onscreen = onscreen;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
