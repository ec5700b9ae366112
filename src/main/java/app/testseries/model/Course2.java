package app.testseries.model;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * Course card data used by the suggested-test adapters; counts are Strings and a null count hides
 * its label there.
 */
public class Course2 implements Serializable {
    @a_2
    @c_2("cover_image")
    private String coverImage;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("is_new")
    private String isNew;
    @a_2
    @c_2("title")
    private String title;
    /**
     * A null value hides the free-test label in the adapters; any non-null string is displayed as
     * is.
     */
    @a_2
    @c_2("total_free_test")
    private String totalFreeTest;
    /**
     * Shown as the "Total Tests" label, while total_tests is not read by the adapters.
     */
    @a_2
    @c_2("total_paid_tests")
    private String totalPaidTests;
    @a_2
    @c_2("total_tests")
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
