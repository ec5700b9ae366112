/*
 * Lists chapters or subtopics as numbered rows with a live marker, in one of two modes chosen by
 * which constructor is used. In subtopic mode a click opens CourseActivity for the course detail
 * screen and then calls onSubTopicClick. In chapter mode a click records selectedIndex and calls
 * fetchTopicData, which shows a loading dialog, requests that chapter's topic data, parses the
 * "data" array into TopicData and opens CourseActivity with the list. Both click paths share one
 * app-wide last-click time, so taps less than a second apart are dropped. onError and
 * onSubTopicClick are empty here and only act when a subclass overrides them.
 */
package app.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Practice.Modal.Chapter;
import com.zalvaNo.main.app.Practice.Modal.SubTopic;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * Chapters, read only in chapter mode; the subtopic constructor leaves it null.
     */
    private List<Chapter> ListTitle;
    /**
     * Subtopics, read only in subtopic mode; the chapter constructor leaves it null.
     */
    private List<SubTopic> subTopics;
    /**
     * Rebuilt on each successful fetch and handed to the opened activity as the "topic_data"
     * extra.
     */
    public ArrayList<TopicData> topicDataList;
    /**
     * The chapter constructor sets only unit_id, so topic_id and chapter_id stay empty strings in
     * chapter mode.
     */
    private String unit_id = "", chapter_id = "", topic_id = "";
    public Context context;
    public boolean subTopicMode = false;
    /**
     * Position of the last clicked chapter, read later by fetchTopicData and its asynchronous
     * callback.
     */
    public int selectedIndex = 0;

    /**
     * Chapter mode: subTopicMode keeps its default of false.
     */
    public TopicListAdapter(List<Chapter> ListTitle, String unit_id, Context context) {
        this.ListTitle = ListTitle;
        this.context = context;
        this.unit_id = unit_id;
    }

    /**
     * Callers pass true for mode; with false the adapter would read ListTitle, which this
     * constructor never sets.
     */
    public TopicListAdapter(List<SubTopic> list, String topic_id, String unit_id, String chapter_id, Context context, boolean mode) {
        this.subTopics = list;
        this.context = context;
        this.subTopicMode = mode;
        this.topic_id = topic_id;
        this.unit_id = unit_id;
        this.chapter_id = chapter_id;
    }

    public void onError(String error, String api_name) {

    }

    public void onSubTopicClick(String title, String id) {

    }

    @Override
    public int getItemCount() {
        // Counts only the list for the current mode, e.g. three subtopics give three rows in
        // subtopic mode.
        return subTopicMode ? subTopics.size() : ListTitle.size();
    }

    /**
     * A new dialog is created for each fetch and dismissed in whichever callback runs.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, final int position) {

        if (subTopicMode) {

            // The live icon shows only when is_live is exactly "1"; null or any other value hides
            // it, and both branches set visibility so a recycled row doesn't keep an earlier
            // state.
            if (subTopics.get(position).getIs_live() != null && subTopics.get(position).getIs_live().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
            String t = subTopics.get(position).getName();
            holder.titleText.setTag(t);

            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(t.toString());
            // Rows are numbered from one: position 0 shows "1.".
            holder.countText.setText(new StringBuilder().append("").append(position + 1).append(".").toString());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore clicks within a second of the previous one
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    // The time is recorded before the activity starts, so a second tap while it
                    // opens is dropped.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();

                    // Carries the clicked subtopic's id along with the topic, unit and chapter ids
                    // taken from the constructor.
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("title", subTopics.get(position).getName());
                    intent.putExtra("frag_type", "course_detail");
                    intent.putExtra("topic_id", topic_id);
                    intent.putExtra("sub_topic_id", subTopics.get(position).getId());
                    intent.putExtra("unit_id", unit_id);
                    intent.putExtra("chapter_id", chapter_id);
                    context.startActivity(intent);
                    // Called after startActivity has been requested, with the subtopic's id.
                    onSubTopicClick((String) v.getTag(), subTopics.get(position).getId());
                }
            });

        } else {

            if (ListTitle.get(position).getIs_live() != null && ListTitle.get(position).getIs_live().equals("1")) {
                holder.liveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
            String t = ListTitle.get(position).getName();
            holder.titleText.setTag(t);

            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(t.toString());
            holder.countText.setText(new StringBuilder().append("").append(position + 1).append(".").toString());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore clicks within a second of the previous one
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    // position is the value captured when this row was bound; storing it lets the
                    // fetch and its callback find the clicked chapter.
                    selectedIndex = position;
                    fetchTopicData();
                }
            });
        }

    }

    /**
     * Without a network connection only a toast is shown and no request is sent.
     */
    private void fetchTopicData() {
        if (AppUtils2.isNetworkAvailable(context)) {
            progressDialog = new LoadingDialog(context);
            progressDialog.show();
            WebInterface service = ApiClient.createService(WebInterface.class);
            // Sends the subject and user ids kept in preferences, together with unit_id and the
            // clicked chapter's id.
            Call<JsonObject> call = service
                    .API_GET_TOPIC_DATA_FIRST(AppPreferences.getInstance().getString("subject_id"), unit_id, ListTitle.get(selectedIndex).getId(), AppPreferences.getInstance().getString("id"));
            // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
            // thread, so they can touch the dialog and start activities.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Each callback dismisses the dialog first, so it never outlives the request.
                    progressDialog.dismiss();

                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();

                    // Retrofit gives a null body for unsuccessful responses, in which case nothing
                    // beyond dismissing the dialog happens.
                    JsonObject item = response.body();
                    if (item != null)

                    {

                        JSONObject jsonObj = null;
                        try {
                            // Re-reads the Gson tree as org.json so status, message and the data
                            // array can be read by key.
                            jsonObj = new JSONObject(item.toString());
                            jsonObj.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // optString turns a boolean true into "true", so both a string and a
                        // boolean status pass this check.
                        if (jsonObj.optString("status").equals("true")) {
                            try {
                                topicDataList = new ArrayList<>();

                                JSONArray pObj = jsonObj.getJSONArray("data");
                                // Each element is turned back into text and parsed by Gson, e.g. a
                                // three-element array yields three TopicData items in order.
                                for (int j = 0; j < pObj.length(); j++) {
                                    Object json = pObj.get(j);

                                    TopicData modeles = gson.fromJson(json.toString(), TopicData.class);
                                    topicDataList.add(modeles);
                                }

                                // Opens the topic and subtopic screen for the clicked chapter,
                                // passing its id as chapter_id.
                                Intent intent = new Intent(context, CourseActivity.class);
                                intent.putExtra("topic_data", topicDataList);
                                intent.putExtra("title", ListTitle.get(selectedIndex).getName());
                                intent.putExtra("frag_type", "topic_subtopic");
                                intent.putExtra("unit_id", unit_id);
                                intent.putExtra("chapter_id", ListTitle.get(selectedIndex).getId());
                                context.startActivity(intent);

                            } catch (Exception e) {
                                String s = "" + e;
                            }
                        } else {
                            // On a non-true status the server message goes to onError with the
                            // endpoint name, and auth_code goes to SessionUtils.handleSessionCode.
                            onError(jsonObj.optString("message"), "https://app.example/index.php/api/hierarchy/get_topic_subtopic");
                            SessionUtils.handleSessionCode(context, jsonObj.optString("auth_code"));
                        }
                    }
                }
            });
        } else {
            // Shown as a long toast from the string resource.
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_list_item, viewGroup, false);
        return new TopicViewHolder(itemView);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, countText;
        public ImageView liveIcon;
        public RelativeLayout itemLayout;

        /**
         * Row views are looked up once per holder so that every bind reuses them.
         */
        public TopicViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.listItem);
            countText = (TextView) v.findViewById(R.id.countText);
            liveIcon = (ImageView) v.findViewById(R.id.liveIV);
            itemLayout = (RelativeLayout) v.findViewById(R.id.study_single_itemLL);
        }
    }

}
