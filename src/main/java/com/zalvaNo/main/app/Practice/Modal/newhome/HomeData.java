/*
 * Top-level wrapper for the home response. Gson reads status, message, is_ios_price, auth_code and
 * the nested data object, which holds the lists.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike Data, this class does not implement Serializable, so only the nested Data can go through
 * Java serialization.
 */
public class HomeData {
    /**
     * status is a Boolean, so an absent key gives null, and an if test on getStatus() then throws
     * NullPointerException. Boolean.TRUE.equals(getStatus()) treats null as false.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("is_ios_price")
    private Integer isIosPrice;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("auth_code")
    private List<Object> authCode = null;

    public Boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public Integer getIsIosPrice() {
        return isIosPrice;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getAuthCode() {
        return authCode;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setIsIosPrice(Integer isIosPrice) {
        this.isIosPrice = isIosPrice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAuthCode(List<Object> authCode) {
        this.authCode = authCode;
    }

}
