/*
 * Serializable pair of a learner's name and profile picture value, both strings, used as the
 * entries of Courselist's learner_list.
 */
package com.zalvaNo.main.app.Model;

import java.io.Serializable;

public class Learnerlist implements Serializable {

    private String profile_picture;
    private String name;

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // This is the text each entry contributes when Courselist.toString prints learner_list.
        return "ClassPojo [profile_picture = " + profile_picture + ", name = " + name + "]";
    }
}
