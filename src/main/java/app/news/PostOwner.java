/*
 * Gson model of a post's post_owner_info object: id, name, profile picture URL text, and expert
 * and mentor flags. It is Serializable, so it travels inside a serialized Post.
 */
package app.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostOwner implements Serializable  {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * These flags are Strings, unlike the Boolean flags in Post, so callers compare text; a JSON
     * true arrives as "true".
     */
    @Expose
    @SerializedName("is_expert")
    private String isExpert;
    @Expose
    @SerializedName("is_mentor")
    private String isMentor;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profile_picture")
    private String profilePicture;

    public String getId() {
        return id;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public String getIsMentor() {
        return isMentor;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public void setIsMentor(String isMentor) {
        this.isMentor = isMentor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
