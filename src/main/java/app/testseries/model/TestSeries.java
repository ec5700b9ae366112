package app.testseries.model;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * One test entry as received; every field, counts and dates included, is kept as a String, so
 * callers parse numbers and dates themselves and must handle null for missing keys.
 */
public class TestSeries implements Serializable {
    @a_2
    @c_2("correct_count")
    private String correctCount;
    @a_2
    @c_2("end_date")
    private String endDate;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("image")
    private String image;
    @a_2
    @c_2("incorrect_count")
    private String incorrectCount;
    /**
     * A String rather than a boolean, so its value has to be compared as text.
     */
    @a_2
    @c_2("is_locked")
    private String isLocked;
    @a_2
    @c_2("lang_id")
    private String langId;
    @a_2
    @c_2("lang_used")
    private String langUsed;
    @a_2
    @c_2("marks")
    private String marks;
    @a_2
    @c_2("report_id")
    private String reportId;
    @a_2
    @c_2("set_type")
    private String setType;
    /**
     * Start and end dates stay unparsed strings in whatever format the server sends.
     */
    @a_2
    @c_2("start_date")
    private String startDate;
    @a_2
    @c_2("state")
    private String state;
    @a_2
    @c_2("stream_name")
    private String streamName;
    @a_2
    @c_2("test_code")
    private String testCode;
    @a_2
    @c_2("test_series_name")
    private String testSeriesName;
    @a_2
    @c_2("test_type")
    private String testType;
    /**
     * Minutes are text; converting them to a number can fail on null or non-numeric values.
     */
    @a_2
    @c_2("time_in_mins")
    private String timeInMins;
    @a_2
    @c_2("total_attempt")
    private String totalAttempt;
    @a_2
    @c_2("total_marks")
    private String totalMarks;
    @a_2
    @c_2("total_questions")
    private String totalQuestions;

    public String getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIncorrectCount() {
        return incorrectCount;
    }

    public void setIncorrectCount(String incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getLangUsed() {
        return langUsed;
    }

    public void setLangUsed(String langUsed) {
        this.langUsed = langUsed;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getTestCode() {
        return testCode;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public void setTestSeriesName(String testSeriesName) {
        this.testSeriesName = testSeriesName;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public void setTimeInMins(String timeInMins) {
        this.timeInMins = timeInMins;
    }

    public String getTotalAttempt() {
        return totalAttempt;
    }

    public void setTotalAttempt(String totalAttempt) {
        this.totalAttempt = totalAttempt;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

}
