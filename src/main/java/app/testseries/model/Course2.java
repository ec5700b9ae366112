/*
 * Gson model of one course as bound by the two suggested-test adapters, which read its title,
 * cover image, id, and paid and free test counts. Every value, counts included, arrives as a
 * String.
 */
package app.testseries.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Course2 implements Serializable {
    @Expose
    @SerializedName("cover_image")
    private String coverImage;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("is_new")
    private String isNew;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * This field is null when the JSON has no "total_free_test", and the adapters hide the
     * free-test label in that case.
     */
    @Expose
    @SerializedName("total_free_test")
    private String totalFreeTest;
    /**
     * The adapters append text to this value as is, so "5" shows as "5 Total Tests"; null hides
     * the label.
     */
    @Expose
    @SerializedName("total_paid_tests")
    private String totalPaidTests;
    /**
     * This field is read through getTotalTests and setTotalTests, although the field name keeps
     * the JSON key's spelling.
     */
    @Expose
    @SerializedName("total_tests")
    private String total_tests;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalFreeTest() {
        return totalFreeTest;
    }

    public void setTotalFreeTest(String totalFreeTest) {
        this.totalFreeTest = totalFreeTest;
    }

    public String getTotalPaidTests() {
        return totalPaidTests;
    }

    public void setTotalPaidTests(String totalPaidTests) {
        this.totalPaidTests = totalPaidTests;
    }

    public String getTotalTests() {
        return total_tests;
    }

    public void setTotalTests(String total_tests) {
        this.total_tests = total_tests;
    }

}
