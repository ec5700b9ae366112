/*
 * Serializable record of one course as the app receives it, with every field, flags and prices
 * included, held as a string, plus a list of Learnerlist entries. Accessors only store and return
 * values and do no parsing or validation, so callers decide how to read values such as
 * is_purchased, mrp or is_live. With no mapping annotations, a field-based mapper such as Gson,
 * which reads the enclosing Course_Data, matches JSON keys to these snake_case field names
 * exactly.
 */
package com.zalvaNo.main.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape and
 * adding or renaming fields changes it.
 */
public class Courselist implements Serializable {

    /**
     * Flags and numbers stay strings, so comparisons such as purchased or live checks and price
     * arithmetic must be done by the caller after parsing.
     */
    private String is_purchased;
    private String id;
    private String cover_image;
    private String title;
    /**
     * The setter stores the given list reference itself, so later changes to that list are seen
     * through this object.
     */
    private ArrayList<Learnerlist> learner_list;
    private String validity;
    private String description;
    private String learner;
    private String course_sp;
    private String desc_header_image;
    private String type;
    private String view_type;
    private String tags;
    private String skip_unit;
    private String color_code;
    private String skip_chapter;
    private String course_attribute;
    private String mrp;
    private String is_live;
    private String free_count;

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Learnerlist> getLearner_list() {
        return learner_list;
    }

    public void setLearner_list(ArrayList<Learnerlist> learner_list) {
        this.learner_list = learner_list;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLearner() {
        return learner;
    }

    public void setLearner(String learner) {
        this.learner = learner;
    }

    public String getCourse_sp() {
        return course_sp;
    }

    public void setCourse_sp(String course_sp) {
        this.course_sp = course_sp;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public void setDesc_header_image(String desc_header_image) {
        this.desc_header_image = desc_header_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Accessor names keep the field's lowercase view_type form after get and set.
     */
    public String getview_type() {
        return view_type;
    }

    public void setview_type(String view_type) {
        this.view_type = view_type;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSkip_unit() {
        return skip_unit;
    }

    public void setSkip_unit(String skip_unit) {
        this.skip_unit = skip_unit;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getSkip_chapter() {
        return skip_chapter;
    }

    public void setSkip_chapter(String skip_chapter) {
        this.skip_chapter = skip_chapter;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public void setCourse_attribute(String course_attribute) {
        this.course_attribute = course_attribute;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    /**
     * The accessor is named IsLive, but a field-based mapper uses the field name is_live as the
     * key.
     */
    public String getIsLive() {
        return is_live;
    }

    public void setIsLive(String is_live) {
        this.is_live = is_live;
    }

    public String getFree_count() {
        return free_count;
    }

    public void setFree_count(String free_count) {
        this.free_count = free_count;
    }

    @Override
    public String toString() {
        // Each learner_list entry prints through Learnerlist.toString. is_purchased, description,
        // type, tags and free_count are not included in this text.
        return "ClassPojo [id = " + id + ", cover_image = " + cover_image + ", title = " + title + ", learner_list = " + learner_list + ", course_sp = "
                + course_sp + ", learner = " + learner + ", desc_header_image = " + desc_header_image + ", validity = " + validity + ", color_code = "
                + color_code + ", mrp = " + mrp + ", course_attribute = " + course_attribute + ", view_type = " + view_type + ", skip_unit = "
                + skip_unit + ", is_live = " + is_live + ", skip_chapter = " + skip_chapter + "]";
    }
}
