/*
 * A single titled text block whose heading and data are both plain strings taken from the JSON
 * keys of the same names, unlike Advantage, where data is a list.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Description implements Serializable {

    @Expose
    @SerializedName("heading")
    private String heading;

    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }


}
