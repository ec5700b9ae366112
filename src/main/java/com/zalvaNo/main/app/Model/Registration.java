/*
 * Holds a user's registration answers as text under their JSON keys, with a getter and a setter
 * for each, so a form can fill it step by step and Gson can write or read it. The master fields
 * come as id and name pairs at three levels, followed by optional text and an interested course
 * with its text. User holds one of these in user_registration_info.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Registration implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("profilepicture")
    private String profilepicture;

    /**
     * Each id sits beside a name field, and nothing keeps the two in step. A caller changing
     * master_id must also set master_id_name, or the pair will disagree.
     */
    @Expose
    @SerializedName("master_id")
    private String master_id;

    @Expose
    @SerializedName("master_id_name")
    private String master_id_name;

    /**
     * level_one and level_two are separate fields with no order check here, so level_two can be
     * set while level_one stays null.
     */
    @Expose
    @SerializedName("master_id_level_one")
    private String master_id_level_one;

    @Expose
    @SerializedName("master_id_level_one_name")
    private String master_id_level_one_name;

    @Expose
    @SerializedName("master_id_level_two")
    private String master_id_level_two;

    @Expose
    @SerializedName("master_id_level_two_name")
    private String master_id_level_two_name;

    /**
     * optional_text is stored exactly as given, with no length or empty check here, so both an
     * empty string and null are kept.
     */
    @Expose
    @SerializedName("optional_text")
    private String optional_text;

    /**
     * interested_course and interested_course_text follow the same id-and-text pairing as the
     * master fields and are set independently.
     */
    @Expose
    @SerializedName("interested_course")
    private String interested_course;

    @Expose
    @SerializedName("interested_course_text")
    private String interested_course_text;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getMaster_id_name() {
        return master_id_name;
    }

    public void setMaster_id_name(String master_id_name) {
        this.master_id_name = master_id_name;
    }

    public String getMaster_id_level_one() {
        return master_id_level_one;
    }

    public void setMaster_id_level_one(String master_id_level_one) {
        this.master_id_level_one = master_id_level_one;
    }

    public String getMaster_id_level_one_name() {
        return master_id_level_one_name;
    }

    public void setMaster_id_level_one_name(String master_id_level_one_name) {
        this.master_id_level_one_name = master_id_level_one_name;
    }

    public String getMaster_id_level_two() {
        return master_id_level_two;
    }

    public void setMaster_id_level_two(String master_id_level_two) {
        this.master_id_level_two = master_id_level_two;
    }

    public String getMaster_id_level_two_name() {
        return master_id_level_two_name;
    }

    public void setMaster_id_level_two_name(String master_id_level_two_name) {
        this.master_id_level_two_name = master_id_level_two_name;
    }

    public String getOptional_text() {
        return optional_text;
    }

    public void setOptional_text(String optional_text) {
        this.optional_text = optional_text;
    }

    public String getInterested_course() {
        return interested_course;
    }

    public void setInterested_course(String interested_course) {
        this.interested_course = interested_course;
    }

    public String getInterested_course_text() {
        return interested_course_text;
    }

    public void setInterested_course_text(String interested_course_text) {
        this.interested_course_text = interested_course_text;
    }
}
