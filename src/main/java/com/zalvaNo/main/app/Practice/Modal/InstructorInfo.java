/*
 * Groups People records under one heading, which Gson reads from the JSON keys heading and data;
 * the list reuses the People model from the app's Model package.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.zalvaNo.main.app.Model.People;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstructorInfo implements Serializable {

    @Expose
    @SerializedName("heading")
    private String heading;

    @Expose
    @SerializedName("data")
    private List<People> data = null;

    public List<People> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<People> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
