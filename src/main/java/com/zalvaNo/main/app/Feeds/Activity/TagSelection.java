/*
 * Lets the user pick people to tag from three lists fetched from the server, chosen with radio
 * buttons as category 1, 2 or 3, and hands the picks back to the caller. taggedPeople starts from
 * the intent extra already_tagged_people. loadUserList requests one page for the current category
 * and either appends it to that category's list or starts the list over. It then removes people
 * who are already tagged through filterByCategory and gives the result to TagListAdapter.
 * Scrolling near the end sets the cursor lastUserId and requests the next page, with loading and
 * loadState keeping requests from overlapping; row taps go to onTaggedChanged, and the next button
 * returns taggedPeople.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.SpaceItemDecoration;
import app.course.holder.LoadingDialog;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagSelection extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * All three category lists come from this endpoint: loadUserList appends the allow_tag query,
     * and showError compares its failedAPI argument with this exact string to decide whether to
     * show the inline error view.
     */
    private static final String API_USERS_LIST = "https://api.learning.example/index.php/api/user/User_follow/users_list";

    /**
     * Paging cursor sent with each request: empty asks for the first page, otherwise it holds the
     * id of the last person loaded in the current category.
     */
    public String lastUserId = "";
    /**
     * taggedPeople is kept across category switches; each of the other three holds one category's
     * loaded people, and filterByCategory replaces those list objects rather than editing them.
     */
    public ArrayList<People> taggedPeople, expertPeople, mentorPeople, followingPeople;
    /**
     * 1, 2 or 3 for the checked radio button; it selects the list, the request's user type and the
     * adapter data.
     */
    public int category;
    /**
     * Scroll paging guard: true while waiting for the item count to grow past previousLastItem,
     * false once another page may be requested.
     */
    private boolean loading = true;
    private int visibleThreshold = 2;
    /**
     * Scroll bookkeeping written by onScrolled; loadState is 1 while a page request is outstanding
     * and goes back to 0 after a parsed response, a failure or an error.
     */
    public int previousLastItem, lastVisibleItem, firstCompletelyVisible,
            firstVisibleItem, loadState = 0;
    public AppCompatRadioButton expertRB, mentorRB, followingRB;
    public RadioGroup categoryGroup;
    public LinearLayoutManager layoutManager;
    public TagListAdapter adapter;
    public LoadingDialog progressDialog;
    public ImageView backButton;
    public RecyclerView usersList;
    public TextView errorTV, nextButton, titleTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_selection);
        AppUtils.doNothing(this);
        progressDialog = new LoadingDialog(this);
        followingPeople = new ArrayList<>();
        expertPeople = new ArrayList<>();
        mentorPeople = new ArrayList<>();
        // Passing people tagged earlier keeps them tagged and leaves them out of the shown lists;
        // without the extra an empty list is used. The cast is unchecked, so the extra must hold
        // an ArrayList of People.
        taggedPeople = getIntent()!=null && getIntent().hasExtra("already_tagged_people") ?
               (ArrayList<People>) getIntent().getExtras().getSerializable("already_tagged_people") :
                new ArrayList<>();

        // Views must exist and category must be 1 before the first fetch, because loadUserList
        // reads category and its response handler uses errorTV and usersList.
        initViews();
        refreshUsers(true);
        // Loads the next page once the list is scrolled near its end
        usersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // firstVisibleItem receives the number of attached child views, lastVisibleItem
                // the total item count, and firstCompletelyVisible the first visible position.
                firstVisibleItem = layoutManager.getChildCount();
                lastVisibleItem = layoutManager.getItemCount();
                firstCompletelyVisible = layoutManager.findFirstVisibleItemPosition();
                // Paging only starts once more than 10 items are loaded.
                if (lastVisibleItem > 10) {
                    if (loading) {
                        // A larger item count than before means the last page arrived, which opens
                        // paging again.
                        if (lastVisibleItem > previousLastItem) {
                            loading = false;
                            previousLastItem = lastVisibleItem;
                        }
                    }
                    // Example: 20 items, 8 attached views, first visible at 10 gives 20 - 8 = 12,
                    // which is at most 10 + 2, so the next page is requested.
                    if (!loading && (lastVisibleItem - firstVisibleItem) <= (firstCompletelyVisible + visibleThreshold)) {
                        switch (category) {
                            case 1:
                                // The adapter shows this same category list, so the item count
                                // minus one is the index of the last loaded person, whose id
                                // becomes the cursor.
                                lastUserId = expertPeople.get(lastVisibleItem - 1).getId();
                                break;
                            case 2:
                                lastUserId = mentorPeople.get(lastVisibleItem - 1).getId();
                                break;
                            case 3:
                                lastUserId = followingPeople.get(lastVisibleItem - 1).getId();
                                break;
                        }
                        // loadState blocks a second request until the first one answers.
                        if (loadState == 0) {
                            refreshUsers(false);
                            loading = true;
                            loadState = 1;
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the request for the current category and enqueues it; without a network only a toast
     * is shown and the loading flags are left as they are.
     */
    private void loadUserList() {
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = null;
            switch (category) {
                case 1:
                    // Categories 1 and 2 send a string resource value as the user type and
                    // category 3 sends the literal normal; each sends the current user's id and
                    // the cursor.
                    call = webInterface.API_GET_USER_LIST_BASED_CATEGORY(API_USERS_LIST + "?allow_tag=0", CommonUtils.getUserId(), getString(R.string.expert), lastUserId);
                    break;
                case 2:
                    call = webInterface.API_GET_USER_LIST_BASED_CATEGORY(API_USERS_LIST + "?allow_tag=0", CommonUtils.getUserId(), getString(R.string.mentor), lastUserId);
                    break;
                case 3:
                    call = webInterface.API_GET_USER_LIST_BASED_CATEGORY(API_USERS_LIST + "?allow_tag=0", CommonUtils.getUserId(), "normal", lastUserId);
                    break;
            }
            // Category and cursor are captured now because switching tabs changes category and
            // clears lastUserId before the response may arrive.
            final int requestCategory = category;
            final String requestCursor = lastUserId;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Cleared for any body so the next scroll can request another page.
                        loadState = 0;
                        if (object.optString("status").equals("true")) {
                            JSONArray jsonArray = object.optJSONArray("data");
                            if (errorTV.getVisibility() == View.VISIBLE) errorTV.setVisibility(View.GONE);
                            // An empty cursor means this was a first page, so the category's list
                            // is started over instead of appended to.
                            if (TextUtils.isEmpty(requestCursor)) {
                                if (requestCategory == 1) expertPeople = new ArrayList<>();
                                else if (requestCategory == 2) mentorPeople = new ArrayList<>();
                                else if (requestCategory == 3) followingPeople = new ArrayList<>();
                            }
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    People people = parser.fromJson(jsonArray.optJSONObject(i).toString(), People.class);
                                    people.setCategory(requestCategory);
                                    if (requestCategory == 1) expertPeople.add(people);
                                    else if (requestCategory == 2) mentorPeople.add(people);
                                    else if (requestCategory == 3) followingPeople.add(people);
                                }
                                // PostActivity's static field receives the list object as it is
                                // before filtering, since filterByCategory then assigns a new
                                // filtered list to the category field.
                                ArrayList<People> filtered = null;
                                if (requestCategory == 1) {
                                    PostActivity.mentionedPeople = expertPeople;
                                    filtered = filterByCategory(1);
                                } else if (requestCategory == 2) {
                                    PostActivity.selectedPeople = mentorPeople;
                                    filtered = filterByCategory(2);
                                } else if (requestCategory == 3) {
                                    PostActivity.people = followingPeople;
                                    filtered = filterByCategory(3);
                                }
                                // Only a response for the tab still shown touches the adapter; an
                                // older one just fills its category's list for later. Later pages
                                // reuse the existing adapter, so the list is updated in place,
                                // while a first page installs a new adapter.
                                if (requestCategory == category) {
                                    if (!TextUtils.isEmpty(requestCursor) && adapter != null) {
                                        adapter.people = filtered;
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new TagListAdapter(TagSelection.this, filtered, 1);
                                        usersList.setAdapter(adapter);
                                    }
                                }
                            }
                        } else {
                            // On a status other than true, the auth_code goes to session handling
                            // and the message, or a default text when it is missing, is shown
                            // inline and as a toast.
                            SessionUtils.handleSessionCode(TagSelection.this, object.optString("auth_code"));
                            showError(object.optString("message", getString(R.string.exception_api_error_message)), API_USERS_LIST);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // loadState and loading are reset here, so scroll paging can retry after a
                    // network failure.
                    loadState = 0;
                    loading = false;
                    progressDialog.dismiss();
                    Toast.makeText(TagSelection.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Every call fetches with the current category and lastUserId, so callers set those first.
     */
    private void refreshUsers(boolean isRefreshed) {
        loadUserList();

    }

    /**
     * Expert is checked and category set to 1 before the listener is attached, so this starting
     * state causes no onCheckedChanged call.
     */
    private void initViews() {
        titleTV = (TextView) findViewById(R.id.title);
        errorTV = (TextView) findViewById(R.id.errorTV);
        nextButton = (TextView) findViewById(R.id.ibt_toolbar_next);
        expertRB = (AppCompatRadioButton) findViewById(R.id.mmeExpertRB);
        mentorRB = (AppCompatRadioButton) findViewById(R.id.mentorRB);
        followingRB = (AppCompatRadioButton) findViewById(R.id.followingRB);
        categoryGroup = (RadioGroup) findViewById(R.id.usersCategoryRG);
        usersList = (RecyclerView) findViewById(R.id.usersListRV);
        backButton = (ImageView) findViewById(R.id.ibt_toolbar_back);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        usersList.setLayoutManager(layoutManager);
        usersList.addItemDecoration(new SpaceItemDecoration(2));
        titleTV.setText(getString(R.string.tag_your_friends));
        expertRB.setChecked(true);
        category = 1;
        categoryGroup.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Only the users list endpoint gets the inline error view and a loadState reset; a toast is
     * shown for any failedAPI value.
     */
    public void showError(String errorMessage, String failedAPI) {
        switch (failedAPI) {
            case API_USERS_LIST:
                loadState = 0;
                errorTV.setText(errorMessage);
                errorTV.setVisibility(View.VISIBLE);
                break;
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    // Returns the category's list without the people already tagged
    public ArrayList<People> filterByCategory(int category) {
        // Removes by id: for each tagged person, each loaded person with the same id is dropped
        // from a copy, and the copy replaces the category's list field. Example: mentors A, B, C
        // with B tagged returns A, C, and mentorPeople then holds A, C. When taggedPeople is null
        // the list is returned unchanged, and any other category gives null.
        ArrayList<People> categoryPeople = new ArrayList<>();
        if (category==2){
            if (taggedPeople==null)
                return mentorPeople;
            categoryPeople.addAll(mentorPeople);
            for (People taggedPerson : taggedPeople) {
                for (People mentorPerson : mentorPeople) {
                    if (taggedPerson.getId().equals(mentorPerson.getId()))
                        categoryPeople.remove(mentorPerson);
                }
            }
            mentorPeople = categoryPeople;
            return categoryPeople;
        }
        else if (category==1){
            if (taggedPeople==null)
                return expertPeople;
            categoryPeople.addAll(expertPeople);
            for (People taggedPerson : taggedPeople) {
                for (People expertPerson : expertPeople) {
                    if (taggedPerson.getId().equals(expertPerson.getId()))
                        categoryPeople.remove(expertPerson);
                }
            }
            expertPeople = categoryPeople;
            return categoryPeople;
        }else if (category==3){
            if (taggedPeople==null)
                return followingPeople;
            categoryPeople.addAll(followingPeople);
            for (People taggedPerson : taggedPeople) {
                for (People followingPerson : followingPeople) {
                    if (taggedPerson.getId().equals(followingPerson.getId()))
                        categoryPeople.remove(followingPerson);
                }
            }
            followingPeople = categoryPeople;
            return categoryPeople;
        }
        else return null;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the back button, so it finishes with RESULT_CANCELED just like the
        // toolbar button.
        backButton.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab shows its loaded list at once through a new adapter; if a fetch was started,
        // its first-page response installs another adapter holding the filtered list.
        switch (checkedId) {
            case R.id.mmeExpertRB:
                category = 1;
                lastUserId = "";
                // A list is fetched only while it is empty, so switching back to a loaded tab
                // costs no request. lastUserId is cleared, so the fetch starts at the first page.
                if (expertPeople != null && expertPeople.size() == 0) refreshUsers(true);
                adapter = new TagListAdapter(this, expertPeople, 1);
                if (errorTV.getVisibility() == View.VISIBLE)
                    errorTV.setVisibility(View.GONE);
                break;
            case R.id.mentorRB:
                category = 2;
                lastUserId = "";
                if (mentorPeople != null && mentorPeople.size() == 0) refreshUsers(true);
                adapter = new TagListAdapter(this, mentorPeople, 1);
                if (errorTV.getVisibility() == View.VISIBLE)
                    errorTV.setVisibility(View.GONE);
                break;
            case R.id.followingRB:
                category = 3;
                lastUserId = "";
                if (followingPeople != null && followingPeople.size() == 0)
                    refreshUsers(true);
                adapter = new TagListAdapter(this, followingPeople, 1);
                if (errorTV.getVisibility() == View.VISIBLE)
                    errorTV.setVisibility(View.GONE);
                break;
            default:
                // Unknown ids return before the adapter is set.
                return;
        }
        usersList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish the activity; next returns taggedPeople under the same extra key
        // used for input, and cancels when nobody is tagged.
        switch (v.getId()) {
            case R.id.ibt_toolbar_back:
                setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.ibt_toolbar_next:
                if (taggedPeople != null && taggedPeople.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("already_tagged_people", taggedPeople);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                break;
            default:
                return;
        }
        finish();
    }

    /**
     * Shows one row per person with a check mark; taps cast activity to TagSelection, so it must
     * be that activity.
     */
    public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
        public Activity activity;
        public ArrayList<People> people;
        public int mode = 1;

        public TagListAdapter(Activity activity, ArrayList<People> people, int mode) {
            this.activity = activity;
            this.people = people;
            this.mode = mode;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = CommonUtils.inflate(parent, R.layout.single_row_tag_list, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // bind rewrites the person's name in title case, so the model object itself is
            // changed.
            holder.bind(people.get(position));
        }

        @Override
        public int getItemCount() {
            return people.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            public AppCompatCheckedTextView nameTV;
            public ImageView imageIV, imageIVText;
            public People person;

            public TagViewHolder(View itemView) {
                super(itemView);
                nameTV = (AppCompatCheckedTextView) itemView.findViewById(R.id.nameTV);
                imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
                imageIVText = (ImageView) itemView.findViewById(R.id.imageIVText);
                 itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap flips the tagged flag on the model at the row's current adapter
                        // position, reports the new state to onTaggedChanged, and swaps the check
                        // mark directly instead of rebinding the row.
                        if (!outerAdapter().people.get(getAdapterPosition()).isTagged()) {
                            outerAdapter().people.get(getAdapterPosition()).setTagged(true);
                            ((TagSelection) outerAdapter().activity).onTaggedChanged(outerAdapter().people.get(getAdapterPosition()), outerAdapter().people.get(getAdapterPosition()).isTagged());
                            nameTV.setCheckMarkDrawable(R.drawable.check_on);
                        } else {
                            outerAdapter().people.get(getAdapterPosition()).setTagged(false);
                            ((TagSelection) outerAdapter().activity).onTaggedChanged(outerAdapter().people.get(getAdapterPosition()), outerAdapter().people.get(getAdapterPosition()).isTagged());
                            nameTV.setCheckMarkDrawable(R.drawable.check_off);
                        }
                    }
                });
            }

            public void bind(People person) {
                this.person = person;
                // The title-cased name is written back into the People object, so it remains on
                // later binds and in the returned tagged list.
                this.person.setName(AppUtils2.toTitleCase(person.getName()));
                nameTV.setText(this.person.getName());
                if (!TextUtils.isEmpty(this.person.getProfile_picture())) {
                    imageIV.setVisibility(View.VISIBLE);
                    imageIVText.setVisibility(View.GONE);
                    // Ion loads the picture asynchronously; when no bitmap comes back a default
                    // image is shown.
                    Ion.with(imageIV.getContext()).load(this.person.getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (result != null)
                                imageIV.setImageBitmap(result);
                            else
                                imageIV.setImageResource(R.mipmap.default_pic);
                        }
                    });
                } else {
                    imageIV.setVisibility(View.GONE);
                    imageIVText.setVisibility(View.VISIBLE);
                    // Without a picture, an avatar built from the name and id is shown instead.
                    imageIVText.setImageDrawable(AppUtils2.createAvatar(person.getName(), TagSelection.this,
                            person.getId()));
                }
                // The check mark follows the model flag so recycled rows show the right state.
                if (this.person.isTagged())
                    nameTV.setCheckMarkDrawable(R.drawable.check_on);
                else
                    nameTV.setCheckMarkDrawable(R.drawable.check_off);
            }

            final TagListAdapter outerAdapter() {
                return TagListAdapter.this;
            }
        }

    }

    /**
     * contains and remove rely on People.equals, so whether a person passed in through the intent
     * matches a tapped row depends on how People defines equality. The next button is updated
     * after every change.
     */
    public void onTaggedChanged(People people, boolean isTagged) {
        if (taggedPeople == null) taggedPeople = new ArrayList<>();
        if (isTagged) {
            if (!taggedPeople.contains(people))
                taggedPeople.add(people);
        } else taggedPeople.remove(people);
        if (taggedPeople.size() >= 1) {
            updateNextButton(true);
        } else updateNextButton(false);
    }

    /**
     * Sets the done text and shows the button if it is gone.
     */
    public void updateNextButton(boolean angle) {
        nextButton.setText(getString(R.string.done));
        if (nextButton.getVisibility()==View.GONE)
        nextButton.setVisibility(View.VISIBLE);
    }

}
