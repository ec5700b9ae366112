/*
 * Shows the solution screen for one question of a finished test: the question and its explanation
 * go into WebViews, each option becomes an inflated row, the rows holding correct answers are
 * marked selected, and the user's own answers are written into a text view. Control runs from
 * onCreateView through readArguments and setupViews, then into addFibOptions or addMcqOptions, and
 * ends in showAnswers. createOptionView appends to optionViews, optionWebViews, optionLayouts and
 * optionIcons in step, so showAnswers can reach a row by its zero-based option index. As an
 * Html.ImageGetter, getDrawable hands back a placeholder at once, and ImageLoadTask later adds the
 * downloaded bitmap as a second level.
 */
package app.test.quiz.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Questions2;
import com.zalvaNo.main.app.testModule.Model.ResultTestSeries2;
import com.zalvaNo.main.app.testModule.modle.FIBEdit;

import app.course.holder.LoadingDialog;
import app.ui.base.BaseFragment;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ViewSolutionFragment extends BaseFragment implements Html.ImageGetter {

    private static final String TAG = "ViewSolutionFragment";
    /**
     * Read from the arguments under "DATA"; setupViews indexes its question list with position, so
     * readArguments must run before setupViews.
     */
    public ResultTestSeries2 series;
    public LoadingDialog loadingIndicator;
    public int index = 0;
    public TextView userEmailText;
   /**
    * Filled in parallel by createOptionView, one entry per row, so entry i of each list belongs to
    * option letter 'A' + i; optionLayouts holds each row's viewLL container.
    */
   public List<View> optionViews, optionLayouts,optionIcons;
    public Questions2 question;
    public WebView explanationView;
    /**
     * Zero-based index into the series' question list; it is shown one-based, so position 2 is
     * displayed as "Q-3. ".
     */
    public int position;
    public TextView uidText;
    public NestedScrollView scrollView;
    /**
     * setupViews branches on "MT", "FIB" and everything else; showAnswers handles "FIB", "SC",
     * "TF" and "MC". An empty string from readArguments takes the default option-row path.
     */
    public String questionType;
    public TextView yourAnswerText;
    public int unusedCount;
    public LinearLayout mcqOptionsLayout, matchLayout, explanationLayout, optionLayout;
    public RecyclerView matchRightList, matchLeftList;
    /**
     * WebViews of the option rows, in the same order as optionViews; showAnswers overwrites their
     * content for fill-in-the-blank questions.
     */
    public ArrayList<WebView> optionWebViews = new ArrayList<>();
    private WebView tvQuestion;
    /**
     * Stop flag shared by addFibOptions and addMcqOptions: set when an empty option is met, and
     * reset to false at the end of each method so the next call starts fresh.
     */
    private boolean status;


    public ViewSolutionFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "position", "questionType" and "DATA" must match those read in readArguments; the
     * result travels through putSerializable, so ResultTestSeries2 has to be Serializable.
     */
    public static ViewSolutionFragment newInstance(int position,ResultTestSeries2 result,String questionType) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("questionType", questionType);
        args.putSerializable("DATA", result);
        ViewSolutionFragment fragment = new ViewSolutionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the XML root are not applied by any
        // parent.
        View root = inflater.inflate(R.layout.fragment_view_solution, null);
        // activity must be set before setupViews, because the layout managers and createOptionView
        // use it.
        super.activity = getActivity();
        // Fills position, series and questionType, which setupViews reads at once.
        readArguments();
        setupViews(root);
        loadingIndicator = new LoadingDialog(super.activity);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupViews(final View view) {
        mcqOptionsLayout = view.findViewById(R.id.mcqoptions);
        tvQuestion=view.findViewById(R.id.tv_question);
        matchLayout = view.findViewById(R.id.LLmatchinquestion);
        matchLeftList = view.findViewById(R.id.rvmatchinquestion1);
        matchRightList = view.findViewById(R.id.rvmatchinquestion2);
        // A RecyclerView shows nothing without a layout manager; only the right-hand list is
        // declared fixed-size.
        matchLeftList.setLayoutManager(new LinearLayoutManager(activity));
        matchRightList.setLayoutManager(new LinearLayoutManager(activity));
        matchRightList.setHasFixedSize(true);
        explanationLayout = view.findViewById(R.id.explanationLL);
        explanationView = view.findViewById(R.id.explanationTV);
        uidText = view.findViewById(R.id.tv_uid);
        yourAnswerText = view.findViewById(R.id.your_ans);
        scrollView = view.findViewById(R.id.nestedSV);
        userEmailText = view.findViewById(R.id.userEmailTV);
        // Created fresh on each setupViews call, so a recreated view starts with empty row lists
        // before createOptionView appends to them.
        optionViews = new ArrayList<>();
        optionLayouts = new ArrayList<>();
        optionIcons=new ArrayList<>();
        // Requires arguments to have been present, since series is otherwise still null, and
        // position must be within the question list.
        question = series.getQuestions().get(position);
        explanationView.requestFocus();
        explanationView.getSettings().setLightTouchEnabled(true);
        explanationView.setBackgroundColor(Color.TRANSPARENT);
        explanationView.getSettings().setJavaScriptEnabled(true);
        explanationView.getSettings().setGeolocationEnabled(true);
        explanationView.setSoundEffectsEnabled(true);
        // The explanation is loaded as HTML for every question type, before the type-specific
        // question rendering.
        explanationView.loadData(question.getDescription(), "text/html", "UTF-8");

        // A missing "questionType" key defaults to "" in readArguments, which falls to the default
        // branch.
        switch (questionType) {
            // Match questions hide the option container and add no option rows, so optionViews
            // stays empty; no adapter is attached to the match lists here.
            case "MT":
                mcqOptionsLayout.setVisibility(View.GONE);
                matchLayout.setVisibility(View.VISIBLE);
                String mtquestion = series.getQuestions().get(position).getQuestion();
                tvQuestion.requestFocus();
                tvQuestion.getSettings().setLightTouchEnabled(true);
                tvQuestion.setBackgroundColor(Color.TRANSPARENT);
                tvQuestion.getSettings().setJavaScriptEnabled(true);
                tvQuestion.getSettings().setGeolocationEnabled(true);
                tvQuestion.setSoundEffectsEnabled(true);
                tvQuestion.loadData("Q-" + (position + 1) + ". " + mtquestion, "text/html", "UTF-8");
                break;
            // The visibility of mcqOptionsLayout and matchLayout is not changed here, so both keep
            // whatever the layout XML sets.
            case "FIB":

                String mFIBQuestion = series.getQuestions().get(position).getQuestion().toString();
                // Every "FIB" marker becomes a visible blank, e.g. "FIB plus 2 is FIB" is
                // displayed as "..... plus 2 is .....".
                mFIBQuestion = mFIBQuestion.replace("FIB", ".....");
                tvQuestion.requestFocus();
                tvQuestion.getSettings().setLightTouchEnabled(true);
                tvQuestion.setBackgroundColor(Color.TRANSPARENT);
                tvQuestion.getSettings().setJavaScriptEnabled(true);
                tvQuestion.getSettings().setGeolocationEnabled(true);
                tvQuestion.setSoundEffectsEnabled(true);
                tvQuestion.loadData("Q-" + (position + 1) + ". " + mFIBQuestion,"text/html","UTF-8");
                // addFibOptions counts blanks in the raw question text, which still holds the
                // "FIB" markers, not in the replaced copy shown here.
                addFibOptions();
                break;
            default:
                mcqOptionsLayout.setVisibility(View.VISIBLE);
                matchLayout.setVisibility(View.GONE);
                String mquestion = series.getQuestions().get(position).getQuestion();
                tvQuestion.requestFocus();
                tvQuestion.getSettings().setLightTouchEnabled(true);
                tvQuestion.setBackgroundColor(Color.TRANSPARENT);
                tvQuestion.getSettings().setJavaScriptEnabled(true);
                tvQuestion.getSettings().setGeolocationEnabled(true);
                tvQuestion.setSoundEffectsEnabled(true);
                tvQuestion.loadData("Q-" + (position + 1) + ". " + mquestion,"text/html","UTF-8");
                addMcqOptions();
                break;
        }
        // Must come after the options are added, because showAnswers marks rows through
        // optionViews and optionWebViews.
        showAnswers();
    }



    /**
     * Counts each index where the rest of the string begins with "FIB"; for example "FIB and FIB"
     * gives 2 and "FIBFIB" gives 2, while an empty string gives 0.
     */
    public int countFibBlanks(String t) {
        int count = 0;
        for(int i = 0; i < t.length(); i ++ ) {
            if(t.substring(i)
                    .startsWith("FIB"))
            { count ++; }
        }
        return count;
    }

    /**
     * Adds one row per blank, labelled A, B, C… in order, up to ten rows, and stops at the first
     * empty option.
     */
    private void addFibOptions() {
        // Clearing keeps optionWebViews aligned with the rows added below, so index i matches row
        // i.
        if (optionWebViews != null) {
            optionWebViews.clear();
        }

        // The blank count is recomputed on every pass; blanks beyond ten match no case and add no
        // row. Options 1 to 5 are called without a null check, so they must be non-null strings.
        for (int i = 1; i <= countFibBlanks(question.getQuestion().trim()); i++) {
            // Once an empty option was seen, later options are skipped even if they hold text.
            if (status) break;
            switch (i) {
                case 1:
                    if (question.getOption1().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("A", question.getOption1(),"11",false, i - 1));
                    break;
                case 2:
                    if (question.getOption2().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("B", question.getOption2(),"11",false,  i - 1));
                    break;
                case 3:
                    if (question.getOption3().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("C", question.getOption3(),"11",false, i - 1));
                    break;
                case 4:
                    if (question.getOption4().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("D", question.getOption4(),"11",false, i - 1));
                    break;
                case 5:
                    if (question.getOption5().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("E", question.getOption5(),"11",false, i - 1));
                    break;
                case 6:
                    // Options 6 to 10 may be null, and null is treated like an empty string.
                    if (question.getOption6() == null || question.getOption6().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("F", question.getOption6(),"11",false, i - 1));
                    break;
                case 7:
                    if (question.getOption7() == null || question.getOption7().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("G", question.getOption7(),"11",false, i - 1));
                    break;
                case 8:
                    if (question.getOption8() == null || question.getOption8().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("H", question.getOption8(),"11",false, i - 1));
                    break;
                case 9:
                    if (question.getOption9() == null || question.getOption9().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("I", question.getOption9(),"11",false, i - 1));
                    break;
                case 10:
                    if (question.getOption10() == null || question.getOption10().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("J", question.getOption10(),"11",false, i - 1));
                    break;
            }
        }
        // Reset so that addMcqOptions, or a later call, is not stopped at once.
        status = false;
    }

    /**
     * Adds up to ten rows A to J in order and stops at the first empty option; if option 3 is
     * empty, only A and B are shown, even when option 4 has text. Options 1 to 5 must be non-null.
     */
    private void addMcqOptions() {
        for (int i = 1; i <= 10; i++) {
            if (status) break;
            switch (i) {
                case 1:
                    if (question.getOption1().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("A", question.getOption1(),"11",false, i - 1));
                    break;
                case 2:
                    if (question.getOption2().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("B", question.getOption2(),"11",false,  i - 1));
                    break;
                case 3:
                    if (question.getOption3().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("C", question.getOption3(),"11",false, i - 1));
                    break;
                case 4:
                    if (question.getOption4().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("D", question.getOption4(),"11",false, i - 1));
                    break;
                case 5:
                    if (question.getOption5().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("E", question.getOption5(),"11",false, i - 1));
                    break;
                case 6:
                    if (question.getOption6() == null || question.getOption6().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("F", question.getOption6(),"11",false, i - 1));
                    break;
                case 7:
                    if (question.getOption7() == null || question.getOption7().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("G", question.getOption7(),"11",false, i - 1));
                    break;
                case 8:
                    if (question.getOption8() == null || question.getOption8().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("H", question.getOption8(),"11",false, i - 1));
                    break;
                case 9:
                    if (question.getOption9() == null || question.getOption9().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("I", question.getOption9(),"11",false, i - 1));
                    break;
                case 10:
                    if (question.getOption10() == null || question.getOption10().isEmpty())
                        status = true;
                    else
                        mcqOptionsLayout.addView(createOptionView("J", question.getOption10(),"11",false, i - 1));
                    break;
            }
        }
        status = false;
    }

    /**
     * Builds one option row: sets its letter, loads its content into a WebView, blocks long
     * presses, tags it with its index, and registers it in all four row lists.
     */
    @SuppressLint("CutPasteId")
    public LinearLayout createOptionView(String optionTitle, String optionValue, String remeberQuestionType,boolean removeIconVisibility, final int optionIndex) {

        // Inflated without a parent, so the LayoutParams below are what the container gets.
        final LinearLayout childLayout = (LinearLayout) View.inflate(activity, R.layout.layout_option_test_view_solution, null);
        final TextView optionTitleText = childLayout.findViewById(R.id.optionIconTV);
        LinearLayout optionResultLayout = childLayout.findViewById(R.id.viewLL);
        final WebView optionValueText = childLayout.findViewById(R.id.optionTextTV);
        RadioButton optSelectedTV = childLayout.findViewById(R.id.radioRB);
        // The field is overwritten on every call, so after the options are built it refers to the
        // last row's viewLL; it is the same view as optionResultLayout.
        optionLayout = childLayout.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10-pixel top margin, since setMargins takes pixel values, separates the rows.
        params.setMargins(0, 10, 0, 0);
        // Both callers pass false, so the radio button stays visible on every row.
        if (removeIconVisibility) {
            optSelectedTV.setVisibility(View.GONE);
        }
        childLayout.setLayoutParams(params);

        optionTitleText.setText(optionTitle);
        optionTitleText.setGravity(Gravity.CENTER);

        // Fill-in-the-blank options carry JSON describing the expected input
        if (questionType.equalsIgnoreCase("FIB")) {


            // The option text must be JSON for FIBEdit; malformed JSON makes Gson throw. For null
            // or empty input Gson returns null, and then the row's WebView stays empty and the row
            // is not selected.
            FIBEdit mFIB = new com.google.gson.Gson().fromJson(optionValue, FIBEdit.class);
            if (mFIB != null) {

                String FIBText="";

                {

                    // getType must be non-null. A "number" blank with min 1 and max 10 reads "Min
                    // value 1 Max value 10"; "character" describes text length instead; any other
                    // type shows the stored answer.
                    if (mFIB.getType().equalsIgnoreCase("number")) {
                        FIBText =  "Min value " + mFIB.getMin() + " Max value " + mFIB.getMax();
                    } else
                    if (mFIB.getType().equalsIgnoreCase("character")) {
                        FIBText =  "Min text length " + mFIB.getMin() + " Max text length " + mFIB.getMax();
                    } else {
                        FIBText= mFIB.getAnswer();
                    }
                    optionValueText.loadData(FIBText,"text/html","UTF-8");
                    // Fill-in-the-blank rows are selected as soon as their JSON parses, before
                    // showAnswers marks anything.
                    childLayout.setSelected(true);
                }
            }
        } else {

            // All other types show the option's HTML as it is.
            optionValueText.loadData(optionValue,"text/html","UTF-8");
        }


        // setOnLongClickListener makes the view long-clickable again, so long presses still reach
        // the listener, which consumes them.
        optionValueText.setLongClickable(false);
        optionValueText.setOnLongClickListener(new OptionLongClickListener(optionValueText, optionResultLayout));
        // The tag holds the zero-based option index, matching the row's place in optionViews.
        childLayout.setTag(optionIndex);
        // The four adds happen together, so every list has the same length and order.
        optionWebViews.add(optionValueText);
        optionViews.add(childLayout);
        optionLayouts.add(optionLayout);
        optionIcons.add(optionTitleText);
        return childLayout;

    }




    /**
     * First builds a generic answer text from the per-option flags, then lets the type-specific
     * block replace that text and mark the correct rows as selected.
     */
    private void showAnswers() {
        String mAnswers = "";

        // getState must be non-null; any state other than "answered" (case ignored) is shown as it
        // is.
        if (question.getState().equalsIgnoreCase("answered")) {

            // Each entry is a flag for the option at that index, so ["0","1","1"] gives "B,C,",
            // keeping the trailing comma; entries past index 10 add nothing.
            for (int i = 0; i < question.getAnswers().size(); i++) {
                if (question.getAnswers().get(i).equalsIgnoreCase("1"))
                    switch (i) {
                        case 0:
                            mAnswers = mAnswers + "A,";
                            break;
                        case 1:
                            mAnswers = mAnswers + "B,";
                            break;
                        case 2:
                            mAnswers = mAnswers + "C,";
                            break;
                        case 3:
                            mAnswers = mAnswers + "D,";
                            break;
                        case 4:
                            mAnswers = mAnswers + "E,";
                            break;
                        case 5:
                            mAnswers = mAnswers + "F,";
                            break;
                        case 6:
                            mAnswers = mAnswers + "G,";
                            break;
                        case 7:
                            mAnswers = mAnswers + "H,";
                            break;
                        case 8:
                            mAnswers = mAnswers + "I,";
                            break;
                        case 9:
                            mAnswers = mAnswers + "J,";
                            break;
                        case 10:
                            mAnswers = mAnswers + "K,";
                            break;
                    }
            }
            yourAnswerText.setText(mAnswers);
        } else
            yourAnswerText.setText(question.getState());

        // Types without a case here, such as "MT", keep the generic text and get no selected rows.
        switch (questionType) {
            case "FIB":

                // For blanks the answers are the typed values, not flags; ["5","","abc"] becomes
                // "5,abc,".
                if (question.getState().equalsIgnoreCase("answered")) {
                    mAnswers = "";
                    for (int i = 0; i < question.getAnswers().size(); i++) {

                        if (!question.getAnswers().get(i).equalsIgnoreCase("")) {

                            mAnswers =  mAnswers + question.getAnswers().get(i)+",";
                        }
                    }


                    yourAnswerText.setText(mAnswers);
                }
                else {
                    yourAnswerText.setText(question.getState());
                }

                // The correct answers are comma-separated, one per blank in order; "12,,x" splits
                // into "12", "" and "x", so row 0 gets "12", row 1 is skipped, and row 2 gets "x".
                // Java's split drops trailing empty parts, and the size check skips answers that
                // have no row.
                String[] mFIBList = question.getAnswer().split(",");
                for (int index = 0; index < mFIBList.length; index++) {
                    if(optionViews.size()>index && !mFIBList[index].equalsIgnoreCase(""))
                    {
                    optionViews.get(index).setSelected(true);
                    // Replaces the min/max text that createOptionView loaded with the correct
                    // value for that blank.
                    optionWebViews.get(index).loadData(mFIBList[index],"text/html","UTF-8");

                    }
                }
                break;
            case "SC":
            case "TF":
                // Single-choice: if several flags are "1", the last one wins, so ["0","1","1"]
                // shows "C".
                String mAnswer = "";
                if (question.getState().equalsIgnoreCase("answered")) {
                    for (int aIndex = 0; aIndex < question.getAnswers().size(); aIndex++) {
                        if (question.getAnswers().get(aIndex).equalsIgnoreCase("1")) {
                            switch (aIndex) {
                                case 0:
                                    mAnswer =  "A";
                                    break;
                                case 1:
                                    mAnswer =  "B";
                                    break;
                                case 2:
                                    mAnswer =  "C";
                                    break;
                                case 3:
                                    mAnswer =  "D";
                                    break;
                                case 4:
                                    mAnswer =  "E";
                                    break;
                                case 5:
                                    mAnswer =  "F";
                                    break;
                                case 6:
                                    mAnswer =  "G";
                                    break;
                                case 7:
                                    mAnswer =  "H";
                                    break;
                                case 8:
                                    mAnswer =  "I";
                                    break;
                                case 9:
                                    mAnswer =  "J";
                                    break;
                                case 10:
                                    mAnswer =  "K";
                                    break;
                            }
                        }
                    }
                    yourAnswerText.setText(mAnswer);
                } else
                    yourAnswerText.setText(question.getState());

                // getAnswer must be a one-based integer string, or parseInt throws
                // NumberFormatException; "2" selects row index 1. With no rows nothing is parsed.
                for (int i = 0; i < optionViews.size(); i++) {
                    if (i + 1 == Integer.parseInt(question.getAnswer()))
                        optionViews.get(i).setSelected(true);
                }
                break;
            // Rebuilds the same comma-joined letter list as the generic block above.
            case "MC":
                if (question.getState().equalsIgnoreCase("answered")) {
                    mAnswers = "";
                    for (int index = 0; index < question.getAnswers().size(); index++) {
                        if (question.getAnswers().get(index).equalsIgnoreCase("1"))
                            switch (index) {
                                case 0:
                                    mAnswers = mAnswers + "A,";
                                    break;
                                case 1:
                                    mAnswers = mAnswers + "B,";
                                    break;
                                case 2:
                                    mAnswers = mAnswers + "C,";
                                    break;
                                case 3:
                                    mAnswers = mAnswers + "D,";
                                    break;
                                case 4:
                                    mAnswers = mAnswers + "E,";
                                    break;
                                case 5:
                                    mAnswers = mAnswers + "F,";
                                    break;
                                case 6:
                                    mAnswers = mAnswers + "G,";
                                    break;
                                case 7:
                                    mAnswers = mAnswers + "H,";
                                    break;
                                case 8:
                                    mAnswers = mAnswers + "I,";
                                    break;
                                case 9:
                                    mAnswers = mAnswers + "J,";
                                    break;
                                case 10:
                                    mAnswers = mAnswers + "K,";
                                    break;
                            }
                    }
                    yourAnswerText.setText(mAnswers);
                } else
                    yourAnswerText.setText(question.getState());
                // A comma-separated list of one-based option numbers; "1,3" selects rows 0 and 2.
                // Each part must parse as an integer, so a space or an empty part throws, and
                // numbers past the row count select nothing.
                String[] mAnswerList = question.getAnswer().split(",");
                for (int index = 0; index < mAnswerList.length; index++) {
                    for (int length = 0; length < optionViews.size(); length++) {
                        if (Integer.parseInt(mAnswerList[index]) == length + 1)
                            optionViews.get(length).setSelected(true);
                    }
                }
                break;
        }

    }

    /**
     * Returns at once with the placeholder at level 0, sized to the placeholder's intrinsic size;
     * ImageLoadTask later adds the bitmap as level 1 and switches to it. getResources needs the
     * fragment to be attached.
     */
    @Override
    public Drawable getDrawable(String url) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        // The field is replaced on each call; ImageLoadTask reads it when it finishes to size the
        // image.
        placeholder = getResources().getDrawable(R.drawable.landscape_placeholder);
        levelListDrawable.addLevel(0, 0, placeholder);
        levelListDrawable.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        // AsyncTask.execute uses the default serial executor, so image downloads run one after
        // another.
        new ImageLoadTask().execute(url, levelListDrawable);
        return levelListDrawable;
    }

    private Drawable placeholder;
    private Drawable fallbackDrawable;
    /**
     * Missing arguments leave every field at its default. A missing key gives position 0 and
     * questionType "", while a missing "DATA" leaves series null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position", 0);
            series = (ResultTestSeries2) arguments.getSerializable("DATA");
            questionType = arguments.getString("questionType", "");
        }
    }

    /**
     * Static accessor for the private placeholder, which ImageLoadTask uses for the bounds of the
     * loaded image.
     */
    public static Drawable getPlaceholder(ViewSolutionFragment viewSolutionFragment) {

        return viewSolutionFragment.placeholder;
    }

    public static Drawable getFallbackDrawable(ViewSolutionFragment viewSolutionFragment) {

        return viewSolutionFragment.fallbackDrawable;
    }

    /**
     * Suppresses long presses on option WebViews: onLongClick returns true, so the press is
     * consumed and the view's default long-press handling does not run.
     */
    public static class OptionLongClickListener implements View.OnLongClickListener {

        public WebView webView;
        public LinearLayout layout;

        public OptionLongClickListener(WebView view, LinearLayout layout) {
            webView = view;
            this.layout = layout;
            // These flags are set before createOptionView attaches the listener, and attaching it
            // turns long-clickable back on, so presses still arrive here.
            webView.setLongClickable(false);
            this.webView.setHapticFeedbackEnabled(false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Reapplied on every press; returning true marks the long press as handled.
            v.setLongClickable(false);
            v.setHapticFeedbackEnabled(false);
            return true;
        }
    }

    /**
     * Non-static, so it can reach the enclosing fragment's placeholder through
     * ViewSolutionFragment.this.
     */
    public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            // Expects exactly a URL string and then a LevelListDrawable, as passed by getDrawable;
            // other types throw ClassCastException.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                InputStream is = new URL(source).openStream();
                // decodeStream returns null for data it cannot decode, and the I/O failures caught
                // below also end in null.
                return BitmapFactory.decodeStream(is);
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
            // With a null bitmap the drawable stays at level 0 and keeps showing the placeholder.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // The bitmap is drawn inside the placeholder's box, so its displayed size is the
                // placeholder's intrinsic width and height, not the image's own.
                mDrawable.setBounds(0, 0, getPlaceholder(ViewSolutionFragment.this).getIntrinsicWidth(), getPlaceholder(ViewSolutionFragment.this).getIntrinsicHeight());
                // Level 1 selects the downloaded bitmap added just above in place of the
                // placeholder.
                mDrawable.setLevel(1);
            }
        }
    }



}
