/*
 * Wraps the pop-up details that Gson reads from the details key into the nested Details type.
 * Pairs of getters return the same field under two names: getDetails and getDetail, getMediaUrl
 * and getImageUrl, getRedirectType and getActionType, and getRedirectId and getActionValue.
 * Callers using either name of a pair therefore see one value.
 */
package com.zalvaNo.main.app.Practice.Modal.home;

import com.google.gson.annotations.SerializedName;

/**
 * The home pop-up: one media item and where a tap on it leads.
 */
public class PopUp {

    @SerializedName("details")
    private Details mDetails;

    public Details getDetails() {
        return mDetails;
    }

    /** The same details, under the name the shell reads. */
    public Details getDetail() {
        return mDetails;
    }

    public static class Details {

        @SerializedName("media_url")
        private String mMediaUrl;

        /**
         * A primitive int, so a missing display_mode key leaves it 0.
         */
        @SerializedName("display_mode")
        private int mDisplayMode;

        @SerializedName("redirect_type")
        private String mRedirectType;

        @SerializedName("redirect_id")
        private String mRedirectId;

        /**
         * An Integer, unlike mDisplayMode, so a missing key gives null, and unboxing it without a
         * check throws.
         */
        @SerializedName("is_active")
        private Integer mIsActive;

        public String getMediaUrl() {
            return mMediaUrl;
        }

        public String getImageUrl() {
            return mMediaUrl;
        }

        public int getDisplayMode() {
            return mDisplayMode;
        }

        public String getRedirectType() {
            return mRedirectType;
        }

        public String getActionType() {
            return mRedirectType;
        }

        public String getRedirectId() {
            return mRedirectId;
        }

        public String getActionValue() {
            return mRedirectId;
        }

        public Integer getIsActive() {
            return mIsActive;
        }
    }
}
