/*
 * Gson model of one quiz question: an id, the text, a type, up to ten options and the answer, all
 * strings read from the keys named in SerializedName. Expose marks each field for a Gson instance
 * built to require that annotation. A key missing from the JSON leaves its field null, so a
 * question sent with four options returns null from getOption5 through getOption10. The class
 * offers only getters, so a parsed question is not changed through it.
 */
package com.zalvaNo.main.app.video.Model.live_quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionBank implements Serializable {

    @Expose
    @SerializedName("question_id")
    private String question_id;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("question_type")
    private String questionType;

    /**
     * The options are ten separate fields rather than a list, so code that walks them must call
     * each getter in turn and check each result for null.
     */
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

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionType;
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
}
