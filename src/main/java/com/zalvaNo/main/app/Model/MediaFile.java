/*
 * Carries a picked file's id, file value, name and type, which Gson maps by their keys, and a
 * Bitmap for display that neither Gson nor Java serialization keeps. Setters let callers fill in
 * the file, name and type; id is only read.
 */
package com.zalvaNo.main.app.Model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file picked for upload: its local path until it is uploaded, then its stored name.
 */
public class MediaFile implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("file_name")
    private String file_name;

    @Expose
    @SerializedName("file_type")
    private String file_type;

    /**
     * The picked picture, shown before upload; not serialized.
     */
    private transient Bitmap image;

    public String getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    /**
     * Bitmap does not implement Serializable, so the field is transient. After the object is
     * deserialized or parsed, getImage returns null until setImage is called again.
     */
    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
