/*
 * Shows one course topic's layer inside CourseActivity: the course price, offer countdown,
 * validity and buy bar, plus a list of tests, videos or PDFs for the topic. onViewCreated reads
 * the Bundle written by the newInstance factories, sets the toolbar and draws any course model
 * passed in; fetchBasicCourse then reloads that model over Retrofit, and bindBasicInfo redraws
 * price and timer from it. onResume empties the quizzes and videos lists and asks ApiRequest for
 * master data. createRequest builds an Ion request that matches the content type, and onSuccess
 * fills the lists and rebuilds the adapter through updateTileAdapter, or opens a concepts screen.
 * The buy button either records a free enrolment or opens the invoice screen, and purchase state
 * is shared app-wide through AppConstants.courseLockFlag and the single_study preference.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.QuizListAdapter;
import app.courses.adapter.TestSeriesAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.B;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApiRequest.ApiCallback through onError, onSuccess and createRequest, and is itself
 * the click listener set on the buy button.
 */
public class ExamPrepLayerFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ApiCallback {


    /**
     * Set from the arguments in onViewCreated: examPrepItem from "examprep", listItem from "list"
     * and testType from "test_type". listItem must be present, because its id and title are read
     * without a null check.
     */
    public ExamPrepItem examPrepItem;
    public Lists listItem;
    public Total testType;
    /**
     * The host activity, captured in onCreate and cast to CourseActivity to reach the toolbar, the
     * quiz navigator icon and the activity's own contentType.
     */
    public Activity activity;
    public RecyclerView examPrepRecycler;
    public RelativeLayout parentLayout;
    public TextView titleExamPrepText, titleText, priceText, offerPriceText, mrpCutText, validityText;
    /**
     * Set only by newInstanceWithTestId and sent as the last argument of the test data request; it
     * stays null when the fragment comes from newInstance.
     */
    public String testTypeId;
    /**
     * A content kind such as test, video, pdf, concept or practice, with or without the tile_id
     * suffix. createRequest appends tile_id to it in place.
     */
    public String contentType;
    /**
     * postAdapter lists postResponses for practice. tileAdapter is replaced on every
     * updateTileAdapter call that finds a matching type.
     */
    public QuizListAdapter postAdapter;
    public TestSeriesAdapter tileAdapter;
    public String courseTitle;
    public String examId;
    public String examTitle;
    public RelativeLayout offerTimeLayout, buttonLowLayout;
    public TextView timerText;
    public Button buyNowButton;
    public ImageView courseImage;
    private boolean firsttime = true;

    public LinkedHashMap<String, ArrayList<PostResponse>> postResponseMap = new LinkedHashMap<>();
    public PostResponse postResponse;
    public ExamPrepItem practiceItem;
    /**
     * Rebuilt as a new list on each concept reply and passed in the Intent as the study_concept
     * extra.
     */
    public ArrayList<FileMeta> conceptFiles;

    /**
     * Filled from test replies. onResume swaps in a new empty list before master data is fetched,
     * so replies append to a fresh list.
     */
    public ArrayList<Quiz_Basic_Info> quizzes;
    /**
     * Holds both video and pdf items, each parsed as Video. onResume clears this list in place
     * rather than replacing it.
     */
    public ArrayList<Video> videos;
    /**
     * Practice posts. fetchPractice clears and refills this same list before handing it to
     * QuizListAdapter.
     */
    public ArrayList<PostResponse> postResponses = new ArrayList<>();
    /**
     * The offer countdown. startOfferTimer cancels the previous timer before creating the next,
     * and onDestroyView cancels it so that it stops writing to timerText.
     */
    public CountDownTimer countDownTimer;
    /**
     * The course model: first the single_study argument, then the fetchBasicCourse reply. Adapters
     * and the buy flow read whichever value is latest.
     */
    private SinglestudyModel singleStudy;
    private int visibleThreshold;


