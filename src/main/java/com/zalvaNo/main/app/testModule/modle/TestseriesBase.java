/*
 * Holds a test-series response read by Gson, with data, error, message and status bound to the
 * JSON keys of the same names. lastanswerPosition carries neither annotation and is otherwise
 * changed only through its setter.
 */
package com.zalvaNo.main.app.testModule.modle;

import com.zalvaNo.main.app.testModule.Model.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TestseriesBase implements Serializable {

    @Expose
    @SerializedName("data")
    private Data data;
    @SerializedName("error")
    @Expose
    private List<Object> error = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Defaults to 0 until setLastanswerPosition is called.
     */
    private int lastanswerPosition;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<Object> getError() {
        return error;
    }

    public void setError(List<Object> error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getLastanswerPosition() {
        return lastanswerPosition;
    }

    public void setLastanswerPosition(int lastanswerPosition) {
        this.lastanswerPosition = lastanswerPosition;
    }
}
