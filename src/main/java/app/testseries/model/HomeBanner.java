/*
 * Gson model of the home-screen banner in AdConfig's "on_home" setting, mapping banner_type,
 * course_link, image and is_repeat from JSON; missing keys stay null.
 */
package app.testseries.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeBanner implements Serializable {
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
     * isRepeat is boxed, so an absent "is_repeat" reads back as null rather than 0.
     */
    @Expose
    @SerializedName("is_repeat")
    private Integer isRepeat;

    public String getBannerType() {
        return banner_type;
    }

    /**
     * The setters take camel-case parameter names but write the snake-case fields that carry the
     * JSON keys.
     */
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
