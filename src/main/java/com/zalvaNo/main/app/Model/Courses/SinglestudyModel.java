/*
 * Holds a study screen's data read by Gson: a basic object, a purchase flag as text, and two
 * lists. Only is_purchased has a setter, so it is the one value callers change after parsing. The
 * lists stay null when their keys are missing.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Model.Course_subject_master;

import java.io.Serializable;
import java.util.ArrayList;

public class SinglestudyModel implements Serializable {

    @Expose
    @SerializedName("basic")
    private Basic basic;

    @Expose
    @SerializedName("is_purchased")
    private String is_purchased;

    @Expose
    @SerializedName("subjects")
    private ArrayList<Course_subject_master> subjects;

    @Expose
    @SerializedName("tiles")
    private ArrayList<Cards> tiles;

    public Basic getBasic() {
        return basic;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    public ArrayList<Course_subject_master> getSubjects() {
        return subjects;
    }

    public ArrayList<Cards> getTiles() {
        return tiles;
    }
}
