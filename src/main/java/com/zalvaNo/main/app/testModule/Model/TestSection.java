/*
 * Holds a section of a test read by Gson, plus indexOf. The server does not send indexOf, and it
 * stays 0 until setIndex is called.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestSection implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("section_part")
    private String sectionPart;

    /**
     * Position of the section's first question; set by the player.
     */
    private int indexOf;

    /**
     * The only way to change indexOf; for example, counting from 0, a first section of 25
     * questions puts the second section's first question at 25.
     */
    public void setIndex(int indexOf) {
        this.indexOf = indexOf;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSectionPart() {
        return sectionPart;
    }

    public int getIndexOf() {
        return indexOf;
    }
}
