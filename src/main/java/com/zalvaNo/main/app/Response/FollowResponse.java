/*
 * Holds one follow record parsed by Gson: its id, its user_id, the People entry of the viewable
 * user and whether the watcher follows them. watcher_following is a primitive boolean, so a
 * missing key reads as false. It alone has a setter, so it is the only value that can change after
 * parsing.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvaNo.main.app.Model.People;

import java.io.Serializable;

public class FollowResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("viewable_user")
    private People viewable_user;

    @Expose
    @SerializedName("watcher_following")
    private boolean watcher_following;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public People getViewable_user() {
        return viewable_user;
    }

    public boolean isWatcher_following() {
        return watcher_following;
    }

    public void setWatcher_following(boolean watcher_following) {
        this.watcher_following = watcher_following;
    }
}
