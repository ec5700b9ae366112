/*
 * Collects a help query's user id, title, category and description through setters, and shares one
 * instance through static methods. getInstance creates it on first use and returns the same object
 * after that; newInstance replaces it with a blank one.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HelpQuery implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The query being written on the help screen; static, so Gson neither writes nor reads it.
     */
    private static HelpQuery instance;

    public static HelpQuery getInstance() {
        if (instance == null) {
            instance = new HelpQuery();
        }
        return instance;
    }

    /**
     * Replaces the shared instance, so a later getInstance returns the blank one. Any caller still
     * holding the old reference keeps its filled-in values.
     */
    public static HelpQuery newInstance() {
        instance = new HelpQuery();
        return instance;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
