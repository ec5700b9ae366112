/*
 * Describes one unit with an id, name, color code, image, parent id and live flag, plus its list
 * of Chapter items from the JSON key chapter. Gson can build it from a response, or a caller can
 * build it through the constructor. It also carries a public Expanded flag that isSetExpanded and
 * setSetExpanded read and write.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnitData implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("color_code")
    private String colorCode;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("parent_id")
    private String parentId;

    private String is_live;

    @Expose
    @SerializedName("chapter")
    private List<Chapter> chapter = null;
    /**
     * Starts false when the constructor runs; with no no-argument constructor to call, Gson
     * allocates the object without running initializers, which still leaves this false by default.
     */
    public boolean Expanded = false;

    /**
     * Stores the passed list itself as chapter, so later changes to that ArrayList show through
     * getChapter; colorCode and parentId stay null.
     */
    public UnitData(String id, String name, String image, String is_live, ArrayList<Chapter> chapterArrayList) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.is_live = is_live;
        this.chapter = chapterArrayList;
    }

    public List<Chapter> getChapter() {
        return chapter;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isSetExpanded() {
        return Expanded;
    }

    public void setChapter(List<Chapter> chapter) {
        this.chapter = chapter;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSetExpanded(boolean expanded) {
        this.Expanded = expanded;
    }

}
