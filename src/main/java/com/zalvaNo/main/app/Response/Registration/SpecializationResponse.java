/*
 * Has the same three keys as CoursesInterestedResponse (id, parent_id and text_name), read by Gson
 * into Strings. Absent keys stay null, and being Serializable lets an instance travel in a Bundle
 * or Intent extra.
 */
package com.zalvaNo.main.app.Response.Registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecializationResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("parent_id")
    private String parent_id;

    @Expose
    @SerializedName("text_name")
    private String text_name;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getText_name() {
        return text_name;
    }
}
