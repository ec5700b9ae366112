package com.zalvaNo.main.app.Login.Pojo;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

import java.util.List;

/**
 * Top-level login response holding the status flag, message, error list and data payload.
 */
public class NimbusLogin
{

    @a_2
    @c_2("data")
    private Data data;
    @a_2
    @c_2("error")
    private List<Object> error = null;
    @a_2
    @c_2("message")
    private String message;
    /**
     * Boxed Boolean, so a response without "status" leaves it null; unboxing that throws.
     */
    @a_2
    @c_2("status")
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
