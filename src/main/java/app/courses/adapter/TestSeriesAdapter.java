/*
 * Drives one RecyclerView list in CourseActivity that shows either test series rows or video and
 * PDF rows. It picks the mode on every count, create and bind call from the activity's contentType
 * string. A test row click goes through fetchInstructions to the instruction dialog and then
 * startTestSeries, which opens TestBaseActivity; a finished test instead opens QuizActivity's
 * result screen. Video rows open a player, stream a URL directly, or ask the server for a signed
 * link through ApiRequest, whose createRequest and onSuccess callbacks come back to this adapter.
 * PDF and notes rows download through DownloadManager on a polling worker thread. Several fields
 * carry state from a click to a later callback, so quiz_id, quiz_name, video_url and video must be
 * set before the request that reads them.
 */
package app.courses.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.WebViewActivity;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.TestSeriesResultData;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.testModule.Model.InstructionData;
import com.zalvaNo.main.app.testModule.Model.TestBasicInst;
import com.zalvaNo.main.app.testModule.Model.TestSectionInst;
import com.zalvaNo.main.app.testModule.modle.TestseriesBase;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutubeLandscape;

import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import app.course.singlestudy.ExamPrepFragment;
import app.testseries.database.TestSeriesDbHelper;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import androidx.appcompat.widget.PopupMenu;

import app.common.CommonUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.BF;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApiRequest.ApiCallback so the signed-link request sent from a video row calls back
 * here: createRequest builds the request for its tag and onSuccess reads the reply. The host
 * activity must be a CourseActivity, because getItemCount, onCreateViewHolder, onBindViewHolder
 * and the test row click all cast it to read contentType.
 */
public class TestSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequest.ApiCallback{
    /**
     * Host screen used for dialogs, toasts, resources and starting activities. It is also the
     * context that registers and unregisters the download completion receiver.
     */
    public Activity activity;
    /**
     * Rows for test mode. Only the three-argument constructor sets it, so an adapter built with
     * the video constructor keeps null here and must only be used while contentType selects video
     * or PDF mode.
     */
    public ArrayList<Quiz_Basic_Info> quizList;
    /**
     * Reassigned by every VideoViewHolder constructor, so it holds the dialog made by the most
     * recently created holder; showLoadingDialog and dismissDialog act on that one.
     */
    public LoadingDialog dialog;
    /**
     * Rows for video and PDF mode, set only by the four-argument constructor. Item clicks read it
     * by position and pass the whole list to the live player as the video_list extra.
     */
    public ArrayList<Video> videoList;
    /**
     * Id of the test a request is about. A row click stores the row's id before fetchInstructions,
     * and the instruction dialog's start button overwrites it with the instruction data's id
     * before startTestSeries; each request reads it when it is sent.
     */
    private String quiz_id;
    /**
     * Name taken from the clicked row and passed on as the testseriesname or name extra.
     */
    private String quiz_name;
    /**
     * Body parameter "name" of the signed-link request. createRequest reads it when ApiRequest
     * builds the call, so each click path assigns it before sendRequest.
     */
    private String video_url = "";
    /**
     * Replaced with a fresh LoadingDialog by each network method and hidden in both Retrofit
     * callbacks of that call.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created only by the quiz constructor; the video constructor leaves it null.
     */
    private TestSeriesDbHelper testSeriesDbHelper;
    private SinglestudyModel singlestudyModel;
    /**
     * Parsed test results, refilled by loadTestSeriesResult. Only the quiz constructor creates the
     * list, so it is null when the video constructor was used.
     */
    public ArrayList<TestSeriesResultData> resultList;
    /**
     * Question count passed to TestBaseActivity as TOTAL_QUESTIONS. It starts as "" and is
     * assigned in only one of the two click branches of bindQuiz.
     */
    private String totalQuestion = "";
    /**
     * Language id sent as the Lang extra: 1 for the first entry of dialog_choose_language_array
     * and 2 for the second. The instruction dialog sets a default from the first listed id, and
     * the popup menus change it.
     */
    public  int selectedLanguage;
    /**
     * Row whose signed link is being requested; onSuccess reads its token. Item clicks set it to
     * the clicked row and binding a PDF row sets it too, so it holds whichever of those happened
     * last.
     */
    private Video video;
    public ExamPrepFragment testSeriesConfig;
    /**
     * Written by bindVideo as "video" or "pdf" for the row bound last.
     */
    private String fromWhere="";
    public ExamPrepItem examPrepItem;

    /**
     * Id returned by DownloadManager.enqueue for the latest download from either downloadFile or
     * downloadNotes. The receiver and every polling thread read this field, so starting a second
     * download points all of them at the new id.
     */
    public long downloadId;
    /**
     * Progress dialog of the latest download. Each download method replaces it before its worker
     * starts, and the worker, the receiver and the UI runnables all reach it through this field.
     */
    public ProgressDialog progressDialog;
    /**
     * Path checked by bindVideo for the row being bound; overwritten on every bind.
     */
    public File pdfFile;
    /**
     * Keeps registerReceiver from running twice for the same receiver object; cleared when the
     * receiver unregisters itself after a matching completion.
     */
    private boolean receiverRegistered = false;
    /**
     * Listens for DownloadManager completion broadcasts. It is registered by the first download
     * call and unregistered once the broadcast for the current downloadId arrives.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        // A broadcast for any other id, or with no id extra (read as -1), is ignored and leaves
        // the receiver registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadId == id) {
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Unregistering and clearing the flag lets the next download register the receiver
                // again. The success branch of the polling loop does not dismiss the dialog, so a
                // completed download closes it here.
                activity.unregisterReceiver(this);
                receiverRegistered = false;
            }
        }
    };


    /**
     * Test mode: keeps the quiz list and model and creates the result list and database helper
     * that only this mode uses.
     */
    public TestSeriesAdapter(Activity activity, ArrayList<Quiz_Basic_Info> list, SinglestudyModel model) {
        this.activity = activity;
        this.quizList = list;
        this.testSeriesDbHelper = new TestSeriesDbHelper(activity);
        this.resultList = new ArrayList();
        this.singlestudyModel = model;
    }


    /**
     * Video and PDF mode. The contentType argument is not stored; the mode is read again from
     * CourseActivity.contentType, which must name video or PDF content for this list.
     */
    public TestSeriesAdapter(Activity activity, ArrayList<Video> list, String contentType, SinglestudyModel model) {
        this.activity = activity;
        this.videoList = list;
        this.singlestudyModel = model;
    }

