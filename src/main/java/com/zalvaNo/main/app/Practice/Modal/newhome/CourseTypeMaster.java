/*
 * Holds one course type entry: id, name and section_divider, each a string read by Gson from the
 * matching JSON key. Each value is returned as received, or null when the key is absent.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseTypeMaster implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * section_divider is kept as raw text; no flag or number parsing happens here.
     */
    @Expose
    @SerializedName("section_divider")
    private String sectionDivider;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getSectionDivider() {
        return sectionDivider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSectionDivider(String sectionDivider) {
        this.sectionDivider = sectionDivider;
    }
}
