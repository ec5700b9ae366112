/*
 * Pairs one CourseCategory with the ArrayList of Course entries under it; both references are null
 * until set, and the getters return them without copying.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursesData implements Serializable {
    private CourseCategory category_info;
    private ArrayList<Course> course_list;

    public CourseCategory getCategory_info() {
        return this.category_info;
    }

    public ArrayList<Course> getCourse_list() {
        return this.course_list;
    }

    public void setCategory_info(CourseCategory courseCategory) {
        this.category_info = courseCategory;
    }

    public void setCourse_list(ArrayList<Course> course_list) {
        this.course_list = course_list;
    }
}
