/*
 * Top-level home response envelope made of a status flag, a message, an untyped error list and one
 * Data payload, each mapped by Gson from the keys status, message, error and data.
 */
package com.zalvaNo.main.app.Practice.Modal.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePojo {

    /**
     * A boxed Boolean that is null when the key is absent, so unboxing it without a null check
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean mStatus;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private Data mData;

    @SerializedName("error")
    private List<Object> mError;

    public Data getData() {
        return mData;
    }

    public List<Object> getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }

    public void setError(List<Object> mError) {
        this.mError = mError;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }
}
