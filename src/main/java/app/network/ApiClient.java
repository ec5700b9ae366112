/*
 * Builds Retrofit service proxies whose OkHttp clients rewrite each request URL through
 * BackendConfig, add user, token, language and version headers read from AppPreferences, log
 * request lines, and deliver callbacks on the Android main thread. createService, and create,
 * which forwards to it, builds a fresh client from the static httpClient builder on every call.
 * getRetrofit builds one Retrofit with its own builder and caches it in the static retrofit field.
 * The user id for the headers is refreshed into the static userId or sessionUserId field on each
 * call and read again when each request is sent.
 */
package app.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.common.CommonUtils;
import app.config.BackendConfig;
import app.ui.util.AppPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient extends androidx.multidex.MultiDexApplication {

    /**
     * Cache used only by getRetrofit; createService builds a new Retrofit each time and keeps it
     * in a local variable of the same name.
     */
    private static Retrofit retrofit = null;
    /**
     * Userid header value for clients from getRetrofit; it is "0" when no user is stored or
     * CommonUtils.getUserId() is null.
     */
    public static String sessionUserId="";
    /**
     * Shared by all createService calls: every interceptor added to it stays on it, so each later
     * build() includes all of them. toBackend is added first, and OkHttp runs application
     * interceptors in the order they were added, so the header interceptors see the already
     * rewritten URL.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(ApiClient::toBackend)
            .connectTimeout(100, TimeUnit.MINUTES)
            .readTimeout(100, TimeUnit.MINUTES);
    /**
     * Userid header value for clients from createService. It is set on each createService call and
     * read when a request is sent, so every such client sends the value from the latest call.
     */
    public static String userId;

    public static Activity activity;

    public static <S> S create(Class<S> serviceClass) {
        return createService(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass) {

        // The stored user and CommonUtils.getUserId() must both be non-null; otherwise the header
        // falls back to "0".
        if (AppPreferences.getInstance().getUser()!=null&&CommonUtils.getUserId()!=null){
            userId= CommonUtils.getUserId();
        }
        else {
            userId="0";
        }
        String baseUrl = "https://api.example/";


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Registered on the shared builder before this client is built, so it applies to this client and later ones
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Interceptor.Chain chain) throws IOException {
                // header() replaces any earlier value of the same name, so repeated copies of this
                // interceptor on the shared builder still leave one value per header. Jwt is sent
                // as an empty string when the "jwt" preference is empty.
                return chain.proceed(chain.request().newBuilder().header("Userid", userId)
                        .header("device_tokken", AppPreferences.getInstance().getString("firebase_token_id"))
                        .header("Jwt", !CommonUtils.isPreferenceEmpty("jwt")?AppPreferences.getInstance().getString("jwt"):"")
                        .header("Lang", String.valueOf(AppPreferences.getInstance().getInt("language")))
                        .header("Devicetype", "1")
                        .header("version", String.valueOf(AppPreferences.getInstance().getInt("version_code")))
                        .build());
            }
        });

        // Sets the 100-minute connect and read timeouts again and adds a 1-minute write timeout;
        // the logging interceptor is also appended to the shared builder.
        OkHttpClient client = httpClient.addInterceptor(loggingInterceptor)
                .connectTimeout(100, TimeUnit.MINUTES)
                .readTimeout(100, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();
        // Maps camelCase Java fields to snake_case JSON names, e.g. userName to user_name; the
        // converter in getRetrofit uses Gson defaults instead.
        Gson parser = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(ApiClient::onMainThread)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(parser))
                .client(client)
                .build();

        String.valueOf(AppPreferences.getInstance().getInt("version_code"));
        return retrofit.create(serviceClass);
    }

    public static Retrofit getRetrofit() {
        // This runs before the cache check, so even a cached Retrofit sends the current user id,
        // because its interceptor reads sessionUserId when each request goes out.
        if (AppPreferences.getInstance().getUser()!=null&&CommonUtils.getUserId()!=null){
            sessionUserId= CommonUtils.getUserId();
        }
        else {
            sessionUserId="0";
        }
        if(retrofit != null) {
            return retrofit;
        }
        String baseUrl = "https://api.example/";

        // This builder is separate from the static httpClient, so interceptors added by
        // createService do not reach this client; its connect, read and write timeouts are 1
        // minute each.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(ApiClient::toBackend);
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("Userid", sessionUserId)
                        .header("Jwt", !CommonUtils.isPreferenceEmpty("jwt")?AppPreferences.getInstance().getString("jwt"):"")
                        .header("Lang", String.valueOf(AppPreferences.getInstance().getInt("language")))
                        .header("version", String.valueOf(AppPreferences.getInstance().getInt("version_code")))
                        .build());
            }
        }).connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES)
                .writeTimeout(1,TimeUnit.MINUTES)
                .build();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added after the header interceptor; BASIC logs only request lines and response codes, not headers or bodies.
        client.addInterceptor(logging);

        retrofit = new Retrofit.Builder()
                .callbackExecutor(ApiClient::onMainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(client.build())
                .build();

        return retrofit;
    }

    /** Callbacks run on the main thread, as Retrofit does on a device, wherever the app is hosted. */
    private static void onMainThread(Runnable callback) {
        // A new Handler on the main Looper is made per callback; post() queues the callback behind
        // work already waiting on that thread.
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Sends each request to the backend that BackendConfig names. */
    private static Response toBackend(Interceptor.Chain chain) throws IOException {
        // The request URL string is replaced by whatever BackendConfig.redirect returns for it;
        // newBuilder() keeps the method, headers and body.
        return chain.proceed(chain.request().newBuilder()
                .url(BackendConfig.redirect(chain.request().url().toString())).build());
    }
}
