package com.zalvaNo.main.app.Utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

import java.io.InputStream;

import app.config.BackendConfig;

/**
 * The application class: keeps the one instance so that helpers without a Context (AppPreferences,
 * CommonUtils) can reach the app's context.
 */
public class CareerPoint extends Application {
    private static CareerPoint instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and getAppContext work for the rest of startup. getAppContext
        // throws a NullPointerException if called before this runs.
        instance = this;
        FirebaseApp.initializeApp(this);
        // Ion's requests go to the backend that BackendConfig names, as Retrofit's do.
        AsyncHttpRequestFactory requests = Ion.getDefault(this).configure().getAsyncHttpRequestFactory();
        // The existing factory is read first and wrapped, so the rewritten URI still goes through
        // Ion's own request creation.
        Ion.getDefault(this).configure().setAsyncHttpRequestFactory((uri, method, headers) ->
                requests.createAsyncHttpRequest(Uri.parse(BackendConfig.redirect(uri.toString())), method, headers));
        // So do Glide's http(s) loads: each GlideUrl is fetched from the same path on the backend.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new HttpGlideUrlLoader() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        // The rewritten URL keeps the original request's headers.
                        return super.buildLoadData(new GlideUrl(BackendConfig.redirect(url.toStringUrl()), url::getHeaders), width, height, options);
                    }
                };
            }
        });
    }

    public static CareerPoint getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The players' data sources: local files, assets and HTTP, reporting to listener (may be null);
     * http(s) links go to the backend (BackendConfig.redirect), keeping path and query.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        // Every DataSpec's URI passes through redirect just before it is opened, whichever data
        // source then serves it.
        return new com.google.android.exoplayer2.upstream.ResolvingDataSource.Factory(new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener)),
                spec -> spec.withUri(Uri.parse(BackendConfig.redirect(spec.uri.toString()))));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        // The user agent is built from the app_name string.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(com.zalvaNo.main.app.R.string.app_name)), listener);
    }

    /** No ExoPlayer extension (decoder) is in the build. */
    public boolean useExtensionRenderers() {
        return false;
    }
}
