/*
 * A category entry from JSON with id, parent_id, name and image, all Strings with read-only
 * getters.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Categoryinfo implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * parent_id is kept as received, and the class neither resolves nor validates it.
     */
    @Expose
    @SerializedName("parent_id")
    private String parent_id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
