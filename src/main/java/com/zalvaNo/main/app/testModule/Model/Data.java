/*
 * Serves as the Gson target for a whole test load: basic settings, sections, the questions list, a
 * second list under questions_hindi, the question dump, the active question value and the user's
 * email. Being Serializable, the tree can be passed between screens as long as every element type
 * is Serializable too.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.testModule.modle.QuestionDump;

import java.io.Serializable;
import java.util.List;

/**
 * A test as the player loads it: details, sections, questions in both languages and any saved
 * answers.
 */
public class Data implements Serializable {

    @Expose
    @SerializedName("test_basic")
    private TestBasic testBasic;

    @Expose
    @SerializedName("test_sections")
    private List<TestSection> testSections;

    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    @Expose
    @SerializedName("questions_hindi")
    private List<Question> questionsHindi;

    @Expose
    @SerializedName("question_dump")
    private List<QuestionDump> questionDump;

    /**
     * Kept as the raw String from the response; nothing here parses it.
     */
    @Expose
    @SerializedName("active_ques")
    private String activeQues;

    @Expose
    @SerializedName("user_details")
    private UserDetails userDetails;

    public TestBasic getTestBasic() {
        return testBasic;
    }

    public List<TestSection> getTestSections() {
        return testSections;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public List<Question> getQuestionsHindi() {
        return questionsHindi;
    }

    public List<QuestionDump> getQuestionDump() {
        return questionDump;
    }

    public String getActiveQues() {
        return activeQues;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Nested so that only the email key of user_details is read; Gson skips other keys in that
     * object.
     */
    public static class UserDetails implements Serializable {

        @Expose
        @SerializedName("email")
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
