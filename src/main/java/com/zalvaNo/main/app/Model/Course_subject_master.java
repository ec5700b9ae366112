/*
 * A subject entry from JSON (id, name, image, color, is_live) plus a local selected flag.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course_subject_master implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("is_live")
    private String is_live;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Kept as the received String and never parsed into a colour value here.
     */
    public String getColor() {
        return color;
    }

    /**
     * A String flag rather than a boolean, so callers compare its text.
     */
    public String getIs_live() {
        return is_live;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
