/*
 * Public fields and the implicit no-argument constructor let the database client fill it by field
 * name. Every count arrives as a string, so callers must parse it before summing or taking shares.
 * For example, counts "3" and "1" give 4 answers, which is 75% and 25%.
 */
package com.zalvaNo.main.app.video.Model.live_quiz;

import java.io.Serializable;

/**
 * Answer counts per option of a live question, as kept under the quiz-response node.
 */
public class quiz_response implements Serializable {

    public String quiz_id;
    public String question_id;
    public String is_active;
    public String active_for;
    /**
     * A count that the stored node lacks stays null, so parsing it needs a null check first.
     */
    public String opt_1;
    public String opt_2;
    public String opt_3;
    public String opt_4;
    public String opt_5;
    public String opt_6;
    public String opt_7;
    public String opt_8;
    public String opt_9;
    public String opt_10;

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getActive_for() {
        return active_for;
    }

    public String getOpt_1() {
        return opt_1;
    }

    public String getOpt_2() {
        return opt_2;
    }

    public String getOpt_3() {
        return opt_3;
    }

    public String getOpt_4() {
        return opt_4;
    }

    public String getOpt_5() {
        return opt_5;
    }

    public String getOpt_6() {
        return opt_6;
    }

    public String getOpt_7() {
        return opt_7;
    }

    public String getOpt_8() {
        return opt_8;
    }

    public String getOpt_9() {
        return opt_9;
    }

    public String getOpt_10() {
        return opt_10;
    }
}
