/*
 * Holds one banner entry as parsed by Gson from a JSON object, with each field bound to its
 * snake_case key through @SerializedName. Java field names can change freely, but changing a key
 * string breaks parsing. Every value is kept exactly as received: dates, counts, priority and
 * timer seconds stay strings and are neither parsed nor checked here.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

    @Expose
    @SerializedName("creation_time")
    private String creationTime;
    @Expose
    @SerializedName("banner_type")
    private String bannerType;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value. A string stays a
     * String, a number becomes a Double (5 arrives as 5.0), an object becomes a map, and null or
     * an absent key leaves null. Callers must check the runtime type before casting, and the same
     * holds for token and fileUrl.
     */
    @Expose
    @SerializedName("video_type")
    private Object videoType;
    /**
     * Numeric-looking values such as hit_count and priority are held as strings, so sorting or
     * comparing them needs a parse first; as text, "10" sorts before "9".
     */
    @Expose
    @SerializedName("hit_count")
    private String hitCount;
    @Expose
    @SerializedName("priority")
    private String priority;
    @Expose
    @SerializedName("banner_title")
    private String bannerTitle;
    @Expose
    @SerializedName("video_id")
    private String videoId;
    /**
     * from_date and to_date are kept in whatever text format the JSON carries. No parsing or range
     * check happens here, so any date comparison must parse them itself.
     */
    @Expose
    @SerializedName("from_date")
    private String fromDate;
    @Expose
    @SerializedName("main_stream_id")
    private String mainStreamId;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("study_type")
    private String studyType;
    @Expose
    @SerializedName("course_link")
    private String courseLink;
    @Expose
    @SerializedName("child_type")
    private String childType;
    @Expose
    @SerializedName("type_link")
    private String typeLink;
    @Expose
    @SerializedName("show_timer")
    private String show_timer;
    /**
     * Seconds remaining, held as a string. Callers must parse it and handle null when the key is
     * missing, and setRemain_seconds can overwrite it after parsing.
     */
    @Expose
    @SerializedName("remain_seconds")
    private String remain_seconds;

    public String getRemain_seconds() {
        return remain_seconds;
    }

    public String getShow_timer() {
        return show_timer;
    }

    @Expose
    @SerializedName("view_type")
    private String viewType;
    @Expose
    @SerializedName("button_text")
    private String buttonText;

    @Expose
    @SerializedName("token")
    private Object token;

    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("to_date")
    private String toDate;
    @Expose
    @SerializedName("file_url")
    private Object fileUrl;
    @Expose
    @SerializedName("web_link")
    private String webLink;
    @Expose
    @SerializedName("image_link")
    private String imageLink;
    /**
     * The id arrives as a string even when it looks numeric, so compare it with equals, not ==.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public String getCreationTime() {
        return creationTime;
    }

    public String getBannerType() {
        return bannerType;
    }

    public Object getVideoType() {
        return videoType;
    }

    public String getHitCount() {
        return hitCount;
    }

    public String getPriority() {
        return priority;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getMainStreamId() {
        return mainStreamId;
    }

    public String getStatus() {
        return status;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setRemain_seconds(String remain_seconds) {
        this.remain_seconds = remain_seconds;
    }

    public void setShow_timer(String show_timer) {
        this.show_timer = show_timer;
    }

    public String getCourseLink() {
        return courseLink;
    }

    public String getChildType() {
        return childType;
    }

    public String getTypeLink() {
        return typeLink;
    }

    public String getViewType() {
        return viewType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Object getToken() {
        return token;
    }

    public String getText() {
        return text;
    }

    public String getToDate() {
        return toDate;
    }

    public Object getFileUrl() {
        return fileUrl;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters only assign. There is no validation, so null or malformed strings pass through
     * unchanged.
     */
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setVideoType(Object videoType) {
        this.videoType = videoType;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setMainStreamId(String mainStreamId) {
        this.mainStreamId = mainStreamId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }

    public void setCourseLink(String courseLink) {
        this.courseLink = courseLink;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setTypeLink(String typeLink) {
        this.typeLink = typeLink;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setFileUrl(Object fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setId(String id) {
        this.id = id;
    }

}
