/*
 * Lists subjects as checkboxes inside a subject filter dialog and keeps that dialog's "select all"
 * box in step with them. showChapterDialog first fetches the units of the subject at the position
 * field if none are cached. It then opens ChapterFilterFragment with those units and calls
 * onDestroyView on the subject dialog. The subject list, the units cache and the dialog's
 * allSelected flag and select_all box are shared state that the click handlers and the network
 * callback change in place. A successful load fills units and calls showChapterDialog again, which
 * then goes on to open the dialog.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.registration.ChapterFilterFragment;
import app.registration.SubjectFilterDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.course.holder.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Course_subject_master> subjects;
    public Activity activity;
    /**
     * The filter dialog whose select_all box, selection flag, selected-id list and target fragment
     * this adapter reads and writes.
     */
    public SubjectFilterDialog selectionController;
    public UnitData lastUnit;
    /**
     * Index of the subject whose units loadUnits requests; it is separate from the position
     * parameter of onBindViewHolder and bind.
     */
    public int position;
    public DialogFragment chapterDialog;
    public FragmentTransaction transaction;

    public SubjectAdapter(Activity activity, ArrayList<Course_subject_master> subjects, SubjectFilterDialog selectionController) {
        this.subjects = subjects;
        this.activity = activity;
        this.selectionController = selectionController;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.single_subject_layout, parent, false);
        return new SubjectViewHolder(view);

    }

    public void updateSelection(int i) {
        // Copies the static allSelected flag onto subject i without notifying the adapter, so the
        // caller must refresh the row.
        if (SubjectFilterDialog.allSelected == true) {
            subjects.get(i).setSelected(true);
        } else {
            subjects.get(i).setSelected(false);
        }
    }

    /**
     * Replaced with the dialog's current selected-id list each time a subject is clicked while
     * "select all" is off.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public LoadingDialog progressDialog;
    /**
     * Stays null until a successful load; showChapterDialog treats null as "not loaded yet".
     */
    public ArrayList<UnitData> units;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SubjectViewHolder) holder).bind(subjects.get(position), position);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    private void loadUnits() {
        // Without a network, only a long toast appears; no request is sent.
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();
            // The request sends the id of the subject at the position field and the saved id
            // preference.
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_UNIT_DATA_FIRST(
                    subjects.get(position).getId(),
                    AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed first, so it closes on every response, including a
                    // null body or a failed status.
                    progressDialog.dismiss();
                    Gson parser = new Gson();
                    JsonObject lastResponse = null;
                    if (response.body() != null) {
                        lastResponse = response.body();
                        final JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(lastResponse.toString());
                            // A missing status gives "" from optString, so it is handled like a
                            // failed status.
                            if (jsonObject.optString("status").equals("true")) {
                                try {
                                    units = new ArrayList<>();
                                    JSONArray temp;
                                    temp = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < temp.length(); i++) {
                                        // After the loop, lastUnit holds the final parsed unit.
                                        // With an empty data array, units becomes an empty list
                                        // and lastUnit stays null.
                                        lastUnit = null;
                                        lastUnit = parser.fromJson(temp.get(i).toString(), UnitData.class);
                                        units.add(lastUnit);
                                    }
                                    Toast.makeText(activity, "feed activity", Toast.LENGTH_SHORT).show();
                                    // Only the last unit in the response is saved to preferences.
                                    AppPreferences.getInstance().saveUnitData(lastUnit);
                                    // units is now non-null, so this call opens the dialog instead
                                    // of starting another load.
                                    showChapterDialog();
                                } catch (Exception e) {
                                    String s = "" + e;
                                }
                            } else {
                                showError(jsonObject.optString("message"),
                                        "https://portal.example/index.php/api/hierarchy/get_topic_subtopic");
                                // auth_code goes to the session handler, or "" when the response
                                // has none.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a network or conversion failure, the dialog closes and the throwable's
                    // message is shown as a short toast.
                    progressDialog.dismiss();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows only the message; the endpoint argument is not used.
     */
    public void showError(String message, String endpoint) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the units first when none are held yet; the dialog then opens with them.
     */
    public void showChapterDialog() {
        // Once units is set, later calls reuse the cached list without fetching again, even if the
        // position field has changed.
        if (units == null) {
            loadUnits();
            return;
        }
        chapterDialog = new ChapterFilterFragment();
        Bundle bundle = new Bundle();
        // The chapter fragment receives the flag notAlertDialog set to true and the cached unit
        // list as a serializable argument.
        bundle.putBoolean("notAlertDialog", true);
        bundle.putSerializable("unit_data", units);
        chapterDialog.setArguments(bundle);
        // Passing on the subject dialog's target fragment sends the chapter dialog's results to
        // the same fragment.
        chapterDialog.setTargetFragment(selectionController.getTargetFragment(), 0);
        transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        // Any fragment tagged "dialog" is removed in the same transaction, and the back-stack
        // entry lets a back press undo the transaction that shows this dialog.
        Fragment prev = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        chapterDialog.show(transaction, "Chapterdialog");
        // The subject dialog's onDestroyView is called directly once the chapter dialog has been
        // shown.
        selectionController.onDestroyView();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public SubjectViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.chbox_subject);
        }

        /**
         * The click listener captures the subject and its position from this bind, so a recycled
         * holder acts on whichever subject it last showed.
         */
        public void bind(Course_subject_master subject, int position) {
            checkBox.setText(subject.getName());
            checkBox.setChecked(subject.isSelected());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keep the "select all" box in step with the individual subject boxes
                    if (selectionController.select_all.isSelected()) {
                        if (subjects.get(position).isSelected()) {
                            // allSelected is the same static flag that updateSelection reads, so
                            // this write changes its result for every subject.
                            selectionController.allSelected = false;
                            selectionController.select_all.setChecked(false);
                            selectionController.select_all.setSelected(false);
                            subject.setSelected(!subject.isSelected());
                        }
                    } else {
                        subject.setSelected(!subject.isSelected());
                        selectedIds = selectionController.getSelectedIds();
                        // For example, with 4 subjects where 3 are already selected, checking the
                        // fourth makes both counts 4, so "select all" becomes checked and its flag
                        // is set.
                        if (selectedIds.size() == subjects.size()) {
                            selectionController.allSelected = true;
                            selectionController.select_all.setChecked(true);
                            selectionController.select_all.setSelected(true);
                        }
                    }
                }
            });
        }
    }

    public ArrayList<Course_subject_master> getSubjects() {
        return subjects;
    }
}
