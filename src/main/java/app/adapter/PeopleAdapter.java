/*
 * Shows a list of follow entries in a RecyclerView. Each row shows a user's name, either a
 * downloaded picture or an initials avatar, and a follow button. Tapping a row opens that user's
 * profile. Tapping the button opens the profile for the signed-in user's own row, and for any
 * other row it sends a follow or unfollow request through Retrofit. The button's listener saves
 * the tapped position and holder in adapter fields, and the request methods and their callbacks
 * read those fields later. On a successful response, updateFollowState restyles the button and
 * changes the entry's following flag, so later binds show the same state.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.FollowResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleViewHolder> {

    /**
     * Used for opening profiles, reading colours, showing toasts and creating the loading dialog.
     */
    public Activity activity;
    /**
     * The caller's list is kept as is. Its size sets the row count, and its entries' following
     * flags are changed in place after successful requests.
     */
    public ArrayList<FollowResponse> followList;
    /**
     * A new dialog is created for each request and dismissed in both onResponse and onFailure.
     */
    public LoadingDialog progressDialog;
    public int pendingCount = 0;
    /**
     * Adapter position of the most recently tapped follow button. The request methods read it to
     * find the target user, and updateFollowState reads it to find the entry to change.
     */
    public int selectedPosition;
    /**
     * Holder of the most recently tapped follow button, taken from the button's tag. Its button is
     * re-enabled and restyled when the request ends.
     */
    public PeopleViewHolder selectedHolder;

    public PeopleAdapter(ArrayList<FollowResponse> followList, Activity activity) {
        this.followList = followList;
        this.activity = activity;
        followList.size();
    }

    /**
     * Declared as an inner class so its listeners can reach the adapter's list and selection
     * fields.
     */
    public class PeopleViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout profileLayout, alphabetProfileLayout, followersLayout;
        public ImageView profileImage, checkImage, alphabetCheckImage,initialsImage;
        public TextView nameText;
        public Button followButton;
        /**
         * Created once per holder and attached to the follow button on every bind. It finds its
         * holder through the button's tag rather than the captured instance.
         */
        public View.OnClickListener rowClickListener;

        public PeopleViewHolder(View itemView) {
            super(itemView);

            followButton = (Button) itemView.findViewById(R.id.followBtn);
            profileLayout = (RelativeLayout) itemView.findViewById(R.id.profile_rl);
            alphabetProfileLayout = (RelativeLayout) itemView.findViewById(R.id.alphabat_profile_rl);
            followersLayout = (RelativeLayout) itemView.findViewById(R.id.followers_main_rl);

            profileImage = (ImageView) itemView.findViewById(R.id.imageIV);
            initialsImage = (ImageView) itemView.findViewById(R.id.imageIVText);
            checkImage = (ImageView) itemView.findViewById(R.id.iv_check);
            alphabetCheckImage = (ImageView) itemView.findViewById(R.id.iv_check_alphabat);

            nameText = (TextView) itemView.findViewById(R.id.nameTV);

            // A tap anywhere on the row opens the profile of the entry at the row's current
            // adapter position, not the position it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(
                            activity,
                            followList.get(getAdapterPosition()).getViewable_user().getId(), false);
                }
            });

            rowClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in an adapter field because the request callbacks run after this click
                    // handler has returned.
                    selectedPosition = getAdapterPosition();
                    // The signed-in user's own row opens the profile instead of toggling follow
                    if (CommonUtils.isCurrentUser(followList.get(selectedPosition).getViewable_user().getId())) {
                        AppUtils2.openProfile(
                                activity,
                                followList.get(getAdapterPosition()).getViewable_user().getId(), false);
                    } else {
                        // v is the follow button, whose tag onBindViewHolder set to this same
                        // holder.
                        selectedHolder = (PeopleViewHolder) v.getTag();
                        // The button stays disabled while the request is in flight. It is enabled
                        // again when the request ends, whatever its outcome, or is not sent.
                        selectedHolder.followButton.setEnabled(false);
                        // The entry's current flag picks the request: an entry already followed is
                        // unfollowed, any other is followed.
                        if (followList.get(selectedPosition).isWatcher_following()) {
                            unfollowUser();
                        } else {
                            followUser();
                        }
                    }
                }
            };
        }
    }

    /**
     * Every view type inflates the same single_row_people layout.
     */
    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflate(parent, R.layout.single_row_people, parent, false);
        PeopleViewHolder viewHolder = new PeopleViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Entries with no viewable user are counted as well; they are bound as hidden rows.
        return followList.size();
    }

    @Override
    public void onBindViewHolder(final PeopleViewHolder holder, int position) {

        FollowResponse data = followList.get(position);
        // Visibility is set in both branches because recycled holders keep whatever visibility
        // they had from an earlier bind.
        if (data.getViewable_user() == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            if (data.getViewable_user() != null) {
                // The title-cased name is written back into the model, so the stored name changes
                // on the first bind.
                data.getViewable_user().setName(AppUtils2.toTitleCase(data.getViewable_user().getName()));
            }
            if (data.getViewable_user() != null)
                holder.nameText.setText(data.getViewable_user().getName());
            // When there is a picture URL, the photo views are shown and the initials view is
            // hidden. The check marks are hidden in both branches.
            if (data.getViewable_user() != null && !data.getViewable_user().getProfile_picture().equals("") && !data.getViewable_user().getProfile_picture().isEmpty()) {
                holder.profileLayout.setVisibility(View.VISIBLE);
                holder.profileImage.setVisibility(View.VISIBLE);
                holder.initialsImage.setVisibility(View.GONE);
                holder.checkImage.setVisibility(View.GONE);
                holder.alphabetCheckImage.setVisibility(View.GONE);

                // Ion loads the picture asynchronously. A null bitmap, as on a failed load, falls
                // back to the default_pic resource.
                Ion.with(holder.profileImage.getContext()).load(data.getViewable_user().getProfile_picture()).asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (result != null) {
                                    holder.profileImage.setImageBitmap(result);
                                } else {
                                    holder.profileImage.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {
                // With no picture, the avatar is built from the user's name and id.
                holder.profileLayout.setVisibility(View.GONE);
                holder.profileImage.setVisibility(View.GONE);
                holder.initialsImage.setVisibility(View.VISIBLE);
                holder.checkImage.setVisibility(View.GONE);
                holder.alphabetCheckImage.setVisibility(View.GONE);
                if (data.getViewable_user() != null)
                    holder.initialsImage.setImageDrawable(AppUtils2.createAvatar(data.getViewable_user().getName(), activity, data.getViewable_user().getId()));
            }

            // This tag is how rowClickListener gets from the clicked button back to its holder.
            holder.followButton.setTag(holder);

            if (data.getViewable_user() != null) {
                // The signed-in user's own row gets the view label with the gray style, in place
                // of a follow state.
                if (CommonUtils.isCurrentUser(data.getViewable_user().getId())) {
                    holder.followButton.setText(R.string.view);
                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                    holder.followButton.setBackgroundResource(R.drawable.gray_border_bg);
                } else {
                    // styleFollowButton restyles and returns the same Button, so this assignment
                    // leaves the field pointing at the same view. Type 1 gives the following style
                    // and 0 the follow style.
                    holder.followButton = data.isWatcher_following() ?
                            styleFollowButton(holder.followButton, 1) :
                            styleFollowButton(holder.followButton, 0);
                }
            }
            holder.followButton.setOnClickListener(holder.rowClickListener);
        }
    }

    /**
     * Type 1 gives the following look: gradient background, white icon and white text. Any other
     * value gives the follow look: gray border, gray icon and follow_text_color. The button passed
     * in is returned unchanged as an object.
     */
    public Button styleFollowButton(Button data, int type) {

        data.invalidate();
        if (type == 1) {
            data.setText(R.string.following);
            data.setBackgroundResource(R.drawable.follow_gradient);
            data.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_white, 0, 0, 0);
            data.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            data.setText(R.string.follow);
            data.setBackgroundResource(R.drawable.gray_border_bg);
            data.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
            data.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
        }
        return data;
    }

    /**
     * Called only after a response whose status reads "true". For example, tapping a row whose
     * flag is false sends a follow request; on success, updateFollowState(1) shows "following" and
     * sets the flag, so the next bind of that position chooses type 1 again.
     */
    public void updateFollowState(int type) {

        FollowResponse response;

        if (type == 1) {
            selectedHolder.followButton = styleFollowButton(selectedHolder.followButton, type);
            response = followList.get(selectedPosition);
            response.setWatcher_following(true);;
        } else {
            selectedHolder.followButton = styleFollowButton(selectedHolder.followButton, type);
            response = followList.get(selectedPosition);
            response.setWatcher_following(false);
        }
    }

    /**
     * Shows msg as a short toast.
     */
    public void showMessage(String msg, String url) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The request carries the target's id from the selected entry and the signed-in user's id from
     * AppPreferences. Retrofit's enqueue sends it asynchronously and calls one of the two
     * callbacks.
     */
    private void followUser() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();

            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = api.API_FOLLOW(
                    followList.get(selectedPosition).getViewable_user().getId(),
                    AppPreferences.getInstance().getUser().getId());

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is dismissed and the button re-enabled before the body is
                    // checked. This way it happens for every response, including one with no body.
                    progressDialog.dismiss();
                    new Gson();
                    selectedHolder.followButton.setEnabled(true);

                    // A response with no body, as Retrofit gives for an unsuccessful HTTP status,
                    // changes nothing and shows no message.
                    if (response.body() != null) {
                        JsonObject responseStr = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseStr.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If response is success then update the value in adapter
                        if (jsonObject.optString("status").equals("true")) {
                            updateFollowState(1);
                        } else {
                            // For any other status, the server's message is shown as a toast, and
                            // its auth_code is passed to SessionUtils to handle.
                            showMessage(jsonObject.optString("message"), "https://app.example/index.php/api/user/user_follow/follow_user");
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Called on transport errors. It does the same cleanup as onResponse and
                    // leaves the error to CommonUtils.handleFailure.
                    progressDialog.dismiss();
                    selectedHolder.followButton.setEnabled(true);
                    CommonUtils.handleFailure(t, activity,   0);
                }
            });
        } else {
            // With no network, no request is sent: the button is enabled again and the toast shown.
            selectedHolder.followButton.setEnabled(true);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like followUser but calls the unfollow endpoint and, on success, calls
     * updateFollowState(0) to clear the flag.
     */
    private void unfollowUser() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();

            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = api.API_UNFOLLOW(
                    followList.get(selectedPosition).getViewable_user().getId(),
                    AppPreferences.getInstance().getUser().getId());

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    progressDialog.dismiss();
                    new Gson();
                    selectedHolder.followButton.setEnabled(true);

                    if (response.body() != null) {
                        JsonObject responseStr = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseStr.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If response is success then update the value in adapter
                        if (jsonObject.optString("status").equals("true")) {
                            updateFollowState(0);
                        } else {
                            showMessage(jsonObject.optString("message"), "https://app.example/index.php/api/user/user_follow/unfollow_user");
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    selectedHolder.followButton.setEnabled(true);
                    CommonUtils.handleFailure(t, activity,   0);
                }
            });
        } else {
            // With no network, nothing is sent: the button is enabled again and the retry toast is
            // shown.
            selectedHolder.followButton.setEnabled(true);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
