/*
 * Shows a list of scheduled tests as cards and sends each tap either to the quiz screen or to an
 * instruction dialog. During binding, the start timestamp and the state string decide whether a
 * card reads as upcoming, running or expired, and which action label it shows. A tap on a test
 * that has not started and is not in state "1" stores the test's id, name and question count in
 * fields. It then fetches the test's instructions from the server and shows them in a full-screen
 * dialog, whose start button opens the quiz screen once the checkbox is ticked. The language
 * picked in that dialog and the row's action code reach the quiz screen through the shared fields
 * languageId and resultView.
 */
package app.course.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.testModule.Model.InstructionData;
import com.zalvaNo.main.app.testModule.Model.TestBasicInst;
import com.zalvaNo.main.app.testModule.Model.TestSectionInst;

import app.testseries.model.TestSeries;
import app.ui.base.AppConstants;
import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScholarshipTestAdapter extends RecyclerView.Adapter<ScholarshipTestAdapter.TestViewHolder> {


    /**
     * Backs every row; the indexes used in binding and in the click handlers point into this list.
     */
    public ArrayList<TestSeries> tests;
    public Activity activity;
    /**
     * Language id handed to the quiz screen from the instruction dialog: 1 matches the first entry
     * of the language array and 2 the second. It is set when the dialog opens and can be changed
     * through the language menu.
     */
    public int languageId;

    public ArrayList<StreamResponse> streams;
    /**
     * Id of the test whose instructions are requested. The row click sets it before
     * requestInstructions sends it, and the start button later overwrites it with the id from the
     * fetched instructions.
     */
    private String quiz_id;
    private String quiz_name;
    private String totalQuestion = "";
    /**
     * Action code of the last bound or clicked row: "1", "0" or empty. A single field serves all
     * rows, so each bind overwrites it and each click puts back its own row's value.
     */
    public String resultView = "";
    /**
     * Kept as a field so the asynchronous response callbacks can hide the same dialog that the
     * request showed.
     */
    public LoadingDialog loadingDialog;

    public ScholarshipTestAdapter(Activity activity, ArrayList<TestSeries> tests) {

        this.activity = activity;
        this.tests = tests;
    }

    @NonNull
    @Override
    public TestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TestViewHolder viewHolder = new TestViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_scholarship_tests_view_all, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TestViewHolder holder, int i) {


        // A start date of up to 10 characters is read as seconds and scaled to milliseconds, and a
        // longer one as milliseconds. For example, "1234567890" becomes 1234567890000, while
        // "1234567890000" is used as is.
        long currentTime = System.currentTimeMillis();
        Long startTime = 0L;
        if (tests.get(i).getStartDate().length() <= 10) {
            startTime = Long.parseLong(tests.get(i).getStartDate()) * 1000;
        } else {
            startTime = Long.parseLong(tests.get(i).getStartDate());
        }

        // True while the start time is still ahead of now or equal to it, and then the card is
        // always shown. State "0" with a start date says the test is running; state "1", or any
        // other state with a start date, shows the formatted start time.
        if (Long.parseLong(String.valueOf(currentTime)) <= Long.parseLong(String.valueOf(startTime))) {
            holder.viewLayout.setVisibility(View.VISIBLE);
            if (tests.get(i).getState().equalsIgnoreCase("0")) {
                if (!tests.get(i).getStartDate().equalsIgnoreCase("")){
                    holder.timingText.setVisibility(View.VISIBLE);
                    holder.clockIcon.setVisibility(View.VISIBLE);
                    holder.timingText.setText("Test is runnning");
                }
            } else if (tests.get(i).getState().equalsIgnoreCase("1")) {
                holder.timingText.setVisibility(View.VISIBLE);
                holder.clockIcon.setVisibility(View.VISIBLE);
                holder.timingText.setText("Test Starts on " + formatTimestamp(tests.get(i).getStartDate(), "dd MMM,yyyy|hh:mm a").toString());
            } else if (!tests.get(i).getStartDate().equalsIgnoreCase("")) {
                holder.timingText.setVisibility(View.VISIBLE);
                holder.clockIcon.setVisibility(View.VISIBLE);
                holder.timingText.setText("Test Starts on " + formatTimestamp(tests.get(i).getStartDate(), "dd MMM,yyyy|hh:mm a").toString());
            }
        } else {
            // Once the start time has passed, the card reads as expired. The action area stays
            // visible only for state "1", whose label offers the results; other states hide it.
            holder.timingText.setVisibility(View.VISIBLE);
            holder.clockIcon.setVisibility(View.VISIBLE);
            holder.timingText.setText("Test is Expired");
            if (tests.get(i).getState().equalsIgnoreCase("1")){
                holder.viewLayout.setVisibility(View.VISIBLE);
            }else {
                holder.viewLayout.setVisibility(View.GONE);
            }
        }
        holder.titleText.setText(tests.get(holder.getAdapterPosition()).getTestSeriesName());


        holder.questionsText.setText(tests.get(holder.getAdapterPosition()).getTotalQuestions() + " Qs");
        // Language label: "1" shows English, "2" shows Hindi, and any other value hides the label.
        // A null value leaves the label as it was.
        if (tests.get(holder.getAdapterPosition()).getLangUsed() != null) {
            if (tests.get(holder.getAdapterPosition()).getLangUsed().equalsIgnoreCase("1")) {
                holder.langText.setVisibility(View.VISIBLE);
                holder.langText.setText("English");
            } else if (tests.get(holder.getAdapterPosition()).getLangUsed().equalsIgnoreCase("2")) {
                holder.langText.setVisibility(View.VISIBLE);
                holder.langText.setText("Hindi");
            } else {
                holder.langText.setVisibility(View.GONE);
            }
        }

        holder.minsText.setText(tests.get(holder.getAdapterPosition()).getTimeInMins() + " Mins");
        holder.marksText.setText(tests.get(holder.getAdapterPosition()).getTotalMarks() + " Marks");




        // The circular placeholder is shown while the image loads and also replaces it if loading
        // fails.
        Glide.with(activity).load(tests.get(holder.getAdapterPosition()).getImage()).apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder_circle).error(R.mipmap.thumbnail_placeholder_circle)).into(holder.thumbnail);

        // Counts of 1000 or more are divided by 1000 as a float and suffixed with k, so "2500"
        // shows "2.5k" and "1000" shows "1.0k". Smaller counts are shown as received, and a null
        // count leaves the text unchanged.
        if (tests.get(holder.getAdapterPosition()).getTotalAttempt() != null) {
            int attempt = Integer.parseInt(tests.get(holder.getAdapterPosition()).getTotalAttempt());
            if (Integer.parseInt(tests.get(holder.getAdapterPosition()).getTotalAttempt()) >= 1000) {
                float attemptValue = Float.parseFloat(tests.get(holder.getAdapterPosition()).getTotalAttempt()) / 1000;
                holder.attemptsText.setText(attemptValue + "k");
            } else {
                holder.attemptsText.setText(tests.get(holder.getAdapterPosition()).getTotalAttempt());
            }
        }
         // State "1" labels the action as viewing results, "0" as resuming, and anything else as
         // starting; the matching code is recorded in resultView.
         if (tests.get(i).getState().equals("1")) {
                resultView = "1";
                holder.registrationText.setText(activity.getResources().getString(R.string.view_results));
            } else if (tests.get(i).getState().equals("0")) {
                resultView = "0";
                holder.registrationText.setText(activity.getResources().getString(R.string.resume_test));
            } else {
                resultView = "";
                holder.registrationText.setText(activity.getResources().getString(R.string.start_test));
            }
        // Captures this row's code, because every later bind overwrites resultView. The click
        // writes it back into the field, where the intent and showInstructionDialog read it.
        final String rowResultView = resultView;

        holder.schlrTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultView = rowResultView;
                // The start time is recomputed when the card is tapped, so a card bound before its
                // start is judged against the current clock.
                long currentTime = System.currentTimeMillis();
                Long startTime = 0L;
                if (tests.get(i).getStartDate().length() <= 10) {
                    startTime = Long.parseLong(tests.get(i).getStartDate()) * 1000;
                } else {
                    startTime = Long.parseLong(tests.get(i).getStartDate());
                }
                // test_end_time holds the current time and test_start_time holds the test's start,
                // both in milliseconds.
                long test_end_time = Long.parseLong(String.valueOf(currentTime));
                long test_start_time = Long.parseLong(String.valueOf(startTime));
                String status = tests.get(i).getState();
                if (test_end_time <= test_start_time) {
                    Intent intent = null;
                    // Before the start, state "1" opens the quiz screen straight away, passing the
                    // row's id, the action code and the stored language preference. Every other
                    // state goes through the instructions request.
                    if (status.equals("1")) {
                        intent = new Intent(activity, QuizWebView.class);
                        intent.putExtra("quiz_status", tests.get(i).getId());
                        intent.putExtra("status", false);
                        intent.putExtra("result_view", resultView);
                        intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                        AppConstants.quizLaunched = "true";
                        activity.startActivity(intent);

                    } else {
                        tests.get(i).getState().equals("0");
                        // Clears the stored re_attempt flag and saves the row's id, name and
                        // question count. quiz_id must be set here because requestInstructions
                        // sends that field rather than the test it is given.
                        AppPreferences.getInstance().putBoolean("re_attempt", false);
                        quiz_id = tests.get(i).getId();
                        quiz_name = tests.get(i).getTestSeriesName();
                        totalQuestion = tests.get(i).getTotalQuestions();
                        requestInstructions(tests.get(i));
                    }
                } else if (status.equalsIgnoreCase("1")){
                    Intent intent = new Intent(activity, QuizWebView.class);
                    intent.putExtra("quiz_status", tests.get(i).getId());
                    intent.putExtra("status", false);
                    intent.putExtra("result_view", resultView);
                    intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                    AppConstants.quizLaunched = "true";
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }


    /**
     * Holds one card's views, looked up once per inflated row so that each rebind can reuse them.
     */
    public class TestViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, questionsText, langText, timingText, minsText, marksText, attemptsText,
                registrationText;
        public ImageView thumbnail, clockIcon;
        public RelativeLayout schlrTestLayout,viewLayout;

        public TestViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            thumbnail = view.findViewById(R.id.iv_image);
            this.questionsText = (TextView) view.findViewById(R.id.tv_question);
            minsText = view.findViewById(R.id.tv_mins);
            langText = view.findViewById(R.id.tv_lang);
            timingText = view.findViewById(R.id.tv_timing);
            clockIcon = view.findViewById(R.id.iv_clock);
            viewLayout = view.findViewById(R.id.rl_view);
            marksText = view.findViewById(R.id.tv_marks);
            timingText = view.findViewById(R.id.tv_timing);
            attemptsText = view.findViewById(R.id.tv_attempts);
            registrationText = view.findViewById(R.id.tv_regitr);
            schlrTestLayout = view.findViewById(R.id.rl_schlr_test);


        }
    }

    /**
     * Requests instruction data for the test in quiz_id and shows the loading dialog until a reply
     * or a failure arrives. Without a network, a long toast asks the user to retry and nothing is
     * sent.
     */
    private void requestInstructions(TestSeries test) {
        if (AppUtils2.isNetworkAvailable(activity)) {

            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            PostMCQ.getInstance();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_TEST_INSTRUCTION_DATA(CommonUtils.getUserId(), quiz_id, "0");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // The loading dialog is hidden first so that it closes on every outcome,
                    // including an empty body, which ends the handling without any message.
                    loadingDialog.hide();
                    if (response.body() == null)
                        return;

                    JsonElement resp = response.body();
                    JSONObject jsonObject = null;

                    try {
                        // The Gson body is turned into text and parsed again as an org.json object
                        // to read its status. Only a status string equal to "true" has its data
                        // object mapped to InstructionData and shown.
                        jsonObject = new JSONObject(resp.toString());

                        Gson parser = new com.google.gson.Gson();

                        String jobj = jsonObject.toString();
                        if (jsonObject.optString("status").equals("true")) {
                            InstructionData instructions = parser.fromJson(jsonObject.getJSONObject("data").toString(), InstructionData.class);

                            showInstructionDialog(instructions, test);

                        } else {
                            // Any other status passes the auth_code value to the session handler.
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));

                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing data object is only printed, and no dialog
                        // appears.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.hide();
                    // Network or conversion errors go to the shared failure handler after the
                    // loading dialog is hidden.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills a full-screen dialog with the test's summary, its section rows and its general
     * instructions, and wires up the start button. The dialog closes when the user touches outside
     * it or after a quiz is started.
     */
    private void showInstructionDialog(InstructionData instructions, TestSeries test) {


        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View basicInfoPopUpView = li.inflate(R.layout.popup_basicinfo_quiz, null, false);

        Dialog timeUpDialog = new Dialog(activity, R.style.MyDialogTheme);
        timeUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeUpDialog.setCanceledOnTouchOutside(true);
        timeUpDialog.setContentView(basicInfoPopUpView);
        timeUpDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        timeUpDialog.show();


        RelativeLayout mBasicInfoLL = basicInfoPopUpView.findViewById(R.id.basicInfoDialogLL);
        TextView mQuizNameTV = basicInfoPopUpView.findViewById(R.id.quizTitleTV);
        ImageView mQuizDraweeView = basicInfoPopUpView.findViewById(R.id.quizImageIV);
        TextView mMarksCorrectValueTV = basicInfoPopUpView.findViewById(R.id.marksCorrectValueTV);
        TextView mMarksWrongValueTV = basicInfoPopUpView.findViewById(R.id.marksWrongValueTV);
        // The marks for a right and a wrong answer are not filled here, so their rows are not shown.
        ((View) mMarksCorrectValueTV.getParent()).setVisibility(View.GONE);
        ((View) mMarksWrongValueTV.getParent()).setVisibility(View.GONE);
        TextView mMaxMarksValueTV = basicInfoPopUpView.findViewById(R.id.marksTextValueTV);
        TextView mNumQuesValueTV = basicInfoPopUpView.findViewById(R.id.numQuesValueTV);
        TextView mSectionValueTV = basicInfoPopUpView.findViewById(R.id.sectionValueTV);
        TextView languageSpinnerTV = basicInfoPopUpView.findViewById(R.id.languageSpinnerTV);
        TextView mQuizTimeValueTV = basicInfoPopUpView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = basicInfoPopUpView.findViewById(R.id.remarksTV);
        CheckBox checkBox = basicInfoPopUpView.findViewById(R.id.check_box);
        TextView mGeneralInstrValueTV = basicInfoPopUpView.findViewById(R.id.generalInstrValueTV);
        Button mStartQuizBtn = basicInfoPopUpView.findViewById(R.id.startQuizBtn);
        LinearLayout mlljBasicInfo = basicInfoPopUpView.findViewById(R.id.sectionListLL);
        final TestBasicInst basicInfo = instructions.getTestBasic();
        // Adds one row per section to the section list before the summary fields are filled.
        addSectionViews(mlljBasicInfo, instructions);
        boolean re_attempt = AppPreferences.getInstance().getBoolean("re_attempt");
        remarksTV.setVisibility(View.GONE);
        String Lan_id = basicInfo.getLang_id();
        // A language id list of exactly three characters, such as "1,2", makes the language label
        // open a menu. A single id leaves the label without a click handler.
        if (basicInfo.getLang_id().length() == 3) {
            languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLanguageMenu(languageSpinnerTV, basicInfo);
                }
            });
        }

        // The first listed id sets the initial label and languageId: "1" picks the first entry of
        // the language array and "2" the second. With any other first id, languageId keeps the
        // value from an earlier dialog.
        if (basicInfo.getLang_id().split(",")[0].equals("1")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            languageId = Integer.parseInt(basicInfo.getLang_id().split(",")[0]);
        } else if (basicInfo.getLang_id().split(",")[0].equals("2")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            languageId = Integer.parseInt(basicInfo.getLang_id().split(",")[0]);
        }
        mQuizNameTV.setText(basicInfo.getTestSeriesName());
        mNumQuesValueTV.setText(basicInfo.getTotalQuestions());
        mQuizTimeValueTV.setText(basicInfo.getTimeInMins());
        mMaxMarksValueTV.setText(basicInfo.getTotalMarks());
        // The description is parsed as HTML, so its markup is rendered as styled text rather than
        // shown literally.
        mGeneralInstrValueTV.setText(Html.fromHtml(basicInfo.getDescription()));
        // The section count shown is the number of section entries in the instructions.
        int size = instructions.getTestSections().size();
        mSectionValueTV.setText(size+"");
        mStartQuizBtn.setTag(basicInfo);
        mStartQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz starts only when the checkbox is ticked. Otherwise a short toast asks
                // the user to read the instructions, and the dialog stays open.
                if (checkBox.isChecked()) {
                    quiz_id = basicInfo.getId();
                    Intent intent = new Intent(activity, QuizWebView.class);
                    // The quiz_status extra takes the row's id, while quiz_id now holds the id
                    // from the instructions. resultView carries the code restored by the row
                    // click.
                    intent.putExtra("quiz_status", test.getId());
                    intent.putExtra("status", false);
                    intent.putExtra("result_view", resultView);
                    // The "id" extra carries languageId, so a choice made in the language menu is
                    // passed to the quiz screen.
                    intent.putExtra("id", languageId);
                    AppConstants.quizLaunched = "true";
                    activity.startActivity(intent);
                    timeUpDialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please check following instructions.", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });

    }

    /**
     * Appends one row per section in list order, passing each row its zero-based position.
     */
    private void addSectionViews(LinearLayout mlljBasicInfo, InstructionData instructions) {
        int i = 0;
        for (TestSectionInst section : instructions.getTestSections()) {
            mlljBasicInfo.addView(createSectionView(section, i));
            i++;
        }
    }

    /**
     * Formats a timestamp string with the given SimpleDateFormat pattern, using the same rule as
     * binding: up to 10 characters are seconds and longer strings are milliseconds.
     * SimpleDateFormat uses the device's default locale and time zone. With "dd MMM,yyyy|hh:mm a",
     * the hour is on a 12-hour clock and is followed by the AM/PM marker. A non-numeric string
     * throws NumberFormatException.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        Long timeStamp = 0L;
        if (timestamp.length() <= 10) {
            timeStamp = Long.parseLong(timestamp) * 1000;
        } else {
            timeStamp = Long.parseLong(timestamp);
        }
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Builds one section row showing the section name with its part in parentheses on a second
     * line. It also shows the question count, the time, the marks per question, and the derived
     * maximum and negative marks.
     */
    public LinearLayout createSectionView(TestSectionInst section, int position) {
        ArrayList<View> views = new ArrayList<>();
        LinearLayout llSection = (LinearLayout) View.inflate(activity, R.layout.layout_option_section_list_view, null);

        TextView mSecNameTV = llSection.findViewById(R.id.secNameTV);
        TextView mTotalQuesTV = llSection.findViewById(R.id.totQuesTV);
        TextView mTotalTimeTV = llSection.findViewById(R.id.totTimeTV);
        TextView mMaxMarksTV = llSection.findViewById(R.id.maxMarksTV);
        TextView mMarkPerQuesTV = llSection.findViewById(R.id.markPerQuesTV);
        TextView mNegMarkPerQuesTV = llSection.findViewById(R.id.negMarkPerQuesTV);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        llSection.setLayoutParams(params);


        mSecNameTV.setText(section.getName() + "\n" + "(" + section.getSectionPart() + ")");
        mTotalQuesTV.setText(section.getTotalQuestions());
        mTotalTimeTV.setText(section.getSectionTiming());
        // Maximum marks are the question count times the marks per question, computed as floats,
        // so 25 questions at "2" show "50.0". A non-numeric value throws NumberFormatException.
        float marksPerQuestion = Float.parseFloat(section.getMarksPerQuestion());
        float tquestion = Float.parseFloat(section.getTotalQuestions());
        float totalMarks = tquestion * marksPerQuestion;
        mMaxMarksTV.setText(String.valueOf(totalMarks));
        mMarkPerQuesTV.setText(section.getMarksPerQuestion());
        String negMark = "";

        // The negative mark shown is the marks per question times the negative value, so "2" and
        // "0.25" give 0.5. An empty negative value shows "0".
        if (!section.getNegativeMarks().equalsIgnoreCase("")) {
            float mNegativeMarksValue = Float.parseFloat(section.getNegativeMarks());
            negMark = "";
            negMark = String.valueOf(CommonUtils.newBuilder(negMark).append(Float.parseFloat(section.getMarksPerQuestion()) * mNegativeMarksValue));
        } else {
            negMark = "0";
        }
        mNegMarkPerQuesTV.setText(negMark);

        // The zero-based position is stored as the row's tag.
        llSection.setTag(position);
        views.add(llSection);

        return llSection;
    }

    /**
     * Opens a popup under the language label listing the languages in the test's comma-separated
     * id list. Id "1" adds the first entry of the language array, "2" adds the second, and other
     * ids add nothing.
     */
    public void showLanguageMenu(View anchor, TestBasicInst questionsset) {
        TextView tvTitleBar = (TextView) anchor;
        PopupMenu popup = new androidx.appcompat.widget.PopupMenu(activity, anchor);
        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label shows the chosen title. languageId becomes 2 or 1 only when the title
                // equals the hindi or english string resource, and otherwise stays as it was.
                tvTitleBar.setText(item.getTitle().toString());

                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    languageId = 2;
                } else if (item.getTitle().toString().equals(activity.getString(R.string.english))) {
                    languageId = 1;
                }
                int language = languageId;
                String name = String.valueOf(language);
                return false;
            }
        });
        for (int i = 0; i < questionsset.getLang_id().split(",").length; i++) {
            if (questionsset.getLang_id().split(",")[i].equals("1")) {
                Menu menu = popup.getMenu();
                menu.add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (questionsset.getLang_id().split(",")[i].equals("2")) {
                Menu menu = popup.getMenu();
                menu.add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }
        popup.show();
    }

}
