/*
 * Gson model for the login response envelope: a status flag, a message, an error list and the
 * nested Data payload.
 */
package com.zalvaNo.main.app.Login.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NimbusLogin
{

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("error")
    private List<Object> error = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    public List<Object> getError()
    {
        return error;
    }

    public void setError(List<Object> error)
    {
        this.error = error;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

}
