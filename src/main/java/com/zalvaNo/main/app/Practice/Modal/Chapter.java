/*
 * Describes one chapter with an id, name, image, color code, parent id and live flag, all kept as
 * strings. Gson fills the annotated fields from JSON, and the constructor builds one by hand but
 * leaves colorCode and parentId null.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chapter implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    private String is_live;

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

    /**
     * The only constructor takes no color code or parent id, so those two stay null until their
     * setters run.
     */
    public Chapter(String id, String name, String image, String is_live) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.is_live = is_live;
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


}
