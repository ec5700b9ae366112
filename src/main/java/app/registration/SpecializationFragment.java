/*
 * Lets the user pick a second-level specialization under the first-level category already stored
 * in the shared registration record, or enter free text instead. On creation it filters the cached
 * master registration response by that parent id. If the filtered list is empty when the view is
 * built, it fetches the master data over the network, caches it and filters again. Each option
 * becomes an inflated row, and a click on a row restyles all rows and copies the matching id and
 * name into the registration. The next button writes the registration back to the user singleton
 * and pops back to the "RegistrationFragment" back-stack entry.
 */
package app.registration;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalvaNo.main.app.Response.Registration.SpecializationResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

public class SpecializationFragment extends BaseFragment {

    public Registration registration;
    public String type;
    public TextView mainstreamText;
    public User user;
    public RelativeLayout specializationLayout;
    public LinearLayout optionsLayout;
    public EditText otherEditText;
    public Button nextButton;
    public ArrayList<SpecializationResponse> specializations;
    /**
     * Starts as an empty object and is replaced by the matching specialization when an option row
     * is clicked.
     */
    public SpecializationResponse selectedSpecialization = new SpecializationResponse();
    public ArrayList<String> optionNames;
    public String optionalText;
    public ArrayList<View> optionViews;
    /**
     * When true, the next button submits the free text through submitOther; the option click
     * listener sets it back to false.
     */
    public boolean useOtherInput = false;
    public MasterRegistrationResponse masterResponse;
    private Activity activity;

