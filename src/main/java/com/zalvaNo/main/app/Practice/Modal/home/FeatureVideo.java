/*
 * Featured video entry in the home payload. It carries subject, topic and sub-topic ids, a video
 * type, title, description, id, token, file type, a VOD flag, thumbnail and file URLs, and a
 * message pair. Gson fills every field from its snake_case key, and Serializable lets the whole
 * object pass through Java serialization.
 */
package com.zalvaNo.main.app.Practice.Modal.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureVideo implements Serializable {

    /**
     * The subject, topic and sub-topic ids are plain strings, with no check here that they are
     * present or consistent.
     */
    @SerializedName("subject_id")
    private String mSubjectId;

    @SerializedName("topic_id")
    private String mTopicId;

    @SerializedName("sub_topic_id")
    private String mSubTopicId;

    @SerializedName("video_type")
    private String mVideoType;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("id")
    private String mId;

    /**
     * The token is stored and returned exactly as received; this class neither builds nor checks
     * it.
     */
    @SerializedName("token")
    private String mToken;

    @SerializedName("file_type")
    private String mFileType;

    /**
     * The VOD flag is a string rather than a boolean, so callers compare text; calling equals on a
     * literal avoids a NullPointerException when the key is missing and the field is null.
     */
    @SerializedName("is_vod")
    private String mIsVod;

    /**
     * Both URLs are raw strings from the JSON and are not parsed or validated here.
     */
    @SerializedName("thumbnail_url")
    private String mThumbnailUrl;

    @SerializedName("file_url")
    private String mFileUrl;

    /**
     * message and sub_message drop the m prefix the other fields use, so their accessors are
     * getMessage and getSub_message.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("sub_message")
    private String sub_message;

    public String getDescription() {
        return mDescription;
    }

    public String getFileType() {
        return mFileType;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getId() {
        return mId;
    }

    public String getIsVod() {
        return mIsVod;
    }

    public String getMessage() {
        return message;
    }

    public String getSubTopicId() {
        return mSubTopicId;
    }

    public String getSub_message() {
        return sub_message;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getToken() {
        return mToken;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public void setFileUrl(String mFileUrl) {
        this.mFileUrl = mFileUrl;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIsVod(String mIsVod) {
        this.mIsVod = mIsVod;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubTopicId(String mSubTopicId) {
        this.mSubTopicId = mSubTopicId;
    }

    public void setSub_message(String sub_message) {
        this.sub_message = sub_message;
    }

    public void setSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public void setThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

    public void setVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }
}
