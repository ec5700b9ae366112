/*
 * Holds a subject entry of an id and a text, which Gson fills from the keys of the same names.
 * Unlike the other registration responses it has setters, so code can build or change one.
 */
package com.zalvaNo.main.app.Response.Registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class subjects implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
