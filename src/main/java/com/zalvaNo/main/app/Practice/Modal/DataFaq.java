/*
 * Holds one FAQ entry, a question and its description, which Gson fills from the keys of the same
 * names; both are read-only through getters.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataFaq implements Serializable {

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("description")
    private String description;

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }
}
