/*
 * Lets the user pick a sub stream under the master stream already chosen in the Registration from
 * User.getInstance(), then returns to the registration screen. Choices come from the cached master
 * registration response, kept only when their parent id matches the registration's master id. When
 * none match, the categories are fetched over Retrofit, cached and rendered. Tapping a row writes
 * its id and name into that Registration and clears the level-two choice. Next stores the
 * Registration on the user and pops back to the "RegistrationFragment" entry.
 */
package app.registration;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Registration;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubStreamFragment extends BaseFragment {
    public String streamType;
    public RelativeLayout substreamLayout;
    public User user;
    public ArrayList<View> optionViews;
    public ArrayList<SubStreamResponse> subStreams;
    public Registration registration;
    public ArrayList<String> subStreamNames;
    public LinearLayout optionsLayout;
    public Button nextButton;
    public TextView mainStreamText;
    /**
     * Captured once in onCreate; dialogs, toasts, row inflation and the callbacks read it through
     * this field or getHostActivity.
     */
    private Activity activity;

    /**
     * The type string is read back into streamType in onCreate.
     */
    public static SubStreamFragment newInstance(String type) {
        SubStreamFragment fragment = new SubStreamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            streamType = getArguments().getString("type");
        }
        user = User.getInstance();
        registration = user.getUser_registration_info();
        activity = getActivity();
        subStreams = new ArrayList<>();
        // The initial list comes from the cached response, filtered to the registration's master
        // id.
        subStreams = filterByParent(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_stream, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptied on destroy; a later onCreate refills it from the cache.
        subStreams = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Sub Stream");
        mainStreamText = view.findViewById(R.id.mainstreamTV);
        substreamLayout = view.findViewById(R.id.substreamRL);
        optionsLayout = view.findViewById(R.id.substreamoptionLL);
        nextButton = view.findViewById(R.id.nextBtn);

        mainStreamText.setText(registration.getMaster_id_name() + " > ");
        // An empty filter result means the cache has nothing for this master id, so the categories
        // are fetched; otherwise the cached list is shown at once.
        if (subStreams.size() > 0) {
            prepareOptions();
        } else {

            fetchMasterRegistration();

        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A level-one name must be set, either restored by renderOptions or by a tap; an
                // empty name only shows a toast.
                if (!registration.getMaster_id_level_one_name().equals("") && !registration.getMaster_id_level_one_name().equals(null)) {
                    user.setUser_registration_info(registration);
                    // Flag 0 pops every entry above the one named "RegistrationFragment" but keeps
                    // that entry, so the user lands back on it.
                    getFragmentManager().popBackStack("RegistrationFragment", 0);
                } else {
                    Toast.makeText(getHostActivity(SubStreamFragment.this), "Kindly select any Option first", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a dialog only for the internet error text (matched ignoring case) or a message
     * containing "Something went wrong"; any other message shows nothing. Callers pass the
     * endpoint string as extraData.
     */
    public void handleError(String errorMessage, String extraData) {
        if (errorMessage.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(extraData, activity, 1, 1);
        }
        if (errorMessage.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(extraData, activity, 1, 2);
        }
    }

    public static Activity getHostActivity(SubStreamFragment subStreamFragment) {
        return subStreamFragment.activity;
    }

    /**
     * Names are added in list order, so index i in subStreamNames matches subStreams.get(i), which
     * renderOptions relies on.
     */
    public void prepareOptions() {
        subStreamNames = new ArrayList<>();
        for (StreamResponse streamResponse : subStreams) {
            subStreamNames.add(streamResponse.getText_name());
        }
        renderOptions();
    }

    /**
     * Each row starts unselected. A row whose name equals the registration's current level-one
     * name is drawn selected, and its id and name are copied back from subStreams, so an earlier
     * choice survives reopening. Rows are appended to optionsLayout, so a second call adds a
     * second set.
     */
    public void renderOptions() {
        substreamLayout.setVisibility(View.VISIBLE);
        optionViews = new ArrayList<>();
        for (int i = 0; i < subStreamNames.size(); i++) {
            View optionView = View.inflate(activity, R.layout.single_row_reg_option, null);
            TextView text = optionView.findViewById(R.id.optionTextTV);
            optionView = styleOption(optionView, 2);
            optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
            text.setText(subStreamNames.get(i));
            // The tag is the row text's CharSequence object; the click listener compares tags by
            // reference.
            optionView.setTag(text.getText());
            optionView.setOnClickListener(optionClickListener);
            if (subStreamNames.get(i).equals(registration.getMaster_id_level_one_name())) {
                optionView = styleOption(optionView, 1);
                optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
                registration.setMaster_id_level_one(subStreams.get(i).getId());
                registration.setMaster_id_level_one_name(subStreams.get(i).getText_name());
            }
            optionsLayout.addView(optionView);
            optionViews.add(optionView);
        }
    }

    /**
     * Changing level one empties the level-two id and name, which belonged to the old choice.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String selected = "";
            registration.setMaster_id_level_two("");
            registration.setMaster_id_level_two_name("");
            for (int i = 0; i < optionViews.size(); i++) {
                View optionView = optionViews.get(i);
                // Reference comparison works because v is one of optionViews and carries the same
                // tag object; rows with equal text still hold distinct tag objects.
                if (v.getTag() == optionView.getTag()) {
                    optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
                    optionView = styleOption(optionView, 1);
                    selected = String.valueOf(optionView.getTag());
                } else {
                    optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
                    optionView = styleOption(optionView, 2);
                }
            }
            // Matching is by name; if two sub streams share a name, the last one wins.
            for (int i = 0; i < subStreams.size(); i++) {
                StreamResponse subStreamResponse = subStreams.get(i);
                if (subStreamResponse.getText_name().equals(selected)) {
                    registration.setMaster_id_level_one(subStreamResponse.getId());
                    registration.setMaster_id_level_one_name(subStreamResponse.getText_name());
                }
            }
        }
    };

    /**
     * The bg_refcode_et background must be a GradientDrawable shape or the cast throws. State 1
     * gives a 3 px blue border, any other state a 3 px transparent one, and the fill is white
     * either way.
     */
    public View styleOption(View view, int state) {
        view.setBackgroundResource(R.drawable.bg_refcode_et);
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(getResources().getColor(R.color.white));
        switch (state) {
            case 1:
                drawable.setStroke(3, getResources().getColor(R.color.blue));
                break;
            default:
                drawable.setStroke(3, getResources().getColor(R.color.transparent));
        }
        return view;
    }

    /**
     * Only the category endpoint is retried; other module strings are ignored.
     */
    public void retryRequest(String module) {
        switch (module) {
            case "https://api.portal.example/index.php/api/user/registration/get_all_category_db":
                fetchMasterRegistration();
                break;
        }
    }

    /**
     * Keeps items whose parent_id equals the registration's master id, ignoring case, in input
     * order; master id "7" keeps only items with parent_id "7".
     */
    public ArrayList<SubStreamResponse> filterByParent(ArrayList<SubStreamResponse> list) {
        ArrayList<SubStreamResponse> arrayList = new ArrayList<>();

        for (SubStreamResponse model : list) {
            if (model.getParent_id().equalsIgnoreCase(registration.getMaster_id())) {
                arrayList.add(model);
            }
        }
        return arrayList;
    }

    private void fetchMasterRegistration() {
        // Without a network it only shows a long toast, with no request and no progress dialog.
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = api.API_GET_MASTER_REGISTRATION_HIT();
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    // The progress dialog is dismissed first in both callbacks.
                    dismissProgressDialog();
                    // A null body, which Retrofit gives for a non-success HTTP reply, ends here
                    // with nothing shown.
                    if (response.body() != null) {
                        com.google.gson.JsonObject apiResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(apiResponse.toString());
                            new com.google.gson.Gson();
                            object.toString();
                            // optBoolean also treats the string "true" as true.
                            if (object.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://api.portal.example/index.php/api/user/registration/get_all_category_db", getHostActivity(SubStreamFragment.this), 0, 0);
                                // Gson maps the "data" object onto MasterRegistrationResponse; a
                                // missing "data" makes getJSONObject throw JSONException, caught
                                // below.
                                MasterRegistrationResponse masterRegistrationResponse = new com.google.gson.Gson().fromJson(
                                        object.getJSONObject("data").toString(), MasterRegistrationResponse.class
                                );
                                subStreams = filterByParent(masterRegistrationResponse.getMain_sub_category());
                                // The response is cached only when it has sub streams for this
                                // master id; otherwise its message goes to handleError.
                                if (subStreams.size() > 0) {
                                    AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistrationResponse);
                                    prepareOptions();
                                    subStreams.size();
                                } else {
                                    String errorMessage = object.getString("message");
                                    handleError(errorMessage, "https://api.portal.example/index.php/api/user/registration/get_all_category_db");
                                }
                            } else {
                                // A false status shows the message and passes auth_code to
                                // SessionUtils; a missing "message" throws JSONException first, so
                                // the session code is then skipped.
                                String errorMessage = object.getString("message");
                                handleError(errorMessage, "https://api.portal.example/index.php/api/user/registration/get_all_category_db");
                                SessionUtils.handleSessionCode(getHostActivity(SubStreamFragment.this), object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // A JSON error is only logged, and no options are drawn.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // Transport failures show the throwable's message in a short toast.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
