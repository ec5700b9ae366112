/*
 * Binds each People row to its name, either a Glide-loaded picture or a generated initials avatar,
 * and a button that reads View, Following or Follow. Tapping a row opens the profile. Tapping the
 * button opens the user's own profile, or else runs toggleFollow, which sends a follow or unfollow
 * request. Only after the server answers with status "true" does it flip the person's
 * watcher_following flag, the button text, the cached feed list chosen by fragType and, for type
 * 1, the host PostActivity's followingCount. The People objects are the caller's own, held without
 * copying, so the flag change is seen by whoever owns the list.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import java.util.ArrayList;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * People rows with a follow button: the cards in the feed ("people_list_feed") and the full lists
 * of the post screen. fragType names the list ("list_expert_view_all" experts, "list_view_all"
 * people you may know), so a follow also updates that list in the cached master feed. Type 1 is
 * the follow-the-experts step, which counts the experts followed on its PostActivity.
 */
public class PeopleAdapter2 extends RecyclerView.Adapter<PeopleAdapter2.PeopleViewHolder> {

    /**
     * Held as given; null is allowed and counts as zero rows.
     */
    public ArrayList<People> people;
    public Activity activity;
    public String listType;
    public String fragType;
    /**
     * Only the value 1 has an effect: successful follows and unfollows then adjust
     * PostActivity.followingCount.
     */
    public int type;

    public PeopleAdapter2(ArrayList<People> people, Activity activity, String listType, String fragType, int type) {
        this.people = people;
        this.activity = activity;
        this.listType = listType;
        this.fragType = fragType;
        this.type = type;
    }

    public class PeopleViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage, initialsImage;
        public TextView nameText;
        public Button followButton;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imageIV);
            initialsImage = itemView.findViewById(R.id.imageIVText);
            nameText = itemView.findViewById(R.id.nameTV);
            followButton = itemView.findViewById(R.id.followBtn);
        }
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleViewHolder(CommonUtils.inflate(parent, R.layout.single_row_people, parent, false));
    }

    @Override
    public int getItemCount() {
        return people == null ? 0 : people.size();
    }

    @Override
    public void onBindViewHolder(final PeopleViewHolder holder, int position) {
        final People person = people.get(position);
        holder.nameText.setText(person.getName());
        // Exactly one of the two image views is visible, and both branches set both views, so a
        // recycled row never keeps a stale picture next to the initials.
        if (!TextUtils.isEmpty(person.getProfile_picture())) {
            holder.profileImage.setVisibility(View.VISIBLE);
            holder.initialsImage.setVisibility(View.GONE);
            Glide.with(activity).load(person.getProfile_picture()).into(holder.profileImage);
        } else {
            holder.profileImage.setVisibility(View.GONE);
            holder.initialsImage.setVisibility(View.VISIBLE);
            // People without a picture get an avatar built from their name and id, with no image
            // request.
            holder.initialsImage.setImageDrawable(AppUtils2.createAvatar(person.getName(), activity, person.getId()));
        }
        // Computed once per bind and captured by both listeners, so the user's own row never
        // offers a follow of themselves.
        final boolean own = CommonUtils.isCurrentUser(person.getId());
        if (own) {
            holder.followButton.setText(R.string.view);
        } else {
            holder.followButton.setText(person.isWatcher_following() ? R.string.following : R.string.follow);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true only when this is the experts list ("list_expert_view_all"); every
                // other list passes false.
                AppUtils2.openProfile(activity, person.getId(), "list_expert_view_all".equals(fragType));
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (own) {
                    AppUtils2.openProfile(activity, person.getId(), false);
                } else {
                    toggleFollow(person, holder);
                }
            }
        });
    }

    /**
     * The direction comes from the current flag: watcher_following false gives follow true and
     * API_FOLLOW, true gives API_UNFOLLOW. The flag is not touched until the server confirms, so
     * an offline tap, a failed call or a refused request leaves the row as it was.
     */
    public void toggleFollow(final People person, final PeopleViewHolder holder) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        final boolean follow = !person.isWatcher_following();
        WebInterface api = ApiClient.createService(WebInterface.class);
        String me = AppPreferences.getInstance().getUser().getId();
        Call<JsonObject> call = follow ? api.API_FOLLOW(person.getId(), me) : api.API_UNFOLLOW(person.getId(), me);
        // Disabled while the request is in flight so a second tap cannot send another request
        // based on the same old flag; both callbacks re-enable it before anything else.
        holder.followButton.setEnabled(false);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                holder.followButton.setEnabled(true);
                // A missing body or JSON that cannot be parsed ends silently, with the button
                // enabled again and the state unchanged.
                if (response.body() == null) return;
                JSONObject json;
                try {
                    json = new JSONObject(response.body().toString());
                } catch (Exception e) {
                    return;
                }
                // A refusal shows the server's message and hands its auth_code to SessionUtils.
                if (!json.optString("status").equals("true")) {
                    Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
                    SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                    return;
                }
                person.setWatcher_following(follow);
                holder.followButton.setText(follow ? R.string.following : R.string.follow);
                // The cached list gets the new state as 1 or 0. Other fragType values, such as the
                // feed cards, update no cached list here.
                if ("list_expert_view_all".equals(fragType)) {
                    FeedsActivity.updateExpertFollowing(person, follow ? 1 : 0);
                } else if ("list_view_all".equals(fragType)) {
                    FeedsActivity.updatePeopleYouMayKnowFollowing(person, follow ? 1 : 0);
                }
                // Follows add 1 and unfollows subtract 1, so following two experts and unfollowing
                // one leaves the count 1 higher than before.
                if (type == 1 && activity instanceof PostActivity) {
                    ((PostActivity) activity).followingCount += follow ? 1 : -1;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                holder.followButton.setEnabled(true);
                // A network failure only re-enables the button and shows the error, so the user
                // can try again.
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }
}
