/*
 * Gson model of one test in a test series. It carries schedule dates, language, lock state,
 * duration, question and mark totals, and correct and incorrect counts. Every field, numbers and
 * dates included, is a String copied straight from the JSON key named in its annotation, with no
 * parsing or checks. A key absent from the JSON leaves its field null. Because the class is
 * Serializable, an instance can pass through Java serialization as a whole.
 */
package app.testseries.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestSeries implements Serializable {
    /**
     * The count is kept as text, e.g. "7", so arithmetic needs parsing first, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    @Expose
    @SerializedName("correct_count")
    private String correctCount;
    /**
     * Dates stay in whatever text form the JSON gives; no format is enforced here.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("incorrect_count")
    private String incorrectCount;
    /**
     * isLocked is a String, not a boolean, so any lock check compares text rather than testing a
     * flag.
     */
    @Expose
    @SerializedName("is_locked")
    private String isLocked;
    /**
     * lang_id and lang_used are separate keys, stored independently with no link kept between
     * them.
     */
    @Expose
    @SerializedName("lang_id")
    private String langId;
    @Expose
    @SerializedName("lang_used")
    private String langUsed;
    /**
     * marks and total_marks are separate strings; for a score such as "42" out of "50", any ratio
     * is computed only after parsing both.
     */
    @Expose
    @SerializedName("marks")
    private String marks;
    @Expose
    @SerializedName("report_id")
    private String reportId;
    /**
     * set_type, test_type and state are free text, and no allowed values are defined in this
     * class.
     */
    @Expose
    @SerializedName("set_type")
    private String setType;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("stream_name")
    private String streamName;
    /**
     * test_code is separate from id; both are Strings with no format check.
     */
    @Expose
    @SerializedName("test_code")
    private String testCode;
    @Expose
    @SerializedName("test_series_name")
    private String testSeriesName;
    @Expose
    @SerializedName("test_type")
    private String testType;
    /**
     * Minutes are stored as text, e.g. "60"; getting milliseconds means parsing first and then
     * multiplying by 60,000.
     */
    @Expose
    @SerializedName("time_in_mins")
    private String timeInMins;
    /**
     * Like the other counts, a missing key here leaves null instead of "0".
     */
    @Expose
    @SerializedName("total_attempt")
    private String totalAttempt;
    @Expose
    @SerializedName("total_marks")
    private String totalMarks;
    @Expose
    @SerializedName("total_questions")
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

    /**
     * Each getter returns the stored String, or null, unchanged, and each setter replaces it
     * without validation.
     */
    public String getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

}
