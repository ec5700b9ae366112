package com.zalvaNo.main.app.video.Model.live_quiz;

import java.io.Serializable;

/**
 * The question the host has put live, as kept under the quiz node of the realtime database.
 */
public class quizPojo implements Serializable {

    /**
     * Every field is a String as stored, so the time, the points and the active flag need parsing
     * before use. No constructor is declared, so the database client uses Java's implicit
     * no-argument one, and a missing child leaves its field null.
     */
    public String quiz_id;
    public String question_id;
    public String video_id;
    public String is_active;
    public String live_quiz_time;
    public String question_point;

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getLive_quiz_time() {
        return live_quiz_time;
    }

    public String getQuestion_point() {
        return question_point;
    }
}
