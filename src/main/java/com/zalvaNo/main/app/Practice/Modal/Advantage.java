/*
 * Holds one titled section, a heading string and a list of plain text lines, which Gson fills from
 * the JSON keys heading and data.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Advantage implements Serializable {

    @Expose
    @SerializedName("heading")
    private String heading;

    /**
     * Stays null, not empty, when the JSON has no data key, so check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<String> data = null;

    public List<String> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
