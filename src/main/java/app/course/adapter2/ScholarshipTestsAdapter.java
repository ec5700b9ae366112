/*
 * Shows a list of scholarship tests as rows and decides what a tap on each row does. Each row
 * shows its timing status, language, attempt count and an action label, all chosen from the
 * entry's start date and state. Depending on the state, a tap either opens the quiz web screen
 * directly or first fetches instructions from the server. On the fetch path, the tap stores the
 * quiz id, name and question count in adapter fields, fetchInstructions reads quiz_id for its
 * request, and a "true" status leads to showInstructionDialog, which adds per-section views
 * through addSectionViews. The dialog and the language popup share the selectedLanguage field, and
 * the dialog's start button sends it, together with resultView, to the quiz screen.
 */
package app.course.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.course.holder.LoadingDialog;
import app.course.singlestudy.HomeFragment2;
import app.ui.base.AppConstants;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.testseries.model.TestSeries;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScholarshipTestsAdapter extends RecyclerView.Adapter<ScholarshipTestsAdapter.TestViewHolder> {

    /* Variables */
    public Activity activity;
    /**
     * A new dialog is put in this field on each instruction fetch, and both callbacks hide
     * whatever dialog the field holds when they run.
     */
    public LoadingDialog progressDialog;
    public ArrayList<TestSeries> items;
    /**
     * quiz_id is set by the row tap before fetchInstructions runs, because the request reads this
     * field rather than a parameter. The start button later overwrites it with the instruction's
     * id.
     */
    private String quiz_id, quiz_name;
    private String totalQuestion = "";
    /**
     * Set to "1", "0" or "" in onBindViewHolder from a row's state, so it holds the value of the
     * row bound most recently, not necessarily the row that opened the dialog.
     */
    public String resultView = "";
    /**
     * Holds language code 1 or 2. It is set from the first code in lang_id when the dialog opens
     * and changed by the popup menu.
     */
    public int selectedLanguage;
    public ArrayList<StreamResponse> streamList;

    /* Constructor */
    public ScholarshipTestsAdapter(Activity activity, ArrayList<TestSeries> items) {
        this.activity = activity;
        this.items = items;
    }

    /* Fetch Quiz Instruction from server */
    private void fetchInstructions(final TestSeries testSeries) {
        // Without a network the user only sees a toast: no loading dialog appears and no request
        // is sent.
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();
            PostMCQ.getInstance();
            // The request sends the current user id, the quiz_id field set by the row tap, and a
            // fixed "0".
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_TEST_INSTRUCTION_DATA(CommonUtils.getUserId(), quiz_id, "0");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    // The loading dialog is hidden in both callbacks so it never stays on screen
                    // after the call ends.
                    progressDialog.hide();
                    CommonUtils.handleFailure(error, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hide();
                    // Retrofit leaves body() null for unsuccessful HTTP responses, so those end
                    // silently after the loading dialog is hidden.
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            // The Gson tree is turned into an org.json object to read "status" and
                            // "data", and "data" is then mapped back into InstructionData with
                            // Gson.
                            JSONObject reader = new JSONObject(baseResponse.toString());
                            Gson objectMapper = new Gson();
                            reader.toString();
                            // Status is compared as the string "true". Any other value hands
                            // "auth_code" to SessionUtils instead of showing the dialog.
                            if (reader.optString("status").equals("true")) {
                                InstructionData instructionData = objectMapper.fromJson(
                                        reader.getJSONObject("data").toString(), InstructionData.class);
                                showInstructionDialog(instructionData, testSeries);
                            } else {
                                SessionUtils.handleSessionCode(activity, reader.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed, so the user sees nothing: the loading
                            // dialog is already hidden and no instruction dialog opens.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /* Add Section Views */
    private void addSectionViews(LinearLayout parentLayout, InstructionData instructionData) {
        // Counts sections from zero so that each section view is tagged with its index in the
        // list.
        int i = 0;
        for (TestSectionInst section : instructionData.getTestSections()) {
            LinearLayout customLayout = createSectionView(section, i++);
            parentLayout.addView(customLayout);
        }
    }

    /* Create a Dynamic Section View */
    public LinearLayout createSectionView(TestSectionInst ldp, int position) {
        ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
        LinearLayout customLayout = ((LinearLayout) View.inflate(activity, R.layout.layout_option_section_list_view, null));
        TextView sectionName = (TextView) customLayout.findViewById(R.id.secNameTV);
        TextView secQuestions = (TextView) customLayout.findViewById(R.id.totQuesTV);
        TextView secTime = (TextView) customLayout.findViewById(R.id.totTimeTV);
        TextView maxMarks = (TextView) customLayout.findViewById(R.id.maxMarksTV);
        TextView marksPerQues = (TextView) customLayout.findViewById(R.id.markPerQuesTV);
        TextView negMarksPerQues = (TextView) customLayout.findViewById(R.id.negMarkPerQuesTV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        customLayout.setLayoutParams(params);
        sectionName.setText(ldp.getName() + "\n" + "(" + ldp.getSectionPart() + ")");
        secQuestions.setText(ldp.getTotalQuestions());
        secTime.setText(ldp.getSectionTiming());
        // Float.parseFloat throws NumberFormatException on an empty or non-numeric value, which
        // would stop the whole dialog from being built.
        float markPerQues = Float.parseFloat(ldp.getMarksPerQuestion());
        // Maximum marks are question count times marks per question. For example, 25 questions at
        // 2 marks each shows "50.0".
        maxMarks.setText(String.valueOf(Float.parseFloat(ldp.getTotalQuestions()) * markPerQues));
        marksPerQues.setText(ldp.getMarksPerQuestion());
        // Negative marks are a factor applied to marks per question. For example, 0.25 with 2
        // marks per question shows "0.5", and an empty value shows "0".
        negMarksPerQues.setText(!ldp.getNegativeMarks().equalsIgnoreCase(
                "") ? "" + (Float.parseFloat(ldp.getNegativeMarks()) * Float
                .parseFloat(ldp.getMarksPerQuestion())) : "0");
        customLayout.setTag(position);
        linearLayouts.add(customLayout);
        return customLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_scholarship_tests, parent, false);
        TestViewHolder viewHolder = new TestViewHolder(view);
        return viewHolder;
    }

    /* Format a timestamp; values of up to 10 digits are taken as seconds, longer ones as milliseconds */
    public static String formatTimestamp(String number, String pattern) {
        // A value of 10 digits or fewer is multiplied by 1000. For example, "1700000000" becomes
        // 1700000000000 ms, while a 13-digit value is used as it is. An empty or non-numeric
        // string throws NumberFormatException.
        Long l = Long.parseLong(number);
        SimpleDateFormat formatter = null;
        Long my = null;
        if ((number.length()) <= 10) {
            my = l * 1000L;
        } else {
            my = Long.parseLong(number);
        }
        Date date = new Date(my);
        // The pattern is applied with the device's default locale and time zone.
        formatter = new SimpleDateFormat(pattern);
        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, final int position) {
        long currentTime = System.currentTimeMillis();
        // Uses the same rule as formatTimestamp: a start date of up to 10 digits is read as
        // seconds, a longer one as milliseconds.
        Long timeM = items.get(position).getStartDate().length() <= 10 ?
                       Long.parseLong(items.get(position).getStartDate()) * 1000L :
                       Long.parseLong(items.get(position).getStartDate());
        // The first branch runs while the start time has not yet passed. Once the current time is
        // later than the start, the row is labelled expired instead.
        if (Long.parseLong(String.valueOf(currentTime)) <= Long.parseLong(String.valueOf(timeM))) {
            holder.viewLayout.setVisibility(View.VISIBLE);
            // In this branch, state "0" shows the running text. State "1" sets the start text
            // without changing visibility, and any other state shows the start date only when it
            // is non-empty.
            if (items.get(position).getState().equalsIgnoreCase("0")) {
                if (!items.get(position).getStartDate().equalsIgnoreCase("")) {
                    holder.timingView.setVisibility(View.VISIBLE);
                    holder.clockIcon.setVisibility(View.VISIBLE);
                    holder.timingView.setText("Test is runnning");
                }
            } else if (items.get(position).getState().equalsIgnoreCase("1")) {
                holder.timingView.setText("Test Starts on " + formatTimestamp(items.get(position).getStartDate(),
                                                                             "dd MMM,yyyy|hh:mm a").toString());
            } else if (!items.get(position).getStartDate().equalsIgnoreCase("")) {
                holder.timingView.setVisibility(View.VISIBLE);
                holder.clockIcon.setVisibility(View.VISIBLE);
                holder.timingView.setText("Test Starts on " + formatTimestamp(items.get(position).getStartDate(),
                                                                             "dd MMM,yyyy|hh:mm a").toString());
            }
        } else {
            // After the start time has passed, the row's view layout stays visible only for state
            // "1", so those results can still be opened.
            holder.timingView.setVisibility(View.VISIBLE);
            holder.clockIcon.setVisibility(View.VISIBLE);
            holder.timingView.setText("Test is Expired");
            if (items.get(position).getState().equalsIgnoreCase("1")) {
                holder.viewLayout.setVisibility(View.VISIBLE);
            } else {
                holder.viewLayout.setVisibility(View.GONE);
            }
        }
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getTestSeriesName());
        holder.questionView.setText(items.get(holder.getAdapterPosition()).getTotalQuestions() + " Qs");
        // A null langUsed leaves langView exactly as the previous binding of this recycled view
        // left it.
        if (items.get(holder.getAdapterPosition()).getLangUsed() != null) {
            if (items.get(holder.getAdapterPosition()).getLangUsed().equalsIgnoreCase("1")) {
                holder.langView.setVisibility(View.VISIBLE);
                holder.langView.setText("English");
            } else if (items.get(holder.getAdapterPosition()).getLangUsed().equalsIgnoreCase("2")) {
                holder.langView.setVisibility(View.VISIBLE);
                holder.langView.setText("Hindi");
            } else {
                holder.langView.setVisibility(View.GONE);
            }
        }
        holder.minsView.setText(items.get(holder.getAdapterPosition()).getTimeInMins() + " Mins");
        holder.marksView.setText(items.get(holder.getAdapterPosition()).getTotalMarks() + " Marks");
        Glide.with(activity)
                .load(items.get(holder.getAdapterPosition()).getImage())
                .apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder_circle)
                           .error(R.mipmap.thumbnail_placeholder_circle))
                .into(holder.thumbnailView);
        if (items.get(holder.getAdapterPosition()).getTotalAttempt() != null) {
            // Counts of 1000 and above are shown in thousands. For example, "2500" shows "2.5k",
            // while "999" is shown unchanged.
            if (Integer.parseInt(items.get(holder.getAdapterPosition()).getTotalAttempt()) >= 1000) {
                float rem = Float.parseFloat(items.get(holder.getAdapterPosition()).getTotalAttempt()) / 1000;
                holder.attemptsView.setText(rem + "k");
            } else {
                holder.attemptsView.setText(items.get(holder.getAdapterPosition()).getTotalAttempt());
            }
        }
        // The row's state selects both the action label and the shared resultView value: "1" for
        // results, "0" to resume, anything else to start.
        if (items.get(position).getState().equals("1")) {
            resultView = "1";
            holder.actionText.setText(activity.getResources().getString(R.string
                                                                                .view_results));
        } else if (items.get(position).getState().equals("0")) {
            resultView = "0";
            holder.actionText.setText(activity.getResources().getString(R.string.resume_test));
        } else {
            resultView = "";
            holder.actionText.setText(activity.getResources().getString(R.string.start_test));
        }
        // The listener captures the bind-time position and checks the time again at tap time. A
        // row bound before its start can therefore take the expired branch if it is tapped after
        // the start time.
        holder.scholarshipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                Long timeM = items.get(position).getStartDate().length() <= 10 ?
                                     Long.parseLong(items.get(position).getStartDate()) * 1000L :
                                     Long.parseLong(items.get(position).getStartDate());
                if (Long.parseLong(String.valueOf(currentTime)) <= Long.parseLong(String.valueOf(timeM))) {
                    // pendingAction is set to "click" before any navigation, but only on the
                    // branch where the start time has not yet passed.
                    HomeFragment2.pendingAction = "click";
                    if (items.get(position).getState().equals("1")) {
                        // State "1" skips the instructions and opens the quiz screen in result
                        // mode, passing the stored "language" preference as "id".
                        Intent in = new Intent(activity, QuizWebView.class);
                        in.putExtra("quiz_status", items.get(position).getId());
                        in.putExtra("status", false);
                        // The extra reflects this row's state "1", the same value the bind sets
                        // for a row with results.
                        in.putExtra("result_view", "1");
                        in.putExtra("id", AppPreferences.getInstance().getInt("language"));
                        AppConstants.quizOpened = "true";
                        activity.startActivity(in);
                    } else if (items.get(position).getState().equals("0")) {
                        AppPreferences.getInstance().putBoolean("re_attempt", false);
                        quiz_id = items.get(position).getId();
                        quiz_name = items.get(position).getTestSeriesName();
                        totalQuestion = items.get(position).getTotalQuestions();
                        fetchInstructions(items.get(position));
                    } else {
                        AppPreferences.getInstance().putBoolean("re_attempt", false);
                        quiz_id = items.get(position).getId();
                        quiz_name = items.get(position).getTestSeriesName();
                        totalQuestion = items.get(position).getTotalQuestions();
                        fetchInstructions(items.get(position));
                    }
                } else {
                    // Once the start time has passed, only rows in state "1" react to a tap. Any
                    // other tap does nothing.
                    if (items.get(position).getState().equalsIgnoreCase("1")) {
                        Intent in = new Intent(activity, QuizWebView.class);
                        in.putExtra("quiz_status", items.get(position).getId());
                        in.putExtra("status", false);
                        in.putExtra("result_view", "1");
                        in.putExtra("id", AppPreferences.getInstance().getInt("language"));
                        AppConstants.quizOpened = "true";
                        activity.startActivity(in);
                    }
                }
            }
        });
    }

    /* View Holder */
    public class TestViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, questionView, minsView, langView, marksView,
                timingView, attemptsView, actionText;
        public ImageView thumbnailView, clockIcon;
        public RelativeLayout scholarshipLayout, viewLayout;

        public TestViewHolder(View itemView) {
            super(itemView);
            // All child views are looked up once, when the holder is created, and onBindViewHolder
            // reuses them for every binding.
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_image);
            questionView = (TextView) itemView.findViewById(R.id.tv_question);
            minsView = (TextView) itemView.findViewById(R.id.tv_mins);
            langView = (TextView) itemView.findViewById(R.id.tv_lang);
            marksView = (TextView) itemView.findViewById(R.id.tv_marks);
            timingView = (TextView) itemView.findViewById(R.id.tv_timing);
            attemptsView = (TextView) itemView.findViewById(R.id.tv_attempts);
            clockIcon = (ImageView) itemView.findViewById(R.id.iv_clock);
            viewLayout = (RelativeLayout) itemView.findViewById(R.id.rl_view);
            actionText = (TextView) itemView.findViewById(R.id.tv_regitr);
            scholarshipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_schlr_test);
        }
    }

    /* Instruction Dialog */
    private void showInstructionDialog(InstructionData dynamicInstructionData, final TestSeries testSeries) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog view is inflated with no parent, so its size comes from the window layout set
        // below.
        View dialogAlertView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogAlertView);
        // The window is set to full screen after setContentView, because the window's layout
        // depends on its content being in place.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                     WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        final TestBasicInst testBasic = dynamicInstructionData.getTestBasic();
        RelativeLayout basicInfoDialogLL = (RelativeLayout) dialogAlertView
                .findViewById(R.id.basicInfoDialogLL);
        TextView quizTitleTV = (TextView) dialogAlertView.findViewById(R.id.quizTitleTV);
        ImageView quizImageIV = (ImageView) dialogAlertView.findViewById(R.id.quizImageIV);
        TextView marksCorrectValueTV = (TextView) dialogAlertView.findViewById(R.id
                                                                                       .marksCorrectValueTV);
        TextView marksWrongValueTV = (TextView) dialogAlertView
                .findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = (TextView) dialogAlertView.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = (TextView) dialogAlertView.findViewById(R.id.numQuesValueTV);
        TextView sectionValueTV = (TextView) dialogAlertView.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerTV = (TextView) dialogAlertView.findViewById(R.id
                                                                                           .languageSpinnerTV);
        TextView quizTimeValueTV = (TextView) dialogAlertView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = (TextView) dialogAlertView.findViewById(R.id.remarksTV);
        final CheckBox checkBox = (CheckBox) dialogAlertView.findViewById(R.id.check_box);
        TextView generalInstrValueTV = (TextView) dialogAlertView.findViewById(R.id
                                                                                       .generalInstrValueTV);
        Button startQuizBtn = (Button) dialogAlertView.findViewById(R.id.startQuizBtn);

        LinearLayout sectionListLL = (LinearLayout) dialogAlertView.findViewById(R.id.sectionListLL);
        // Section rows are added after show(), and they appear because they go into the dialog's
        // own live view tree.
        addSectionViews(sectionListLL, dynamicInstructionData);

        // The remarks text is hidden whatever re_attempt holds.
        boolean reAttempt = AppPreferences.getInstance().getBoolean("re_attempt");
        if (reAttempt) {
            remarksTV.setVisibility(View.GONE);
        } else {
            remarksTV.setVisibility(View.GONE);
        }

        // The language can only be switched when two languages ("1,2") are offered
        if ((testBasic.getLang_id()).length() == 3) {
            languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLanguageMenu(languageSpinnerTV, testBasic);
                }
            });
        }

        // Only the first code in lang_id sets the starting label and selectedLanguage. For
        // example, "2,1" picks array entry 1 and language 2, while a first code other than 1 or 2
        // leaves both unchanged.
        if ((testBasic.getLang_id().split(",")[0]).equals("1")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array
                                                                                       .dialog_choose_language_array)[0]);
            selectedLanguage = Integer.parseInt((testBasic.getLang_id().split(",")[0]));
        } else if ((testBasic.getLang_id().split(",")[0]).equals("2")) {
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array
                                                                                       .dialog_choose_language_array)[1]);
            selectedLanguage = Integer.parseInt((testBasic.getLang_id().split(",")[0]));
        }

        quizTitleTV.setText(testBasic.getTestSeriesName());
        numQuesValueTV.setText(testBasic.getTotalQuestions());
        quizTimeValueTV.setText(testBasic.getTimeInMins());

        marksTextValueTV.setText(testBasic.getTotalMarks());
        // The description is parsed as HTML so that its markup is rendered as styled text.
        generalInstrValueTV.setText(Html.fromHtml(testBasic.getDescription()));
        // The section count shown is the size of the list that addSectionViews rendered.
        sectionValueTV.setText("" + dynamicInstructionData.getTestSections().size());

        // The tag carries testBasic to the click handler, which reads it back through v.getTag().
        startQuizBtn.setTag(testBasic);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz starts only when the instructions checkbox is ticked. Otherwise a short
                // toast asks the user to tick it.
                if (checkBox.isChecked()) {
                    TestBasicInst quizBean = (TestBasicInst) v.getTag();
                    // quiz_id is replaced with the instruction's id, but the intent below still
                    // sends the row's id from testSeries.
                    quiz_id = quizBean.getId();

                    Intent in = new Intent(activity, QuizWebView.class);
                    in.putExtra("quiz_status", testSeries.getId());
                    in.putExtra("status", false);
                    in.putExtra("result_view", resultView);
                    // The extra "id" carries selectedLanguage, so a choice made in the language
                    // menu is passed to the quiz screen.
                    in.putExtra("id", selectedLanguage);
                    AppConstants.quizOpened = "true";
                    activity.startActivity(in);
                    // The dialog is dismissed only after the quiz screen has been started.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please check following instructions.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /* Language Menu */
    public void showLanguageMenu(View anchor, TestBasicInst testBasic) {
        // The popup is anchored to the language text view, which the click handler then relabels
        // with the chosen item.
        PopupMenu popup = new androidx.appcompat.widget.PopupMenu(activity, anchor);
        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((TextView) anchor).setText(item.getTitle().toString());
                // The choice is matched by title against the hindi and english strings. An array
                // title that differs from both leaves selectedLanguage unchanged.
                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    selectedLanguage = 2;
                } else if (item.getTitle().toString().equals(activity.getString(R.string.english))) {
                    selectedLanguage = 1;
                }
                // Returning false tells the menu that the click was not consumed, while the label
                // and language have already been updated above.
                return false;
            }
        });
        // Adds one menu item per code "1" or "2" in the order they appear in lang_id. Any other
        // code adds nothing.
        for (int i = 0; i < testBasic.getLang_id().split(",").length; i++) {
            if ((testBasic.getLang_id().split(",")[i]).equals("1")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array
                                                                               .dialog_choose_language_array)[0]);
            } else if ((testBasic.getLang_id().split(",")[i]).equals("2")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array
                                                                               .dialog_choose_language_array)[1]);
            }
        }
        popup.show();
    }

}
