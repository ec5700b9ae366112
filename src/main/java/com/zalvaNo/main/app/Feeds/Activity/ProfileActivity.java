/*
 * Shows one user's profile fetched from the server, and lets the viewer follow or unfollow that
 * user or, on their own profile, replace the picture. onCreate wires the views and calls loadUser,
 * whose response fills the shared user and person fields that showUser and toggleFollow then read.
 * A successful follow change calls loadUser again, so the counts and the button always come from
 * the server. A new picture goes through a picker, then a crop, then onActivityResult uploads the
 * cropped bitmap, and onFilesUploaded posts the resulting link and saves it in the stored current
 * user.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.common.CommonUtils;
import app.dialog.ProfilePhotoClickListener;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.s3upload.S3ImageUploadTask;
import app.s3upload.UploadListener;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A user's profile ("id"): picture, name and counts, with the followers, following and activity
 * lists. Another user's profile has a follow button; the user's own one lets them change the
 * picture.
 */
public class ProfileActivity extends AppCompatActivity implements UploadListener {

    /** Set when the profile changed elsewhere, so the next resume reloads it. */
    public static boolean refreshOnResume = false;

    /** Which picker ("PhotoCameraRequest", "PhotoGalleryRequest") started the crop. */
    public String pendingRequest = "";
    /**
     * Profile id from the "id" extra; every request and every list opened from this screen uses
     * it.
     */
    public String userId;
    /**
     * Decided once in onCreate; it chooses which of the follow button and the edit icon is shown.
     */
    public boolean isOwnProfile;
    /**
     * The same response data parsed as People; only its watcher-following flag is read here. It is
     * null until the first load succeeds, and toggleFollow does nothing until then.
     */
    public People person;
    /**
     * The loaded profile as User; showUser reads the name, counts and picture from it.
     */
    public User user;
    public ImageView profileImage, editImage;
    public TextView nameText, followersText, followingText, activityText;
    public Button followButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        userId = getIntent().getStringExtra("id");
        isOwnProfile = CommonUtils.isCurrentUser(userId);
        profileImage = findViewById(R.id.profileIV);
        editImage = findViewById(R.id.editimage);
        nameText = findViewById(R.id.nameTV);
        followersText = findViewById(R.id.followersTV);
        followingText = findViewById(R.id.followingTV);
        activityText = findViewById(R.id.activityTV);
        followButton = findViewById(R.id.followBtn);
        // The two controls exclude each other: the own profile shows only the edit icon, and any
        // other profile shows only the follow button.
        followButton.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);
        editImage.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
        findViewById(R.id.ibt_toolbar_back).setOnClickListener(v -> finish());
        followersText.setOnClickListener(v -> openList(1));
        followingText.setOnClickListener(v -> openList(2));
        activityText.setOnClickListener(v -> openList(3));
        followButton.setOnClickListener(v -> toggleFollow());
        // The chosen option is handled by ProfilePhotoClickListener, which receives the same
        // options array; the crop flow comes back through onActivityResult.
        editImage.setOnClickListener(v -> {
            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
            new AlertDialog.Builder(this).setTitle(R.string.upload_profile_picture)
                    .setItems(options, new ProfilePhotoClickListener(this, options)).show();
        });
        loadUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loadUser so that one change causes one reload. Because it is
        // static, a value set from any screen is seen by whichever ProfileActivity resumes next.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadUser();
        }
    }

    /** Opens IBTFollowers: 1 followers, 2 following, 3 the user's posts. */
    public void openList(int adapterType) {
        // The same number goes under both "AdapterType" and "type"; for example, tapping the
        // following text sends 2 in both extras.
        Intent intent = new Intent(this, IBTFollowers.class);
        intent.putExtra("AdapterType", adapterType);
        intent.putExtra("type", adapterType);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    public void loadUser() {
        // Without a connection nothing is requested, and the shown fields keep their previous
        // values.
        if (!AppUtils2.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        // The viewer's own id is sent as is_watcher, and the following flag that showUser reads
        // comes from this same response.
        String url = "https://app.example/index.php/api/user/Registration/get_active_user/" + userId
                + "?is_watcher=" + AppPreferences.getInstance().getUser().getId();
        ApiClient.createService(WebInterface.class).API_GET_USER(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body, or one that cannot be reparsed, gives null, and the response is
                // then dropped without any message.
                JSONObject json = parse(response.body());
                if (json == null) return;
                // Success needs status to be the string "true" and a data object to be present;
                // otherwise the auth_code goes to SessionUtils and the server message is shown.
                if (!json.optString("status").equals("true") || json.optJSONObject("data") == null) {
                    SessionUtils.handleSessionCode(ProfileActivity.this, json.optString("auth_code"));
                    Toast.makeText(ProfileActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The one data object is parsed twice, once into User for display and once into
                // People for the following flag, so both fields always come from the same
                // response.
                String data = json.optJSONObject("data").toString();
                user = new Gson().fromJson(data, User.class);
                person = new Gson().fromJson(data, People.class);
                showUser();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleFailure(t, ProfileActivity.this, 0);
            }
        });
    }

    private void showUser() {
        nameText.setText(user.getName());
        // Followers and posts show a count plus a label, for example "12 followers"; the following
        // text is only the label, with no count.
        followersText.setText(user.getFollowers_count() + " " + getString(R.string.followers));
        followingText.setText(R.string.following);
        activityText.setText(user.getPost_count() + " " + getString(R.string.allpost));
        // The button shows the current state, so it reads "following" when the viewer already
        // follows this user.
        followButton.setText(person.isWatcher_following() ? R.string.following : R.string.follow);
        // An empty picture falls back to an avatar drawable built from the name and id.
        if (!TextUtils.isEmpty(user.getProfile_picture())) {
            Glide.with(this).load(user.getProfile_picture()).into(profileImage);
        } else {
            profileImage.setImageDrawable(AppUtils2.createAvatar(user.getName(), this, user.getId()));
        }
    }

    public void toggleFollow() {
        if (person == null) return;
        // The action is the opposite of the last loaded state. The flag itself is not changed
        // here; the reload after success updates it.
        final boolean follow = !person.isWatcher_following();
        WebInterface api = ApiClient.createService(WebInterface.class);
        String me = AppPreferences.getInstance().getUser().getId();
        (follow ? api.API_FOLLOW(userId, me) : api.API_UNFOLLOW(userId, me)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject json = parse(response.body());
                if (json == null) return;
                if (json.optString("status").equals("true")) {
                    // The screen reloads rather than flipping the state locally, so the button and
                    // counts match the server.
                    loadUser();
                } else {
                    Toast.makeText(ProfileActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                    SessionUtils.handleSessionCode(ProfileActivity.this, json.optString("auth_code"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleFailure(t, ProfileActivity.this, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any branch runs.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 10000) {
            // Reads temp_image.jpg from the app's pictures folder. From SDK 24 it passes a
            // FileProvider content uri to the cropper; below that it uses a plain file uri.
            File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.zalvaNo.main.app.provider", photo) : Uri.fromFile(photo);
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(this);
        } else if (requestCode == 20000 && data != null) {
            // Crops the uri of the picked item; a null data intent skips this branch.
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).start(this);
        } else if (requestCode == 203
                && (pendingRequest.equals("PhotoCameraRequest") || pendingRequest.equals("PhotoGalleryRequest"))) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri());
                // The cropped image is shown right away, before the upload finishes.
                profileImage.setImageBitmap(bitmap);
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(bitmap);
                ArrayList<MediaFile> files = new ArrayList<>();
                files.add(mediaFile);
                // This activity is passed as the listener, so onFilesUploaded receives the
                // uploaded file list.
                new S3ImageUploadTask("mediabucket/cp_profile_images", this, this, null).execute(files);
            } catch (Exception e) {
                // Any exception while reading the cropped image or starting the upload shows this
                // toast, and nothing is sent.
                Toast.makeText(this, R.string.profile_image_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFilesUploaded(ArrayList<MediaFile> files) {
        // An empty list means there is nothing to post.
        if (files.isEmpty()) return;
        // Only the first file's link is used, since a single picture was queued.
        final String link = files.get(0).getFile();
        ApiClient.createService(WebInterface.class).API_UPDATE_PROFILE_PICTURE(userId, link, "profile")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JSONObject json = parse(response.body());
                        if (json == null) return;
                        // The server message is shown whether or not the update succeeded.
                        Toast.makeText(ProfileActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                        if (json.optString("status").equals("true")) {
                            // On success, the stored current user gets the new link and
                            // is_profile_pic is set, so later reads of AppPreferences see the new
                            // picture; the image on screen was already replaced.
                            User me = AppPreferences.getInstance().getUser();
                            me.setProfile_picture(link);
                            AppPreferences.getInstance().saveUser(me);
                            AppPreferences.getInstance().putBoolean("is_profile_pic", true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.handleFailure(t, ProfileActivity.this, 0);
                    }
                });
    }

    /**
     * Converts Gson's JsonObject to org.json's JSONObject by serializing and reparsing it. A null
     * body or a parse error gives null, which every callback here treats as "ignore the response".
     */
    private static JSONObject parse(JsonObject body) {
        if (body == null) return null;
        try {
            return new JSONObject(body.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
