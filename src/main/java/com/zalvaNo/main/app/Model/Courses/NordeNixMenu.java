/*
 * A menu entry from JSON with id, name, image, c_code, child_type and menu_for, all Strings and
 * read-only once Gson fills them.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NordeNixMenu implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * A String like Course.c_code, kept exactly as received.
     */
    @Expose
    @SerializedName("c_code")
    private String c_code;

    /**
     * child_type and menu_for are kept as raw text, and this class does not interpret them.
     */
    @Expose
    @SerializedName("child_type")
    private String child_type;

    @Expose
    @SerializedName("menu_for")
    private String menu_for;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getC_code() {
        return c_code;
    }

    public String getChild_type() {
        return child_type;
    }

    public String getMenu_for() {
        return menu_for;
    }
}
