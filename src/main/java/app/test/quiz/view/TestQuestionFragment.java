/*
 * Shows one question of a running test, taken by position from the hosting TestBaseActivity's
 * questions list, and writes the user's answer back into that same question object. onCreateView
 * reads the position and type arguments, then initViews loads the question HTML into a WebView and
 * builds either a column of option rows (TF, SC, MC) or two RecyclerViews for matching (MT).
 * initViews also sets the review, guess and report controls from the question's stored flags.
 * Option row clicks go through optionClickListener to the single-choice or multiple-choice
 * handler, which stores the answer position, the selected indices and per-option "1"/"0" flags.
 * The matching adapters report pairings through listeners that edit the question's two selection
 * lists, and onClick handles review marks, the guess checkbox and error reports, which submitQuery
 * posts with Retrofit.
 */
package app.test.quiz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.testModule.Model.Social;
import com.zalvaNo.main.app.testModule.Model.mcSelection;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;

import app.course.holder.LoadingDialog;
import app.quiz.adapter.DragOptionAdapter;
import app.quiz.adapter.McqOptionAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import app.common.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method here casts getActivity() or the inherited activity field to TestBaseActivity and
 * reads questions.get(position), so the fragment only works inside that activity and after
 * position has been read from the arguments. It is the click listener for the review, guess and
 * report controls, and the Html.ImageGetter that supplies drawables for images in question HTML.
 */
public class TestQuestionFragment extends BaseFragment implements View.OnClickListener, Html.ImageGetter, View.OnTouchListener {
    public int index = 0;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Placeholder drawable created by getDrawable; DrawableDownloadTask reuses its intrinsic size
     * as the bounds of the downloaded bitmap.
     */
    private Drawable empty;
    /**
     * DragOptionAdapter bound to matchLeftList over the left halves of the matching options; it
     * stays null unless setupMatchingOptions ran, which happens only for type MT.
     */
    private DragOptionAdapter adapterMatchingListNormal;
    /**
     * McqOptionAdapter bound to matchRightList over the right halves of the matching options; like
     * the left adapter, it is only created for MT questions.
     */
    private McqOptionAdapter adapterMatchingListDrag;
    /**
     * Raw list handed to setIsanswer: for TF, SC and MC it holds "1"/"0" strings, one per option
     * row, while the MT listener fills it with Integers, so its element type depends on the
     * question type.
     */
    public ArrayList answerFlags = new ArrayList<>();
    private CheckBox checkBoxGuess;
    public View contentView;
    public LinearLayout explanationLayout;
    public TextView explanationTextView;
    /**
     * "1" when the guess checkbox is checked and "0" otherwise; the same string is stored on the
     * question through setIsguess.
     */
    private String guess;
    private ImageView imgBookmark;
    public LoadingDialog imageHelper;
    private String isCorrect;
    public RecyclerView matchLeftList;
    public RecyclerView matchRightList;
    public LinearLayout matchingQuestionLayout;
    private TextView markForReview;
    private ApiRequest networkCall;
    public NestedScrollView nestedSV;
    /**
     * optionViews, optionLayouts and optionIconViews are parallel lists filled by the
     * createXOption methods, one entry per row in creation order, so index i in each list refers
     * to the row whose tag is i.
     */
    public List<View> optionIconViews;
    public LinearLayout optionsLayout;
    public List<View> optionLayouts;
    public List<View> optionViews;
    /**
     * Zero-based indices of the currently selected MC rows; when a stored selection is restored, a
     * createXOption method replaces this with the list returned by the question's
     * getSelectedValue.
     */
    public ArrayList<Integer> options = new ArrayList<>();
    /**
     * Index of this question in TestBaseActivity.questions; the text shown to the user adds one,
     * so position 0 is displayed as question 1.
     */
    public int position;
    private TextView remove_mark_for_review;
    /**
     * Zero-based index of the last clicked option row, read from the row's tag; stored answer
     * positions are this value plus one.
     */
    public int selectedOption;
    /**
     * Working copies used by the matching listeners: each click copies the question's current
     * selection list, appends the new pairing and stores the copy back on the question.
     */
    public ArrayList<mcSelection> selectedSequence = new ArrayList<>();
    public ArrayList<mcSelection> selectedSequenceSecond = new ArrayList<>();
    private TextView save_mark_for_review;
    /**
     * Stop flags for the option scans in setupOptionViews and setupMatchingOptions; each scan sets
     * its flag at the first empty option and resets it to false once the scan ends.
     */
    private boolean status;
    private boolean status1;
    /**
     * Question type from the arguments: "TF", "SC", "MC", "FIB" or "MT"; it decides which layout
     * initViews builds and which handler a row click reaches.
     */
    public String type;
    private TextView unmarkForReview;
    public WebView webview_question;

    private TextView tvQuestionFib;
    private TextView tvReportError;
    private TextView tvEmail;
    private TextView tv_uid;
    public LinearLayout viewLayout;

