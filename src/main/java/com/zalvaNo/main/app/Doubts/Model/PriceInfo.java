/*
 * Maps one pricing option of a doubt plan from JSON through Gson: its date range, MRP and offer
 * price, redeem point bounds, validity and a list of DoubtsPerPrice entries. Each field is bound
 * by its @SerializedName key. Every value except isSubscribed stays a String. The link back to its
 * plan is carried as doubtPlanId.
 */
package com.zalvaNo.main.app.Doubts.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceInfo implements Serializable
{

    @Expose
    @SerializedName( "date_from")
    private String dateFrom;
    @Expose
    @SerializedName( "date_to")
    private String dateTo;
    /**
     * The Java name does not match the JSON key additional_json, so changing the annotation, not
     * the field name, changes what is read; the list stays null if the key is missing or null.
     */
    @Expose
    @SerializedName( "additional_json")
    private List<DoubtsPerPrice> doubtsPerPrice = null;
    @Expose
    @SerializedName( "doubt_plan_id")
    private String doubtPlanId;
    @Expose
    @SerializedName( "gst_include")
    private String gstInclude;
    @Expose
    @SerializedName( "id")
    private String id;
    /**
     * Read as a primitive int, so a missing or null value leaves 0, and a non-numeric value makes
     * Gson fail the whole parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName( "is_subscribed")
    private int isSubscribed;
    @Expose
    @SerializedName( "max_redeem_point")
    private String maxRedeemPoint;
    @Expose
    @SerializedName( "min_redeem_point")
    private String minRedeemPoint;
    /**
     * Both prices are Strings, so comparing or subtracting them needs parsing first; plain string
     * comparison would order "100" before "99".
     */
    @Expose
    @SerializedName( "mrp")
    private String mrp;
    @Expose
    @SerializedName( "offer_price")
    private String offerPrice;
    @Expose
    @SerializedName( "validity_days")
    private String validityDays;

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getDoubtPlanId() {
        return doubtPlanId;
    }

    public List<DoubtsPerPrice> getDoubtsPerPrice() {
        return doubtsPerPrice;
    }

    public String getGstInclude() {
        return gstInclude;
    }

    public String getId() {
        return id;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getMaxRedeemPoint() {
        return maxRedeemPoint;
    }

    public String getMinRedeemPoint() {
        return minRedeemPoint;
    }

    public String getMrp() {
        return mrp;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setDoubtPlanId(String doubtPlanId) {
        this.doubtPlanId = doubtPlanId;
    }

    public void setDoubtsPerPrice(List<DoubtsPerPrice> doubtsPerPrice) {
        this.doubtsPerPrice = doubtsPerPrice;
    }

    public void setGstInclude(String gstInclude) {
        this.gstInclude = gstInclude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setMaxRedeemPoint(String maxRedeemPoint) {
        this.maxRedeemPoint = maxRedeemPoint;
    }

    public void setMinRedeemPoint(String minRedeemPoint) {
        this.minRedeemPoint = minRedeemPoint;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }
}