    /**
     * Fetches the results of the test in quiz_id for the current user and replaces resultList with
     * them. Without a network only a toast is shown and no request is sent.
     */
    private void loadTestSeriesResult(final Quiz_Basic_Info quiz_basic_info) {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            String id = AppPreferences.getInstance().getUser().getId();
            String string = AppPreferences.getInstance().getString("id");
            // A new dialog per call; the callbacks hide whichever dialog the field holds when the
            // reply arrives.
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.show();
            PostMCQ.getInstance();
            // Arguments are the user id, the quiz_id field and the stored "id" preference.
            // Retrofit's enqueue runs the call off the main thread and delivers the callbacks on
            // it.
            ApiClient.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES2_RESULT(CommonUtils.getUserId(), this.quiz_id, AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    CommonUtils.handleFailure(t, TestSeriesAdapter.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    // Retrofit gives a null body for non-success HTTP codes; then only the dialog
                    // is hidden.
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            JSONObject json = new JSONObject(body.toString());
                            Gson jsonParser = new com.google.gson.Gson();
                            json.toString();
                            // The Gson tree is re-parsed as an org.json object so the opt methods
                            // can be used; a JSON boolean true and the string "true" both read as
                            // "true" through optString.
                            if (json.optString("status").equals("true")) {
                                JSONArray optJSONArray = json.optJSONArray("data");
                                // Clearing first means a repeat call replaces earlier results
                                // instead of appending: two calls that return three items each
                                // leave three entries.
                                if (TestSeriesAdapter.this.resultList.size() > 0) {
                                    TestSeriesAdapter.this.resultList.clear();
                                }
                                for (int i = 0; i < optJSONArray.length(); i++) {
                                    // Each element is parsed separately into TestSeriesResultData
                                    // by the Gson parser.
                                    TestSeriesResultData testSeriesResultData = jsonParser.fromJson(optJSONArray.optJSONObject(i).toString(), TestSeriesResultData.class);
                                    TestSeriesAdapter.this.resultList.add(testSeriesResultData);
                                }
                                // Returning here skips the session handling below, which runs only
                                // when status is not "true".
                                return;
                            }
                            // Any other status hands the response's auth_code to
                            // SessionUtils.handleSessionCode; a JSON parse error instead only
                            // prints the stack trace.
                            SessionUtils.handleSessionCode(TestSeriesAdapter.this.activity, json.optString("auth_code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        // Offline path: no dialog is shown and no request is made.
        Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the instructions for one test in a full-screen dialog: headline numbers, general
     * instructions, one row per section, a language chooser and a start button gated by the
     * confirmation checkbox. fetchInstructions calls it with the parsed InstructionData.
     */
    private void showInstructionDialog(InstructionData instructionData) {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the window's size comes from setLayout below rather than the
        // layout root's parameters.
        View inflate = layoutInflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog instructionDialog = new Dialog(this.activity, R.style.MyDialogTheme);
        // It must be requested before setContentView.
        instructionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructionDialog.setCanceledOnTouchOutside(true);
        instructionDialog.setContentView(inflate);
        // The dialog fills the screen.
        instructionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instructionDialog.show();
        // Headline values come from the test's basic block; the section count and rows come from
        // the section list.
        final TestBasicInst testBasic = instructionData.getTestBasic();
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.basicInfoDialogLL);
        TextView textView = (TextView) inflate.findViewById(R.id.quizTitleTV);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.quizImageIV);
        TextView marksCorrectText = (TextView) inflate.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongText = (TextView) inflate.findViewById(R.id.marksWrongValueTV);
        // The marks for a right and a wrong answer are not filled here, so their rows are not shown.
        ((View) marksCorrectText.getParent()).setVisibility(View.GONE);
        ((View) marksWrongText.getParent()).setVisibility(View.GONE);
        TextView totalMarksText = (TextView) inflate.findViewById(R.id.marksTextValueTV);
        TextView questionCountText = (TextView) inflate.findViewById(R.id.numQuesValueTV);
        final TextView sectionCountText = (TextView) inflate.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerText = (TextView) inflate.findViewById(R.id.languageSpinnerTV);
        TextView quizTimeText = (TextView) inflate.findViewById(R.id.quizTimeValueTV);
        TextView remarksText = (TextView) inflate.findViewById(R.id.remarksTV);
        final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.check_box);
        TextView generalInstructionsText = (TextView) inflate.findViewById(R.id.generalInstrValueTV);
        Button button = (Button) inflate.findViewById(R.id.startQuizBtn);
        // Appends one row per section in list order, each tagged with its zero-based index.
        addSectionViews((LinearLayout) inflate.findViewById(R.id.sectionListLL), instructionData);
        AppPreferences.getInstance().getBoolean("re_attempt");
        remarksText.setVisibility(View.GONE);
        testBasic.getLang_id();
        // A lang_id of exactly three characters, such as "1,2", makes the label open the language
        // menu; a single id such as "1" leaves the label fixed.
        if (testBasic.getLang_id().length() == 3) {
            // The label view itself is passed in, so the menu writes the chosen language name into
            // it.
            languageSpinnerText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TestSeriesAdapter.this.showLanguageMenu(languageSpinnerText, testBasic);
                }
            });
        }
        // The first listed id picks the default: "1,2" shows the first array entry and sets
        // selectedLanguage to 1, "2,1" shows the second and sets 2. Any other first id leaves the
        // label unchanged and selectedLanguage at its earlier value.
        if (testBasic.getLang_id().split(",")[0].equals("1")) {
            languageSpinnerText.setText(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            this.selectedLanguage = Integer.parseInt(testBasic.getLang_id().split(",")[0]);
        } else if (testBasic.getLang_id().split(",")[0].equals("2")) {
            languageSpinnerText.setText(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            this.selectedLanguage = Integer.parseInt(testBasic.getLang_id().split(",")[0]);
        }
        // Counts, time and marks are shown as the strings received.
        textView.setText(testBasic.getTestSeriesName());
        questionCountText.setText(testBasic.getTotalQuestions());
        quizTimeText.setText(testBasic.getTimeInMins());
        totalMarksText.setText(testBasic.getTotalMarks());
        // The description is HTML, so Html.fromHtml renders its markup as styled text.
        generalInstructionsText.setText(Html.fromHtml(testBasic.getDescription()));
        // Concatenating with "" turns the size into a String, so setText shows the number instead
        // of treating it as a resource id.
        sectionCountText.setText("" + instructionData.getTestSections().size());
        button.setTag(testBasic);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Start proceeds only when the instructions checkbox is ticked; otherwise a toast
                // asks for it and the dialog stays open.
                if (checkBox.isChecked()) {
                    // quiz_id is taken from the instruction data before startTestSeries reads it,
                    // and the dialog is dismissed once the request is queued.
                    TestSeriesAdapter.this.quiz_id = testBasic.getId();
                    TestSeriesAdapter.this.startTestSeries();
                    instructionDialog.dismiss();
                    return;
                }
                Toast.makeText(TestSeriesAdapter.this.activity, "Please check following instructions.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads the instructions for the test in quiz_id and, when status is "true", opens the
     * instruction dialog with them. It is reached from a test row click, which sets quiz_id first.
     */
    private void fetchInstructions() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.show();
            PostMCQ.getInstance();
            // User id, quiz_id and the stored "id" preference identify the test for the
            // instruction endpoint.
            ApiClient.createService(WebInterface.class).API_GET_TEST_INSTRUCTION_DATA(CommonUtils.getUserId(), this.quiz_id, AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    CommonUtils.handleFailure(t, TestSeriesAdapter.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            JSONObject json = new JSONObject(body.toString());
                            Gson jsonParser = new com.google.gson.Gson();
                            json.toString();
                            if (json.optString("status").equals("true")) {
                                // Only the "data" object is parsed into InstructionData; if it is
                                // missing, getJSONObject throws JSONException, which is caught
                                // below, and no dialog opens.
                                TestSeriesAdapter.this.showInstructionDialog(jsonParser.fromJson(json.getJSONObject("data").toString(), InstructionData.class));
                                return;
                            }
                            SessionUtils.handleSessionCode(TestSeriesAdapter.this.activity, json.optString("auth_code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the full test for quiz_id and opens TestBaseActivity with it. Only the instruction
     * dialog's start button calls it, after quiz_id and the language are settled.
     */
    private void startTestSeries() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.show();
            PostMCQ.getInstance();
            // Same three arguments as the instruction call, sent to the complete-info endpoint.
            ApiClient.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES2(CommonUtils.getUserId(), this.quiz_id, AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    CommonUtils.handleFailure(t, TestSeriesAdapter.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    TestSeriesAdapter.this.loadingDialog.hide();
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            JSONObject json = new JSONObject(body.toString());
                            Gson jsonParser = new com.google.gson.Gson();
                            json.toString();
                            if (json.optString("status").equals("true")) {
                                TestseriesBase testseriesBase = null;
                                try {
                                    // The whole response object, not just "data", is parsed into
                                    // TestseriesBase.
                                    testseriesBase = jsonParser.fromJson(json.toString(), TestseriesBase.class);
                                } catch (Exception e) {
                                    // A parse failure shows a toast but does not stop the launch
                                    // below, so TestBaseActivity then gets a null test_series
                                    // extra.
                                    Toast.makeText(TestSeriesAdapter.this.activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                                Intent intent = new Intent(TestSeriesAdapter.this.activity, TestBaseActivity.class);
                                // Extras: status false, the test id and name, the parsed test, the
                                // question count from the clicked row, first_attempt "1" and the
                                // chosen language id.
                                intent.putExtra("status", false);
                                intent.putExtra("testseriesid", TestSeriesAdapter.this.quiz_id);
                                intent.putExtra("testseriesname", TestSeriesAdapter.this.quiz_name);
                                intent.putExtra("test_series", testseriesBase);
                                intent.putExtra("TOTAL_QUESTIONS", TestSeriesAdapter.this.totalQuestion);
                                intent.putExtra("first_attempt", "1");
                                intent.putExtra("Lang", TestSeriesAdapter.this.selectedLanguage);
                                TestSeriesAdapter.this.activity.startActivity(intent);
                            } else {
                                SessionUtils.handleSessionCode(TestSeriesAdapter.this.activity, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * The running index becomes each section view's tag, so the first section is tagged 0.
     */
    private void addSectionViews(LinearLayout linearLayout, InstructionData instructionData) {
        int index = 0;
        for (TestSectionInst testSectionInst : instructionData.getTestSections()) {
            linearLayout.addView(createSectionView(testSectionInst, index));
            index++;
        }
    }

    /**
     * ApiRequest asks for the request by tag. The signed-link endpoint is the only tag served; it
     * becomes an Ion request to that URL with video_url as the "name" body parameter.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String tag) {
        switch (tag) {
            case "https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                return (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(activity)
                        .load("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", video_url);

        }
        // Any other tag gets null.
        return null;
    }

    /**
     * Downloads a PDF row's file_url into the app's external files directory for directoryType and
     * shows a horizontal progress dialog that the worker thread updates. The completion receiver
     * is registered first so the broadcast for this download can close the dialog. imageView is
     * the row's download icon, hidden once progress is reported.
     */
    public void downloadFile(final Activity activity2, final Video video, final String directoryType, final ImageView imageView) {

        // The field is replaced, so the receiver and any older worker now address this dialog.
        progressDialog = new ProgressDialog(activity2, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (!receiverRegistered) {
            activity.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        // Not cancelable: the dialog closes only on failure, removal or the completion broadcast.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // Max 100 matches the percentage computed in the polling loop.
        progressDialog.setMax(100);
        progressDialog.setProgressDrawable(activity2.getResources().getDrawable(R.drawable.progress_bar_download));
        // An exception from show is swallowed so the download still starts.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }


        // The polling loop blocks, so it runs on its own thread and posts view changes with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                // The target name is id + title + ".pdf" under getExternalFilesDir(directoryType). bindVideo
                // builds the same path to decide whether the download icon is shown, so the two
                // must stay in step or an existing file will not be detected.
                File yourFile = new File(activity2.getExternalFilesDir(directoryType), video.getId() + video.getTitle() + ".pdf");

                // Request: title from the row, a visible notification, a fixed destination file,
                // and downloads allowed over metered and roaming networks.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video.getFile_url()))
                        .setTitle(video.getTitle())
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(Uri.fromFile(yourFile))
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);
                DownloadManager downloadManager = (DownloadManager) activity2.getSystemService(Context.DOWNLOAD_SERVICE);
                // Storing the id in the field lets both the query below and the completion
                // receiver match this download.
                downloadId = downloadManager.enqueue(request);

                // Poll the download manager until the download succeeds, fails or is removed
                boolean isDownloading = true;
                // Polls DownloadManager on this worker thread until the row reports
                // STATUS_SUCCESSFUL or STATUS_FAILED, or the row is gone because the download was
                // removed. The activity check below is the only other exit.
                while (isDownloading) {
                    // Each pass builds a query filtered to downloadId, so at most one row comes
                    // back.
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {

                        // COLUMN_TOTAL_SIZE_BYTES is -1 until the size is known, which the
                        // fileSize > 0 check below turns into 0 percent.
                        final int progress = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        final int fileSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        // Success only ends the loop; the completion receiver dismisses the
                        // dialog.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            isDownloading = false;
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            isDownloading = false;
                            activity2.runOnUiThread(() -> progressDialog.dismiss());
                        }

                        // Percent done in long arithmetic: 512000 of 2048000 bytes gives 51200000
                        // / 2048000 = 25. As an int the product would overflow from 21474837 bytes
                        // on, since 21474837 × 100 is above Integer.MAX_VALUE.
                        int downloadProgress = fileSize > 0 ? (int) ((Long.parseLong(String.valueOf(progress)) * 100) / (Long.parseLong(String.valueOf(fileSize)))) : 0;
                        if (activity2 == null) {
                            break;
                        }
                        // Progress and icon changes run on the main thread; the download icon is
                        // hidden on every pass, the last one included.
                        activity2.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.setProgress(downloadProgress);
                                imageView.setVisibility(View.GONE);
                            }
                        });


                        // The cursor is closed on each pass. The next loop pass opens a fresh
                        // query.
                        cursor.close();

                    } else {
                        // No row means the download was removed, for example cancelled.
                        cursor.close();
                        activity2.runOnUiThread(() -> progressDialog.dismiss());
                        break;
                    }
                }


            }
        }).start();

    }
    /**
     * Formats a duration given in seconds. The total is first rounded to whole seconds: 3725
     * gives "01:02:05", 119 gives "00:01:59", and 90000 gives "1 days 01:00:00".
     */
    public String formatDuration(float f) {
        // Seconds part of f after rounding to whole seconds.
        int round = Math.round(f) % 60;
        // Whole minutes after rounding: 4000 seconds gives 66, with 40 left as the seconds part.
        int round2 = Math.round(f) / 60;
        // From 60 minutes on, minutes split into hours and a remainder: 66 gives 1 hour and 6
        // minutes, so 4000 seconds prints "01:06:40".
        if (round2 >= 60) {
            int round3 = Math.round((float) (round2 / 60));
            int i = round2 % 60;
            // From 24 hours on, hours split into days and a remainder: 180000 seconds are 3000
            // minutes or 50 hours, shown as "2 days 02:00:00".
            if (round3 >= 24) {
                return String.format("%d days %02d:%02d:%02d", new Object[]{Integer.valueOf(Math.round((float) (round3 / 24))), Integer.valueOf(round3 % 24), Integer.valueOf(i), Integer.valueOf(round)});
            }
            return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(round3), Integer.valueOf(i), Integer.valueOf(round)});
        }
        // Below an hour the hours field is fixed at "00"; 0 seconds gives "00:00:00".
        return String.format("00:%02d:%02d", new Object[]{Integer.valueOf(round2), Integer.valueOf(round)});
    }

    /**
     * Called by ApiRequest, and by onSuccess with the server message when the signed-link reply's
     * status is not "true"; its body is empty.
     */
    @Override
    public void onError(String errorMessage, String url, String tag) {
    }

    /**
     * Dismisses the holder-created dialog only when it exists and is showing, so a call with no
     * dialog or a hidden one does nothing.
     */
    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Builds one section row for the instruction dialog. Maximum marks are questions times marks
     * per question: "25" and "2" give "50.0". Negative marks per question are the negative value
     * times marks per question: "0.25" and "4" give "1.0".
     */
    public LinearLayout createSectionView(TestSectionInst testSectionInst, int i) {
        new ArrayList();
        LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.layout_option_section_list_view, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.secNameTV);
        TextView totalQuestionsText = (TextView) linearLayout.findViewById(R.id.totQuesTV);
        TextView totalTimeText = (TextView) linearLayout.findViewById(R.id.totTimeTV);
        TextView maxMarksText = (TextView) linearLayout.findViewById(R.id.maxMarksTV);
        TextView marksPerQuestionText = (TextView) linearLayout.findViewById(R.id.markPerQuesTV);
        TextView negativeMarksText = (TextView) linearLayout.findViewById(R.id.negMarkPerQuesTV);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        // Name and section part on two lines, with the part in parentheses.
        textView.setText(testSectionInst.getName() + "\n(" + testSectionInst.getSectionPart() + ")");
        totalQuestionsText.setText(testSectionInst.getTotalQuestions());
        totalTimeText.setText(testSectionInst.getSectionTiming());
        // Float.parseFloat throws NumberFormatException on an empty or non-numeric value, so marks
        // per question and total questions must be numeric strings.
        float parseFloat = Float.parseFloat(testSectionInst.getMarksPerQuestion());
        maxMarksText.setText(String.valueOf(Float.parseFloat(testSectionInst.getTotalQuestions()) * parseFloat));
        marksPerQuestionText.setText(testSectionInst.getMarksPerQuestion());
        // An empty negative-marks value is shown as "0", because parsing "" would throw.
        if (!testSectionInst.getNegativeMarks().equalsIgnoreCase("")) {
            StringBuilder sb = CommonUtils.newBuilder("");
            sb.append(Float.parseFloat(testSectionInst.getNegativeMarks()) * Float.parseFloat(testSectionInst.getMarksPerQuestion()));
            negativeMarksText.setText(sb.toString());
        } else {
            negativeMarksText.setText("0");
        }
        // The tag carries the index passed by addSectionViews.
        linearLayout.setTag(Integer.valueOf(i));
        new ArrayList().add(linearLayout);
        return linearLayout;
    }


    /**
     * Shows a popup of the languages in a quiz's lang_id under the given view, which must be a
     * TextView because the chosen title is written into it. The choice sets selectedLanguage by
     * matching the title against R.string.hindi and R.string.english, while the items come from
     * dialog_choose_language_array; if those texts differ, a choice changes the label but not
     * selectedLanguage.
     */
    public void showQuizLanguageMenu(View view, QuizModel quizModel) {
        PopupMenu popupMenuHelper = new androidx.appcompat.widget.PopupMenu(this.activity, view);

        popupMenuHelper.setOnMenuItemClickListener(new
                androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        ((TextView) view).setText(menuItem.getTitle().toString());
                        if (menuItem.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                            selectedLanguage = 2;
                        } else if (menuItem.getTitle().toString().equals(activity.getString(R.string.english))) {
                            selectedLanguage = 1;
                        }
                        String.valueOf(selectedLanguage);

                        return false;
                    }
                });

        // Each comma-separated id adds one item: "1,2" gives the first then the second array
        // entry. Ids other than "1" or "2" add nothing, which can leave the menu empty.
        for (int i = 0; i < quizModel.getBasic_info().getLang_id().split(",").length; i++) {
            if (quizModel.getBasic_info().getLang_id().split(",")[i].equals("1")) {
                popupMenuHelper.getMenu().add(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (quizModel.getBasic_info().getLang_id().split(",")[i].equals("2")) {
                popupMenuHelper.getMenu().add(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }

        popupMenuHelper.show();

    }

    /**
     * Same menu as showQuizLanguageMenu, fed from the instruction data's basic block; the
     * instruction dialog wires it to its language label when two languages are offered.
     */
    public void showLanguageMenu(View view, TestBasicInst testBasicInst) {
        PopupMenu popupMenuHelper = new androidx.appcompat.widget.PopupMenu(this.activity, view);

        popupMenuHelper.setOnMenuItemClickListener(new
                androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        ((TextView) view).setText(menuItem.getTitle().toString());
                        if (menuItem.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                            selectedLanguage = 2;
                        }  else if (menuItem.getTitle().toString().equals(activity.getString(R.string.english))) {
                            selectedLanguage = 1;
                        }
                        String.valueOf(selectedLanguage);

                        return false;
                    }
                });

        // lang_id is split again on each pass; "2" alone yields only the second array entry.
        for (int i = 0; i < testBasicInst.getLang_id().split(",").length; i++) {
            if (testBasicInst.getLang_id().split(",")[i].equals("1")) {
                popupMenuHelper.getMenu().add(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (testBasicInst.getLang_id().split(",")[i].equals("2")) {
                popupMenuHelper.getMenu().add(this.activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }

        popupMenuHelper.show();

    }


    /**
     * Shows the holder-created dialog if one exists; before any video holder is made it does
     * nothing.
     */
    public void showLoadingDialog() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Counts videoList when contentType is "video" or "pdf", bare or followed by the tile_id
     * preference (tile_id "7" gives "video7" and "pdf7"), and quizList otherwise.
     * onCreateViewHolder and onBindViewHolder repeat the same four-way test, so all three must
     * change together.
     */
    @Override
    public int getItemCount() {

        int size;
        // The activity cast throws ClassCastException for any host other than CourseActivity.
        if (((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString()) || ((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("pdf").append(AppPreferences.getInstance().getString("tile_id")).toString()) || ((CourseActivity) this.activity).contentType.equals("video") || ((CourseActivity) this.activity).contentType.equals("pdf")) {
            size = this.videoList.size();
            return size;
        } else {
            size = this.quizList.size();
        }
        return size;
    }

    /**
     * Handles the reply to the signed-link request. On status "true" it reads the link and three
     * signing fields from "data". It then signs the link with the expiry and key pair id that
     * UrlSigner takes from the current video's token, and plays the result through
     * AppUtils2.playVideo.
     */
    @Override
    public void onSuccess(JSONObject response, String url, String tag) throws JSONException {
        Gson jsonParser = new com.google.gson.Gson();
        switch (url) {
            case "https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    String localClassName = activity.getLocalClassName();

                    String leaveFanResponse = response.toString();
                    String status = response.optString("status");

                    if (status.equals("true")) {

                        // optJSONObject returns null when "data" is absent, and the next optString
                        // call then throws; the catch below prints it and nothing plays.
                        String cloudfrontLink = response.optJSONObject("data").optString("link");

                        String keyPair = response.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature = response.optJSONObject("data").optString("CloudFront-Signature");
                        String expires = response.optJSONObject("data").optString("CloudFront-Expires");

                        CloudFrontCookies cookies = new CloudFrontCookies();

                        cookies.setKeyPairId(keyPair);
                        cookies.setSignature(signature);
                        cookies.setExpires(expires);

                        // The token comes from the video field, so it must still be the row that
                        // sent the request; item clicks set it just before sending.
                        String token = video.getToken();
                        String cloudd = cloudfrontLink;
                        int exp = UrlSigner.getExpires(token);
                        String keyPairId = UrlSigner.getKeyPairId(token);

                        cloudfrontLink = UrlSigner.signUrl(cloudd, exp, keyPairId);

                        AppUtils2.playVideo(activity,cloudfrontLink,video,"stream");

                    } else {
                        // getString throws when "message" is missing; the catch below handles it.
                        String jsonstatus = response.getString("message");
                        onError(jsonstatus, url, "");

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Binds by the same contentType test as onCreateViewHolder. Video types bind with "video"; PDF
     * types pass "magazine", which bindVideo treats as the PDF layout because it is not "video".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            ((VideoViewHolder) holder).bindVideo(this.videoList.get(i), false, "video", i);
        } else if (((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("pdf").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            Video video = this.videoList.get(i);
            // Binding a PDF row also stores it in the adapter's video field, so that field changes
            // as rows are bound until a click replaces it.
            this.video = video;
            ((VideoViewHolder) holder).bindVideo(video, false, "magazine", i);
        } else if (((CourseActivity) this.activity).contentType.equals("video")) {
            ((VideoViewHolder) holder).bindVideo(this.videoList.get(i), false, "video", i);
        } else if (((CourseActivity) this.activity).contentType.equals("pdf")) {
            Video video = this.videoList.get(i);
            this.video = video;
            ((VideoViewHolder) holder).bindVideo(video, false, "magazine", i);
        } else {
            ((QuizViewHolder) holder).bindQuiz(this.quizList.get(i), i);
        }
    }

    /**
     * The layout is chosen from contentType alone, so all rows of one list share a layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(this.activity);
        if (((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            // Video and PDF rows are inflated without a parent, so the root's layout_ attributes
            // are not applied from the list.
            return new VideoViewHolder(from.inflate(R.layout.single_item_videos_examprep_new, null));
        }
        if (((CourseActivity) this.activity).contentType.equals(CommonUtils.newBuilder("pdf").append(AppPreferences.getInstance().getString("tile_id")).toString())) {
            return new VideoViewHolder(from.inflate(R.layout.detail_single_item_pdf, null));
        }
        if (((CourseActivity) this.activity).contentType.equals("video")) {
            return new VideoViewHolder(from.inflate(R.layout.single_item_videos_examprep_new, null));
        }
        if (((CourseActivity) this.activity).contentType.equals("pdf")) {
            return new VideoViewHolder(from.inflate(R.layout.detail_single_item_pdf, null));
        }
        // Test rows inflate against the list with attachToRoot false, so RecyclerView attaches
        // them itself with the list's layout parameters.
        return new QuizViewHolder(from.inflate(R.layout.layerthird_single_item, viewGroup, false));
    }

    /**
     * Row for one test: numbered badge, title, question and time summary, language label, attempt
     * count, a state label and lock icons. Only the countText view handles clicks.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView attemptText;
        public ImageView forwardIcon;
        public TextView countText;
        public TextView languageText;
        public ImageView lockIcon;
        public ImageView logoImage;
        public LinearLayout itemLayout;
        public LinearLayout attemptLayout;
        public TextView titleText;
        public TextView subTitleText;

        /**
         * Looks up each view once; layerthird_single_item must contain all these ids, and
         * attemptLayout's first child must be a TextView for the state label.
         */
        public QuizViewHolder(View view) {
            super(view);
            this.logoImage = (ImageView) view.findViewById(R.id.study_item_logoIV);
            this.forwardIcon = (ImageView) view.findViewById(R.id.forwardIV);
            this.lockIcon = (ImageView) view.findViewById(R.id.locIV);
            this.titleText = (TextView) view.findViewById(R.id.study_item_titleTV);
            this.subTitleText = (TextView) view.findViewById(R.id.studySubTitleTV);
            this.countText = (TextView) view.findViewById(R.id.countTextTV);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.study_single_itemLL);
            this.attemptLayout = (LinearLayout) view.findViewById(R.id.attemptLL);
            this.attemptText = (TextView) view.findViewById(R.id.tv_attempt);
            this.languageText = (TextView) view.findViewById(R.id.tv_lang);
        }

        /**
         * Fills the row for quiz_basic_info at position i and installs the click that either opens
         * results or starts the instruction flow.
         */
        public void bindQuiz(final Quiz_Basic_Info quiz_basic_info, int i) {
            this.titleText.setText(quiz_basic_info.getTest_series_name());
            // A null or empty lang_id leaves the language label as it was.
            if (!(quiz_basic_info.getLang_id() == null || quiz_basic_info.getLang_id().equalsIgnoreCase(""))) {
                String[] split = quiz_basic_info.getLang_id().split("[,]", 0);
                // Two or more ids show the "Languages" label with English and Hindi, whatever the
                // ids are; a single "1" shows English and any other single id shows Hindi.
                if (split.length > 1) {
                    StringBuilder createBuilder = new StringBuilder();
                    CommonUtils.appendResourceString(activity, R.string.languages, createBuilder, ": ");
                    CommonUtils.appendResourceString(activity, R.string.english, createBuilder, ", ");
                    createBuilder.append(activity.getResources().getString(R.string.hindi));
                    languageText.setText(createBuilder.toString());
                } else if ("1".equals(split[0])) {
                    StringBuilder createBuilder = new StringBuilder();
                    CommonUtils.appendResourceString(TestSeriesAdapter.this.activity, R.string.language, createBuilder, ": ");
                    createBuilder.append(activity.getResources().getString(R.string.english));
                    languageText.setText(createBuilder.toString());
                } else {
                    StringBuilder createBuilder = new StringBuilder();
                    CommonUtils.appendResourceString(activity, R.string.language, createBuilder, ": ");
                    createBuilder.append(activity.getResources().getString(R.string.hindi));
                    languageText.setText(createBuilder.toString());
                }
            }
            // The logo view is hidden, yet a round badge with the 1-based position is still set on
            // it.
            this.logoImage.setVisibility(View.GONE);
            // The colour index is new Random().nextInt(6) + 1, so it ranges from 1 to 6 and
            // ColorPalette.colors needs at least seven entries; the colour can change each time
            // the row is bound.
            TextDrawable build = TextDrawable.builder()
                    .beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(i +1), ColorPalette.colors[new Random().nextInt((6 - 1) + 1) + 1]);
            this.logoImage.setImageDrawable(build);

            if (quiz_basic_info.getTotal_attempt() != null) {
                // Counts above 1000 are shown in thousands: "2500" gives "2.5K Attempts", while
                // "1000" stays "1000 Attempt". parseInt throws on a non-numeric count.
                if (Integer.parseInt(quiz_basic_info.getTotal_attempt()) > 1000) {
                    float parseFloat = Float.parseFloat(quiz_basic_info.getTotal_attempt()) / 1000.0f;
                    this.attemptText.setText(String.valueOf(parseFloat) + "K Attempts");
                } else {
                    this.attemptText.setText(quiz_basic_info.getTotal_attempt() + " Attempt");
                }
            }
            // Shown only when both values exist, for example "20 Qs. 30 mins.".
            if (!(quiz_basic_info.getTotal_questions() == null || quiz_basic_info.getTime_in_mins() == null)) {
                this.subTitleText.setText(String.format("%s Qs. %s mins.", new Object[]{quiz_basic_info.getTotal_questions(), quiz_basic_info.getTime_in_mins()}));
            }
            // State "1" labels the row with view results, "0" with re-attempt, any other with start.
            if (quiz_basic_info.getState().equals("1")) {
                ((TextView) this.attemptLayout.getChildAt(0)).setText(TestSeriesAdapter.this.activity.getResources().getString(R.string.view_results));
            } else if (quiz_basic_info.getState().equals("0")) {
                ((TextView) this.attemptLayout.getChildAt(0)).setText(TestSeriesAdapter.this.activity.getResources().getString(R.string.re_attempt));
            } else ((TextView) this.attemptLayout.getChildAt(0)).setText(R.string.start_test);

            // Locks are considered only when the global courseLockFlag is "1"; otherwise every row
            // shows its count and no lock.
            if(AppConstants.courseLockFlag.equals("1")){
                // A locked row hides the count and forward icons, so its countText cannot be
                // clicked.
                if(quiz_basic_info.getIs_locked().equals("1")) {
                    lockIcon.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                    forwardIcon.setVisibility(View.GONE);
                }else{
                    lockIcon.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                }

            }else{
                lockIcon.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
            }

            // The click target is countText, not the whole item.
            this.countText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent;
                    if (AppConstants.courseLockFlag.equals("1")) {
                        // A locked row gets only a purchase toast.
                        if(quiz_basic_info.getIs_locked().equals("1")){
                            Toast.makeText(activity,"Please buy this course.",Toast.LENGTH_SHORT).show();
                        }else {
                            // Clicks act only when contentType is "test", bare or with the tile id.
                            // State "1" opens the result screen, and any other state fetches instructions.
                            if (!((CourseActivity) activity).contentType.startsWith("test"))
                                return;
                            if (quiz_basic_info.getState().equals("1")) {
                                quiz_id = quiz_basic_info.getId();
                                quiz_name = quiz_basic_info.getTest_series_name();
                                intent = new Intent(activity, QuizActivity.class);
                                // The result screen gets the test id in the "status" extra and the
                                // name in "name".
                                intent.putExtra("frag_type", "resultscreen");
                                intent.putExtra("status", quiz_id);
                                intent.putExtra("name", quiz_name);
                                intent.putExtra("first_attempt", "1");
                                activity.startActivity(intent);
                            } else {
                                AppPreferences.getInstance().putBoolean("re_attempt", false);
                                // quiz_id and quiz_name must be set before fetchInstructions,
                                // which sends quiz_id; the name travels on to TestBaseActivity
                                // later.
                                quiz_id = quiz_basic_info.getId();
                                quiz_name = quiz_basic_info.getTest_series_name();
                                fetchInstructions();
                            }
                        }
                    } else {
                        if (!((CourseActivity) activity).contentType.startsWith("test"))
                            return;
                        if (quiz_basic_info.getState().equals("1")) {
                            quiz_id = quiz_basic_info.getId();
                            quiz_name = quiz_basic_info.getTest_series_name();
                            intent = new Intent(activity, QuizActivity.class);
                            intent.putExtra("frag_type", "resultscreen");
                            intent.putExtra("status", quiz_id);
                            intent.putExtra("name", quiz_name);
                            intent.putExtra("first_attempt", "1");
                            activity.startActivity(intent);
                        } else {
                            AppPreferences.getInstance().putBoolean("re_attempt", false);
                            quiz_id = quiz_basic_info.getId();
                            quiz_name = quiz_basic_info.getTest_series_name();
                            // Only this branch records totalQuestion; in the branch above, the
                            // field keeps what an earlier click stored, or "" if none.
                            totalQuestion = quiz_basic_info.getTotal_questions();
                            fetchInstructions();
                        }
                    }
                }
            });

        }
    }

    /**
     * One holder class serves both the video and the PDF layout. Several fields look up the same
     * id (videoTitleText and pdfTitleText, videoThumb and thumbImage, videoDayText and
     * pdfDayText), and ids absent from the inflated layout leave their fields null, so bindVideo
     * must only touch the fields of the layout it was given.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText;
        public ImageView downloadVideoIcon;
        public GifImageView liveGif;
        public ImageView lockIcon;
        public TextView subTitleText;
        public TextView videoTitleText;
        public ImageView videoThumb;
        public TextView videoDayText;
        public TextView extraSubtitleText;
        public ImageView thumbImage;
        public TextView pdfTitleText, pdfDayText, viewPdfButton;
        public RelativeLayout downloadLayout,imageLayout,itemLayout;
        public ImageView pdfDownloadIcon;
        public VideoViewHolder(View view) {
            super(view);
            this.liveGif = (GifImageView) view.findViewById(R.id.liveIV);
            this.subTitleText = (TextView) view.findViewById(R.id.studySubTitleTV);
            this.videoTitleText = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            this.videoDayText = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_day);
            this.videoThumb = (ImageView) view.findViewById(R.id.ibt_single_sub_vd_iv);
            this.extraSubtitleText = (TextView) view.findViewById(R.id.tv_subttile);
            this.lockIcon = (ImageView) view.findViewById(R.id.locIV);
            this.imageLayout = (RelativeLayout) view.findViewById(R.id.ImageRL);
            this.itemLayout = view.findViewById(R.id.ibt_single_sub_vd_RL);
            this.thumbImage = view.findViewById(R.id.ibt_single_sub_vd_iv);
            this.pdfTitleText = view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            this.pdfDayText = view.findViewById(R.id.ibt_single_sub_vd_tv_day);
            this.viewPdfButton = view.findViewById(R.id.view_pdf);
            this.durationText = view.findViewById(R.id.tv_video_time);
            this.downloadVideoIcon = (ImageView) view.findViewById(R.id.iv_pdf_download);
            this.downloadLayout =  view.findViewById(R.id.rl_download_pdf);
            this.pdfDownloadIcon = view.findViewById(R.id.download_pdf);

            // Every holder creates a new non-cancelable LoadingDialog and stores it in the
            // adapter's shared dialog field.
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);

        }


        /**
         * type "video" binds the video layout and anything else binds the PDF layout.
         */
        public void bindVideo(final Video video,  boolean z, String type, final int i) {
            // Video layout: subtitle from the layer_3_title preference, notes download icon,
            // duration, number, title, live badge, lock state, thumbnail and the click that picks
            // a player.
            if (type.equalsIgnoreCase("video")) {
                fromWhere = "video";
                // layer_3_title is recased with its first letter upper and the rest lower:
                // "LECTURES" gives "L" and "ectures" for joinTitle. substring(0, 1) throws on an
                // empty value, so the preference must be set.
                String valueOf = String.valueOf(AppPreferences.getInstance().getString("layer_3_title").substring(0, 1));
                String substring = AppPreferences.getInstance().getString("layer_3_title").substring(1);
                String lowerCase = substring.toLowerCase();

                String joinTitle = CommonUtils.joinTitle(valueOf.toUpperCase(),lowerCase);

                extraSubtitleText.setText(joinTitle);

                // The file is built from this row's video, matching the path used by downloadNotes.
                downloadVideoIcon.setOnClickListener(view -> {
                    // Downloads notes only when no file with this id + title name exists and the
                    // row has a notes URL; each other outcome gets its own toast.
                    if (!new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId() + video.getTitle() + ".pdf").exists()) {
                        if (!video.getPdf_notes().equalsIgnoreCase("")) {
                            downloadNotes(activity, video, AppPreferences.getInstance().getString("CONTENT_TYPE_NEW"), downloadVideoIcon);
                        } else {
                            Toast.makeText(activity, "No Url Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "File Already Exists", Toast.LENGTH_SHORT).show();
                    }

                });

                // Video types "4" and "5" hide the duration; others format playtime in seconds, so
                // "600" gives "00:10:00". parseFloat throws on an empty or non-numeric playtime.
                if(video.getVideo_type().equalsIgnoreCase("4") || video.getVideo_type().equalsIgnoreCase("5")){
                    durationText.setVisibility(View.GONE);
                }else{
                    durationText.setVisibility(View.VISIBLE);
                    durationText.setText(formatDuration(Float.parseFloat(video.getPlaytime())));
                }


                // This check runs after the one above and wins: an empty notes URL hides both the
                // icon and the duration, and a non-empty one shows both, even for types "4" and
                // "5".
                if(!video.getPdf_notes().equals("")){
                    downloadVideoIcon.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                }else{
                    downloadVideoIcon.setVisibility(View.GONE);
                    durationText.setVisibility(View.GONE);
                }


                // Rows are numbered from 1: position 0 shows "1.".
                this.videoDayText.setText(String.format("%s.", new Object[]{i+1}));
                this.videoTitleText.setText(video.getTitle());

                // The live badge animation is loaded on every bind, visible or not.
                Glide.with(activity).load(R.drawable.live_bg).into(liveGif);


                // The badge shows only when is_live is "1"; null or any other value hides it.
                if(video.getIs_live()!=null){
                    if(video.getIs_live().equals("1")){
                        liveGif.setVisibility(View.VISIBLE);

                    }else{
                        liveGif.setVisibility(View.GONE);
                    }}else{
                    liveGif.setVisibility(View.GONE);
                }


                // With single_study set, every row is unlocked, the thumbnail is loaded by Ion
                // with a placeholder, and the notes icon stays enabled.
                if(AppPreferences.getInstance().getBoolean("single_study")){
                    lockIcon.setVisibility(View.GONE);
                    videoThumb.setVisibility(View.VISIBLE);
                    imageLayout.setBackground(null);
                    downloadVideoIcon.setEnabled(true);

                    pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                    // An existing file with this name hides the download icon, so a finished
                    // download is not offered again.
                    if (pdfFile.exists()) {
                        downloadVideoIcon.setVisibility(View.GONE);
                    }

                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                            .error(R.drawable.landscape_placeholder))
                            .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    videoThumb.setImageBitmap(bitmap);
                                }
                            });
                }else if(AppConstants.courseLockFlag.equals("1")){
                    // A locked row shows the lock, hides and disables the notes icon, and dims the
                    // thumbnail to 80 % opacity once it loads.
                    if(video.getIs_locked().equals("1")) {
                        lockIcon.setVisibility(View.VISIBLE);
                        downloadVideoIcon.setVisibility(View.GONE);
                        downloadVideoIcon.setEnabled(false);


                        pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                        if (pdfFile.exists()) {
                            downloadVideoIcon.setVisibility(View.GONE);
                        }

                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        videoThumb.setImageBitmap(bitmap);
                                        videoThumb.setAlpha(0.8f);
                                    }
                                });
                    }else{
                        // An unlocked row under the lock flag is set up like the single_study
                        // case.
                        lockIcon.setVisibility(View.GONE);
                        videoThumb.setVisibility(View.VISIBLE);
                        imageLayout.setBackground(null);
                        downloadVideoIcon.setEnabled(true);

                        pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                        if (pdfFile.exists()) {
                            downloadVideoIcon.setVisibility(View.GONE);
                        }

                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        videoThumb.setImageBitmap(bitmap);
                                    }
                                });
                    }

                }else{
                    lockIcon.setVisibility(View.GONE);
                    videoThumb.setVisibility(View.VISIBLE);
                    imageLayout.setBackground(null);
                    downloadVideoIcon.setEnabled(true);


                    pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                    if (pdfFile.exists()) {
                        downloadVideoIcon.setVisibility(View.GONE);
                    }

                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                            .error(R.drawable.landscape_placeholder))
                            .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    videoThumb.setImageBitmap(bitmap);
                                }
                            });
                }


                // The click routes by video_type: "4" opens the landscape player when live_status
                // is "1" or "2"; "5" requests a signed link when is_live is "1"; "1" or "2" open
                // the landscape player; "0" streams file_url when is_vod is "0" and requests a
                // signed link otherwise. The three outer branches differ only in their lock
                // checks.
                this.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The adapter's video field must hold this row before any signed-link
                        // request, because onSuccess reads its token.
                        TestSeriesAdapter.this.video = videoList.get(i);
                        if (!AppPreferences.getInstance().getBoolean("single_study")) {
                            if (AppConstants.courseLockFlag == "0") {
                                if (video.getVideo_type().equals("4")) {
                                    // A null live_status does nothing, and values other than "1"
                                    // or "2" also do nothing.
                                    if (video.getLive_status() == null) {
                                        return;
                                    }
                                    if (video.getLive_status().equals("1") || video.getLive_status().equals("2")) {
                                        Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                                        intent.putExtra("video_list", videoList);
                                        intent.putExtra("data", video);
                                        intent.putExtra("type", "video");
                                        activity.startActivity(intent);
                                    }
                                } else if (video.getVideo_type().equals("5")) {
                                    if (video.getIs_live() == null) {
                                        return;
                                    }
                                    if (video.getIs_live().equals("1")) {

                                        // A signed link is requested only when getYoutubeId
                                        // returns null for the URL. Otherwise the user is told the
                                        // URL is invalid.
                                        if(AppUtils2.getYoutubeId(video.getFile_url())==null) {
                                          // video_url must be set before sendRequest, since
                                          // createRequest reads it to build the body.
                                          video_url = video.getFile_url();
                                          ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                          // The endpoint URL doubles as the tag that createRequest
                                          // and onSuccess switch on, so all these strings must
                                          // stay identical.
                                          apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                      }else{
                                         Toast.makeText(activity,"Video url invalid",Toast.LENGTH_SHORT).show();
                                      }


                                    } else {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {

                                    Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                                    intent.putExtra("video_list", videoList);
                                    intent.putExtra("data", video);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                } else if (video.getVideo_type().equals("0")) {
                                    if (video.getIs_vod().equals("0")) {
                                        AppUtils2.playVideo(activity, video.getFile_url(), "stream");
                                    } else {
                                        video_url = video.getFile_url();
                                        ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                        apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    }
                                }
                            } else if(video.getIs_locked().equalsIgnoreCase("1")){
                                Toast toast = Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT);
                                toast.show();
                            }else if (video.getVideo_type().equals("4")) {
                                if (video.getLive_status() == null) {
                                    return;
                                }
                                if (video.getLive_status().equals("1") || video.getLive_status().equals("2")) {
                                    Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                                    intent.putExtra("video_list", videoList);
                                    intent.putExtra("data", video);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                }
                            } else if (video.getVideo_type().equals("5")) {
                                if (video.getIs_live() == null) {
                                    return;
                                }
                                if (video.getIs_live().equals("1")) {

                                    if(AppUtils2.getYoutubeId(video.getFile_url())==null) {
                                        video_url = video.getFile_url();
                                        ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                        apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    }else{
                                        Toast.makeText(activity,"Video url invalid",Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {

                                Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                                intent.putExtra("video_list", videoList);
                                intent.putExtra("data", video);
                                intent.putExtra("type", "video");
                                activity.startActivity(intent);

                            } else if (!video.getIs_locked().equals("1") && video.getVideo_type().equals("0")) {
                                if (video.getIs_vod().equals("0")) {
                                    AppUtils2.playVideo(activity, video.getFile_url(), "stream");
                                } else {
                                    video_url = video.getFile_url();
                                    ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                    apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                }
                            }


                        }else
                        if (video.getVideo_type().equals("4")) {
                            if (video.getLive_status() == null) {
                                return;
                            }
                            if (video.getLive_status().equals("1") || video.getLive_status().equals("2")) {
                                Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                                intent.putExtra("video_list", videoList);
                                intent.putExtra("data", video);
                                intent.putExtra("type", "video");
                                activity.startActivity(intent);
                            }
                        } else if (video.getVideo_type().equals("5")) {
                            if (video.getIs_live() == null) {
                                return;
                            }
                            if (video.getIs_live().equals("1")) {

                                if(AppUtils2.getYoutubeId(video.getFile_url())==null) {
                                    video_url = video.getFile_url();
                                    ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                    apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    video_url = video.getFile_url();
                                }else{
                                    Toast.makeText(activity,"Video url invalid",Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, "Live Streaming not yet started", Toast.LENGTH_SHORT).show();
                            }
                        }else if (video.getVideo_type().equals("1") || video.getVideo_type().equals("2") || video.getVideo_type().equals("2")) {

                            Intent intent = new Intent(activity, LiveStreamingYoutubeLandscape.class);
                            intent.putExtra("video_list", videoList);
                            intent.putExtra("data", video);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        } else if (video.getVideo_type().equals("0")) {
                            if (video.getIs_vod().equals("0")) {
                                AppUtils2.playVideo(activity, video.getFile_url(), "stream");
                            } else {
                                video_url = video.getFile_url();
                                ApiRequest apiRequest = new ApiRequest(TestSeriesAdapter.this, activity);
                                apiRequest.sendRequest("https://application.learning.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                video_url = video.getFile_url();
                            }
                        }
                    }
                });
            } else {

                // PDF layout: number, title, description, lock state, thumbnail, a download icon
                // and a view button.
                fromWhere = "pdf";
                pdfDayText.setText(String.format("%s.", new Object[]{i + 1}));
                pdfTitleText.setText(video.getTitle());
                subTitleText.setText(video.getDescription());

                // Each branch below sets pdfDownloadIcon's visibility again, so an empty file_url
                // is caught by the download click's "No Url Found" toast instead.
                if (video.getFile_url().equals("")) {
                    pdfDownloadIcon.setVisibility(View.GONE);
                } else {
                    pdfDownloadIcon.setVisibility(View.VISIBLE);
                }

                // single_study shows every PDF unlocked with its download icon, unless the file
                // already exists.
                if(AppPreferences.getInstance().getBoolean("single_study")){
                    lockIcon.setVisibility(View.GONE);
                    thumbImage.setVisibility(View.VISIBLE);
                    pdfDownloadIcon.setVisibility(View.VISIBLE);


                    pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                    if (pdfFile.exists()) {
                        pdfDownloadIcon.setVisibility(View.GONE);
                    }

                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                            .error(R.drawable.landscape_placeholder))
                            .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    thumbImage.setImageBitmap(bitmap);
                                }
                            });
                }else if(AppConstants.courseLockFlag.equals("1")){
                    // A locked PDF hides its download icon and dims the thumbnail.
                    if(video.getIs_locked().equals("1")) {
                        lockIcon.setVisibility(View.VISIBLE);
                        pdfDownloadIcon.setVisibility(View.GONE);

                        pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                        if (pdfFile.exists()) {
                            pdfDownloadIcon.setVisibility(View.GONE);
                        }

                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        thumbImage.setImageBitmap(bitmap);
                                        thumbImage.setAlpha(0.8f);
                                    }
                                });
                    }else {
                        lockIcon.setVisibility(View.GONE);
                        thumbImage.setVisibility(View.VISIBLE);
                        pdfDownloadIcon.setVisibility(View.VISIBLE);

                        pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                        if (pdfFile.exists()) {
                            pdfDownloadIcon.setVisibility(View.GONE);
                        }

                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        thumbImage.setImageBitmap(bitmap);
                                    }
                                });
                    }

                }else{
                    // videoThumb and thumbImage look up the same view id, so this shows the
                    // thumbnail view filled below.
                    lockIcon.setVisibility(View.GONE);
                    videoThumb.setVisibility(View.VISIBLE);
                    pdfDownloadIcon.setVisibility(View.VISIBLE);

                    pdfFile = new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId()+video.getTitle() + ".pdf");

                    if (pdfFile.exists()) {
                        pdfDownloadIcon.setVisibility(View.GONE);
                    }

                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(Uri.parse(video.getThumbnail_url()).toString()).withBitmap()
                            .error(R.drawable.landscape_placeholder))
                            .placeholder(R.drawable.landscape_placeholder)).asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    thumbImage.setImageBitmap(bitmap);
                                }
                            });
                }


                // Downloads only when no file with this name exists and file_url is non-empty,
                // passing the CONTENT_TYPE_NEW directory that bindVideo checks.
                pdfDownloadIcon.setOnClickListener(view -> {
                    if (!new File(activity.getExternalFilesDir(AppPreferences.getInstance().getString("CONTENT_TYPE_NEW")), video.getId() + video.getTitle() + ".pdf").exists()) {
                        if (!video.getFile_url().equalsIgnoreCase("")) {
                            downloadFile(activity, video, AppPreferences.getInstance().getString("CONTENT_TYPE_NEW"), pdfDownloadIcon);
                        } else {
                            Toast.makeText(activity, "No Url Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "File Already Exists", Toast.LENGTH_SHORT).show();
                    }

                });

                // Opens file_url in WebViewActivity under the "image" extra when a network is
                // available; a locked row under the lock flag gets only a toast.
                viewPdfButton.setOnClickListener(view -> {
                    if(AppPreferences.getInstance().getBoolean("single_study")){
                        if (AppUtils2.isNetworkAvailable(activity)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("image", video.getFile_url());
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Outside single_study, this first branch opens the file without checking
                        // the row's lock.
                        if (AppConstants.courseLockFlag == "0") {
                            if (AppUtils2.isNetworkAvailable(activity)) {
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("image", video.getFile_url());
                                activity.startActivity(intent);
                            } else {
                                Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                            }
                        } else if(video.getIs_locked().equalsIgnoreCase("1")){
                            Toast toast = Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT);
                            toast.show();
                        }else {
                            if (AppUtils2.isNetworkAvailable(activity)) {
                                Uri.parse(video.getFile_url());
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("image", video.getFile_url());
                                activity.startActivity(intent);
                            } else {
                                Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    });

            }

        }


    }
    /**
     * Same flow as downloadFile, but it downloads the row's notes URL. It shares downloadId,
     * progressDialog and the receiver with downloadFile, so only the latest download of either
     * kind is tracked.
     */
    public void downloadNotes(final Activity activity2, final Video video, final String directoryType, final ImageView imageView) {

        progressDialog = new ProgressDialog(activity2, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if (!receiverRegistered) {
            activity.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setProgressDrawable(activity2.getResources().getDrawable(R.drawable.progress_bar_download));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }


        new Thread(new Runnable() {
            public void run() {
                // Notes use the same id + title + ".pdf" name as PDF downloads, so a file saved by
                // either method makes the other's exists check true for the same id and title.
                File yourFile = new File(activity2.getExternalFilesDir(directoryType), video.getId() + video.getTitle() + ".pdf");

                // The source is getPdf_notes, not the file URL.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video.getPdf_notes()))
                        .setTitle(video.getTitle())
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(Uri.fromFile(yourFile))
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);
                DownloadManager downloadManager = (DownloadManager) activity2.getSystemService(Context.DOWNLOAD_SERVICE);
                // Overwrites the shared downloadId, so the receiver now waits for this notes
                // download.
                downloadId = downloadManager.enqueue(request);

                // Poll the download manager until the download succeeds, fails or is removed
                boolean isDownloading = true;
                // Loops until the download succeeds, fails or is removed, exactly like downloadFile.
                while (isDownloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {

                        // Same percentage rule as downloadFile: a total size of -1 or 0 gives 0,
                        // otherwise bytes × 100 / total in long arithmetic.
                        final int progress = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        final int fileSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        // Success leaves the dialog for the completion receiver; failure dismisses
                        // it here on the main thread.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            isDownloading = false;
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            isDownloading = false;
                            activity2.runOnUiThread(() -> progressDialog.dismiss());
                        }

                        int downloadProgress = fileSize > 0 ? (int) ((Long.parseLong(String.valueOf(progress)) * 100) / (Long.parseLong(String.valueOf(fileSize)))) : 0;
                        if (activity2 == null) {
                            break;
                        }
                        // The notes icon passed in is hidden on the main thread with each progress
                        // update.
                        activity2.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.setProgress(downloadProgress);
                                imageView.setVisibility(View.GONE);
                            }
                        });


                        cursor.close();

                    } else {
                        // A vanished entry closes the cursor and the dialog and ends the worker.
                        cursor.close();
                        activity2.runOnUiThread(() -> progressDialog.dismiss());
                        break;
                    }
                }


            }
        }).start();

    }


}
