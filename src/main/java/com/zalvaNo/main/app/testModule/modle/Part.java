/*
 * Serializable bean whose three string fields Gson maps from the JSON keys id, part_name and
 * test_series_id; @Expose marks each field for Gson builders that only include exposed fields, and
 * the getters and setters pass values through unchanged, including null.
 */
package com.zalvaNo.main.app.testModule.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*Part Class used for serializing and deserializing part objects.*/
public class Part implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "part_name")
    private String partName;

    @Expose
    @SerializedName(value = "test_series_id")
    private String testSeriesId;

    public String getId() {
        return id;
    }

    public String getPartName() {
        return partName;
    }

    public String getTestSeriesId() {
        return testSeriesId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setTestSeriesId(String testSeriesId) {
        this.testSeriesId = testSeriesId;
    }
}
