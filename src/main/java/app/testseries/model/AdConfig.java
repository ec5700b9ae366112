/*
 * Gson model for ad settings that maps the "on_back_press" object to a Banner2 and "on_home" to a
 * HomeBanner; either stays null when its key is missing, and the getters return that null as is.
 */
package app.testseries.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig implements Serializable {
    @Expose
    @SerializedName("on_back_press")
    private Banner2 onBackPress;
    @Expose
    @SerializedName("on_home")
    private HomeBanner onHome;

    public Banner2 getOnBackPress() {
        return onBackPress;
    }

    public void setOnBackPress(Banner2 onBackPress) {
        this.onBackPress = onBackPress;
    }

    public HomeBanner getOnHome() {
        return onHome;
    }

    public void setOnHome(HomeBanner onHome) {
        this.onHome = onHome;
    }

}