    /**
     * Shared by every option row created here; it routes a click by question type, and FIB and MT
     * clicks do nothing here because those types take their input elsewhere.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A question stored as "save and mark for review" locks its options; the user has to
            // tap remove first, which is what the toast below asks for.
            boolean is_save_mark_for_review = ((TestBaseActivity) getActivity()).questions.get(position).isIssaveMarkForReview();

            if (!is_save_mark_for_review) {
                switch (type) {
                    case "TF":
                    case "SC":
                        handleSingleChoiceClick(view);
                        break;
                    case "MC":
                        handleMcqClick(view);
                        break;
                    case "FIB":
                        break;
                    case "MT":
                        break;
                }
            } else {
                Toast.makeText(activity, "select remove & mark for review.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reads the keys newInstance writes, defaulting to position 0 and an empty type when a key is
     * missing; it must run before initViews, which branches on type.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.position = arguments.getInt("position", 0);
            this.type = arguments.getString("questionType", "");
        }
    }

    /**
     * Finds every view, builds the question body for the type, and shows the paragraph text,
     * question id, review buttons and guess state from the stored question; it depends on position
     * and type already being set.
     */
    private void initViews(View view) {
        this.optionsLayout = (LinearLayout) view.findViewById(R.id.mcqoptions);
        this.matchingQuestionLayout = (LinearLayout) view.findViewById(R.id.LLmatchinquestion);
        this.matchLeftList = (RecyclerView) view.findViewById(R.id.rvmatchinquestion1);
        this.matchRightList = (RecyclerView) view.findViewById(R.id.rvmatchinquestion2);
        this.matchLeftList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.matchRightList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.matchRightList.setHasFixedSize(true);
        this.webview_question = (WebView) view.findViewById(R.id.tv_question);
        this.imgBookmark = (ImageView) view.findViewById(R.id.img_bookmark);
        this.checkBoxGuess = (CheckBox) view.findViewById(R.id.checkBox);
        this.markForReview = (TextView) view.findViewById(R.id.mark_for_review);
        this.tvQuestionFib = (TextView) view.findViewById(R.id.tv_question_fib);
        this.save_mark_for_review = (TextView) view.findViewById(R.id.save_mark_for_review);
        this.remove_mark_for_review = (TextView) view.findViewById(R.id.remove_mark_for_review);
        this.unmarkForReview = (TextView) view.findViewById(R.id.unmark_for_review);
        this.tvReportError = (TextView) view.findViewById(R.id.tv_report_error);
        this.tv_uid = (TextView) view.findViewById(R.id.tv_uid);
        this.tvEmail = (TextView) view.findViewById(R.id.tv_email);
        this.explanationLayout = (LinearLayout) view.findViewById(R.id.explanationLL);
        this.explanationTextView = (TextView) view.findViewById(R.id.explanationTV);
        this.nestedSV = (NestedScrollView) view.findViewById(R.id.nestedSV);
        this.contentView = view.findViewById(16908290);
        // The row lists are recreated on every view creation, so the indices and tags of rebuilt
        // rows start again at 0 and line up with the new views.
        this.optionViews = new ArrayList();
        this.optionLayouts = new ArrayList();
        this.optionIconViews = new ArrayList();
        // MT gets the two matching lists; TF, SC and MC get the option column; FIB falls through
        // both branches, so the question WebView is left unloaded and no option rows are built.
        if (!this.type.equals("MT")) {
            if (!this.type.equals("FIB")) {
                this.optionsLayout.setVisibility(View.VISIBLE);
                this.matchingQuestionLayout.setVisibility(View.GONE);
                String question = ((TestBaseActivity) getActivity()).questions.get(this.position).getQuestion();
                Html.fromHtml("Q-" + (this.position + 1) + ". " + question, this, null);
                this.webview_question.requestFocus();
                this.webview_question.getSettings().setLightTouchEnabled(true);
                this.webview_question.setBackgroundColor(Color.TRANSPARENT);
                // JavaScript is enabled so that scripts inside the question HTML can run when the
                // markup is loaded below.
                this.webview_question.getSettings().setJavaScriptEnabled(true);
                this.webview_question.getSettings().setGeolocationEnabled(true);
                this.webview_question.setSoundEffectsEnabled(true);
                // The question number is prefixed here with "Q." and a string resource between it
                // and the HTML, so position 0 renders as "Q.1" followed by that resource and the
                // question; the MT branch below uses "Q-1. " instead.
                this.webview_question.loadData("Q." + (this.position + 1) + this.activity.getResources().getString(R.string.new_br) + question, "text/html", "UTF-8");
                // Builds one WebView row per option until the first empty option, appending each
                // to optionsLayout.
                setupOptionViews();
            }
        } else {
            this.optionsLayout.setVisibility(View.GONE);
            this.matchingQuestionLayout.setVisibility(View.VISIBLE);
            String question = ((TestBaseActivity) getActivity()).questions.get(this.position).getQuestion();
            Html.fromHtml("Q-" + (this.position + 1) + ". " + question, this, null);
            this.webview_question.requestFocus();
            this.webview_question.getSettings().setLightTouchEnabled(true);
            this.webview_question.setBackgroundColor(Color.TRANSPARENT);
            this.webview_question.getSettings().setJavaScriptEnabled(true);
            this.webview_question.getSettings().setGeolocationEnabled(true);
            this.webview_question.setSoundEffectsEnabled(true);
            this.webview_question.loadData("Q-" + (this.position + 1) + ". " + question, "text/html", "UTF-8");
            setupMatchingOptions();
        }
        // TextUtils.isEmpty is true for null as well as "", so the paragraph view is shown only
        // when the question actually has passage text.
        if (TextUtils.isEmpty(((TestBaseActivity) getActivity()).questions.get(this.position).getParagraphText())) {
            this.tvQuestionFib.setVisibility(View.GONE);
        } else {
            this.tvQuestionFib.setVisibility(View.VISIBLE);
            this.tvQuestionFib.setText(Html.fromHtml(((TestBaseActivity) getActivity()).questions.get(this.position).getParagraphText()));
        }
        // The label text, a fixed prefix followed by the question id, is exactly what submitQuery
        // later trims and sends to identify the question being reported.
        this.tv_uid.setText("eExamDesk QUID " + ((TestBaseActivity) getActivity()).questions.get(this.position).getId());
        // markForReview and unmarkForReview form one toggle pair and the save and remove buttons
        // form a second; in each pair exactly one is visible, mirroring isMarkForReview and
        // isIssaveMarkForReview.
        if (((TestBaseActivity) getActivity()).questions.get(this.position).isMarkForReview()) {
            this.markForReview.setVisibility(View.GONE);
            this.unmarkForReview.setVisibility(View.VISIBLE);
        } else {
            this.markForReview.setVisibility(View.VISIBLE);
            this.unmarkForReview.setVisibility(View.GONE);
        }
        if (((TestBaseActivity) getActivity()).questions.get(this.position).isIssaveMarkForReview()) {
            this.save_mark_for_review.setVisibility(View.GONE);
            this.remove_mark_for_review.setVisibility(View.VISIBLE);
        } else {
            this.save_mark_for_review.setVisibility(View.VISIBLE);
            this.remove_mark_for_review.setVisibility(View.GONE);
        }
        // All of these controls share onClick, which tells them apart by view id.
        this.imgBookmark.setOnClickListener(this);
        this.checkBoxGuess.setOnClickListener(this);
        this.markForReview.setOnClickListener(this);
        this.remove_mark_for_review.setOnClickListener(this);
        this.save_mark_for_review.setOnClickListener(this);
        this.unmarkForReview.setOnClickListener(this);
        this.tvReportError.setOnClickListener(this);
        // Only the exact string "1" counts as a guess; any other stored value leaves the checkbox
        // unchecked.
        if (((TestBaseActivity) getActivity()).questions.get(this.position).getIsguess().equals("1")) {
            this.checkBoxGuess.setChecked(true);
        } else {
            this.checkBoxGuess.setChecked(false);
        }
        this.tvEmail.setText(((TestBaseActivity) getActivity()).testData.getUserDetails().getEmail());
    }



