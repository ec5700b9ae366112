/*
 * Holds one subscription plan as Gson reads it. Price, discount and validity stay strings exactly
 * as received and are never parsed as numbers here.
 */
package app.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionPlan implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("discount")
    private String discount;

    @Expose
    @SerializedName("validity")
    private String validity;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getValidity() {
        return validity;
    }
}
