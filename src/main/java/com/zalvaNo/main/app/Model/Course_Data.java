/*
 * Serializable container for one category's course data: a category info object, two separate
 * course lists and a main category id. Each is read and written through plain getters and setters
 * with no checks.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course_Data implements Serializable {
    private Categoryinfo category_info;

    private ArrayList<Courselist> course_list;
    @Expose
    @SerializedName(value = "courses")
    private List<Courselist> courses = null;
    @Expose
    @SerializedName(value = "main_cat_id")
    private String mainCatId;

    public Categoryinfo getCategory_info() {
        return category_info;
    }

    public void setCategory_info(Categoryinfo category_info) {
        this.category_info = category_info;
    }

    public ArrayList<Courselist> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(ArrayList<Courselist> course_list) {
        this.course_list = course_list;
    }

    public List<Courselist> getCourses() {
        return courses;
    }

    public void setCourses(List<Courselist> courses) {
        this.courses = courses;
    }

    /**
     * @return The mainCatId
     */
    public String getMainCatId() {
        return mainCatId;
    }

    /**
     * @param mainCatId The main_cat_id
     */
    public void setMainCatId(String mainCatId) {
        this.mainCatId = mainCatId;
    }
}
