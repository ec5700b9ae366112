/*
 * Holds the home feed's master data as Gson parses it: lists of Banner, crack_n_banner_list,
 * People, Course, Video and Course_subject_master entries, plus four plain String values. Each
 * getter returns its stored field itself. A key that is absent leaves the matching field null, so
 * callers must null-check before iterating. There are no setters.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.Video;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterFeedsHitResponse implements Serializable {

    @Expose
    @SerializedName("banner_list")
    private ArrayList<Banner> banner_list;

    /**
     * The element type has the same name as the field; with no import for it, the name resolves to
     * a class in this package.
     */
    @Expose
    @SerializedName("crack_n_banner_list")
    private ArrayList<crack_n_banner_list> crack_n_banner_list;

    @Expose
    @SerializedName("expert_list")
    private ArrayList<People> expert_list;

    @Expose
    @SerializedName("people_you_may_know_list")
    private ArrayList<People> people_you_may_know_list;

    @Expose
    @SerializedName("suggested_course")
    private ArrayList<Course> suggested_course;

    @Expose
    @SerializedName("suggested_videos")
    private ArrayList<Video> suggested_videos;

    @Expose
    @SerializedName("course_subject_master")
    private ArrayList<Course_subject_master> course_subject_master;

    /**
     * Parsed into People objects, the same element type as expert_list and
     * people_you_may_know_list.
     */
    @Expose
    @SerializedName("course_type_master")
    private ArrayList<People> course_type_master;

    /**
     * This String and the three below are passed through as text with no parsing, and a missing
     * key leaves each one null.
     */
    @Expose
    @SerializedName("bookself")
    private String bookself;

    @Expose
    @SerializedName("go_crack_earns")
    private String go_crack_earns;

    @Expose
    @SerializedName("go_live_master")
    private String go_live_master;

    @Expose
    @SerializedName("go_prep_master")
    private String go_prep_master;

    public ArrayList<Banner> getBanner_list() {
        return banner_list;
    }

    public ArrayList<crack_n_banner_list> getCrack_n_banner_list() {
        return crack_n_banner_list;
    }

    public ArrayList<People> getExpert_list() {
        return expert_list;
    }

    public ArrayList<People> getPeople_you_may_know_list() {
        return people_you_may_know_list;
    }

    public ArrayList<Course> getSuggested_course() {
        return suggested_course;
    }

    /**
     * Shares the Video model, so each entry has the same fields as the video lists held elsewhere.
     */
    public ArrayList<Video> getSuggested_videos() {
        return suggested_videos;
    }

    public ArrayList<Course_subject_master> getCourse_subject_master() {
        return course_subject_master;
    }

    public ArrayList<People> getCourse_type_master() {
        return course_type_master;
    }

    public String getBookself() {
        return bookself;
    }

    public String getGo_crack_earns() {
        return go_crack_earns;
    }

    public String getGo_live_master() {
        return go_live_master;
    }

    public String getGo_prep_master() {
        return go_prep_master;
    }
}
