package app.testseries.model;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * Home banner entry from AdConfig with the same keys as Banner2, kept as a separate type.
 */
public class HomeBanner implements Serializable {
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
     * Null when "is_repeat" is missing; unboxing it without a check throws.
     */
    @a_2
    @c_2("is_repeat")
    private Integer isRepeat;

    public String getBannerType() {
        return banner_type;
    }

    public void setBannerType(String bannerType) {
        this.banner_type = bannerType;
    }

    public String getCourseLink() {
        return course_link;
    }

    public void setCourseLink(String courseLink) {
        this.course_link = courseLink;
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
