/*
 * Holds one test question as Gson reads it, plus the candidate's work on it kept on the device.
 * The server part is the question text, an optional paragraph, up to ten options and the answer
 * key, all Strings that stay null when their key is missing. Because the class has a no-argument
 * constructor, Gson runs the field initializers, so answerPosttion starts at -1 and both selection
 * lists start empty. The three setIsanswer overloads chain, each longer one calling the next
 * shorter, so every call sets the flag and the position together.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("config_id")
    private String configId;

    @Expose
    @SerializedName("section_id")
    private String sectionId;

    @Expose
    @SerializedName("question_type")
    private String questionType;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("paragraph_text")
    private String paragraphText;

    @Expose
    @SerializedName("option_1")
    private String option1;

    @Expose
    @SerializedName("option_2")
    private String option2;

    @Expose
    @SerializedName("option_3")
    private String option3;

    @Expose
    @SerializedName("option_4")
    private String option4;

    @Expose
    @SerializedName("option_5")
    private String option5;

    @Expose
    @SerializedName("option_6")
    private String option6;

    @Expose
    @SerializedName("option_7")
    private String option7;

    @Expose
    @SerializedName("option_8")
    private String option8;

    @Expose
    @SerializedName("option_9")
    private String option9;

    @Expose
    @SerializedName("option_10")
    private String option10;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * The fields below hold the candidate's work on the device.
     */
    private boolean isanswer;

    /**
     * -1 not visited, 0 visited but unanswered, otherwise the chosen option (1-based).
     */
    private int answerPosttion = -1;

    /**
     * Raw ArrayList: no element type is fixed here, so readers must cast what they take out.
     */
    private ArrayList answers;

    /**
     * Set only through the four-argument setIsanswer; it stays null otherwise.
     */
    private String selectedValues;

    /**
     * Null until setSelectedValue is called; it is separate from answers and from selectedValues.
     */
    private ArrayList<Integer> selectedValue;

    private String isguess;

    private boolean markForReview;

    private boolean issaveMarkForReview;

    private boolean pause;

    /**
     * Stored exactly as given; the setter neither adds to the old value nor checks it.
     */
    private int totalTimeSpent;

    /**
     * Starts as an empty list rather than null, so callers can add to getSelcted() at once. The
     * getters hand out the live lists, so changes to them show in the question, while a setter
     * replaces the list outright.
     */
    private ArrayList<mcSelection> selcted = new ArrayList<>();

    private ArrayList<mcSelection> selcted2 = new ArrayList<>();

    /**
     * Nothing checks the flag against the position, so the caller keeps the pair consistent; for
     * example, a visit without a choice means position 0 and picking the third option means 3.
     */
    public void setIsanswer(boolean isanswer, int answerPosttion) {
        this.isanswer = isanswer;
        this.answerPosttion = answerPosttion;
    }

    /**
     * Also replaces answers with the given list, so passing null clears any earlier answers.
     */
    public void setIsanswer(boolean isanswer, int answerPosttion, ArrayList answers) {
        setIsanswer(isanswer, answerPosttion);
        this.answers = answers;
    }

    /**
     * Goes through the three-argument form and then stores selectedValues, so all four fields
     * change in one call.
     */
    public void setIsanswer(boolean isanswer, int answerPosttion, String selectedValues, ArrayList answers) {
        setIsanswer(isanswer, answerPosttion, answers);
        this.selectedValues = selectedValues;
    }

    public String getId() {
        return id;
    }

    public String getConfigId() {
        return configId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestion() {
        return question;
    }

    public String getParagraphText() {
        return paragraphText;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption5() {
        return option5;
    }

    public String getOption6() {
        return option6;
    }

    public String getOption7() {
        return option7;
    }

    public String getOption8() {
        return option8;
    }

    public String getOption9() {
        return option9;
    }

    public String getOption10() {
        return option10;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isanswer() {
        return isanswer;
    }

    public int getAnswerPosttion() {
        return answerPosttion;
    }

    /**
     * Returns the stored list itself, or null if no setIsanswer call with answers has been made.
     */
    public ArrayList getAnswers() {
        return answers;
    }

    public ArrayList<Integer> getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(ArrayList<Integer> selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getIsguess() {
        return isguess;
    }

    public void setIsguess(String isguess) {
        this.isguess = isguess;
    }

    public boolean isMarkForReview() {
        return markForReview;
    }

    public void setMarkForReview(boolean markForReview) {
        this.markForReview = markForReview;
    }

    public boolean isIssaveMarkForReview() {
        return issaveMarkForReview;
    }

    public void setIssaveMarkForReview(boolean issaveMarkForReview) {
        this.issaveMarkForReview = issaveMarkForReview;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public ArrayList<mcSelection> getSelcted() {
        return selcted;
    }

    public void setSelcted(ArrayList<mcSelection> selcted) {
        this.selcted = selcted;
    }

    public ArrayList<mcSelection> getSelcted2() {
        return selcted2;
    }

    public void setSelcted2(ArrayList<mcSelection> selcted2) {
        this.selcted2 = selcted2;
    }
}
