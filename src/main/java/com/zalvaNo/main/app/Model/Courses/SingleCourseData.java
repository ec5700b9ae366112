/*
 * Holds one course's data as Gson reads it from JSON: plain values as text, then nested objects
 * and lists that Gson fills from their own annotated fields. There are no setters, so once parsed
 * the object is only read through its getters. A key absent from the JSON leaves its field null,
 * and that includes the lists, which are not replaced with empty ones.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleCourseData implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("desc_header_image")
    private String desc_header_image;

    @Expose
    @SerializedName("cover_video")
    private String cover_video;

    /**
     * mrp, for_dams, non_dams and gst are kept as text with no parsing here. A caller doing
     * arithmetic on them must convert each one and handle null first.
     */
    @Expose
    @SerializedName("mrp")
    private String mrp;

    @Expose
    @SerializedName("for_dams")
    private String for_dams;

    @Expose
    @SerializedName("non_dams")
    private String non_dams;

    @Expose
    @SerializedName("gst")
    private String gst;

    /**
     * is_purchased is text rather than a boolean, so a check must compare the string, and it is
     * null when the key is missing.
     */
    @Expose
    @SerializedName("is_purchased")
    private String is_purchased;

    @Expose
    @SerializedName("learner")
    private String learner;

    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("review_count")
    private String review_count;

    @Expose
    @SerializedName("curriculam")
    private Curriculam curriculam;

    @Expose
    @SerializedName("instructor_data")
    private Instructor instructor_data;

    /**
     * The single review and the reviews list come from two separate keys. Gson fills each on its
     * own, so either can be present without the other.
     */
    @Expose
    @SerializedName("review")
    private Reviews review;

    @Expose
    @SerializedName("reviews")
    private ArrayList<Reviews> reviews;

    @Expose
    @SerializedName("related_course")
    private ArrayList<Course> related_course;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public String getCover_video() {
        return cover_video;
    }

    public String getMrp() {
        return mrp;
    }

    public String getFor_dams() {
        return for_dams;
    }

    public String getNon_dams() {
        return non_dams;
    }

    public String getGst() {
        return gst;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public String getLearner() {
        return learner;
    }

    public String getRating() {
        return rating;
    }

    public String getReview_count() {
        return review_count;
    }

    public Curriculam getCurriculam() {
        return curriculam;
    }

    public Instructor getInstructor_data() {
        return instructor_data;
    }

    public Reviews getReview() {
        return review;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes items changes
     * this object's data.
     */
    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public ArrayList<Course> getRelated_course() {
        return related_course;
    }
}