    /**
     * Runs only when the network is available. The progress dialog is dismissed in both callbacks.
     * On a true "status", it parses "data" into MasterRegistrationResponse, keeps the entries for
     * the current parent, caches the whole response and builds the rows. On a false status, it
     * shows error dialogs and passes "auth_code" to SessionUtils. A null body only dismisses the
     * dialog, and a JSONException is printed.
     */
    private void fetchSpecializations() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT().enqueue
                    (new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                            dismissProgressDialog();
                            if (null != response.body()) {
                                JsonElement responseModel = response.body();
                                try {
                                    JSONObject data = new JSONObject(responseModel.toString());
                                    Gson gson = new Gson();
                                    data.toString();
                                    if (data.optBoolean("status")) {
                                        AppUtils2.showErrorDialog("https://api.example/index.php/api/user/registration/get_all_category_db", SpecializationFragment.this.activity, 0, 0);
                                        String str = data.getJSONObject("data").toString();
                                        MasterRegistrationResponse registrationResponse = gson.fromJson(str, MasterRegistrationResponse.class);
                                        specializations = filterByParent(registrationResponse.getSpecialization());
                                        // The unfiltered response is cached, so a later visit with
                                        // another first-level choice can filter it again without a
                                        // fetch.
                                        AppPreferences.getInstance().saveMasterRegistrationHitResponse(registrationResponse);
                                        populateOptionNames();
                                    } else {
                                        handleError(data.getString("message"), "https://api.example/index.php/api/user/registration/get_all_category_db");
                                        SessionUtils.handleSessionCode(SpecializationFragment.this.activity, data.optString("auth_code"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts "type" into the arguments bundle, which onCreate reads back.
     */
    public static SpecializationFragment newInstance(String type) {
        SpecializationFragment fragment = new SpecializationFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            type = getArguments().getString("type");
        }
        user = User.getInstance();
        activity = getActivity();
        // The registration must be assigned before filterByParent runs, because the filter reads
        // its level-one id.
        registration = user.getUser_registration_info();
        specializations = new ArrayList<>();
        // Reads the cached master response directly, so the filtered list holds whatever the last
        // successful fetch stored for this parent.
        specializations = filterByParent(AppPreferences.getInstance().getMasterRegistrationHitResponse().getSpecialization());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_specialization, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        specializations = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.setTitle("Specialization");
        mainstreamText = view.findViewById(R.id.mainstreamTV);
        otherEditText = view.findViewById(R.id.otherET);
        specializationLayout = view.findViewById(R.id.specializationRL);
        optionsLayout = view.findViewById(R.id.specializationoptionLL);
        nextButton = view.findViewById(R.id.nextBtn);
        // Builds a breadcrumb from the stored names: names "A" and "B" give "A > B".
        mainstreamText.setText(registration.getMaster_id_name() + " > " + registration.getMaster_id_level_one_name());
        // A cached response with no entry for this parent also leaves the list empty, which
        // triggers a network fetch.
        if (specializations.size() > 0) {
            populateOptionNames();
        } else
            fetchSpecializations();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpecializationFragment.this.useOtherInput) {
                    submitOther();
                } else {
                    // Moves on only after an option click has set a level-two id on the
                    // registration; otherwise it shows a toast.
                    if (TextUtils.isEmpty(registration.getMaster_id_level_two()) && (TextUtils.isEmpty(registration.getMaster_id_level_two()))) {
                        Toast.makeText(SpecializationFragment.activityOf(SpecializationFragment.this), "Kindly select any Option first", Toast.LENGTH_SHORT).show();
                    } else {
                        user.setUser_registration_info(registration);
                        // With flags 0, the pop removes the entries above the
                        // "RegistrationFragment" entry and leaves that entry on top.
                        SpecializationFragment.this.getFragmentManager().popBackStack("RegistrationFragment", 0);
                    }
                }

            }
        });
    }

    /**
     * Returns the activity captured in onCreate, for use inside the anonymous click listener.
     */
    public static Activity activityOf(SpecializationFragment fragment) {
        return fragment.activity;
    }

    /**
     * Empty text continues only if validateRequired returns true. Clearing the level-two id and
     * name lets the typed text replace any chosen option before the registration is saved and the
     * stack is popped.
     */
    public void submitOther() {
        optionalText = AppUtils2.getText(otherEditText);

        // Empty text is first passed to validateRequired, which decides whether to continue. Any
        // non-empty text is accepted as it is.
        if (TextUtils.isEmpty(optionalText) ? AppUtils2.validateRequired(otherEditText) : true) {
            registration.setMaster_id_level_two("");
            registration.setMaster_id_level_two_name("");
            registration.setOptional_text(optionalText);
            user.setUser_registration_info(registration);
            getFragmentManager().popBackStack("RegistrationFragment", 0);
        }
    }

    /**
     * Runs two separate checks. A message equal, ignoring case, to the internet error string shows
     * a dialog with codes 1, 1. A message containing "Something went wrong" shows one with codes
     * 1, 2. Any other message shows nothing.
     */
    public void handleError(String message, String url) {
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message)))
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        if (message.contains("Something went wrong"))
            AppUtils2.showErrorDialog(url, activity, 1, 2);
    }

    /**
     * Rebuilds the names in the same order as the specializations, so index i refers to the same
     * entry in both lists; rows are built only when at least one name exists.
     */
    public void populateOptionNames() {
        optionNames = new ArrayList<>();
        for (int i = 0; i < specializations.size(); i++) {
            optionNames.add(specializations.get(i).getText_name());
        }
        if (optionNames.size() > 0)
            renderOptions();
    }

    /**
     * Each row starts unselected with its icon hidden. It is tagged with its own text so the click
     * listener can map it back to a specialization by name.
     */
    public void renderOptions() {
        specializationLayout.setVisibility(View.VISIBLE);
        optionViews = new ArrayList<>();
        for (int i = 0; i < optionNames.size(); i++) {
            View optionElement = View.inflate(activity, R.layout.single_row_reg_option, null);
            TextView optionTextView = optionElement.findViewById(R.id.optionTextTV);
            optionElement = styleOption(optionElement, 2);
            optionElement.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
            optionTextView.setText(optionNames.get(i));
            optionElement.setTag(optionTextView.getText());
            optionElement.setOnClickListener(optionClickListener);
            // A row whose name equals the saved level-two name is shown as selected, which
            // restores the earlier choice when the screen is built again.
            if (optionNames.get(i).equals(registration.getMaster_id_level_two_name())) {
                optionElement = styleOption(optionElement, 1);
                optionElement.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
            }
            optionsLayout.addView(optionElement);
            optionViews.add(optionElement);
        }
    }

    /**
     * The first loop highlights the clicked row and unstyles every other row. The second loop maps
     * the clicked name to a specialization and writes its id and name into the registration.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String selectedName = "";
            for (int i = 0; i < optionViews.size(); i++) {
                View optionView = optionViews.get(i);
                // Tags are compared by reference. Each tag is its own row's text object, so the
                // clicked view matches its own entry in optionViews.
                if (v.getTag() == optionView.getTag()) {
                    optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
                    optionView = styleOption(optionView, 1);
                    selectedName = String.valueOf(optionView.getTag());
                } else {
                    optionView.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
                    optionView = styleOption(optionView, 2);
                }
            }
            // Fetching ID for selected option from the global variable i.e. specializations
            for (int i = 0; i < specializations.size(); i++) {
                SpecializationResponse r = specializations.get(i);
                if (r.getText_name().equals(selectedName)) {
                    selectedSpecialization = r;
                    registration.setMaster_id_level_two(r.getId());
                    registration.setMaster_id_level_two_name(r.getText_name());
                    // Clears any optional text and hides the free-text field, so the chosen option
                    // replaces typed text.
                    registration.setOptional_text("");
                    otherEditText.setVisibility(View.GONE);
                    otherEditText.setText("");
                    useOtherInput = false;
                }
            }
        }
    };

    /**
     * A value of 1 gives a 3-pixel blue stroke; any other value gives a transparent stroke of the
     * same width. The fill is white either way. Resetting the background before the cast means the
     * drawable from bg_refcode_et must be a GradientDrawable.
     */
    public View styleOption(View optionView, int isSelected) {
        optionView.setBackgroundResource(R.drawable.bg_refcode_et);
        GradientDrawable gd = (GradientDrawable) optionView.getBackground();
        gd.setColor(getResources().getColor(R.color.white));

        if (isSelected == 1) {
            gd.setStroke(3, getResources().getColor(R.color.blue));
        } else {
            gd.setStroke(3, getResources().getColor(R.color.transparent));
        }
        return optionView;
    }

    /**
     * Keeps, in order, the entries whose parent id equals the registration's level-one id,
     * ignoring case. For example, with level one "7", entries with parents "7", "8" and "7" leave
     * two entries. An empty input gives an empty list.
     */
    public ArrayList<SpecializationResponse> filterByParent(ArrayList<SpecializationResponse> allSpecializations) {
        ArrayList<SpecializationResponse> filteredSpecializations = new ArrayList<>();
        for (SpecializationResponse specialization : allSpecializations) {
            if (specialization.getParent_id().equalsIgnoreCase(registration.getMaster_id_level_one())) {
                filteredSpecializations.add(specialization);
            }
        }
        return filteredSpecializations;
    }
}
