/*
 * Pairs a key with a value read from JSON and adds a local selection flag that starts as false.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationFilter implements Serializable {

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("key")
    private String key;

    private Boolean is_selected=false;

    public Boolean getIs_selected() {
        return is_selected;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }
}
