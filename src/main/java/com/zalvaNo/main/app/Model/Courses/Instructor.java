/*
 * An instructor's profile from JSON: name, picture, about text, rating, review, and student and
 * course counts as Strings. It also holds the user's own review as a Reviews object, a list of
 * reviews and a list of Course entries. All fields are read-only once Gson fills them.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Instructor implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("profile_pic")
    private String profile_pic;

    @Expose
    @SerializedName("about")
    private String about;

    @Expose
    @SerializedName("rating")
    private String rating;

    @Expose
    @SerializedName("review")
    private String review;

    @Expose
    @SerializedName("students")
    private String students;

    @Expose
    @SerializedName("courses")
    private String courses;

    /**
     * A single nested object, null when the key is absent.
     */
    @Expose
    @SerializedName("user_given_review")
    private Reviews user_given_review;

    @Expose
    @SerializedName("reviews")
    private ArrayList<Reviews> reviews;

    /**
     * Holds Course objects, whose ids callers can still change through Course.setId.
     */
    @Expose
    @SerializedName("course_list")
    private ArrayList<Course> course_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getAbout() {
        return about;
    }

    public String getRating() {
        return rating;
    }

    /**
     * review is a String field separate from the reviews list, and it is returned as sent.
     */
    public String getReview() {
        return review;
    }

    public String getStudents() {
        return students;
    }

    public String getCourses() {
        return courses;
    }

    public Reviews getUser_given_review() {
        return user_given_review;
    }

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public ArrayList<Course> getCourse_list() {
        return course_list;
    }
}
