package app.practice;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * The order of the annotations on id differs from the other fields, but it has no effect on the
 * key used.
 */
public class PracticeCategory implements Serializable {
    @a_2
    @c_2("title")
    private String title;
    @c_2("id")
    @a_2
    private String id;
    @a_2
    @c_2("cover_image")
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
