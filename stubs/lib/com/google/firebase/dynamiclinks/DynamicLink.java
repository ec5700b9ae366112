/*
 * Stand-in for com.google.firebase.dynamiclinks.DynamicLink (firebase-dynamic-links goes through
 * Google Play services, which the host lacks): the builder makes the long link
 * "<domain prefix>/?link=<deep link>" and has the stand-in backend shorten it (see
 * FirebaseDynamicLinks). Only the calls the app makes are present.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** The app that opens the link on Android: this app, which is all the app asks for. */
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            // The argument is ignored; the real builder adds the Android package name to the link.
            return this;
        }

        /** Fails when the backend can't be reached or refuses the link. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final String longLink = domainUriPrefix + "/?link=" + Uri.encode(String.valueOf(link));
            return Tasks.call(FirebaseDynamicLinks.NETWORK, () -> {
                JSONObject reply = FirebaseDynamicLinks.call("POST", FirebaseDynamicLinks.SERVICE,
                        "longDynamicLink=" + URLEncoder.encode(longLink, "UTF-8"));
                if (!reply.optBoolean("status")) {
                    throw new IOException(reply.optString("message"));
                }
                Uri shortLink = Uri.parse(reply.getJSONObject("data").getString("shortLink"));
                return (ShortDynamicLink) () -> shortLink;
            });
        }
    }

    public static final class AndroidParameters {

        private AndroidParameters() {
        }

        public static final class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
