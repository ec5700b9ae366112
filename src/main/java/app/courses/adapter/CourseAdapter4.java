/*
 * Shows a study course as a list whose first row is a header for the whole course and whose other
 * rows each stand for one subject. Tapping the header opens CourseActivity with the course model.
 * Tapping a subject records its index in the subject list, then fetches either that subject's
 * topics or its units, depending on the two skip flags. Each fetch shows a loading dialog, parses
 * the response's "data" array with Gson, saves the subject id in preferences and opens
 * CourseActivity with the list and a fragment type.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter position 0 is the header and position n (n ≥ 1) maps to subjects index n - 1, so every
 * index conversion below subtracts one.
 */
public class CourseAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public LoadingDialog loadingDialog;
    private ArrayList<TopicData> topicDataList;
    /**
     * skipUnit and skipChapter are compared with "1" case-insensitively; only when both are "1"
     * does a subject tap load topics directly, otherwise it loads units and forwards both flags.
     * title becomes the topic screen's title.
     */
    public String skipUnit = "", skipChapter = "", subtitle = "", title = "";
    public ArrayList<Course_subject_master> subjects;
    /**
     * Index into subjects, not an adapter position, of the last tapped row; set before a request
     * starts and read again in the unit callback to pick the screen title.
     */
    public int selectedPosition;
    public com.zalvaNo.main.app.Practice.Modal.UnitData selectedUnit;
    /**
     * Rebuilt from scratch on every successful unit response and then sent as the "unit_data"
     * extra.
     */
    public ArrayList<com.zalvaNo.main.app.Practice.Modal.UnitData> unitDataList;
    public SinglestudyModel studyModel;

    /**
     * Stores the arguments as given; nothing is bound until the RecyclerView asks for rows.
     */
    public CourseAdapter4(Activity activity, ArrayList<Course_subject_master> subjects, String skipUnit, String skipChapter, SinglestudyModel studyModel, String subtitle, String title) {
        this.studyModel = studyModel;
        this.subjects = subjects;
        this.activity = activity;
        this.skipUnit = skipUnit;
        this.skipChapter = skipChapter;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0 (header); every other position gets type 1 (subject
        // row).
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Inflates the header layout for type 0 and the subject-row layout for any other type,
        // matching the casts made in onBindViewHolder.
        if (viewType == 0) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header1, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.study_single_item, parent, false);
            return new StudyItemViewHolder(itemView);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header is bound from studyModel; a subject row at position 3, for example, is bound
        // to subjects.get(2) and also receives the adapter position 3.
        if (getItemViewType(position) == 0) {

            ((HeaderViewHolder) holder).bindStudy(studyModel);

        } else {
            ((StudyItemViewHolder) holder).bindItem(subjects.get(position - 1), position);
        }
    }

    /**
     * With 5 subjects this returns 6 rows; an empty subject list still yields the single header
     * row.
     */
    @Override
    public int getItemCount() {
        // one extra row for the header
        return subjects.size() + 1;
    }

    /**
     * Holds the header row's views, looked up once when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView videosCountText;
        public TextView testCountText;
        public TextView upperTitleText;
        public View rootView;
        public ImageView courseImage;
        public LinearLayout coursePanel;
        public LinearLayout introLayout;
        public TextView unusedTextView;
        public View unusedViewB;
        public View unusedViewC;
        public View unusedViewD;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            videosCountText = itemView.findViewById(R.id.videosCount);
            testCountText = itemView.findViewById(R.id.testCount);
            upperTitleText = itemView.findViewById(R.id.upperTitle);
            courseImage = itemView.findViewById(R.id.courseImageIcon);
            coursePanel = itemView.findViewById(R.id.coursePanelLL);
            introLayout = itemView.findViewById(R.id.introLL);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }

        /**
         * Hides the course panel, shows the intro panel and fills the title and the left and right
         * texts from the model's basic section before loading its icon.
         */
        public void bindStudy(SinglestudyModel soubTestSerieModelArrayList) {

            coursePanel.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
            upperTitleText.setText(soubTestSerieModelArrayList.getBasic().getTitle());
            videosCountText.setText(soubTestSerieModelArrayList.getBasic().getL_text());
            testCountText.setText(soubTestSerieModelArrayList.getBasic().getR_text());
            // An empty or null icon URL shows the placeholder at once; otherwise Ion loads the
            // bitmap asynchronously, showing the placeholder while loading and on error.
            if (!TextUtils.isEmpty(soubTestSerieModelArrayList.getBasic().getImage_icon())) {

                com.koushikdutta.ion.Ion.with(activity).load(soubTestSerieModelArrayList.getBasic().getImage_icon()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {

                        // Any load error or missing bitmap falls back to the placeholder, so the
                        // image never stays blank.
                        if (e != null || result == null) {
                            courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            return;
                        } else
                            courseImage.setImageBitmap(result);
                    }
                });
            } else
                courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
            // The whole model goes out as the "intro_data" extra together with the fragment type
            // that CourseActivity switches on.
            introLayout.setOnClickListener(view -> {
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "multiple_study_intro");
                intent.putExtra("intro_data", soubTestSerieModelArrayList);
                activity.startActivity(intent);
            });
        }
    }

    /**
     * Holds one subject row's views and wires its tap to the topic or unit request.
     */
    public class StudyItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView logoImage;
        public TextView titleText;
        public TextView subtitleText;
        public TextView countText;
        public ImageView liveIcon;
        public RecyclerView recyclerView;
        public CircleImageView courseImage;
        public ImageView forwardIcon;

        public StudyItemViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.study_item_logoIV);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV);
            titleText = itemView.findViewById(R.id.study_item_titleTV);
            countText = itemView.findViewById(R.id.countTextTV);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);

        }

        private Drawable tintDrawable(Drawable drawable, String color) {
            int fillColor;
            if (TextUtils.isEmpty(color))
                fillColor = Color.BLACK;
            else
                fillColor = Color.parseColor(color);
            drawable.mutate();
            drawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
            return drawable;

        }

        /**
         * Sets the name and shows the live icon only when is_live is exactly "1"; a null or any
         * other value hides it, which also resets a recycled row.
         */
        public void bindItem(Course_subject_master institutiionSubData, int position) {
            titleText.setText(institutiionSubData.getName());
            if (institutiionSubData.getIs_live() != null) {
                if (institutiionSubData.getIs_live().equals("1")) {
                    liveIcon.setVisibility(View.VISIBLE);
                } else
                    liveIcon.setVisibility(View.GONE);
            } else
                liveIcon.setVisibility(View.GONE);
            // numbered fallback image with a random background colour
            com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[new Random().nextInt(6) + 1]);


            // A subject with an image URL gets that image via Ion; otherwise it gets the round
            // numbered drawable, whose colour is picked at random from ColorPalette indexes 1 to 6
            // on every bind, so it can change when a row is rebound.
            if (!TextUtils.isEmpty(institutiionSubData.getImage())) {
                com.koushikdutta.ion.Ion.with(activity).load(institutiionSubData.getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // A failed or empty load shows the thumbnail placeholder, not the numbered
                        // drawable.
                        if (e != null || result == null) {
                            logoImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            return;
                        }

                        logoImage.setImageBitmap(result);
                    }
                });
            } else
                logoImage.setImageDrawable(drawable);
            // The listener captures the bind-time position, so tapping adapter row 3 sets
            // selectedPosition to 2 and requests subjects.get(2).
            itemLayout.setOnClickListener(view -> {
                {

                    // position 0 is the header
                    selectedPosition = position - 1;
                    // Both flags "1" loads topics; any other combination, for example skipUnit "1"
                    // with skipChapter "0", loads units.
                    if (skipChapter.equalsIgnoreCase("1") && skipUnit.equalsIgnoreCase("1"))
                        loadTopicData(institutiionSubData.getId(), selectedPosition);
                    else loadUnitData(institutiionSubData.getId(), selectedPosition);

                }
            });
        }
    }

    /**
     * Without a network connection only a retry toast is shown. Otherwise a new loading dialog is
     * stored in the field so the callback can close it, and the request sends the subject id read
     * from subjects at selectedPosition, two empty strings and the user id saved in preferences.
     * The id parameter is only written to preferences as subject_id.
     */
    private void loadTopicData(String id, int selectedPosition) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            String s = AppPreferences.getInstance().getString("id");
            WebInterface apiService =
                    ApiClient.createService(WebInterface.class);
            // Retrofit's enqueue runs the call in the background and, on Android, delivers the
            // callbacks on the main thread, so the UI work inside them is allowed.
            apiService.API_GET_TOPIC_DATA_FIRST(subjects.get(selectedPosition).getId(), "", "", s).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is closed first, on every response, including one without a body.
                    loadingDialog.dismiss();
                    Gson jsonParser = new Gson();
                    // Retrofit gives a null body for unsuccessful HTTP responses, and in that case
                    // nothing further happens.
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status is compared with the string "true"; any other value leads to
                        // the message toast and session handling below.
                        if (json.optString("status").equals("true")) {
                            try {
                                // A fresh topic list replaces the previous one, so repeated taps
                                // do not accumulate topics from earlier subjects.
                                setTopicData(CourseAdapter4.this, new ArrayList<>());
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned back into a string and parsed
                                    // by Gson into a TopicData.
                                    TopicData cls = jsonParser.fromJson(jsonArray.get(i).toString(), TopicData.class);
                                    getTopicData(CourseAdapter4.this).add(cls);
                                }
                                // The unit and chapter ids are sent empty because both levels are
                                // skipped; the subject id is saved in preferences before the
                                // screen starts.
                                Intent i = new Intent(activity, CourseActivity.class);
                                i.putExtra("topic_data", getTopicData(CourseAdapter4.this));
                                i.putExtra("title", title);
                                i.putExtra("frag_type", "topic_subtopic");
                                i.putExtra("unit_id", "");
                                i.putExtra("chapter_id", "");
                                AppPreferences.getInstance().putString("subject_id", id);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                String i = "" + e;
                            }
                        } else {
                            // The server's message is toasted and its auth_code is handed to
                            // SessionUtils.
                            showMessage(json.optString("message"), "https://learning.example/index.php/api/hierarchy/get_topic_subtopic");
                            SessionUtils.handleSessionCode(activity, json.optString("auth_code"));

                        }
                    }
                }

                // Transport or parsing failures close the dialog and are passed to
                // CommonUtils.handleFailure with code 0.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Follows the same network check, dialog and request pattern as loadTopicData, but asks for
     * the subject's units with only the subject id and the user id.
     */
    private void loadUnitData(String id, int selectedPosition) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            AppPreferences appPreferences = AppPreferences.getInstance();
            PostMCQ.getInstance();
            String s = appPreferences.getString("id");
            WebInterface apiService =
                    ApiClient.createService(WebInterface.class);
            apiService.API_GET_UNIT_DATA_FIRST(subjects.get(selectedPosition).getId(), s).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.hide();
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        JSONObject jsonObject;
                        Gson jsonParser;
                        // The status check happens before any data parsing; a non-"true" status
                        // runs session handling, toasts the message and stops, and a JSON error
                        // also stops without a message.
                        try {
                            jsonObject = new JSONObject(body.toString());
                            jsonParser = new Gson();
                            jsonObject.toString();
                            if (!jsonObject.getString("status").equals("true")) {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));

                                showMessage(jsonObject.getString("message"), "https://learning.example/index.php/api/hierarchy/get_unit_chapter");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // selectedUnit ends up holding the last parsed unit; with an empty
                            // array it keeps whatever value it had before.
                            unitDataList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                selectedUnit = jsonParser.fromJson(jsonArray.get(i).toString(), com.zalvaNo.main.app.Practice.Modal.UnitData.class);
                                unitDataList.add(selectedUnit);
                            }
                            // The title comes from the adapter's selectedPosition field rather
                            // than the parameter, and both skip flags travel on so the next screen
                            // knows which levels to show.
                            Intent i = new Intent(activity, CourseActivity.class);
                            i.putExtra("unit_data", unitDataList);
                            i.putExtra("skip_unit", skipUnit);
                            i.putExtra("skip_chapter", skipChapter);
                            i.putExtra("title", subjects.get(CourseAdapter4.this.selectedPosition).getName());
                            i.putExtra("frag_type", "unit_chepter");
                            AppPreferences.getInstance().putString("subject_id", id);
                            activity.startActivity(i);
                        } catch (Exception e) {
                            String i = "" + e;
                        }
                    }
                }

                // On failure the dialog is hidden and the error goes to the shared failure
                // handler.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.hide();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * Shows the message as a short toast.
     */
    public void showMessage(String message, String image_icon) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static accessor for the adapter's topic list, which is null until a topic response has been
     * handled.
     */
    public static ArrayList getTopicData(CourseAdapter4 adapter) {
        return adapter.topicDataList;
    }

    /**
     * Replaces the adapter's topic list and returns the same list it was given.
     */
    public static ArrayList setTopicData(CourseAdapter4 adapter, ArrayList arrayList) {
        adapter.topicDataList = arrayList;
        return arrayList;
    }

    /**
     * Lets other code start a topic fetch; selectedPosition must be a valid index into subjects,
     * or subjects.get throws.
     */
    public static void startTopicLoad(CourseAdapter4 adapter, String id, int selectedPosition) {
        adapter.loadTopicData(id, selectedPosition);
    }

    /**
     * Starts a unit fetch; the resulting screen title still uses the selectedPosition field, which
     * only a row tap sets.
     */
    public static void startUnitLoad(CourseAdapter4 adapter, String id, int selectedPosition) {
        adapter.loadUnitData(id, selectedPosition);
    }

}
