/*
 * Gson model for the "data" object in the login response, holding contact numbers, courses,
 * emails, enrollment numbers, SKUs and names, plus a single otp.
 */
package com.zalvaNo.main.app.Login.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @Expose
    @SerializedName("contact")
    private List<Long> contact = null;
    @Expose
    @SerializedName("course")
    private List<String> course = null;
    @Expose
    @SerializedName("email")
    private List<String> email = null;
    @Expose
    @SerializedName("enrollmentno")
    private List<String> enrollmentno = null;
    @Expose
    @SerializedName("otp")
    private Integer otp;
    @Expose
    @SerializedName("sku")
    private List<String> sku = null;
    @Expose
    @SerializedName("sname")
    private List<String> sname = null;

    public List<Long> getContact() {
        return contact;
    }

    public void setContact(List<Long> contact) {
        this.contact = contact;
    }

    public List<String> getCourse() {
        return course;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public List<String> getEmail() {
        return email;
    }

    public void setEmail(List<String> email) {
        this.email = email;
    }

    public List<String> getEnrollmentno() {
        return enrollmentno;
    }

    public void setEnrollmentno(List<String> enrollmentno) {
        this.enrollmentno = enrollmentno;
    }

    public Integer getOtp() {
        return otp;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    public List<String> getSku() {
        return sku;
    }

    public void setSku(List<String> sku) {
        this.sku = sku;
    }

    public List<String> getSname() {
        return sname;
    }

    public void setSname(List<String> sname) {
        this.sname = sname;
    }

}
