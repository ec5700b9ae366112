/*
 * Holds one banner item: an image link and its text, read by Gson from the image_link and text
 * keys. getImageLink returns the image_link field.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class crack_n_banner_list implements Serializable {

    @Expose
    @SerializedName("image_link")
    private String image_link;

    @Expose
    @SerializedName("text")
    private String text;

    public String getImageLink() {
        return image_link;
    }

    public String getText() {
        return text;
    }
}
