/*
 * Groups curriculum entries under one heading, mapping the JSON key heading to a string and data
 * to a list of DataCurric items.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Curriculum implements Serializable {

    @Expose
    @SerializedName("heading")
    private String heading;

    /**
     * Null when the data key is absent; otherwise Gson builds the list from the JSON array.
     */
    @Expose
    @SerializedName("data")
    private List<DataCurric> data = null;

    public List<DataCurric> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<DataCurric> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
