/*
 * Gson-mapped part of a test series, with the id, part_name and test_series_id JSON keys all kept
 * as strings, plus plain getters and setters. It is Serializable, so instances can be written with
 * Java serialization.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Part implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("part_name")
    private String partName;
    @Expose
    @SerializedName("test_series_id")
    private String testSeriesId;


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }


    public String getTestSeriesId() {
        return testSeriesId;
    }


    public void setTestSeriesId(String testSeriesId) {
        this.testSeriesId = testSeriesId;
    }

}
