/*
 * Groups FAQ entries under one heading; Gson maps the key heading to a string and data to a list
 * of DataFaq objects.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Faq implements Serializable {

    @Expose
    @SerializedName("heading")
    private String heading;

    /**
     * Null when the JSON omits data; otherwise it holds one DataFaq per array element, in array
     * order.
     */
    @Expose
    @SerializedName("data")
    private List<DataFaq> data = null;

    public List<DataFaq> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<DataFaq> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
