/*
 * Holds one card record as plain strings plus a list of stream ids, with a getter and setter per
 * field and no logic of its own. The Gson annotations on courseStreamId bind it to the JSON key
 * course_stream_id. Under Gson's default naming, the remaining fields bind to keys spelled exactly
 * like the field names. Being Serializable, an instance can travel whole through Java
 * serialization.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Cards implements Serializable {
    private String c_code;
    private String child_type;
    /**
     * Counts are held as text, so arithmetic needs parsing first, and a null or non-numeric value
     * must be handled by the caller.
     */
    private String count;

    @SerializedName("course_stream_id")
    @Expose
    private List<String> courseStreamId = null;
    private String free_count;
    private String id;
    private String image;
    private String menu_for;
    private String name;
    private String revert_api;
    private String tile_name;
    private String type;
    private String type_master_ids;

    public String getC_code() {
        return this.c_code;
    }

    public String getChild_type() {
        return this.child_type;
    }

    public String getCount() {
        return this.count;
    }

    public List<String> getCourseStreamId() {
        return this.courseStreamId;
    }

    public String getFree_count() {
        return this.free_count;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getMenu_for() {
        return this.menu_for;
    }

    public String getName() {
        return this.name;
    }

    public String getRevert_api() {
        return this.revert_api;
    }

    public String getTile_name() {
        return this.tile_name;
    }

    public String getType() {
        return this.type;
    }

    public String getType_master_ids() {
        return this.type_master_ids;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public void setChild_type(String child_type) {
        this.child_type = child_type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCourseStreamId(List<String> courseStreamId) {
        this.courseStreamId = courseStreamId;
    }

    public void setFree_count(String free_count) {
        this.free_count = free_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMenu_for(String menu_for) {
        this.menu_for = menu_for;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevert_api(String revert_api) {
        this.revert_api = revert_api;
    }

    public void setTile_name(String tile_name) {
        this.tile_name = tile_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_master_ids(String type_master_ids) {
        this.type_master_ids = type_master_ids;
    }
}
