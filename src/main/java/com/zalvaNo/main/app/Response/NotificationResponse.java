/*
 * Holds one notification as Gson parses it: its id, activity and notification types, the post and
 * comment ids, a url, creation_time and an int view_state, plus two nested objects.
 * ActionPerformedBy holds the id, name, picture, title and text read from action_performed_by.
 * Extra holds the course, subject, topic, tile and file ids, a file type and an image. Only
 * view_state and the nested name and text have setters, so those are the only values that can
 * change after parsing.
 */
package com.zalvaNo.main.app.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("activity_type")
    private String activity_type;

    @Expose
    @SerializedName("notification_type")
    private String notification_type;

    @Expose
    @SerializedName("post_id")
    private String post_id;

    @Expose
    @SerializedName("comment_id")
    private String comment_id;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("creation_time")
    private String creation_time;

    /**
     * A primitive int, so a missing key reads as 0; setView_state lets the stored value change
     * locally without a new request.
     */
    @Expose
    @SerializedName("view_state")
    private int view_state;

    /**
     * Both nested objects stay null when their keys are absent, so getAction_performed_by and
     * getExtra can return null.
     */
    @Expose
    @SerializedName("action_performed_by")
    private ActionPerformedBy action_performed_by;

    @Expose
    @SerializedName("extra")
    private Extra extra;

    public String getId() {
        return id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getUrl() {
        return url;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public int getView_state() {
        return view_state;
    }

    public void setView_state(int view_state) {
        this.view_state = view_state;
    }

    public ActionPerformedBy getAction_performed_by() {
        return action_performed_by;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Fields read from the action_performed_by object, each a String that is null when its key is
     * missing.
     */
    public static class ActionPerformedBy implements Serializable {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("profile_picture")
        private String profile_picture;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("text")
        private String text;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Name and text are the two fields here with setters; the rest stay as parsed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getProfile_picture() {
            return profile_picture;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Every field is a String read from a snake_case key but exposed by a camelCase getter, such
     * as course_id through getCourseId, and any missing key gives null.
     */
    public static class Extra implements Serializable {

        @Expose
        @SerializedName("course_id")
        private String course_id;

        @Expose
        @SerializedName("subject_id")
        private String subject_id;

        @Expose
        @SerializedName("topic_id")
        private String topic_id;

        @Expose
        @SerializedName("tile_id")
        private String tile_id;

        @Expose
        @SerializedName("file_id")
        private String file_id;

        @Expose
        @SerializedName("file_type")
        private String file_type;

        @Expose
        @SerializedName("image")
        private String image;

        public String getCourseId() {
            return course_id;
        }

        public String getSubjectId() {
            return subject_id;
        }

        public String getTopicId() {
            return topic_id;
        }

        public String getTileId() {
            return tile_id;
        }

        public String getFileId() {
            return file_id;
        }

        public String getFileType() {
            return file_type;
        }

        public String getImage() {
            return image;
        }
    }
}
