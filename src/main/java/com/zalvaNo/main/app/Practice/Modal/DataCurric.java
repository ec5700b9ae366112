/*
 * One curriculum entry with a type, a heading and a description, each a string that Gson reads
 * from the JSON key of the same name; Curriculum holds a list of these.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataCurric implements Serializable {

    /**
     * Kept as a raw string, and this class does not check or restrict its values.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("heading")
    private String heading;

    @Expose
    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getHeading() {
        return heading;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setType(String type) {
        this.type = type;
    }




}
