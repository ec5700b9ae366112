/*
 * Lists chapters as rows, each with a round numbered badge and a marker that shows when the
 * chapter is live. Tapping a row stores its index in selectedPosition and calls loadTopics.
 * loadTopics asks the server for that chapter's topics, parses them into TopicData objects and
 * opens CourseActivity with them. The request callback reads the chapter through selectedPosition,
 * so the click handler must set it first. A loading dialog covers the request and is dismissed on
 * both the response path and the failure path.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Practice.Modal.Chapter;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.course.holder.LoadingDialog;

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

public class ChapterAdapter extends BaseAdapter {
    private Context context;
    private List<Chapter> chapter;
    /**
     * Index of the most recently tapped row; loadTopics and its callback look up the chapter's id
     * and name through it.
     */
    public int selectedPosition = 0;
    private List<TopicData> topicData;

    /**
     * Rebuilt from scratch on each successful response and handed to CourseActivity as an intent
     * extra.
     */
    private ArrayList<TopicData> topicData1;
    public LoadingDialog progressDialog;
    private List<View> viewList;
    public boolean enabled=false;
    public NestedScrollView scrollView;

    public ChapterAdapter(Context context, ArrayList<Chapter> chapters) {
        this.context = context;
        this.chapter = chapters;
    }

    @Override
    public int getCount() {
        return chapter.size();
    }

    @Override
    public Object getItem(int i) {
        return chapter.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        String title = chapter.get(position).getName();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.single_row_list_group, parent, false);

        ImageView liveIamge = rowView.findViewById(R.id.liveIV);
        // The marker shows only when is_live is exactly "1"; a null value or any other string
        // hides it.
        if (chapter.get(position).getIs_live() != null) {
            if (chapter.get(position).getIs_live().equals("1")) {
                liveIamge.setVisibility(View.VISIBLE);
            } else {
                liveIamge.setVisibility(View.GONE);
            }
        } else {
            liveIamge.setVisibility(View.GONE);
        }

        RelativeLayout viewById = rowView.findViewById(R.id.RL1);
        TextView textView = rowView.findViewById(R.id.listTitle);
        ImageView imageView = rowView.findViewById(R.id.icon);
        ImageView iconadd = rowView.findViewById(R.id.iconadd);
        ImageView imageSubjectLogo = rowView.findViewById(R.id.study_item_logoIV);
        // Reassigned on every getView call, so the field holds the view from the last row
        // inflated, or null if that layout has no such view.
        scrollView = rowView.findViewById(R.id.nested_scroll_view);

        // The add icon stays hidden for every chapter row.
        iconadd.setVisibility(View.GONE);

        // Numbered round logo, colours cycle through the first five palette entries
        Drawable avatarDrawable = com.amulyakhare.textdrawable.TextDrawable.builder()
                .beginConfig()
                .textColor(context.getResources().getColor(R.color.white))
                .endConfig()
                .buildRound(String.valueOf(position + 1),
                        ColorPalette.colors[position % 5]
                );
        // For example, position 6 shows the text "7" on ColorPalette.colors[1], because 6 % 5 is
        // 1.
        imageSubjectLogo.setImageDrawable(avatarDrawable);
        textView.setText(title);

        viewById.setTag(rowView);

        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before loadTopics runs, because the request and the response
                // handler both read the chapter through this index.
                selectedPosition = position;
                loadTopics();
            }
        });

        return rowView;
    }

    private void loadTopics() {

        // Without a network, only a long toast appears; no dialog opens and no request is sent.
        if (AppUtils2.isNetworkAvailable(context)) {
            // A new dialog is made on each call and the field holds the latest one, which the
            // callback dismisses.
            progressDialog = new LoadingDialog(context);
            progressDialog.show();
            // The arguments are the saved subject_id preference, an empty string, the chapter id
            // and the saved id preference.
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_TOPIC_DATA_FIRST(
                    AppPreferences.getInstance().getString("subject_id"),
                    "",
                    chapter.get(selectedPosition).getId(),
                    AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is dismissed first, so it closes on every response, including a
                    // null body or a failed status.
                    progressDialog.dismiss();
                    Gson parser = new Gson();
                    JsonObject lastResponse = null;
                    // Retrofit gives a null body for unsuccessful HTTP responses; in that case
                    // nothing is shown and no screen opens.
                    if (response.body() != null) {
                        lastResponse = response.body();
                        final JSONObject jsonObject;
                        try {
                            // The Gson tree is written back to text and parsed with org.json, so
                            // optString and getJSONArray can be used.
                            jsonObject = new JSONObject(lastResponse.toString());
                            // optString returns "" when status is missing, so a missing status
                            // takes the else branch, just as "false" does.
                            if (jsonObject.optString("status").equals("true")) {
                                try {
                                    topicData1 = new ArrayList<>();
                                    JSONArray temp;
                                    // If "data" is missing or is not an array, this throws into
                                    // the inner catch, and no activity is started.
                                    temp = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < temp.length(); i++) {
                                        TopicData topicData = null;
                                        // Each array element is turned back into text and mapped
                                        // onto TopicData by Gson.
                                        topicData = parser.fromJson(temp.get(i).toString(), TopicData.class);
                                        topicData1.add(topicData);
                                    }
                                    Intent intent = new Intent(context, CourseActivity.class);
                                    // ArrayList matches the Serializable overload of putExtra, so
                                    // each TopicData must be serializable when the intent is
                                    // marshalled.
                                    intent.putExtra("topic_data", topicData1);
                                    intent.putExtra("title", chapter.get(selectedPosition).getName());
                                    // unit_id is sent empty, and frag_type "topic_subtopic" tells
                                    // CourseActivity which view to build.
                                    intent.putExtra("frag_type", "topic_subtopic");
                                    intent.putExtra("unit_id", "");
                                    intent.putExtra("chapter_id", chapter.get(selectedPosition).getId());
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    String s = "" + e;
                                }
                            } else {
                                showServerMessage(jsonObject.optString("message"),
                                        "https://portal.example/index.php/api/hierarchy/get_topic_subtopic");
                                // auth_code goes to the session handler, or "" when the response
                                // has none.
                                SessionUtils.handleSessionCode(context, jsonObject.optString("auth_code"));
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
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The scroll is posted so that it runs after pending layout, when view.getBottom() holds a
     * laid-out value; the x offset is fixed at 500.
     */
    public static void scrollToBottom(final NestedScrollView v, final View view) {

        v.post(new Runnable() {
            @Override
            public void run() {
                v.scrollTo(500, view.getBottom());
            }
        });

    }

    public void showStatus(String message, int count) {

    }

    public void showServerMessage(String message, String link) {

    }
}
