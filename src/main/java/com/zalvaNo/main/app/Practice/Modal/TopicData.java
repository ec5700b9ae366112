/*
 * Describes one topic with its id, name, color code, parent id, image and live flag, plus a nested
 * list of SubTopic items read from the JSON key sub_topic. The public Expanded flag has no
 * annotations and can be reached directly or through isSetExpanded and setSetExpanded.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopicData implements Serializable {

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

    /**
     * Null when sub_topic is absent from the JSON; otherwise it holds one SubTopic per array
     * element.
     */
    @Expose
    @SerializedName("sub_topic")
    private List<SubTopic> subTopic = null;

    private String is_live;
    /**
     * Starts false when the object is built with new, and isSetExpanded and setSetExpanded both
     * read and write this same field.
     */
    public boolean Expanded = false;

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

    public List<SubTopic> getSubTopic() {
        return subTopic;
    }

    public boolean isSetExpanded() {
        return Expanded;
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

    public void setSubTopic(List<SubTopic> subTopic) {
        this.subTopic = subTopic;
    }
}
