/*
 * Shows an exam-prep item as numbered rows and turns a tap on a row into navigation to
 * CourseActivity. Which rows appear depends on the host CourseActivity's contentType. For
 * "concept" each list entry is a row; otherwise each total of the first list entry is a row. A
 * concept tap records the adapter position, then fetchConcepts asks the server for that entry's
 * concept files, parses them into FileMeta objects and passes them in an intent. Any other tap
 * passes the chosen total and the first list entry straight to a new CourseActivity. The activity
 * given to the constructor must be a CourseActivity, since every mode check casts it.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import app.course.singlestudy.ExamPrepFragment;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import com.amulyakhare.textdrawable.TextDrawable;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses a single view type, so every row is inflated from study_single_item and bound as a
 * StudyItemViewHolder.
 */
public class ConceptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ExamPrepItem examPrepItem;
    public ExamPrepFragment callback;
    private SinglestudyModel singlestudyModel;
    /**
     * Adapter position of the last tapped concept row. The click listener sets it just before
     * fetchConcepts reads it to pick the list entry whose id is sent.
     */
    public int selectedPosition;
    /**
     * Built as a new list on each successful concept response and then sent as the study_concept
     * extra. It stays null until the first such response.
     */
    public ArrayList<FileMeta> conceptList;

    public ConceptListAdapter(Activity activity, ExamPrepItem examPrepItem, ExamPrepFragment
            callback, SinglestudyModel singlestudyModel) {
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.callback = callback;
        this.singlestudyModel = singlestudyModel;
    }

    /*Returns the number of rows to show*/
    @Override
    public int getItemCount() {
        // For "concept" the rows are the list entries; otherwise they are the totals of the first
        // entry only, and an empty list has no rows.
        if (((CourseActivity) activity).contentType.equals("concept")) {
            return examPrepItem.getList().size();
        } else
            return examPrepItem.getList().isEmpty() ? 0 : examPrepItem.getList().get(0).getTotal().size();
    }

    /**
     * Always hands over the totals of the first list entry. In concept mode bindItem ignores them
     * and reads the list entry at the position instead. This is only reached when the list has an
     * entry, because getItemCount returns zero for an empty list in both modes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ConceptListAdapter.StudyItemViewHolder) holder).bindItem(examPrepItem.getList().get(0).getTotal(), position);
    }

    /**
     * viewType is ignored because getItemViewType is not overridden here and every row shares one
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.study_single_item, parent, false);
        holder = new ConceptListAdapter.StudyItemViewHolder(v);
        return holder;
    }

    /**
     * Runs only with a network connection; without one it shows a retry toast and sends nothing.
     * The request is asynchronous, so navigation happens later in onResponse. A null body or a
     * JSONException ends the call with no navigation and no message.
     */
    private void fetchConcepts() {
        if (AppUtils2.isNetworkAvailable(activity)) {

            PostMCQ.getInstance();

            // Sends the current user id, the "id" stored in AppPreferences, the fixed value "3"
            // and the id of the list entry at selectedPosition. selectedPosition must already
            // point at the tapped row.
            Call<JsonObject> getFeeds = ApiClient.createService(WebInterface.class)
                    .API_GET_CONCEPT_DATA_FIRST(CommonUtils.getUserId(), AppPreferences.getInstance().getString
                            ("id"), "3", examPrepItem.getList().get(selectedPosition).getId());
            getFeeds.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(@NonNull Call<JsonObject> call,
                                       @NonNull Response<JsonObject> responseBody) {
                    if (responseBody.body() != null) {
                        JsonObject response = responseBody.body();

                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());
                            Gson jsonParser = new Gson();
                            String object = jsonObject.toString();
                            // optString returns an empty string when "status" is missing, so a
                            // response without it takes the failure branch.
                            boolean status = jsonObject.optString("status").equals("true");

                            if (status) {
                                // Gson maps each element of data.list, converted back to text,
                                // onto FileMeta, keeping the array's order. A missing "data"
                                // object also throws and lands in the catch.
                                conceptList = new ArrayList<>();
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // A missing "list" array makes getJSONArray throw a JSONException,
                                // which the catch below handles.
                                for (int i = 0; i < jsonObject1.getJSONArray("list").length(); i++) {
                                    FileMeta item = jsonParser.fromJson(jsonObject1.getJSONArray("list").get(i).toString(), FileMeta.class);
                                    conceptList.add(item);
                                }

                                // The new CourseActivity receives the parsed list as study_concept
                                // with frag_type "concepts". The list is stored as a Serializable
                                // extra, so FileMeta must be serializable when the intent is
                                // parceled.
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("study_concept", conceptList);
                                intent.putExtra("frag_type", "concepts");
                                activity.startActivity(intent);

                            } else {
                                // The auth_code is handed to SessionUtils before onRequestFailed.
                                // getString throws if "message" is absent; the catch absorbs that,
                                // and onRequestFailed is then skipped.
                                String authCode = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, authCode);
                                onRequestFailed(jsonObject.getString("message"),
                                        "https://app.example/index.php/api/courses/exam/get_concept");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call,
                                      @NonNull Throwable t) {
                    // Transport errors such as timeouts go to the shared failure handler;
                    // onResponse is not called for them.
                    CommonUtils.handleFailure(t, activity, 0);
                }

            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void onRequestFailed(String message, String url) {}


    /**
     * Row holder for both modes. Its constructor shows the count text and hides the forward arrow
     * for every row.
     */
    public class StudyItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoImage, forwardIcon;
        public TextView titleText, countText;
        public LinearLayout itemLayout;
        public CircleImageView avatarImage;

        public TextView subtitleText;

        public StudyItemViewHolder(View v) {
            super(v);
            logoImage = (ImageView) v.findViewById(R.id.study_item_logoIV);
            forwardIcon = (ImageView) v.findViewById(R.id.forwardIV);
            titleText = (TextView) v.findViewById(R.id.study_item_titleTV);
            countText = (TextView) v.findViewById(R.id.countTextTV);

            itemLayout = (LinearLayout) v.findViewById(R.id.study_single_itemLL);

            countText.setVisibility(View.VISIBLE);
            forwardIcon.setVisibility(View.GONE);
        }

        public void bindItem(final ArrayList<Total> items, final int position) {

            // In concept mode the row shows the list entry at position, with its first total
            // formatted as count then text. For example, count "12" and text "Concepts" give "12
            // Concepts", so that entry needs at least one total. Otherwise the row shows the total
            // at position from items.
            if (((CourseActivity) activity).contentType.equals("concept")) {
                titleText.setText(examPrepItem.getList().get(position).getTitle());
                countText.setText(String.format("%s %s", examPrepItem.getList().get(position).getTotal().get(0).getCount(),
                        examPrepItem.getList().get(position).getTotal().get(0).getText()));
            } else {
                titleText.setText(items.get(position).getText());
                countText.setText(items.get(position).getCount());
            }
            // The round badge shows the 1-based row number on one of the first five palette
            // colors, cycling by position. For example, position 6 (the seventh row) uses
            // colors[1] because 6 % 5 = 1.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logoImage.setImageDrawable(drawable);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CourseActivity) activity).contentType.equals("concept")) {
                        // The position is read at tap time, so it reflects the holder's current
                        // place in the adapter rather than the position it was bound with.
                        selectedPosition = getAdapterPosition();
                        fetchConcepts();
                    } else {
                        // The same Total is sent under both test_type_id and test_type, along with
                        // the first list entry as "list" and the host's title and contentType.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("single_study", singlestudyModel);
                        intent.putExtra("test_type_id", (Serializable) items.get(position));
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) items.get(position));
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(0));
                        activity.startActivity(intent);
                    }
                }
            });

        }
    }
}
