/*
 * Binds one entry of a price's additional_json array through Gson, pairing a number of doubts with
 * its price, both kept as unparsed Strings.
 */
package com.zalvaNo.main.app.Doubts.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoubtsPerPrice implements Serializable
{

    /**
     * The Java name differs from the JSON key no_of_doubt, and only the annotation links them.
     */
    @Expose
    @SerializedName( "no_of_doubt")
    private String noOfDoubts;
    @Expose
    @SerializedName( "price")
    private String price;

    public String getNoOfDoubts() {
        return noOfDoubts;
    }

    public String getPrice() {
        return price;
    }

    public void setNoOfDoubts(String noOfDoubts) {
        this.noOfDoubts = noOfDoubts;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
