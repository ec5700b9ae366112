/*
 * Holds a course's basic details from JSON. These are the title, description, three image
 * addresses, an attribute field, the mrp and course_sp prices, validity, remaining offer time, and
 * the l_text and r_text fields. Every value stays a String as sent, with getters only, so callers
 * must parse prices and times themselves.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Basic implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Each image field holds the address text as received, and nothing here loads or checks it.
     */
    @Expose
    @SerializedName("image_icon")
    private String image_icon;

    @Expose
    @SerializedName("desc_header_image")
    private String desc_header_image;

    @Expose
    @SerializedName("advertisement_image")
    private String advertisement_image;

    @Expose
    @SerializedName("course_attribute")
    private String course_attribute;

    /**
     * mrp and course_sp are Strings, so arithmetic needs parsing, with null or non-numeric text
     * handled by the caller.
     */
    @Expose
    @SerializedName("mrp")
    private String mrp;

    @Expose
    @SerializedName("course_sp")
    private String course_sp;

    @Expose
    @SerializedName("validity")
    private String validity;

    /**
     * Kept raw, so this class neither counts down nor converts the value.
     */
    @Expose
    @SerializedName("remaining_offer_time")
    private String remaining_offer_time;

    @Expose
    @SerializedName("l_text")
    private String l_text;

    @Expose
    @SerializedName("r_text")
    private String r_text;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public String getAdvertisement_image() {
        return advertisement_image;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public String getMrp() {
        return mrp;
    }

    public String getCourse_sp() {
        return course_sp;
    }

    public String getValidity() {
        return validity;
    }

    public String getRemaining_offer_time() {
        return remaining_offer_time;
    }

    public String getL_text() {
        return l_text;
    }

    public String getR_text() {
        return r_text;
    }
}
