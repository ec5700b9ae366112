package com.zalvaNo.main.app.video.Model;

import java.io.Serializable;

/**
 * A live-chat message as kept under the chat node of the realtime database. Public fields and the
 * no-argument constructor let the database client fill it from a snapshot.
 */
public class chatPojo implements Serializable {

    public String id;
    public String message;
    public String name;
    public String date;
    public String status;
    public String profile_picture;
    /**
     * Sender kind: "admin" for the host, otherwise the sending platform.
     */
    public String type;
    /**
     * The message an admin reply answers; null for other messages.
     */
    public chatPojo original;
    /**
     * Key of the message's node; set by the app after reading the message.
     */
    public String key;

    /**
     * The database client builds messages through this constructor and fills the public fields by
     * name, so renaming a field changes which stored child it reads.
     */
    public chatPojo() {
    }

    /**
     * Leaves original and key null; key is set later through setKey.
     */
    public chatPojo(String id, String message, String name, String date, String status, String profile_picture, String type) {
        this.id = id;
        this.message = message;
        this.name = name;
        this.date = date;
        this.status = status;
        this.profile_picture = profile_picture;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getType() {
        return type;
    }

    public chatPojo getOriginal() {
        return original;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
