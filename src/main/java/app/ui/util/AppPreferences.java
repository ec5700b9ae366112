/*
 * Persists app data in one private SharedPreferences file, either as primitives under caller-given
 * keys or as Gson JSON strings under fixed keys such as "user_logged_in" and "video". A single
 * lazily created instance holds the preferences and one shared Editor, and every write method goes
 * through that editor. Typed getters read the same fixed keys back and return null when the key is
 * missing or its string is blank, so each save/get pair must use the same key and model class.
 * Every writer commits synchronously except putObject, which applies asynchronously.
 */
package app.ui.util;

import android.content.SharedPreferences;

import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.Practice.Modal.home.HomePojo;
import com.zalvaNo.main.app.Practice.Modal.newhome.HomeData;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AppPreferences {
    public static final String PREFERENCES_NAME = "MY_PREFERENCES";
    /**
     * Value 0 matches Context.MODE_PRIVATE, so only this app can read the file.
     */
    public static final int MODE_PRIVATE = 0;
    private static AppPreferences pref;
    /**
     * One editor is reused for all writes, and each write method ends with commit or apply, which
     * flushes whatever the editor holds at that point.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreference;

    private AppPreferences() {
        // Opens the named file through the context returned by CareerPoint.getInstance(), so that
        // instance must exist before the first call to getInstance here.
        this.sharedPreference = CareerPoint.getInstance().getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        this.editor = this.sharedPreference.edit();
    }

    public static AppPreferences getInstance() {
        // The instance is created on the first call and reused after that, so all callers share
        // one editor and one view of the file.
        if (pref == null) {
            pref = new AppPreferences();
        }
        return pref;
    }

    /**
     * Serialises any object with a fresh Gson and stores the JSON under key. apply updates memory
     * at once and writes to disk in the background, unlike the commit used by the other writers.
     * Read the value back with getString(key) and Gson.
     */
    public void putObject(String key, Object value) {
        String jsonRepresentation = new Gson().toJson(value);
        this.editor.putString(key, jsonRepresentation);
        this.editor.apply();
    }

    /**
     * Stores a Video under the "comment" key, which getComment reads back as a Video.
     */
    public void saveComment(Video video) {
        this.editor.putString("comment", new Gson().toJson(video));
        this.editor.commit();
    }

    /**
     * A HomePojo lives under "Home_data", separate from the HomeData that saveNewHomeData writes
     * under "New_Home_data".
     */
    public void saveHomeData(HomePojo homeData) {
        this.editor.putString("Home_data", new Gson().toJson(homeData));
        this.editor.commit();
    }

    public void saveVideo(Video video) {
        this.editor.putString("video", new Gson().toJson(video));
        this.editor.commit();
    }

    /**
     * The logged-in user is kept as JSON under "user_logged_in", the same key that getUser and
     * logout use.
     */
    public void saveUser(User user) {
        this.editor.putString("user_logged_in", new Gson().toJson(user));
        this.editor.commit();
    }

    public void saveMasterFeedHitResponse(MasterFeedsHitResponse masterFeedsHitResponse) {
        this.editor.putString("master_feed_hit_response",
                new Gson().toJson(masterFeedsHitResponse));
        this.editor.commit();
    }

    public void saveMasterRegistrationHitResponse(MasterRegistrationResponse masterRegistrationResponse) {
        this.editor.putString("master_registration_hit_response",
                new Gson().toJson(masterRegistrationResponse));
        this.editor.commit();
    }

    public void saveNewHomeData(HomeData homePojo) {
        this.editor.putString("New_Home_data", new Gson().toJson(homePojo));
        this.editor.commit();
    }

    public void savePost(PostResponse postModel) {
        this.editor.putString("post", new Gson().toJson(postModel));
        this.editor.commit();
    }

    public void saveUnitData(UnitData unitData) {
        this.editor.putString("unit_data", new Gson().toJson(unitData));
        this.editor.commit();
    }

    /**
     * Also stores a Video, this time under "views", independent of the "video" and "comment"
     * entries.
     */
    public void saveViews(Video video) {
        this.editor.putString("views", new Gson().toJson(video));
        this.editor.commit();
    }

    /**
     * Overwrites the user with a default-constructed User instead of removing the key. Afterwards
     * hasKey("user_logged_in") stays true and getUser returns that empty User rather than null.
     */
    public void logout() {
        this.editor.putString("user_logged_in", new Gson().toJson(new User()));
        this.editor.commit();
    }

    public boolean hasKey(String field) {
        return this.sharedPreference.contains(field);
    }

    /**
     * A missing key gives false. As with the other primitive getters, a key stored as another type
     * makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key) {
        return this.sharedPreference.getBoolean(key, false);
    }

    public Video getComment() {
        String jsonString = this.sharedPreference.getString("comment", null);
        // Blank or whitespace-only JSON is treated like a missing key and yields null, and the
        // same check guards every typed getter below.
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, Video.class);
    }

    public float getFloat(String key) {
        // A missing key yields 0.5f, not 0.
        return this.sharedPreference.getFloat(key, 0.5f);
    }

    public HomePojo getHomeData() {
        String jsonString = this.sharedPreference.getString("Home_data", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, HomePojo.class);
    }

    public int getInt(String key) {
        return this.sharedPreference.getInt(key, 0);
    }

    public Video getVideo() {
        String jsonString = this.sharedPreference.getString("video", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, Video.class);
    }

    public User getUser() {
        String jsonString = this.sharedPreference.getString("user_logged_in", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, User.class);
    }

    public long getLong(String key) {
        return this.sharedPreference.getLong(key, 0);
    }

    public MasterFeedsHitResponse getMasterFeedHitResponse() {
        String jsonString = this.sharedPreference.getString("master_feed_hit_response", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, MasterFeedsHitResponse.class);
    }

    public HomeData getNewHomeData() {
        String jsonString = this.sharedPreference.getString("New_Home_data", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, HomeData.class);
    }

    public PostResponse getPost() {
        String jsonString = this.sharedPreference.getString("post", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, PostResponse.class);
    }

    public MasterRegistrationResponse getMasterRegistrationHitResponse() {
        String jsonString = this.sharedPreference.getString("master_registration_hit_response", null);

        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, MasterRegistrationResponse.class);
    }

    public String getString(String key) {
        // A missing key gives an empty string, so use getStringOrDefault with a distinct default
        // to tell absence apart from a stored "".
        return this.sharedPreference.getString(key, "");
    }

    public String getStringOrDefault(String key, String _default) {
        return this.sharedPreference.getString(key, _default);
    }

    public String getString(String key, String _default) {
        return getStringOrDefault(key, _default);
    }

    /** Removes every stored value. */
    public void clear() {
        // This also drops the stored user and every cached response, so getUser returns null
        // afterwards.
        this.editor.clear().commit();
    }

    public UnitData getUnitData() {
        String jsonString = this.sharedPreference.getString("unit_data", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, UnitData.class);
    }

    public Video getViews() {
        String jsonString = this.sharedPreference.getString("views", null);
        if (jsonString == null || jsonString.trim().length() <= 0) {
            return null;
        }
        return new Gson().fromJson(jsonString, Video.class);
    }

    public void putBoolean(String key, boolean bool) {
        // Each primitive writer commits at once, blocking the calling thread until the write
        // reaches disk, and reports nothing about success.
        this.editor.putBoolean(key, bool).commit();
    }

    public void putFloat(String key, float val) {
        this.editor.putFloat(key, val).commit();
    }

    public void putInt(String key, int val) {
        this.editor.putInt(key, val).commit();
    }

    public void putLong(String key, long val) {
        this.editor.putLong(key, val).commit();
    }

    public void putString(String key, String val) {
        this.editor.putString(key, val).commit();
    }

    public void remove(String key) {
        // Removing a key that is not present changes nothing.
        this.editor.remove(key).commit();
    }

    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> getStreamMap(String key) {
        Gson jsonParser = new Gson();
        // The default is "" rather than null, and Gson returns null for an empty string, so an
        // absent key yields null rather than an empty map.
        String jsonString = this.sharedPreference.getString(key, "");
        // The anonymous TypeToken subclass keeps the generic key and value types. Gson needs them
        // to build StreamResponse keys and ArrayList<SubStreamResponse> values instead of raw maps
        // and lists. LinkedHashMap keeps the entries in their JSON order.
        Type type = new TypeToken<LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>>() {
        }.getType();
        return jsonParser.fromJson(jsonString, type);
    }
}
