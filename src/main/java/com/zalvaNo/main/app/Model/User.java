/*
 * Holds a user's account data, read and written by Gson under the listed keys, including a nested
 * Registration. A static instance is shared through three methods: getInstance creates it lazily,
 * newInstance replaces it with a blank User, and copyInstance makes a given User the shared one.
 * Callers that fill one user across several steps reach the same object through getInstance.
 * Starting over needs newInstance, or the earlier values remain.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("c_code")
    private String c_code;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("profile_picture")
    private String profile_picture;

    @Expose
    @SerializedName("device_type")
    private String device_type;

    @Expose
    @SerializedName("device_tokken")
    private String device_tokken;

    @Expose
    @SerializedName("is_social")
    private String is_social;

    @Expose
    @SerializedName("social_type")
    private String social_type;

    @Expose
    @SerializedName("social_tokken")
    private String social_tokken;

    @Expose
    @SerializedName("dams_username")
    private String dams_username;

    @Expose
    @SerializedName("dams_password")
    private String dams_password;

    @Expose
    @SerializedName("dams_tokken")
    private String dams_tokken;

    @Expose
    @SerializedName("is_expert")
    private String is_expert;

    @Expose
    @SerializedName("is_moderate")
    private String is_moderate;

    @Expose
    @SerializedName("followers_count")
    private String followers_count;

    @Expose
    @SerializedName("post_count")
    private String post_count;

    /**
     * expert_following is an int, unlike the text count fields. A missing key leaves 0, and a
     * value that cannot be read as an integer makes Gson parsing fail.
     */
    @Expose
    @SerializedName("expert_following")
    private int expert_following;

    @Expose
    @SerializedName("subject_id")
    private String subject_id;

    /**
     * A nested Registration that Gson fills from its own keys; it stays null when the key is
     * absent.
     */
    @Expose
    @SerializedName("user_registration_info")
    private Registration user_registration_info;

    /**
     * The user being signed up or edited; static, so Gson neither writes nor reads it.
     */
    private static User instance;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Discards the shared user and installs a blank one. Callers still holding the old reference
     * keep it, but getInstance now returns the new object.
     */
    public static User newInstance() {
        instance = new User();
        return instance;
    }

    /**
     * Stores the given object itself as the shared instance, without copying it, so later edits
     * through getInstance also change the caller's object. Passing null clears the instance, and
     * the next getInstance then creates a fresh User.
     */
    public static User copyInstance(User user) {
        instance = user;
        return instance;
    }

    public String getId() {
        return id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * gender and subject_id have setters but no getters in this class.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_tokken() {
        return device_tokken;
    }

    public void setDevice_tokken(String device_tokken) {
        this.device_tokken = device_tokken;
    }

    public String getIs_social() {
        return is_social;
    }

    public void setIs_social(String is_social) {
        this.is_social = is_social;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getSocial_tokken() {
        return social_tokken;
    }

    public void setSocial_tokken(String social_tokken) {
        this.social_tokken = social_tokken;
    }

    public String getDams_username() {
        return dams_username;
    }

    public void setDams_username(String dams_username) {
        this.dams_username = dams_username;
    }

    public String getDams_password() {
        return dams_password;
    }

    public void setDams_password(String dams_password) {
        this.dams_password = dams_password;
    }

    /**
     * id, dams_tokken, is_expert, is_moderate, followers_count, post_count and expert_following
     * have no setters, so here they only hold what Gson parsed.
     */
    public String getDams_tokken() {
        return dams_tokken;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getIs_moderate() {
        return is_moderate;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public String getPost_count() {
        return post_count;
    }

    public int getExpert_following() {
        return expert_following;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public Registration getUser_registration_info() {
        return user_registration_info;
    }

    public void setUser_registration_info(Registration user_registration_info) {
        this.user_registration_info = user_registration_info;
    }
}