    /**
     * Packs the question index and type into the arguments Bundle, which the framework restores
     * when it recreates the fragment; readArguments reads the same two keys.
     */
    public static TestQuestionFragment newInstance(int i, String questionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        bundle.putString("questionType", questionType);
        TestQuestionFragment testQuestionFragment = new TestQuestionFragment();
        testQuestionFragment.setArguments(bundle);
        return testQuestionFragment;
    }

    /**
     * Posts an error report for this question and closes the given dialog when the call ends,
     * except when a response arrives with a null body, in which case only the progress indicator
     * is dismissed and the report dialog stays open.
     */
    public void submitQuery(String errorType, String feedback, final Dialog dialog) {
        showProgressDialog();

        // Sends the user id, the trimmed question label, the feedback text, the error type and an
        // empty string, in that order; Retrofit's enqueue runs the callbacks below on the Android
        // main thread, so they can touch views directly.
        ApiClient.createService(WebInterface.class).getresponseofsubmitquery(CommonUtils.getUserId(), this.tv_uid.getText().toString().trim(), feedback, errorType, "").enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // On a transport failure the throwable's message is toasted, both the progress
                // indicator and the report dialog are closed, and the generic error dialog is
                // shown.
                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                TestQuestionFragment.this.dismissProgressDialog();
                dialog.dismiss();
                AppUtils2.showErrorDialog("https://app.testportal.example/index.php/api/user/user_queries/submit_query", activity, 1, 2);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                TestQuestionFragment.this.dismissProgressDialog();
                if (response.body() != null) {
                    JsonObject body = response.body();
                    JSONObject jsonObject = null;
                    try {
                        // The Gson body is converted to an org.json object through its string form
                        // so the optString lookups below can be used.
                        jsonObject = new JSONObject(body.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // status is compared as a string, and optString returns "" when the key is
                    // absent, so a missing status is handled as a failure.
                    if (jsonObject.optString("status").equals("true")) {
                        dialog.dismiss();
                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any non-success body closes the dialog first; the two message checks below
                    // are separate ifs, each matched against its own text.
                    dialog.dismiss();
                    if (jsonObject.optString("message").equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                        AppUtils2.showErrorDialog("https://app.testportal.example/index.php/api/user/user_queries/submit_query", activity, 1, 1);
                    }
                    if (jsonObject.optString("message").contains("Something went wrong")) {
                        AppUtils2.showErrorDialog("https://app.testportal.example/index.php/api/user/user_queries/submit_query", activity, 1, 2);
                    }
                    // Every non-success response passes its auth_code to SessionUtils, which
                    // decides what a given code means for the session.
                    SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                }
            }
        });
    }





