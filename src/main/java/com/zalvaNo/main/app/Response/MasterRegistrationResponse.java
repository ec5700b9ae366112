/*
 * Holds the master lists used at registration, as Gson parses them: main categories, sub
 * categories, interested courses, specializations and subjects, each an ArrayList of its own
 * response type. It also carries two int values and a nested Chromecast object. Only the two
 * category lists have setters, so only those can be replaced after parsing; the rest are read
 * through getters.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Response.Registration.CoursesInterestedResponse;
import com.zalvaNo.main.app.Response.Registration.SpecializationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterRegistrationResponse implements Serializable {

    @Expose
    @SerializedName("main_category")
    private ArrayList<StreamResponse> main_category;

    @Expose
    @SerializedName("main_sub_category")
    private ArrayList<SubStreamResponse> main_sub_category;

    /**
     * The key and the getter both keep the spelling intersted_course, and renaming the key would
     * stop Gson from filling this field.
     */
    @Expose
    @SerializedName("intersted_course")
    private ArrayList<CoursesInterestedResponse> intersted_course;

    @Expose
    @SerializedName("specialization")
    private ArrayList<SpecializationResponse> specialization;

    @Expose
    @SerializedName("subjects")
    private ArrayList<subjects> subjects;

    /**
     * Primitive ints, so a missing chrome_detection or recorder_detection key reads as 0.
     */
    @Expose
    @SerializedName("chrome_detection")
    private int chrome_detection;

    @Expose
    @SerializedName("recorder_detection")
    private int recorder_detection;

    /**
     * Null when the chromecast key is absent, so getChromecast can return null.
     */
    @Expose
    @SerializedName("chromecast")
    private Chromecast chromecast;

    public ArrayList<StreamResponse> getMain_category() {
        return main_category;
    }

    public void setMain_category(ArrayList<StreamResponse> main_category) {
        this.main_category = main_category;
    }

    public ArrayList<SubStreamResponse> getMain_sub_category() {
        return main_sub_category;
    }

    public void setMain_sub_category(ArrayList<SubStreamResponse> main_sub_category) {
        this.main_sub_category = main_sub_category;
    }

    public ArrayList<CoursesInterestedResponse> getIntersted_course() {
        return intersted_course;
    }

    public ArrayList<SpecializationResponse> getSpecialization() {
        return specialization;
    }

    public ArrayList<subjects> getSubjects() {
        return subjects;
    }

    public int getChrome_detection() {
        return chrome_detection;
    }

    public int getRecorder_detection() {
        return recorder_detection;
    }

    public Chromecast getChromecast() {
        return chromecast;
    }

    /**
     * Packages of screen-casting apps; a notification from one of them marks casting as running.
     */
    public static class Chromecast implements Serializable {

        /**
         * Package names held as Strings; the list is null, not empty, when the key is missing.
         */
        @Expose
        @SerializedName("chrome_cast")
        private List<String> chrome_cast;

        /**
         * An Integer, so an absent key gives null; getResetChromecast hands that null back, and
         * unboxing it into an int throws.
         */
        @Expose
        @SerializedName("reset_chromecast")
        private Integer reset_chromecast;

        public List<String> getChromeCast() {
            return chrome_cast;
        }

        public Integer getResetChromecast() {
            return reset_chromecast;
        }
    }
}
