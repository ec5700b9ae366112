/*
 * Gson-mapped model of one practice category with its title, id and cover image location. It is
 * Serializable, so it can travel inside a Bundle or Intent.
 */
package app.practice;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PracticeCategory implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Reads the JSON key cover_image into a camelCase field.
     */
    @Expose
    @SerializedName("cover_image")
    private String coverImage;

    public String getCoverImage() {
        return coverImage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
