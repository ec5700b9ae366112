/*
 * Holds one plan record that Gson maps from JSON. Each annotated field is bound to the snake_case
 * key named in its @SerializedName, and @Expose keeps the field when Gson is built to require that
 * annotation. Nearly every value, counts and flags included, is stored as the raw String it
 * arrives as, so callers must parse them. Each plan nests a list of PriceInfo records, and each of
 * those nests DoubtsPerPrice entries. All three types implement Serializable, so a whole plan can
 * go through Java serialization.
 */
package com.zalvaNo.main.app.Doubts.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoubtPlans implements Serializable
{

    @Expose
    @SerializedName( "class_id")
    private String classId;
    @Expose
    @SerializedName( "created")
    private String created;
    @Expose
    @SerializedName( "free_doubt_per_day")
    private String freeDoubtPerDay;
    @Expose
    @SerializedName( "id")
    private String id;
    @Expose
    @SerializedName( "image")
    private String image;
    @Expose
    @SerializedName( "is_published")
    private String isPublished;
    /**
     * Kept as a String here, while the same key in PriceInfo is read as an int, so the two values
     * are checked in different ways.
     */
    @Expose
    @SerializedName( "is_subscribed")
    private String isSubscribed;
    @Expose
    @SerializedName( "long_desc")
    private String longDesc;
    /**
     * Stays null when the JSON has no price_info key or gives it as null, because Gson only sets
     * fields present in the input; check for null before iterating.
     */
    @Expose
    @SerializedName( "price_info")
    private List<PriceInfo> priceInfo = null;
    @Expose
    @SerializedName( "short_desc")
    private String shortDesc;
    @Expose
    @SerializedName( "status")
    private String status;
    @Expose
    @SerializedName( "sub_streams")
    private String subStreams;
    @Expose
    @SerializedName( "subject_ids")
    private String subjectIds;
    @Expose
    @SerializedName( "subjects")
    private String subjects;
    @Expose
    @SerializedName( "title")
    private String title;
    @Expose
    @SerializedName( "validity_type")
    private String validityType;

    public String getClassId() {
        return classId;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Returns the raw text, and turning it into a number is left to the caller; Integer.parseInt
     * would throw on null or on non-numeric text.
     */
    public String getFreeDoubtPerDay() {
        return freeDoubtPerDay;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getLongDesc() {
        return longDesc;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this plan.
     */
    public List<PriceInfo> getPriceInfo() {
        return priceInfo;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getSubStreams() {
        return subStreams;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getTitle() {
        return title;
    }

    public String getValidityType() {
        return validityType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFreeDoubtPerDay(String freeDoubtPerDay) {
        this.freeDoubtPerDay = freeDoubtPerDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public void setPriceInfo(List<PriceInfo> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubStreams(String subStreams) {
        this.subStreams = subStreams;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidityType(String validityType) {
        this.validityType = validityType;
    }
}
