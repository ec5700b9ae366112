/*
 * Top-level response envelope made of a status flag, a message, an error list of untyped items and
 * a list of UnitData, each read by Gson from the matching key.
 */
package com.zalvaNo.main.app.Practice.Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitChepterResponse {

    /**
     * A Boolean wrapper, so it is null when the status key is missing, and unboxing it into a
     * boolean then throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("error")
    private List<Object> error = null;

    @Expose
    @SerializedName("data")
    private List<UnitData> data;

    public List<UnitData> getData() {
        return data;
    }

    public List<Object> getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<UnitData> data) {
        this.data = data;
    }

    public void setError(List<Object> error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
