/*
 * Holds the payload of the home response: lists of banners, suggested courses, notification
 * filters, course types, suggested tests, scholarship tests and menu entries, plus two flags and a
 * pop-up config. Gson fills each field from its JSON key. An absent key leaves a list null rather
 * than empty, so callers must null-check before iterating.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import app.testseries.model.AdConfig;
import app.testseries.model.Course2;
import app.testseries.model.TestSeries;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of a Data instance also serializes every non-null
 * element in its lists and popUp. Each of those classes must be serializable too, or writing fails
 * with NotSerializableException.
 */
public class Data implements Serializable {

    /**
     * The explicit null initializers match Java's default. Gson replaces them only when the key is
     * present, and an empty JSON array yields an empty list instead of null.
     */
    @Expose
    @SerializedName("banner_list")
    private List<Banner> bannerList = null;

    @Expose
    @SerializedName("suggested_course")
    private List<SuggestedCourse> suggestedCourse = null;
    @Expose
    @SerializedName("notification_filter")
    private List<NotificationFilter> notificationFilter = null;
    @Expose
    @SerializedName("course_type_master")
    private List<CourseTypeMaster> courseTypeMaster = null;
    /**
     * is_news_gk_enable is a string flag while dca_available is an Integer. The Integer is null
     * when its key is missing, so unboxing it to int throws NullPointerException.
     */
    @Expose
    @SerializedName("is_news_gk_enable")
    private String is_news_gk_enable;
    @Expose
    @SerializedName("dca_available")
    private Integer dcaAvailable;
    @Expose
    @SerializedName("pop_up")
    private AdConfig popUp;
    @Expose
    @SerializedName("suggested_tests")
    private List<Course2> suggestedTests = null;
    @Expose
    @SerializedName("scholarship_test")
    private List<TestSeries> scholarshipTest = null;
    @Expose
    @SerializedName("home_menu")
    private List<HomeMenu> homeMenu = null;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public String getIs_news_gk_enable() {
        return is_news_gk_enable;
    }

    public List<SuggestedCourse> getSuggestedCourse() {
        return suggestedCourse;
    }

    public List<NotificationFilter> getNotificationFilter() {
        return notificationFilter;
    }

    public List<CourseTypeMaster> getCourseTypeMaster() {
        return courseTypeMaster;
    }

    public Integer getDcaAvailable() {
        return dcaAvailable;
    }

    public AdConfig getPopUp() {
        return popUp;
    }

    public List<Course2> getSuggestedTests() {
        return suggestedTests;
    }

    public List<TestSeries> getScholarshipTest() {
        return scholarshipTest;
    }

    public List<HomeMenu> getHomeMenu() {
        return homeMenu;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setIs_news_gk_enable(String is_news_gk_enable) {
        this.is_news_gk_enable = is_news_gk_enable;
    }

    public void setSuggestedCourse(List<SuggestedCourse> suggestedCourse) {
        this.suggestedCourse = suggestedCourse;
    }

    public void setNotificationFilter(List<NotificationFilter> notificationFilter) {
        this.notificationFilter = notificationFilter;
    }

    public void setCourseTypeMaster(List<CourseTypeMaster> courseTypeMaster) {
        this.courseTypeMaster = courseTypeMaster;
    }

    public void setDcaAvailable(Integer dcaAvailable) {
        this.dcaAvailable = dcaAvailable;
    }

    public void setPopUp(AdConfig popUp) {
        this.popUp = popUp;
    }

    public void setSuggestedTests(List<Course2> suggestedTests) {
        this.suggestedTests = suggestedTests;
    }

    public void setScholarshipTest(List<TestSeries> scholarshipTest) {
        this.scholarshipTest = scholarshipTest;
    }

    public void setHomeMenu(List<HomeMenu> homeMenu) {
        this.homeMenu = homeMenu;
    }
}
