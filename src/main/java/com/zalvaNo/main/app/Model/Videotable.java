/*
 * Wraps one reply listing videos: Gson fills the public id, message and videos fields from their
 * keys and leaves each null when its key is absent.
 */
package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are read directly by callers.
 */
public class Videotable implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("videos")
    public ArrayList<Video> videos;
}
