/*
 * A curriculum topic from JSON with its topic id, title, practice id and a list of File_meta
 * entries for its files. Each File_meta carries the file's links, token, video type, tag and
 * several server-sent status fields as Strings: is_locked, is_bookmarked, is_user_attemp, state,
 * quiz_attempt and quiz_coins. It also holds a local expanded flag. Only is_bookmarked and the
 * expanded flag have setters.
 */
package com.zalvaNo.main.app.Model.Courses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Curriculam implements Serializable {

    @Expose
    @SerializedName("topic_id")
    private String topic_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("practice_id")
    private String practice_id;

    /**
     * Null, not empty, when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("file_meta")
    private ArrayList<File_meta> file_meta;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPractice_id() {
        return practice_id;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this topic.
     */
    public ArrayList<File_meta> getFile_meta() {
        return file_meta;
    }

    /**
     * A file of a curriculum topic: video, PDF, concept or quiz.
     */
    public static class File_meta implements Serializable {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("file")
        private String file;

        @Expose
        @SerializedName("link")
        private String link;

        @Expose
        @SerializedName("image")
        private String image;

        /**
         * The token is stored and returned unchanged.
         */
        @Expose
        @SerializedName("token")
        private String token;

        @Expose
        @SerializedName("video_type")
        private String video_type;

        @Expose
        @SerializedName("tag")
        private String tag;

        /**
         * A String rather than a boolean, so callers compare its text.
         */
        @Expose
        @SerializedName("is_locked")
        private String is_locked;

        @Expose
        @SerializedName("is_bookmarked")
        private String is_bookmarked;

        @Expose
        @SerializedName("is_user_attemp")
        private String is_user_attemp;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("quiz_attempt")
        private String quiz_attempt;

        @Expose
        @SerializedName("quiz_coins")
        private String quiz_coins;

        /**
         * Whether the row is shown expanded; kept on the device only.
         */
        private boolean setExpanded;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getFile() {
            return file;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        public String getToken() {
            return token;
        }

        public String getVideo_type() {
            return video_type;
        }

        public String getTag() {
            return tag;
        }

        public String getIs_locked() {
            return is_locked;
        }

        /**
         * Despite the is prefix, this returns the raw String.
         */
        public String isIs_bookmarked() {
            return is_bookmarked;
        }

        /**
         * Changes the value in memory only, and nothing in this class sends it anywhere.
         */
        public void setIs_bookmarked(String is_bookmarked) {
            this.is_bookmarked = is_bookmarked;
        }

        /**
         * Returns the raw String, like isIs_bookmarked.
         */
        public String isIs_user_attemp() {
            return is_user_attemp;
        }

        public String getState() {
            return state;
        }

        public String getQuiz_attempt() {
            return quiz_attempt;
        }

        public String getQuiz_coins() {
            return quiz_coins;
        }

        public boolean isSetExpanded() {
            return setExpanded;
        }

        /**
         * Holds view state only, and nothing in this class reads it.
         */
        public void setSetExpanded(boolean setExpanded) {
            this.setExpanded = setExpanded;
        }
    }
}
