/*
 * Holds one leaderboard entry: user id, name and profile picture value, each read by Gson as a
 * String. A key absent from the entry leaves its field null.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopTenList implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