    /**
     * Builds the report dialog: back press can cancel it but a touch outside cannot, and the
     * dialog object is handed to submitQuery so it is closed there once the request ends.
     */
    private void showReportErrorDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = layoutInflater.inflate(R.layout.dialog_report_error, null, false);
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
        // A one-element array lets the anonymous click listener below assign a value the enclosing
        // method captured as final.
        final RadioButton[] radioButtons = {null};
        final EditText editText = (EditText) dialogView.findViewById(R.id.feedbackET);
        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioError);
        ((Button) dialogView.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked radio button's label text becomes the error type sent with the
                // report.
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                radioButtons[0] = (RadioButton) dialogView.findViewById(checkedRadioButtonId);
                // Non-empty trimmed feedback passes directly; otherwise the result of
                // AppUtils2.validateRequired on the field decides whether the report is sent.
                boolean isValid = !TextUtils.isEmpty(editText.getText().toString().trim()) || AppUtils2.validateRequired(editText);
                if (isValid) {
                    submitQuery(radioButtons[0].getText().toString().trim(), editText.getText().toString().trim(), dialog);
                }

            }
        });
    }

    /**
     * Handles the review buttons, the report link and the guess checkbox; each review action
     * updates flags on the shared question, calls notifyAdaptersChanged so the activity can
     * refresh what shows those flags, then swaps button visibility.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id != R.id.checkBox) {
            switch (id) {
                // Plain marking clears the save-and-mark flag, so a question is never left with
                // both flags set by this path, and the save button is offered again.
                case R.id.mark_for_review:
                    Toast.makeText(this.activity, "Marked for review.", Toast.LENGTH_SHORT).show();
                    ((TestBaseActivity) getActivity()).questions.get(this.position).setMarkForReview(true);
                    ((TestBaseActivity) getActivity()).questions.get(this.position).setIssaveMarkForReview(false);
                    ((TestBaseActivity) getActivity()).notifyAdaptersChanged();
                    this.markForReview.setVisibility(View.GONE);
                    this.unmarkForReview.setVisibility(View.VISIBLE);
                    this.save_mark_for_review.setVisibility(View.VISIBLE);
                    this.remove_mark_for_review.setVisibility(View.GONE);
                    return;
                // Only the save-and-mark flag is cleared; the plain review mark is left as it was.
                case R.id.remove_mark_for_review:
                    Toast.makeText(this.activity, "Remove & Marked for review.", Toast.LENGTH_SHORT).show();
                    ((TestBaseActivity) getActivity()).questions.get(this.position).setIssaveMarkForReview(false);
                    ((TestBaseActivity) getActivity()).notifyAdaptersChanged();
                    this.save_mark_for_review.setVisibility(View.VISIBLE);
                    this.remove_mark_for_review.setVisibility(View.GONE);
                    return;
                // Save-and-mark requires an answered question; when isanswer is false only a
                // prompt is shown and no flag changes.
                case R.id.save_mark_for_review:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).isanswer()) {
                        Toast.makeText(this.activity, "Save & Marked for review.", Toast.LENGTH_SHORT).show();
                        ((TestBaseActivity) getActivity()).questions.get(this.position).setIssaveMarkForReview(true);
                        ((TestBaseActivity) getActivity()).questions.get(this.position).setMarkForReview(false);
                        ((TestBaseActivity) getActivity()).notifyAdaptersChanged();
                        this.remove_mark_for_review.setVisibility(View.VISIBLE);
                        this.save_mark_for_review.setVisibility(View.GONE);
                        this.markForReview.setVisibility(View.VISIBLE);
                        this.unmarkForReview.setVisibility(View.GONE);
                        return;
                    }
                    Toast.makeText(this.activity, "Please give answer.", Toast.LENGTH_SHORT).show();
                    return;
                case R.id.tv_report_error:
                    showReportErrorDialog();
                    return;
                // Clears only the plain review mark and flips its button pair back.
                case R.id.unmark_for_review:
                    Toast.makeText(this.activity, "Unmarked for review.", Toast.LENGTH_SHORT).show();
                    ((TestBaseActivity) getActivity()).questions.get(this.position).setMarkForReview(false);
                    ((TestBaseActivity) getActivity()).notifyAdaptersChanged();
                    this.markForReview.setVisibility(View.VISIBLE);
                    this.unmarkForReview.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        } else {
            // The guess checkbox stores its state as the strings "1" and "0", the same values
            // initViews compares against when the view is rebuilt.
            String str;
            if (((CompoundButton) view).isChecked()) {
                System.out.println("Checked");
                str = "1";
            } else {
                str = "0";
            }
            this.guess = str;
            ((TestBaseActivity) getActivity()).questions.get(this.position).setIsguess(this.guess);
        }
    }

    /**
     * Resets the user's input for this question: MT clears both matching selection lists and
     * redraws the adapters, while other types mark the question unanswered and deselect every row.
     */
    public void clearResponse() {
        if (this.type.equalsIgnoreCase("MT")) {
            // The whole selection list is cleared at the first selected entry found, after which
            // its size is 0 and the loop ends; for entries [unselected, selected] the clear
            // happens at i = 1, and a list with no selected entry is kept.
            for (int i = 0; i < ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted().size(); i++) {
                if (((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted().get(i).isSelect()) {
                    ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted().clear();
                }
            }
            // Only reached for MT questions, the one case where setupMatchingOptions created these
            // adapters.
            this.adapterMatchingListDrag.notifyDataSetChanged();
            // The first iteration clears the secondary list, making its size 0 and ending the
            // loop; an empty list skips the body entirely.
            for (int i = 0; i < ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted2().size(); i++) {
                ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted2().clear();
            }
            this.adapterMatchingListNormal.notifyDataSetChanged();
        } else {
            ((TestBaseActivity) getActivity()).questions.get(this.position).setIsanswer(false, 0);
            this.checkBoxGuess.setChecked(false);
            this.guess = "0";
            // Clearing options keeps MC toggling in step with the rows, which are all deselected
            // next.
            this.options.clear();
            for (int i = 0; i < this.optionViews.size(); i++) {
                this.optionViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Builds option rows A to J from option1 to option10, stopping at the first empty option, so
     * later options are never shown; with options 1 to 3 filled and option4 empty, rows A, B and C
     * get tags 0, 1 and 2 and the loop stops at i = 4.
     */
    private void setupOptionViews() {
        // The status check runs before each pass, so the pass that finds an empty option is the
        // last one.
        for (int i = 1; i <= 10 && !this.status; i++) {
            switch (i) {
                case 1:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption1().isEmpty()) {
                        // i - 1 becomes the row's tag and list index, which is why the stored
                        // answer position is always tag plus one.
                        this.optionsLayout.addView(createWebViewOption("A", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption1(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 2:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption2().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("B", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption2(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 3:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption3().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("C", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption3(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 4:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption4().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("D", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption4(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 5:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption5().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("E", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption5(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 6:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption6().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("F", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption6(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 7:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption7().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("G", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption7(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 8:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption8().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("H", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption8(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 9:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption9().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("I", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption9(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
                case 10:
                    if (!((TestBaseActivity) getActivity()).questions.get(this.position).getOption10().isEmpty()) {
                        this.optionsLayout.addView(createWebViewOption("J", ((TestBaseActivity) getActivity()).questions.get(this.position).getOption10(), "11", false, i - 1));
                        break;
                    } else {
                        this.status = true;
                        break;
                    }
            }
        }
        // Reset so that a later call scans again from the first option.
        this.status = false;
    }

    /**
     * Splits each matching option on "##", with any whitespace around the marker, into the
     * activity's two shared lists; "Paris ## France" under label A adds Social("A", "France", 0)
     * to socialLinks and Social("A", "Paris", 0) to socialLinksBackup.
     */
    private void setupMatchingOptions() {
        // The lists belong to the activity, so they are emptied or created here before this
        // question's pairs are added.
        if (((TestBaseActivity) getActivity()).socialLinks != null) {
            ((TestBaseActivity) getActivity()).socialLinks.clear();
        } else {
            ((TestBaseActivity) getActivity()).socialLinks = new ArrayList();
        }
        if (((TestBaseActivity) getActivity()).socialLinksBackup != null) {
            ((TestBaseActivity) getActivity()).socialLinksBackup.clear();
        } else {
            ((TestBaseActivity) getActivity()).socialLinksBackup = new ArrayList();
        }
        // Each matching option is "left ## right": the right part goes to socialLinks, the left part to socialLinksBackup.
        for (int i = 1; i <= 10 && !this.status1; i++) {
            switch (i) {
                case 1:
                    // An empty option stops the scan, while an option that does not split into
                    // exactly two parts, such as "a##b##c", is skipped and the scan continues with
                    // the next one.
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption1().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption1().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("A", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption1().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("A", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption1().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 2:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption2().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption2().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("B", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption2().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("B", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption2().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 3:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption3().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption3().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("C", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption3().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("C", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption3().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 4:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption4().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption4().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("D", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption4().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("D", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption4().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 5:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption5().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption5().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("E", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption5().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("E", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption5().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 6:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption6().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption6().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("F", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption6().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("F", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption6().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 7:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption7().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption7().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("G", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption7().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("G", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption7().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 8:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption8().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption8().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("H", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption8().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("H", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption8().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 9:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption9().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption9().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("I", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption9().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("I", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption9().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
                case 10:
                    if (((TestBaseActivity) getActivity()).questions.get(this.position).getOption10().isEmpty()) {
                        this.status1 = true;
                    } else if (Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption10().split("\\s*##\\s*")).size() == 2) {
                        ((TestBaseActivity) getActivity()).socialLinks.add(new Social("J", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption10().split("\\s*##\\s*")).get(1), i - 1));
                        ((TestBaseActivity) getActivity()).socialLinksBackup.add(new Social("J", Arrays.asList(((TestBaseActivity) getActivity()).questions.get(this.position).getOption10().split("\\s*##\\s*")).get(0), i - 1));
                    }
                    break;
            }
        }
        // Reset so that the adapters and listeners are attached whether or not the scan above met
        // an empty option.
        this.status1 = false;
        if (!this.status1) {
            // The color array is passed to the left adapter together with its items.
            int[] intArray = getResources().getIntArray(R.array.mdcolor_random);
            int i = intArray[new Random().nextInt(intArray.length)];
            // The right list shows the right halves and the left list the left halves, each
            // adapter receiving the question position so it can reach the stored selections.
            this.adapterMatchingListDrag = new McqOptionAdapter(this.activity, ((TestBaseActivity) getActivity()).socialLinks, this.position);
            this.matchRightList.setAdapter(this.adapterMatchingListDrag);
            this.adapterMatchingListNormal = new DragOptionAdapter(this.activity, ((TestBaseActivity) getActivity()).socialLinksBackup, intArray, this.position);
            this.matchLeftList.setAdapter(this.adapterMatchingListNormal);
            // Keeps the question's primary selection list in step with clicks on the right list,
            // then rebuilds answerFlags and the answered state from that list.
            this.adapterMatchingListDrag.setOnItemClickListener(new McqOptionAdapter.OnOptionClickListener() {
                @Override
                public void onOptionClick(View view, Social social, int itemPosition, int targetPosition, int colorCode, boolean selected) {
                    // Deselecting removes only the first stored pairing whose position equals the
                    // clicked item.
                    if (!selected) {
                        for (int j = 0; j < ((TestBaseActivity) getActivity()).questions.get(position).getSelcted().size(); j++) {
                            if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted().get(j).getPosition() == itemPosition) {
                                ((TestBaseActivity) getActivity()).questions.get(position).getSelcted().remove(j);
                                break;
                            }
                        }
                    } else {
                        // The stored list is copied and the new pairing appended, and the copy
                        // replaces the stored list, so selectedSequence and the question's list
                        // are separate objects after each click.
                        if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted() != null) {
                            TestQuestionFragment.this.selectedSequence = new ArrayList<mcSelection>(((TestBaseActivity) getActivity()).questions.get(position).getSelcted());
                        }
                        TestQuestionFragment.this.selectedSequence.add(new mcSelection(itemPosition, targetPosition, colorCode, selected));
                        ((TestBaseActivity) getActivity()).questions.get(position).setSelcted(TestQuestionFragment.this.selectedSequence);
                        ((TestBaseActivity) getActivity()).questions.get(position).setIsanswer(true, TestQuestionFragment.this.selectedOption + 1, TestQuestionFragment.this.answerFlags);
                    }
                    // The question counts as answered when at least one stored pairing is still
                    // marked selected.
                    boolean anySelected = false;
                    for (int j = 0; j < ((TestBaseActivity) getActivity()).questions.get(position).getSelcted().size(); j++) {
                        if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted().get(j).isSelect()) {
                            anySelected = true;
                        }
                    }
                    // For every right-hand item j the inner loop walks the stored pairings: an
                    // unselected pairing inserts 0 at index j and ends that walk, while a selected
                    // pairing whose circle color is one of TestBaseActivity.questionPadDrawables
                    // appends its position plus one.
                    if (anySelected) {
                        TestQuestionFragment.this.answerFlags.clear();
                        for (int j = 0; j < ((TestBaseActivity) getActivity()).socialLinks.size(); j++) {
                            for (int k = 0; k < ((TestBaseActivity) getActivity()).questions.get(position).getSelcted().size(); k++) {
                                if (!((TestBaseActivity) getActivity()).questions.get(position).getSelcted().get(k).isSelect()) {
                                    TestQuestionFragment.this.answerFlags.add(j, Integer.valueOf(0));
                                    break;
                                }
                                for (int m = 0; m < TestBaseActivity.questionPadDrawables.length; m++) {
                                    if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted().get(k).getCirclecolor_code() == TestBaseActivity.questionPadDrawables[m]) {
                                        TestQuestionFragment.this.answerFlags.add(Integer.valueOf(((TestBaseActivity) getActivity()).questions.get(position).getSelcted().get(k).getPosition() + 1));
                                        break;
                                    }
                                }
                            }
                        }
                        ((TestBaseActivity) activity).questions.get(position).setIsanswer(true, 1, TestQuestionFragment.this.answerFlags);
                        // Returning here skips the reset below, which marks the question
                        // unanswered with position 0 when no stored pairing is selected.
                        return;
                    }
                    ((TestBaseActivity) activity).questions.get(position).setIsanswer(false, 0);
                }
            });
            // When the right adapter reports a color index, the first secondary pairing with that
            // position is removed and the left list is redrawn; nothing happens when the left
            // adapter does not exist.
            this.adapterMatchingListDrag.setSelectionListener(new McqOptionAdapter.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int i) {
                    if (TestQuestionFragment.this.adapterMatchingListNormal != null) {
                        for (int j = 0; j < ((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().size(); j++) {
                            if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().get(j).getPosition() == i) {
                                ((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().remove(j);
                                break;
                            }
                        }
                        TestQuestionFragment.this.adapterMatchingListNormal.notifyDataSetChanged();
                    }
                }
            });
            // onItemDeselected receives a list index, and List.remove(int) drops the pairing at
            // that index rather than one whose position field matches.
            this.adapterMatchingListNormal.setSelectionListener(new DragOptionAdapter.PositionListener() {
                @Override
                public void onItemDeselected(int i) {
                    ((TestBaseActivity) getActivity()).questions.get(position).getSelcted().remove(i);
                    // The static isTestRunning flag is cleared only when no primary pairings
                    // remain, whereas isDataLoaded is cleared on every deselection.
                    if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted().size() == 0) {
                        TestBaseActivity.isTestRunning = false;
                    }
                    TestBaseActivity.isDataLoaded = false;
                    TestQuestionFragment.this.adapterMatchingListDrag.notifyDataSetChanged();
                }
            });
            // Left-list clicks edit only the secondary selection list and never change the
            // answered state, which the right-list listener alone sets.
            this.adapterMatchingListNormal.setOnItemClickListener(new DragOptionAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int itemPosition, Social social, int targetPosition, int colorCode, boolean selected) {
                    // Deselecting removes the first secondary pairing with the clicked position;
                    // if none matches, the list is left unchanged.
                    if (!selected) {
                        for (int j = 0; j < ((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().size(); j++) {
                            if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().get(j).getPosition() == itemPosition) {
                                ((TestBaseActivity) getActivity()).questions.get(position).getSelcted2().remove(j);
                                return;
                            }
                        }
                        return;
                    }
                    if (((TestBaseActivity) getActivity()).questions.get(position).getSelcted2() != null) {
                        TestQuestionFragment.this.selectedSequenceSecond = new ArrayList<mcSelection>(((TestBaseActivity) getActivity()).questions.get(position).getSelcted2());
                    }
                    TestQuestionFragment.this.selectedSequenceSecond.add(new mcSelection(itemPosition, targetPosition, colorCode, selected));
                    ((TestBaseActivity) getActivity()).questions.get(position).setSelcted2(TestQuestionFragment.this.selectedSequenceSecond);
                }
            });
        }
    }

    /**
     * Same removal as the color listener: drops the first secondary pairing whose position is i
     * and redraws the left list; it does nothing for questions without a matching adapter.
     */
    public void removeSecondarySelection(int i) {
        if (this.adapterMatchingListNormal != null) {
            for (int j = 0; j < ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted2().size(); j++) {
                if (((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted2().get(j).getPosition() == i) {
                    ((TestBaseActivity) getActivity()).questions.get(this.position).getSelcted2().remove(j);
                    break;
                }
            }
            this.adapterMatchingListNormal.notifyDataSetChanged();
        }
    }

    /**
     * Toggles a single answer: clicking the stored answer clears it and clicking any other row
     * replaces it; with four rows and no answer, tapping C (tag 2) stores position 3 with flags
     * ["0","0","1","0"], and tapping C again stores unanswered with position 0.
     */
    private void handleSingleChoiceClick(View view) {
        this.selectedOption = (Integer) view.getTag();
        this.answerFlags.clear();
        int size = this.optionViews.size();
        // Position -1 is treated as unanswered whatever isanswer says; position 0 counts as
        // unanswered only when isanswer is false.
        if ((!((TestBaseActivity) getActivity()).questions.get(this.position).isanswer() && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() == 0) || ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() == -1) {
            for (int i = 0; i < this.optionViews.size(); i++) {
                if (this.selectedOption == i) {
                    // Earlier indices are already filled when index i is reached, so add(i, "1")
                    // lands at the end, the same as a plain append.
                    this.answerFlags.add(i, "1");
                } else {
                    this.answerFlags.add("0");
                }
            }
            ((TestBaseActivity) getActivity()).questions.get(this.position).setIsanswer(true, this.selectedOption + 1, this.answerFlags);
        } else if (((TestBaseActivity) getActivity()).questions.get(this.position).isanswer() && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() != -1) {
            if (((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() == this.selectedOption + 1) {
                for (int i = 0; i < this.optionViews.size(); i++) {
                    this.answerFlags.add(i, "0");
                }
                ((TestBaseActivity) getActivity()).questions.get(this.position).setIsanswer(false, 0);
            } else {
                for (int i = 0; i < this.optionViews.size(); i++) {
                    if (this.selectedOption == i) {
                        this.answerFlags.add(i, "1");
                    } else {
                        this.answerFlags.add("0");
                    }
                }
                ((TestBaseActivity) getActivity()).questions.get(this.position).setIsanswer(true, this.selectedOption + 1, this.answerFlags);
            }
        }
        // Any explanation shown for the previous choice is hidden on every click.
        this.explanationLayout.setVisibility(View.GONE);
        // The clicked row flips its own selected state and every other row is deselected, matching
        // the stored toggle above.
        for (int i = 0; i < size; i++) {
            if (this.selectedOption == i && !this.optionViews.get(i).isSelected()) {
                this.optionViews.get(i).setSelected(true);
            } else {
                this.optionViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Toggles one row of a multiple-answer question, keeps options equal to the selected row
     * indices, and stores both the comma-joined indices and per-row flags; with rows 0 and 2
     * selected the string is "0,2," and four rows give flags ["1","0","1","0"].
     */
    private void handleMcqClick(View view) {
        this.selectedOption = (Integer) view.getTag();
        ((TestBaseActivity) super.activity).questions.get(this.position).getAnswer().split(",");
        // The row's own selected state decides whether this click adds or removes the index, so
        // options follows what is drawn.
        if (this.optionViews.get(this.selectedOption).isSelected()) {
            for (int i = 0; i < this.options.size(); i++) {
                if (this.selectedOption == this.options.get(i).intValue()) {
                    this.optionViews.get(this.selectedOption).setSelected(false);
                    this.options.remove(i);
                    break;
                }
            }
        } else {
            this.optionViews.get(this.selectedOption).setSelected(true);
            // The contains check keeps an index from being added twice if the row and the list
            // fell out of step.
            if (!this.options.contains(Integer.valueOf(this.selectedOption))) {
                this.options.add(Integer.valueOf(this.selectedOption));
            }
        }
        ((TestBaseActivity) super.activity).questions.get(this.position).setSelectedValue(this.options);
        // Selection is recomputed from all rows rather than from options, so the question becomes
        // unanswered as soon as no row is drawn selected.
        boolean anySelected = false;
        for (int i = 0; i < this.optionViews.size(); i++) {
            if (this.optionViews.get(i).isSelected()) {
                anySelected = true;
            }
        }
        if (anySelected) {
            String selectedValues = "";
            for (int i = 0; i < ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue().size(); i++) {
                selectedValues = selectedValues + ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue().get(i) + ",";
            }
            this.answerFlags.clear();
            for (int i = 0; i < this.optionViews.size(); i++) {
                // Indices are single digits, since at most ten rows are built, so checking whether
                // the joined string contains a digit matches exactly one index.
                this.answerFlags.add(selectedValues.contains(String.valueOf(i)) ? "1" : "0");
            }
            ((TestBaseActivity) super.activity).questions.get(this.position).setIsanswer(true, this.selectedOption + 1, selectedValues, this.answerFlags);
        } else {
            ((TestBaseActivity) super.activity).questions.get(this.position).setIsanswer(false, 0);
        }
        String.valueOf(anySelected);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Html.ImageGetter hook: returns a LevelListDrawable showing the placeholder at level 0 and
     * starts a download that adds the real bitmap at level 1 and switches to it.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        this.empty = getResources().getDrawable(R.drawable.landscape_placeholder);
        levelListDrawable.addLevel(0, 0, this.empty);
        // Bounds are set now because text rendering reads the size of the returned drawable before
        // any download has finished.
        levelListDrawable.setBounds(0, 0, this.empty.getIntrinsicWidth(), this.empty.getIntrinsicHeight());
        // AsyncTask.execute runs tasks one at a time on a shared background executor, so images in
        // one question are fetched in turn.
        new DrawableDownloadTask().execute(new Object[]{source, levelListDrawable});
        return levelListDrawable;
    }

    /**
     * Returning false leaves any touch event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Builds one text or image option row: an HTML option that contains "<img src=" is shown
     * through its image view, any other is shown as bold HTML text, and the row's selected state
     * is restored from the stored answer.
     */
    public LinearLayout createTextOption(String label, String optionText, String extra, boolean hideRadio, int optionIndex) {
        View inflate = View.inflate(super.activity, R.layout.layout_option_test_view, null);
        TextView textView = (TextView) inflate.findViewById(R.id.optionIconTV);
        TextView textView2 = (TextView) inflate.findViewById(R.id.optionTextTV);
        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.radioRB);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgOption);
        this.viewLayout = (LinearLayout) inflate.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        if (hideRadio) {
            radioButton.setVisibility(View.GONE);
        }
        inflate.setLayoutParams(layoutParams);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        inflate.setTag(Integer.valueOf(optionIndex));
        String.valueOf(Html.fromHtml("<b>" + optionText + "</b>"));
        String.valueOf(optionText);
        if (optionText.contains("<img src=")) {
            imageView.setVisibility(View.VISIBLE);
            // The pattern is case-insensitive and captures the src value in single or double
            // quotes, so <IMG alt="x" src='a.png'> yields a.png; every match loads into the same
            // ImageView, and Glide cancels the earlier request for that target, so the last image
            // wins.
            Matcher matcher = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>").matcher(optionText);
            while (matcher.find()) {
                String group = matcher.group(1);
                Glide.with(super.activity).load(group).into(imageView);
            }
        } else {
            textView2.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView2.setText(Html.fromHtml("<b>" + optionText + "</b>"));
        }
        // TF and SC rows are restored from the one-based answer position, MC rows from the stored
        // index list, which then replaces options so later toggles continue from it.
        switch (this.type) {
            case "TF":
            case "SC":
                if (((TestBaseActivity) getActivity()).questions.get(this.position).isanswer() && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() - 1 == optionIndex) {
                    inflate.setSelected(true);
                }
                break;
            case "MC":
                if (((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue() != null && ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue().contains(Integer.valueOf(optionIndex))) {
                    inflate.setSelected(true);
                    this.options = ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue();
                }
                break;
        }
        // Each row's view, inner layout and label go into the parallel lists at the same index,
        // which the click handlers use through the row tag.
        this.optionViews.add(inflate);
        this.optionLayouts.add(this.viewLayout);
        this.optionIconViews.add(textView);
        inflate.setOnClickListener(this.optionClickListener);
        return (LinearLayout) inflate;
    }

    /**
     * Same as createTextOption but inflates a different layout; the row, its tag, its restore
     * rules and its list entries work identically.
     */
    public LinearLayout createImageOption(String label, String optionText, String extra, boolean hideRadio, int optionIndex) {
        View inflate = View.inflate(super.activity, R.layout.activity_quiz_web_view, null);
        TextView textView = (TextView) inflate.findViewById(R.id.optionIconTV);
        TextView textView2 = (TextView) inflate.findViewById(R.id.optionTextTV);
        new TextView(super.activity);
        new ImageView(super.activity);
        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.radioRB);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.imgOption);
        this.viewLayout = (LinearLayout) inflate.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        if (hideRadio) {
            radioButton.setVisibility(View.GONE);
        }
        inflate.setLayoutParams(layoutParams);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        inflate.setTag(Integer.valueOf(optionIndex));
        if (optionText.contains("<img src=")) {
            imageView2.setVisibility(View.VISIBLE);
            Matcher matcher = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>").matcher(optionText);
            while (matcher.find()) {
                String group = matcher.group(1);
                Glide.with(super.activity).load(group).into(imageView2);
            }
        } else {
            textView2.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            textView2.setText(Html.fromHtml("<b>" + optionText + "</b>"));
        }
        switch (this.type) {
            case "TF":
            case "SC":
                if (((TestBaseActivity) getActivity()).questions.get(this.position).isanswer() && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() - 1 == optionIndex) {
                    inflate.setSelected(true);
                }
                break;
            case "MC":
                if (((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue() != null && ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue().contains(Integer.valueOf(optionIndex))) {
                    inflate.setSelected(true);
                    this.options = ((TestBaseActivity) super.activity).questions.get(this.position).getSelectedValue();
                }
                break;
        }
        this.optionViews.add(inflate);
        this.optionLayouts.add(this.viewLayout);
        this.optionIconViews.add(textView);
        inflate.setOnClickListener(this.optionClickListener);
        return (LinearLayout) inflate;
    }

    /**
     * Builds the option rows used by setupOptionViews, rendering the option HTML in a per-row
     * WebView instead of extracting images, and restores selection with the same rules as the
     * other builders.
     */
    public LinearLayout createWebViewOption(String label, String optionText, String extra, boolean hideRadio, int optionIndex) {
        View inflate = View.inflate(this.activity, R.layout.layout_option_test_view_webview_recent, null);
        TextView textView = (TextView) inflate.findViewById(R.id.optionIconTV);
        WebView webView = (WebView) inflate.findViewById(R.id.optionTextTV);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rl_select);
        RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.radioRB);
        // viewLayout is overwritten on each call, so after a scan it refers to the last row built;
        // each row's own layout is also kept in optionLayouts.
        this.viewLayout = (LinearLayout) inflate.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        if (hideRadio) {
            radioButton.setVisibility(View.GONE);
        }
        inflate.setLayoutParams(layoutParams);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        // The option HTML is loaded as-is, so any images or markup in it are rendered by the row's
        // WebView.
        webView.loadData(optionText, "text/html", "UTF-8");
        inflate.setTag(Integer.valueOf(optionIndex));
        switch (this.type) {
            case "TF":
            case "SC":
                if (((TestBaseActivity) getActivity()).questions.get(this.position).isanswer() && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questions.get(this.position).getAnswerPosttion() - 1 == optionIndex) {
                    inflate.setSelected(true);
                }
                break;
            case "MC":
                if (((TestBaseActivity) this.activity).questions.get(this.position).getSelectedValue() != null && ((TestBaseActivity) this.activity).questions.get(this.position).getSelectedValue().contains(Integer.valueOf(optionIndex))) {
                    inflate.setSelected(true);
                    this.options = ((TestBaseActivity) this.activity).questions.get(this.position).getSelectedValue();
                }
                break;
        }
        this.optionViews.add(inflate);
        this.optionLayouts.add(this.viewLayout);
        this.optionIconViews.add(textView);
        // All rows share optionClickListener and are told apart by the Integer tag set above.
        inflate.setOnClickListener(this.optionClickListener);
        return (LinearLayout) inflate;
    }



    /**
     * Inner class so onPostExecute can read the fragment's placeholder size; each task fills
     * exactly one LevelListDrawable handed to it by getDrawable.
     */
    public class DrawableDownloadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String url = (String) params[0];
            this.mDrawable = (LevelListDrawable) params[1];
            try {
                return BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                this.mDrawable.addLevel(1, 1, bitmapDrawable);
                this.mDrawable.setBounds(0, 0, TestQuestionFragment.this.empty.getIntrinsicWidth(), TestQuestionFragment.this.empty.getIntrinsicHeight());
                this.mDrawable.setLevel(1);
            }
        }
    }

    /**
     * The order matters: activity must be set before initViews uses it, and readArguments must run
     * first so initViews knows position and type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied; the framework attaches the returned view itself.
        View fragmentTestSeries = inflater.inflate(R.layout.fragment_test_series, null);
        super.activity = getActivity();
        readArguments();
        initViews(fragmentTestSeries);
        // The loading helper is created only after the views are built, so it is not available
        // while initViews runs.
        imageHelper = new LoadingDialog(super.activity);

        return fragmentTestSeries;
    }
}
