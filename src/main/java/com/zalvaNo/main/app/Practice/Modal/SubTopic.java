/*
 * Describes one sub-topic with an id, name, color code, parent id, image and live flag, all
 * strings; TopicData carries a list of these. There is no explicit constructor, so Gson or a
 * caller creates an empty instance and fills it through the fields or the setters.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubTopic implements Serializable {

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
    @SerializedName("parent_id")
    private String parentId;

    @Expose
    @SerializedName("image")
    private String image;

    private String is_live;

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