    public ExamPrepLayerFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the inputs into the argument Bundle so they survive re-creation of the fragment.
     * onViewCreated reads the same keys back, and the models are stored with putSerializable.
     */
    public static ExamPrepLayerFragment newInstance(ExamPrepItem myList, Lists list, String contentType, String title, Total test_type, SinglestudyModel single_study) {

        ExamPrepLayerFragment fragment = new ExamPrepLayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("examprep", myList);
        args.putSerializable("list", list);
        args.putSerializable("test_type", test_type);
        args.putString("title", title);
        args.putSerializable("single_study", single_study);
        args.putString("content_type", contentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same Bundle as newInstance, but with test_type_id in place of test_type. As a
     * result testType stays null and fetchTestData sends this id.
     */
    public static ExamPrepLayerFragment newInstanceWithTestId(ExamPrepItem myList, Lists list, String contentType, String title, String test_type_id, Total studyDocData, SinglestudyModel single_study) {

        ExamPrepLayerFragment fragment = new ExamPrepLayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("examprep", myList);
        args.putSerializable("list", list);
        args.putString("title", title);
        args.putString("test_type_id", test_type_id);
        args.putSerializable("single_study", single_study);
        args.putString("content_type", contentType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the host activity and creates the two lists before onResume runs. onResume calls
     * clear on quizzes and would throw on a null list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        quizzes = new ArrayList<>();
        videos = new ArrayList<>();
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_prep_layer2, container, false);
    }

    /**
     * Looks up the views and, when the argument model is present, draws price, button text and
     * purchase state from it before fetchBasicCourse answers. It must run after singleStudy is
     * read from the arguments and before the click listener is set.
     */
    private void initViews(View view) {

        titleExamPrepText = view.findViewById(R.id.titleExamPrep);
        parentLayout = view.findViewById(R.id.parentLL);
        titleText = view.findViewById(R.id.title);
        courseImage = view.findViewById(R.id.image);
        examPrepRecycler = view.findViewById(R.id.examPrepLayerRV);
        priceText = view.findViewById(R.id.priceTV);
        offerPriceText = view.findViewById(R.id.tv_price_offr);
        mrpCutText = view.findViewById(R.id.mrpCutTV);
        timerText = view.findViewById(R.id.tv_time_counter);
        validityText = view.findViewById(R.id.validityTextTV);
        buttonLowLayout = view.findViewById(R.id.buttonLow);
        offerTimeLayout = view.findViewById(R.id.rl_offer_time);
        buyNowButton = view.findViewById(R.id.buyNowBtn);

        if (singleStudy != null) {
            bindBasicInfo(singleStudy.getBasic());
            // A course whose MRP is "0" is free, so the button reads add_my_courses. onClick
            // compares this text to choose a free enrolment over the invoice screen.
            if (singleStudy.getBasic().getMrp().equals("0")) {
                buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));
            }
            // is_purchased "0" means the course is not bought: courseLockFlag becomes "1", the buy
            // bar shows and the single_study preference is false. Any other value unlocks the
            // course and hides the bar. fetchBasicCourse repeats this block with the server copy.
            if (singleStudy.getIs_purchased().equals("0")) {
                AppConstants.courseLockFlag = "1";
                buttonLowLayout.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().putBoolean("single_study", false);
            } else {
                AppConstants.courseLockFlag = "0";
                buttonLowLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().putBoolean("single_study", true);
            }
        }

    }


