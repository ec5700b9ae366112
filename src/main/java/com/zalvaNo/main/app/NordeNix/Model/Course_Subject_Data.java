/*
 * Holds an id and a name, both Strings that Gson fills from the keys id and name; with no setters,
 * outside code can only read them.
 */
package com.zalvaNo.main.app.NordeNix.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course_Subject_Data implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
