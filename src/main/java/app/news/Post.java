/*
 * Gson model of one news post, mapping the server's snake_case keys to fields through
 * SerializedName. Gson fills the fields directly by reflection, so the setters are only for app
 * code. Post_data and post_owner_info become the nested PostBody and PostOwner objects. The class
 * is Serializable so a Post can be passed whole between components, which requires every field
 * value to be serializable too.
 */
package app.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field makes previously serialized Post objects unreadable.
 */
public class Post implements Serializable
{

    /**
     * Every field carries Expose, so the class maps the same way whether or not Gson is set to
     * exclude fields without it.
     */
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * Counts, times and coordinates such as comments, creation_time, likes, lat and lon are kept
     * as the strings received; any parsing is left to callers.
     */
    @Expose
    @SerializedName("creation_time")
    private String creationTime;
    @Expose
    @SerializedName("display_picture")
    private String displayPicture;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The Boolean flags stay null when the key is missing, so unboxing them without a check throws
     * NullPointerException. Gson reads a quoted value with Boolean.parseBoolean, so "true" gives
     * true and "1" gives false.
     */
    @Expose
    @SerializedName("is_bookmarked")
    private Boolean isBookmarked;

    @Expose
    @SerializedName("is_followed")
    private Boolean isFollowed;
    @Expose
    @SerializedName("is_liked")
    private Boolean isLiked;
    /**
     * Unlike the other flags, is_shared is a String; a JSON true arrives here as the text "true".
     */
    @Expose
    @SerializedName("is_shared")
    private String isShared;
    @Expose
    @SerializedName("lat")
    private String lat;

    @Expose
    @SerializedName("likes")
    private String likes;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("lon")
    private String lon;
    @Expose
    @SerializedName("main_id")
    private String mainId;
    @Expose
    @SerializedName("parent_id")
    private String parentId;
    @Expose
    @SerializedName("pinned_post")
    private String pinnedPost;
    /**
     * Nested post content, mapped to PostBody.
     */
    @Expose
    @SerializedName("post_data")
    private PostBody postData;
    @Expose
    @SerializedName("post_headline")
    private String postHeadline;
    /**
     * Author details, mapped to PostOwner.
     */
    @Expose
    @SerializedName("post_owner_info")
    private PostOwner postOwnerInfo;
    @Expose
    @SerializedName("post_status")
    private String postStatus;
    @Expose
    @SerializedName("post_tag")
    private String postTag;
    @Expose
    @SerializedName("post_type")
    private String postType;
    @Expose
    @SerializedName("report_abuse")
    private String reportAbuse;
    @Expose
    @SerializedName("share")
    private String share;
    /**
     * Element types are decided by Gson at parse time; each one must be serializable, or
     * serializing the Post throws NotSerializableException.
     */
    @Expose
    @SerializedName("tagged_people")
    private List<Object> taggedPeople = null;
    @Expose
    @SerializedName("user_id")
    private String userId;

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBookmarked(Boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setIsFollowed(Boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPinnedPost(String pinnedPost) {
        this.pinnedPost = pinnedPost;
    }

    public void setPostData(PostBody postData) {
        this.postData = postData;
    }

    public void setPostHeadline(String postHeadline) {
        this.postHeadline = postHeadline;
    }

    public void setPostOwnerInfo(PostOwner postOwnerInfo) {
        this.postOwnerInfo = postOwnerInfo;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getComments() {
        return comments;
    }

    public void setPostTag(String postTag) {
        this.postTag = postTag;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public String getId() {
        return id;
    }

    public void setReportAbuse(String reportAbuse) {
        this.reportAbuse = reportAbuse;
    }

    public Boolean getIsBookmarked() {
        return isBookmarked;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public Boolean getIsFollowed() {
        return isFollowed;
    }

    public void setTaggedPeople(List<Object> taggedPeople) {
        this.taggedPeople = taggedPeople;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsShared() {
        return isShared;
    }

    public String getLat() {
        return lat;
    }

    public String getLikes() {
        return likes;
    }

    public String getLocation() {
        return location;
    }

    public String getLon() {
        return lon;
    }

    public String getMainId() {
        return mainId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPinnedPost() {
        return pinnedPost;
    }

    public PostBody getPostData() {
        return postData;
    }

    public String getPostHeadline() {
        return postHeadline;
    }

    public PostOwner getPostOwnerInfo() {
        return postOwnerInfo;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public String getPostTag() {
        return postTag;
    }

    public String getPostType() {
        return postType;
    }

    public String getReportAbuse() {
        return reportAbuse;
    }

    public String getShare() {
        return share;
    }

    /**
     * Returns the stored list itself, so changes made through it change this post.
     */
    public List<Object> getTaggedPeople() {
        return taggedPeople;
    }

    public String getUserId() {
        return userId;
    }
}
