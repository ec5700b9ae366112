/*
 * Featured quiz entry in the home payload, with an id, a message and sub-message, a state, the
 * test series name, the time in minutes and the question count, all read by Gson as strings.
 */
package com.zalvaNo.main.app.Practice.Modal.home;

import com.google.gson.annotations.SerializedName;

public class FeatureQuiz {

    @SerializedName("id")
    private String mId;

    @SerializedName("message")
    private String message;

    @SerializedName("sub_message")
    private String sub_message;

    /**
     * The state is an unvalidated string, and this class attaches no meaning to its values.
     */
    @SerializedName("state")
    private String mState;

    @SerializedName("test_series_name")
    private String mTestSeriesName;

    /**
     * Minutes and question count arrive as strings, so a caller needs Integer.parseInt; for
     * example, "30" gives 30, and the call throws NumberFormatException on null or non-numeric
     * text.
     */
    @SerializedName("time_in_mins")
    private String mTimeInMins;

    @SerializedName("total_questions")
    private String mTotalQuestions;

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return mState;
    }

    public String getSub_message() {
        return sub_message;
    }

    public String getTestSeriesName() {
        return mTestSeriesName;
    }

    public String getTimeInMins() {
        return mTimeInMins;
    }

    public String getTotalQuestions() {
        return mTotalQuestions;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public void setSub_message(String sub_message) {
        this.sub_message = sub_message;
    }

    public void setTestSeriesName(String mTestSeriesName) {
        this.mTestSeriesName = mTestSeriesName;
    }

    public void setTimeInMins(String mTimeInMins) {
        this.mTimeInMins = mTimeInMins;
    }

    public void setTotalQuestions(String mTotalQuestions) {
        this.mTotalQuestions = mTotalQuestions;
    }
}
