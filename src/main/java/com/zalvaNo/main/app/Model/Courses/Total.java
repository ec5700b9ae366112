/*
 * Holds one entry with an id, text, count, image and a start and end date. Gson reads them from
 * keys of the same names, and the getters only read them back.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Total implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("count")
    private String count;

    @Expose
    @SerializedName("test_image")
    private String test_image;

    /**
     * start_date and end_date are plain text with no format check here, so a caller comparing or
     * ordering them must parse them itself.
     */
    @Expose
    @SerializedName("start_date")
    private String start_date;

    @Expose
    @SerializedName("end_date")
    private String end_date;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCount() {
        return count;
    }

    public String getTest_image() {
        return test_image;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
