package app.testseries.model;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * Back-press banner entry from AdConfig; fields map by their serialized names, so renaming a field
 * keeps the JSON key unchanged.
 */
public class Banner2 implements Serializable {
    @a_2
    @c_2("banner_type")
    private String banner_type;
    @a_2
    @c_2("course_link")
    private String course_link;
    @a_2
    @c_2("image")
    private String image;
    /**
     * Boxed Integer, so an absent "is_repeat" key stays null and callers must check before
     * unboxing.
     */
    @a_2
    @c_2("is_repeat")
    private Integer isRepeat;

    public String getBannerType() {
        return banner_type;
    }

    public void setBannerType(String banner_type) {
        this.banner_type = banner_type;
    }

    public String getCourseLink() {
        return course_link;
    }

    public void setCourseLink(String course_link) {
        this.course_link = course_link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(Integer isRepeat) {
        this.isRepeat = isRepeat;
    }

}
