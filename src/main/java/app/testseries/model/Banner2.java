/*
 * Gson model of the banner in AdConfig's back-press setting, holding its type, course link, image
 * and repeat value as read from JSON. It has the same fields and keys as HomeBanner.
 */
package app.testseries.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner2 implements Serializable {
    @Expose
    @SerializedName("banner_type")
    private String banner_type;
    @Expose
    @SerializedName("course_link")
    private String course_link;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * isRepeat is an Integer rather than an int, so a missing "is_repeat" key leaves null, and
     * unboxing that null into an int throws.
     */
    @Expose
    @SerializedName("is_repeat")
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
