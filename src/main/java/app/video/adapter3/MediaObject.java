/*
 * Holds one item of the scrolling video list: a numeric id, a title, the media link, the cover
 * image link and the uploader's handle, each filled in through its own setter.
 */
package app.video.adapter3;

/**
 * An item of the scrolling video list.
 */
public class MediaObject {

    private int id;

    private String title;

    private String mediaUrl;

    private String coverUrl;

    private String userHandle;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUserHandle(String userHandle) {
        this.userHandle = userHandle;
    }
}
