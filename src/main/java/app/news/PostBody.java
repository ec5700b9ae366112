/*
 * Gson model of a post's post_data object: the text, its post_text_type and a list of attached
 * PostFile entries. It is Serializable, so a serialized Post carries it along. Fields are filled
 * by Gson reflection; the setters serve app code.
 */
package app.news;

import com.zalvaNo.main.app.Model.PostFile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostBody implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Stays null when the key is absent, so callers must check before iterating; each PostFile
     * must also be serializable for this object to serialize.
     */
    @Expose
    @SerializedName("post_file")
    private List<PostFile> postFile = null;
    @Expose
    @SerializedName("post_id")
    private String postId;
    @Expose
    @SerializedName("post_text_type")
    private String postTextType;
    @Expose
    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public List<PostFile> getPostFile() {
        return postFile;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTextType() {
        return postTextType;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostFile(List<PostFile> postFile) {
        this.postFile = postFile;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTextType(String postTextType) {
        this.postTextType = postTextType;
    }

    public void setText(String text) {
        this.text = text;
    }
}
