/*
 * Describes one list entry (ids, title, text, image fields and counts), all as strings, plus an
 * ArrayList of Total rows. Getters return the stored references directly, so a caller that changes
 * the list from getTotal changes this object too.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class Lists implements Serializable {
    private String c_code;
    /**
     * Stored as text; parse before arithmetic and allow for null or non-numeric values.
     */
    private String count;
    private String id;
    private String image_icon;
    /**
     * A string, not a boolean, so checks must compare its text and allow for null.
     */
    private String is_live;
    private String main_id;
    private String subject_id;
    private String test_image;
    private String text;
    private String title;
    /**
     * Null until setTotal is called or a deserializer fills it; setTotal keeps the passed list
     * itself rather than a copy.
     */
    private ArrayList<Total> total;

    public String getC_code() {
        return this.c_code;
    }

    public String getCount() {
        return this.count;
    }

    public String getId() {
        return this.id;
    }

    public String getImage_icon() {
        return this.image_icon;
    }

    public String getIs_live() {
        return this.is_live;
    }

    public String getMain_id() {
        return this.main_id;
    }

    public String getSubject_id() {
        return this.subject_id;
    }

    public String getTest_image() {
        return this.test_image;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<Total> getTotal() {
        return this.total;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_icon(String image_icon) {
        this.image_icon = image_icon;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTest_image(String test_image) {
        this.test_image = test_image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(ArrayList<Total> total) {
        this.total = total;
    }
}
