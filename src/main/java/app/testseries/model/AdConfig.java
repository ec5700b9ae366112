package app.testseries.model;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * Groups the banner shown on back press and the one on the home screen; either may be null if its
 * key is absent.
 */
public class AdConfig implements Serializable {
    @a_2
    @c_2("on_back_press")
    private Banner2 onBackPress;
    @a_2
    @c_2("on_home")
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
