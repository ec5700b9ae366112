package com.zalvaNo.main.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data holder for one file attached to a comment; Gson fills it from the JSON keys named in each
 * annotation, so renaming a field is safe but changing a key breaks parsing.
 */
public class CommentFile implements Serializable {

    /**
     * Fixed so instances serialized before a field change can still be read back; change it only
     * when old serialized data should be rejected.
     */
    private static final long serialVersionUID = -2920639514737579129L;

    @Expose
    @SerializedName(value = "id")
    private String id;
    /**
     * Links this file to its parent comment by id, kept as the raw string the server sends.
     */
    @Expose
    @SerializedName(value = "comment_id")
    private String commentId;
    @Expose
    @SerializedName(value = "file_info")
    private String fileInfo;
    @Expose
    @SerializedName(value = "link")
    private String link;
    @Expose
    @SerializedName(value = "file_type")
    private String fileType;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The commentId
     */
    public String getCommentId() {
        return commentId;
    }

    /**
     * @param commentId The comment_id
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * @return The fileInfo
     */
    public String getFileInfo() {
        return fileInfo;
    }

    /**
     * @param fileInfo The file_info
     */
    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * @return The link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * @return The fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * @param fileType The file_type
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }


}
