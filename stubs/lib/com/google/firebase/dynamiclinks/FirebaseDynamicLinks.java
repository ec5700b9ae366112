/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (firebase-dynamic-links goes
 * through Google Play services, which the host lacks). Short links are made and resolved by the
 * stand-in backend (the short-link service's address, sent where app.config.BackendConfig says),
 * which keeps each short link's long link; the requests run on a background thread and their
 * Tasks (play-services-tasks) call back as the real ones do. Only the calls the app makes are present.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseDynamicLinks {

    /** The short-link service; only its path reaches the backend. */
    static final String SERVICE = "https://firebasedynamiclinks.googleapis.com/v1/shortLinks";
    static final Executor NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "dynamic-links");
        t.setDaemon(true);
        return t;
    });
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /**
     * The deep link of the short link that opened the intent, as the backend resolves it; null when
     * the intent opened no link or one the backend never made.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Only the intent's own data is read; the real client also returns links held over from an
        // install.
        final Uri opened = intent == null ? null : intent.getData();
        if (opened == null) {
            return Tasks.forResult(null);
        }
        return Tasks.call(NETWORK, () -> {
            JSONObject reply = call("GET", SERVICE + "?shortLink=" + URLEncoder.encode(opened.toString(), "UTF-8"), null);
            if (!reply.optBoolean("status")) {
                return null;
            }
            String link = Uri.parse(reply.getJSONObject("data").getString("longDynamicLink")).getQueryParameter("link");
            return link == null ? null : new PendingDynamicLinkData(Uri.parse(link));
        });
    }

    /** One request to the backend (a form body when given); its JSON reply. */
    static JSONObject call(String method, String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.config.BackendConfig.redirect(address)).openConnection();
        try {
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode() + " from " + address);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
