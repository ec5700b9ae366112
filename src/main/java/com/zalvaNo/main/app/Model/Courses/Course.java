/*
 * A course summary from JSON with id, title, description, cover image, attribute, c_code, price
 * fields, learner count, rating and practice_id, each a String. id is the only field with a
 * setter. Instructor keeps a list of these in course_list.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course implements Serializable {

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
    @SerializedName("cover_image")
    private String cover_image;

    @Expose
    @SerializedName("course_attribute")
    private String course_attribute;

    @Expose
    @SerializedName("c_code")
    private String c_code;

    @Expose
    @SerializedName("mrp")
    private String mrp;

    /**
     * for_dams and non_dams are raw Strings like mrp, and nothing here compares or converts them.
     */
    @Expose
    @SerializedName("for_dams")
    private String for_dams;

    @Expose
    @SerializedName("non_dams")
    private String non_dams;

    @Expose
    @SerializedName("learner")
    private String learner;

    /**
     * rating and learner are Strings, so numeric use needs parsing.
     */
    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("practice_id")
    private String practice_id;

    public String getId() {
        return id;
    }

    /**
     * Changes the id after deserialization, and nothing else in the object changes with it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public String getC_code() {
        return c_code;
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

    public String getLearner() {
        return learner;
    }

    public String getRating() {
        return rating;
    }

    public String getPractice_id() {
        return practice_id;
    }
}