    /**
     * Reads the arguments, sets the toolbar, binds views and starts the course fetch, in that
     * order. The order matters because initViews needs singleStudy, and the listener needs the
     * buyNowButton that initViews finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            listItem = (Lists) getArguments().getSerializable("list");
            // Only newInstance puts test_type. When the fragment comes from newInstanceWithTestId
            // the key is absent and testType stays null.
            if (getArguments().getSerializable("test_type") != null) {
                testType = (Total) getArguments().getSerializable("test_type");
            }
            // Stores the topic id in preferences. This line needs the list argument, as does the
            // title below.
            AppPreferences.getInstance().putString("subject_id", listItem.getId());

            contentType = getArguments().getString("content_type");
            // Prefers the list item's title and falls back to the title argument when that is
            // null.
            courseTitle = listItem.getTitle() != null ? listItem.getTitle() : getArguments().getString("title");
            AppPreferences.getInstance().putString("layer_3_title", courseTitle);
            testTypeId = getArguments().getString("test_type_id");
            examPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
            // When this argument model is present, initViews draws it before the network reply
            // arrives.
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");

        }

        // For content types other than bare concept, video takes the list item title and the rest
        // take courseTitle when it is not empty. A bare concept leaves the toolbar unchanged in
        // this block.
        if (!contentType.equals("concept")) {
            if (contentType.equals("video"))
                ((CourseActivity) activity).setToolbarTitle(listItem.getTitle());
            else if (!TextUtils.isEmpty(courseTitle))
                ((CourseActivity) activity).setToolbarTitle(courseTitle);

        }
        // Every content type except concept with the tile_id suffix enters here, so this title
        // overrides the one set above. Only test with the suffix, e.g. test7 when tile_id is 7,
        // shows the quiz navigator icon; bare test and the other types hide it.
        if (!contentType.equals("concept" + AppPreferences.getInstance().getString("tile_id"))) {
            if (contentType.equals("test" + AppPreferences.getInstance().getString("tile_id"))) {
                ((CourseActivity) activity).setToolbarTitle(!TextUtils.isEmpty(courseTitle) ? courseTitle : listItem.getTitle());
                ((CourseActivity) activity).quizNavigatorImage.setVisibility(View.VISIBLE);
            } else {
                ((CourseActivity) activity).setToolbarTitle(!TextUtils.isEmpty(courseTitle) ? courseTitle : listItem.getTitle());
                ((CourseActivity) activity).quizNavigatorImage.setVisibility(View.GONE);
            }
        }

        initViews(view);

        // Reloads course price and purchase state from the server. onResume also calls this, so
        // each return to the screen refreshes them.
        fetchBasicCourse();

        buyNowButton.setOnClickListener(this);
    }

    /**
     * Chooses one of four price layouts by comparing course_sp and MRP as strings. If both are "0"
     * it shows Free. Equal values show the MRP alone. A non-zero sale price that differs shows
     * with the struck MRP and an offer line. A zero sale price with a non-zero MRP shows the MRP
     * alone. Every case writes an underlined "Validity: N Days".
     */
    private void bindBasicInfo(Basic basic) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        // The title may contain HTML markup, so it is rendered through Html.fromHtml.
        titleText.setText(Html.fromHtml((basic.getTitle())));
        if (basic.getCourse_sp().equals("0") && basic.getMrp().equals("0")) {
            priceText.setText(getResources().getString(R.string.free));
            offerTimeLayout.setVisibility(View.GONE);
            SpannableString validtiy = new SpannableString(new String(CommonUtils.newBuilder("Validity: ").append(basic.getValidity()).append(" Days").toString()));
            validtiy.setSpan(new UnderlineSpan(), 0, validtiy.length(), 0);
            validityText.setText(validtiy);
            // Hides the line with INVISIBLE, which keeps its space, only when getValidity() itself
            // is exactly "0 Days". A value such as "365" shows as "Validity: 365 Days".
            if (basic.getValidity().equals("0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            mrpCutText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpCutText.setVisibility(View.GONE);
            offerTimeLayout.setVisibility(View.GONE);
            SpannableString validtiy = new SpannableString(new String(CommonUtils.newBuilder("Validity: ").append(basic.getValidity()).append(" Days").toString()));
            validtiy.setSpan(new UnderlineSpan(), 0, validtiy.length(), 0);
            validityText.setText(validtiy);
            if (basic.getValidity().equals("0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            priceText.setText(new StringBuilder().append(getResources().getString(R.string.rs_new)).append(" ").append(basic.getMrp()).toString());
        } else if (!basic.getCourse_sp().equals("0")) {
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());
            // The offer line is the rs string, a dot and a space, the MRP and "Off"; for example,
            // MRP 999 ends in ". 999 Off".
            offerPriceText.setText(getResources().getString(R.string.rs) + ". " + basic.getMrp() + " Off");
            String text = String.format("%s %s", getResources().getString(R.string.rs_new), basic.getMrp());
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast below needs
            // before the strikethrough span can be added.
            mrpCutText.setText(text, TextView.BufferType.SPANNABLE);
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            Spannable str = (Spannable) mrpCutText.getText();
            offerTimeLayout.setVisibility(View.VISIBLE);
            mrpCutText.setVisibility(View.VISIBLE);
            // Strikes characters from 2 up to the MRP length plus 2. This covers just the digits
            // when the rs_new string is one character: for MRP "999" the text is that character, a
            // space and 999, and the span runs from 2 to 5.
            str.setSpan(STRIKE_THROUGH_SPAN, 2, (new String(basic.getMrp()).length() + 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString validtiy = new SpannableString(new String(CommonUtils.newBuilder("Validity: ").append(basic.getValidity()).append(" Days").toString()));
            validtiy.setSpan(new UnderlineSpan(), 0, validtiy.length(), 0);
            validityText.setText(validtiy);
            if (basic.getValidity().equals("0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
        } else {
            // A zero sale price with a non-zero MRP: no offer is shown, and the MRP becomes the
            // price.
            mrpCutText.setVisibility(View.GONE);
            offerTimeLayout.setVisibility(View.GONE);
            SpannableString validtiy = new SpannableString(new String(CommonUtils.newBuilder("Validity: ").append(basic.getValidity()).append(" Days").toString()));
            validtiy.setSpan(new UnderlineSpan(), 0, validtiy.length(), 0);
            validityText.setText(validtiy);
            if (basic.getValidity().equals("0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            priceText.setText(new StringBuilder().append(getResources().getString(R.string.rs_new)).append(" ").append(basic.getMrp()).toString());
        }
        // The timer starts in every price case, even where the offer layout is hidden. Each bind
        // stops the last bind's timer first.
        startOfferTimer(basic);
    }

    public void showRetry(String message, final String api_type) {
    }

    /**
     * Counts down the offer time, read as minutes: "90" becomes 5,400,000 ms, ticking once a
     * second. A value that Long.parseLong cannot read throws NumberFormatException out of
     * bindBasicInfo.
     */
    private void startOfferTimer(final Basic basic) {
        // Cancelling first stops an older timer from writing to timerText alongside the new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000L * Long.parseLong(basic.getRemaining_offer_time()), 1000L) {
            public void onTick(long millisUntilFinished) {
                // Formats hours, minutes within the hour and seconds within the minute. For
                // 5,400,000 ms that is 1 hour, 90 minus 60 = 30 minutes and 5400 minus 5400 = 0
                // seconds, shown as 01:30:00 Left, Hurry up.
                timerText.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " Left, Hurry up");
            }

            public void onFinish() {
                // On finish the text shows zero time without the Hurry up suffix.
                timerText.setText("00:00:00");
            }
        }.start();
    }


    /**
     * Loads the course's basic model for the current user and the course id held in the id
     * preference. Offline, it shows a toast and sends no request, leaving the views as initViews
     * drew them.
     */
    private void fetchBasicCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.<WebInterface>createService(WebInterface.class).API_GET_BASIC_COURSE(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // A null body, as Retrofit gives for a non-2xx reply, skips binding and leaves
                    // the current views in place.
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        try {
                            // Re-parses the Gson tree with org.json so that optString can read
                            // status and data as strings. A parse failure is caught and printed.
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            Gson parser = new Gson();
                            String json = obj.toString();
                            // status must be the string "true". Anything else goes to SessionUtils
                            // with auth_code and message, and a missing message throws
                            // JSONException, which is caught below.
                            if (obj.optString("status").equals("true")) {
                                // Reads data as a string and maps it with Gson onto
                                // SinglestudyModel, replacing the argument copy.
                                singleStudy = parser.fromJson(obj.optString("data"), SinglestudyModel.class);
                                if (singleStudy != null) {
                                    // Repeats the initViews binding with the server copy, so
                                    // price, button text and lock flag match the latest state.
                                    bindBasicInfo(singleStudy.getBasic());
                                    if (singleStudy.getBasic().getMrp().equals("0")) {
                                        buyNowButton.setText(activity.getResources().getString(R.string.add_my_courses));

                                    }
                                    if (singleStudy.getIs_purchased().equals("0")) {

                                        AppConstants.courseLockFlag = "1";
                                        buttonLowLayout.setVisibility(View.VISIBLE);
                                        AppPreferences.getInstance().putBoolean("single_study", false);
                                    } else {
                                        AppConstants.courseLockFlag = "0";
                                        buttonLowLayout.setVisibility(View.GONE);
                                        AppPreferences.getInstance().putBoolean("single_study", true);
                                    }
                                }

                            } else {
                                SessionUtils.handleSessionCodeWithMessage(activity, obj.optString("auth_code"), obj.getString("message"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches concept files for the topic at layer "3" and opens CourseActivity with them as the
     * study_concept extra and frag_type concepts. Unlike the concept branch of onSuccess, it
     * leaves this fragment's activity open.
     */
    private void fetchConcepts() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.<WebInterface>createService(WebInterface.class).API_GET_CONCEPT_DATA_FIRST1(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3", listItem.getId()).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        try {
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            Gson parser = new Gson();
                            String json = obj.toString();
                            if (obj.optString("status").equals("true")) {
                                conceptFiles = new ArrayList<>();
                                JSONObject dataObj = obj.getJSONObject("data");
                                // Parses the list one element at a time, turning each into a
                                // FileMeta with Gson, in server order.
                                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                    FileMeta tempFileMeta = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), FileMeta.class);
                                    conceptFiles.add(tempFileMeta);
                                }
                                Intent conceptIntent = new Intent(activity, CourseActivity.class);

                                conceptIntent.putExtra("study_concept", conceptFiles);
                                conceptIntent.putExtra("frag_type", "concepts");
                                activity.startActivity(conceptIntent);

                            } else {

                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                showRetry(obj.getString("message"), "https://api.coursehub.example/index.php/api/courses/exam/get_concept");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Loads practice posts for the topic at layer "3" into postResponses and shows them with
     * QuizListAdapter, hiding the title text above the list.
     */
    private void fetchPractice() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            ApiClient.<WebInterface>createService(WebInterface.class).API_GET_PRACTICE_DATA_FIRST1(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3", listItem.getId()).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        try {
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            Gson parser = new Gson();
                            String json = obj.toString();
                            if (obj.optString("status").equals("true")) {
                                JSONObject dataObj = obj.getJSONObject("data");

                                // Clearing first stops a second reply from adding duplicates to
                                // the same list.
                                if (postResponses != null)
                                    postResponses.clear();
                                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                    PostResponse postResponse = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), PostResponse.class);
                                    postResponses.add(postResponse);
                                }

                                titleExamPrepText.setVisibility(View.GONE);
                                // Sets a new layout manager and adapter for each reply, so the
                                // RecyclerView shows just this reply's posts.
                                examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity));
                                postAdapter = new QuizListAdapter(activity, postResponses, singleStudy);
                                examPrepRecycler.setAdapter(postAdapter);
                            } else {

                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                showRetry(obj.optString("message"), "https://api.coursehub.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads quizzes for the topic, sending the list item id in two places and testTypeId last,
     * then appends them to quizzes and redraws the list. On failure it only closes the dialog,
     * without the handleFailure call the other fetches make.
     */
    private void fetchTestData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.<WebInterface>createService(WebInterface.class).API_GET_TEST_DATA_FIRST(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3", listItem.getId(), listItem.getId(), testTypeId).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        try {
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            Gson parser = new Gson();
                            String json = obj.toString();
                            if (obj.optString("status").equals("true")) {
                                JSONObject dataObj = obj.getJSONObject("data");
                                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                    Quiz_Basic_Info quiz_basic_info = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Quiz_Basic_Info.class);
                                    // Appends rather than replaces, so quizzes keeps what was
                                    // already there plus this reply; onResume empties it before
                                    // each new round.
                                    quizzes.add(quiz_basic_info);
                                }
                                updateTileAdapter();

                            } else {

                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                showRetry(obj.getString("message"), "https://api.coursehub.example/index.php/api/courses/exam/get_test_data");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Works like fetchTestData but for videos and without a test type, appending to videos before
     * calling updateTileAdapter.
     */
    private void fetchVideoData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            PostMCQ.getInstance();
            ApiClient.<WebInterface>createService(WebInterface.class).API_GET_VIDEO_DATA_FIRST1(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3", listItem.getId()).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        try {
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            Gson parser = new Gson();
                            String json = obj.toString();
                            if (obj.optString("status").equals("true")) {

                                JSONObject dataObj = obj.getJSONObject("data");
                                String Mark = "" + dataObj;
                                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                    Video video = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                                    videos.add(video);
                                }
                                updateTileAdapter();

                            } else {

                                SessionUtils.handleSessionCode(activity, obj.optString("auth_code"));
                                showRetry(obj.getString("message"), "https://api.coursehub.example/index.php/api/courses/exam/get_video_data");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Enrols the user in a free course. On success only the in-memory model is marked bought and
     * the buy bar hidden; courseLockFlag and the single_study preference change on the next
     * fetchBasicCourse, such as the one in onResume.
     */
    private void makeFreeCoursePurchase() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.<WebInterface>createService(WebInterface.class).API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement quizzesResponse = response.body();
                        String json = quizzesResponse.toString();
                        try {
                            JSONObject obj = new JSONObject(quizzesResponse.toString());
                            if (obj.optString("status").equals("true")) {
                                // singleStudy is dereferenced here. The button text is set to
                                // add_my_courses only on paths where singleStudy was already
                                // bound.
                                singleStudy.setIs_purchased("1");
                                buttonLowLayout.setVisibility(View.GONE);


                            } else {

                                // On a failed status the session helper gets the auth code and
                                // message. A missing message throws JSONException, which is caught
                                // and printed.
                                SessionUtils.handleSessionCodeWithMessage(activity, obj.optString("auth_code"), obj.getString("message"));

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Each time the screen returns, empties both lists and then refetches the course model and
     * master data, so replies do not append to old items.
     */
    @Override
    public void onResume() {
        super.onResume();
        quizzes.clear();
        // quizzes is replaced after clearing, so an adapter built earlier keeps its old, now
        // empty, list. videos is cleared in place instead.
        quizzes = new ArrayList<>();
        if (videos == null) {
            videos = new ArrayList<>();
        } else {
            videos.clear();
        }
        fetchBasicCourse();
        fetchMasterData();
    }

    /** The countdown writes into this view; onResume starts it again with the next view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Makes the list container visible and picks an adapter from CourseActivity's contentType, not
     * this fragment's field. Video or pdf, with the tile_id suffix or bare, gets videos along with
     * the type; test in either form gets quizzes. With no match, tileAdapter keeps its last value,
     * which is null before the first match.
     */
    private void updateTileAdapter() {
        if (parentLayout.getVisibility() == View.GONE)
            parentLayout.setVisibility(View.VISIBLE);
        // Suffixed forms are checked first, e.g. video7 when tile_id is 7. The bare checks below
        // apply when the activity's type carries no suffix.
        if (((CourseActivity) activity).contentType.equals(CommonUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString())
                || ((CourseActivity) activity).contentType.equals(CommonUtils.newBuilder("pdf").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity));
            tileAdapter = new TestSeriesAdapter(activity, videos, ((CourseActivity) activity).contentType, singleStudy);
        } else if (((CourseActivity) activity).contentType.equals(CommonUtils.newBuilder("test").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity));
            tileAdapter = new TestSeriesAdapter(activity, quizzes, singleStudy);
        } else if (((CourseActivity) activity).contentType.equals("video") || ((CourseActivity) activity).contentType.equals("pdf")) {
            examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity));
            tileAdapter = new TestSeriesAdapter(activity, videos, ((CourseActivity) activity).contentType, singleStudy);
        } else if (((CourseActivity) activity).contentType.equals("test")) {
            examPrepRecycler.setLayoutManager(new LinearLayoutManager(activity));
            tileAdapter = new TestSeriesAdapter(activity, quizzes, singleStudy);
        }
        examPrepRecycler.setAdapter(tileAdapter);
    }

    /**
     * A free course, marked by the add_my_courses label, is enrolled at once. Otherwise the
     * invoice screen opens with the course model, but only when the model has at least one tile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyNowBtn:
                if (buyNowButton.getText().equals(getString(R.string.add_my_courses)))
                    makeFreeCoursePurchase();
                else if (singleStudy.getTiles() != null && singleStudy.getTiles().size() != 0) {
                    Intent courseInvoice = new Intent(activity, CourseActivity.class);
                    courseInvoice.putExtra("frag_type", "course_invoice");
                    courseInvoice.putExtra("single_study", singleStudy);
                    startActivity(courseInvoice);
                }
        }

    }

    @Override
    public void onError(final String response, final String api_type, String layer_type) {

    }

    /**
     * Routes a reply by layer_type, compared case-insensitively with each content kind, with and
     * without the tile_id suffix. Test replies append Quiz_Basic_Info items and video or pdf
     * replies append Video items, and all of these redraw through updateTileAdapter. Concept
     * replies open the concepts screen and practice replies store practiceItem. A missing data
     * object throws JSONException to the caller.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String api_type, String layer_type) throws JSONException {

        Gson parser = new Gson();
        Intent intent;
        String layerLog = ExamPrepLayerFragment.class.getSimpleName() + "IBT:apitype:Layer:" + api_type + ":jsonobject:" + jsonObject;

        // The suffixed test form is checked before bare test. With tile_id 7, both "TEST7" and
        // "test7" match here.
        if (layer_type.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Quiz_Basic_Info temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Quiz_Basic_Info.class);
                    quizzes.add(temp);
                }
                StudyDocData studyDocData = parser.fromJson(dataObj.optString("study_analytics"), StudyDocData.class);
                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("test")) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Quiz_Basic_Info temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Quiz_Basic_Info.class);
                    quizzes.add(temp);
                }
                StudyDocData studyDocData = parser.fromJson(dataObj.optString("study_analytics"), StudyDocData.class);
                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("video" + AppPreferences.getInstance().getString("tile_id"))) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Video temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                    videos.add(temp);
                }

                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("video")) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Video temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                    videos.add(temp);
                }

                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("pdf" + AppPreferences.getInstance().getString("tile_id"))) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Video temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                    videos.add(temp);
                }

                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("pdf")) {

            if (jsonObject.optString("status").equals("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");

                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    Video temp = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);
                    videos.add(temp);
                }

                updateTileAdapter();

            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("concept")) {

            if (jsonObject.optString("status").equals("true")) {
                conceptFiles = new ArrayList<>();
                JSONObject dataObj = jsonObject.getJSONObject("data");
                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    FileMeta tempFileMeta = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), FileMeta.class);
                    conceptFiles.add(tempFileMeta);
                }
                intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("study_concept", conceptFiles);
                intent.putExtra("frag_type", "concepts");
                activity.startActivity(intent);
                activity.finish();


            } else {
                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("concept" + AppPreferences.getInstance().getString("tile_id"))) {

            if (jsonObject.optString("status").equals("true")) {
                conceptFiles = new ArrayList<>();
                JSONObject dataObj = jsonObject.getJSONObject("data");
                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                    FileMeta tempFileMeta = parser.fromJson(dataObj.optJSONArray("list").get(i).toString(), FileMeta.class);
                    conceptFiles.add(tempFileMeta);
                }
                intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("study_concept", conceptFiles);
                intent.putExtra("frag_type", "concepts");
                activity.startActivity(intent);
                activity.finish();
            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("practice")) {

            if (jsonObject.optString("status").equals("true")) {
                practiceItem = parser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        } else if (layer_type.equalsIgnoreCase("practice" + AppPreferences.getInstance().getString("tile_id"))) {

            if (jsonObject.optString("status").equals("true")) {
                practiceItem = parser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
            } else {

                SessionUtils.handleSessionCodeWithMessage(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"));
            }
        }

    }

    /**
     * Hands the master-data request to ApiRequest with this fragment as callback and passes the
     * current contentType along. onSuccess branches on layer_type values of the same forms.
     */
    private void fetchMasterData() {
        ApiRequest apiRequest = new ApiRequest(this, activity);
        apiRequest.sendRequest("https://api.coursehub.example/index.php/api/courses/exam/get_master_data", contentType, true);
    }

    /**
     * Builds the Ion request for master data from the list item and preferences. It appends
     * tile_id to contentType once, then picks body fields by the suffixed type. Any other type or
     * api_type returns null.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String api_type) {
        String userId = AppPreferences.getInstance().getUser().getId();
        String sub_id = AppPreferences.getInstance().getString("id");
        String main_id = AppPreferences.getInstance().getString("main_id");
        String subject_id = listItem.getMain_id();
        String topic_id = listItem.getId();
        String tile_id = AppPreferences.getInstance().getString("tile_id");
        // Takes the third '#'-separated part of the revert_api preference; for example, "a#b#3"
        // gives "3". A value with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String api_rev_type = (AppPreferences.getInstance().getString("revert_api").split("\\#")[2]);

        // Changes the field itself: "video" with tile_id "7" becomes "video7". The contains check
        // stops later calls from adding "7" again, and any later read of contentType sees the
        // suffixed form.
        if (!contentType.contains(tile_id)) {
            contentType = contentType + tile_id;
        }
        String layer = "3";

        switch (api_type) {

            // Each branch wraps withUserId in nested CommonUtils.putPreferenceParam calls, applied
            // innermost first, with string pairs such as tile_type and type, and adds the layer
            // field "3".
            case "https://api.coursehub.example/index.php/api/courses/exam/get_master_data":
                // Tests send the list item id as both main_id and sub_id, and the first Total's id
                // as test_type, or an empty string when that id is null. getTotal must hold at
                // least one entry.
                if (contentType.equalsIgnoreCase("test" + tile_id)) {
                    String subject_idd = String.valueOf(listItem.getId());
                    String costs = listItem.getTotal().get(0).getId() != null ? listItem.getTotal().get(0).getId() : "";
                    String tie_type = AppPreferences.getInstance().getString("tile_type");
                    String tile_idd = AppPreferences.getInstance().getString("tile_id");
                    String revert_api = AppPreferences.getInstance().getString("revert_api");

                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("revert_api", CommonUtils.putPreferenceParam("tile_id", CommonUtils.putPreferenceParam("tile_type", CommonUtils.putPreferenceParam("id", CommonUtils.withUserId(Ion.with(activity).load(api_type), "user_id"), "id").setBodyParameter("layer", layer).setBodyParameter("main_id", listItem.getId())
                            .setBodyParameter("sub_id", listItem.getId())
                            .setBodyParameter("test_type", listItem.getTotal().get(0).getId() != null ? listItem.getTotal().get(0).getId() : ""), "type"), "tile_id"), "revert_api");

                } else if (contentType.equalsIgnoreCase("video" + tile_id)) {
                    // Video sends subject_id and topic_id, both empty when the revert_api part is
                    // "3". Otherwise subject_id is the item's subject_id, or the main_id
                    // preference when that is null, and topic_id is the item id.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("revert_api", CommonUtils.putPreferenceParam("tile_id", CommonUtils.putPreferenceParam("tile_type", CommonUtils.putPreferenceParam("id", CommonUtils.withUserId(Ion.with(activity).load(api_type), "user_id"), "id").setBodyParameter("layer", layer).setBodyParameter("subject_id", api_rev_type.equalsIgnoreCase("3") ? "" : listItem.getSubject_id() != null ? listItem.getSubject_id() : AppPreferences.getInstance().getString("main_id")).setBodyParameter("topic_id", api_rev_type.equalsIgnoreCase("3") ? "" : listItem.getId()), "type"), "tile_id"), "revert_api");
                } else if (contentType.equalsIgnoreCase("pdf" + tile_id)) {
                    // Pdf mirrors video, except that revert_api is added as a plain body field
                    // holding the preference value rather than through putPreferenceParam.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("tile_id", CommonUtils.putPreferenceParam("tile_type", CommonUtils.putPreferenceParam("id", CommonUtils.withUserId(Ion.with(activity).load(api_type), "user_id"), "id").setBodyParameter("layer", layer).setBodyParameter("subject_id", api_rev_type.equalsIgnoreCase("3") ? "" : listItem.getSubject_id() != null ? listItem.getSubject_id() : AppPreferences.getInstance().getString("main_id")).setBodyParameter("topic_id", api_rev_type.equalsIgnoreCase("3") ? "" : listItem.getId()), "type"), "tile_id")
                            .setBodyParameter("revert_api", AppPreferences.getInstance().getString("revert_api"));
                } else if (contentType.equalsIgnoreCase("concept" + tile_id)) {
                    // Concepts send topic_id as the item id and pass subject_id through
                    // putPreferenceParam with the subject_id pair, without checking the revert_api
                    // part.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("tile_id", CommonUtils.putPreferenceParam("tile_type", CommonUtils.putPreferenceParam("subject_id", CommonUtils.putPreferenceParam("id", CommonUtils.withUserId(Ion.with(activity).load(api_type), "user_id"), "id").setBodyParameter("layer", layer).setBodyParameter("topic_id", listItem.getId()), "subject_id"), "type"), "tile_id")
                            .setBodyParameter("revert_api", AppPreferences.getInstance().getString("revert_api"));
                } else if (contentType.equalsIgnoreCase("practice" + tile_id)) {
                    // Practice sends sub_id and test_type as tests do, passes main_id through
                    // putPreferenceParam, and adds revert_api as a body field.
                    return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("tile_id", CommonUtils.putPreferenceParam("tile_type", CommonUtils.putPreferenceParam("main_id", CommonUtils.putPreferenceParam("id", CommonUtils.withUserId(Ion.with(activity).load(api_type), "user_id"), "id").setBodyParameter("layer", layer), "main_id")
                            .setBodyParameter("sub_id", listItem.getId())
                            .setBodyParameter("test_type", listItem.getTotal().get(0).getId() != null ? listItem.getTotal().get(0).getId() : ""), "type"), "tile_id")
                            .setBodyParameter("revert_api", AppPreferences.getInstance().getString("revert_api"));
                }
                // Leaves the switch and returns null for content types that none of the branches
                // match.
                break;
        }
        return null;
    }
}
