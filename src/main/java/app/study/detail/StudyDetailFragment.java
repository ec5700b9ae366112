/*
 * Shows one curriculum topic of a course: it reads the topic, course and title from its arguments,
 * sorts the topic's files into four lists by file type, shows a counted row for each list that has
 * files, and opens that section's fragment when its row is tapped. It also asks the server for
 * practice progress, which fills the progress bar, the count line and the practice button label,
 * and sends a learner request for the topic. onCreateView runs readArguments before bindViews,
 * which creates the empty lists and starts the status request. onViewCreated then fills those
 * lists and sets which rows are visible.
 */
package app.study.detail;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.common.CommonUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the four section rows and the practice button, telling them apart
 * by view identity in onClick.
 */
public class StudyDetailFragment extends BaseFragment implements View.OnClickListener {
    public String title = "";
    public TextView studyTitleText;
    public TextView toolbarTitle;
    public TextView coveredText;
    public TextView subTitleText;
    public ImageView detailImage;
    public Button startPracticeButton;
    public TextView progressText;
    public ProgressBar progressBar;

    public TextView conceptsText;
    public TextView videosText;
    public TextView lessonNameText;
    public CircleImageView lessonLogo;
    public TextView quizText;
    public TextView questionsText;
    public LinearLayout conceptsLayout;
    public LinearLayout upperBgLayout;
    public LinearLayout videosLayout;
    public LinearLayout quizLayout;
    public LinearLayout questionsLayout;
    public LinearLayout lowerBgLayout;

    /**
     * Comes from the "curriculum" argument and stays null if that argument is absent.
     * onViewCreated and onClick read it without a null check.
     */
    private Curriculam curriculam;

    /**
     * Comes from the "course_data" argument. Its practice id drives the status request and its
     * cover image fills the lesson logo.
     */
    private Course course;

    /**
     * Created empty in bindViews and filled in onViewCreated by each file's type. Whether a list
     * is empty decides if its row is shown and if a tap opens a fragment or shows a toast.
     */
    public ArrayList<Curriculam.File_meta> videoFiles;
    public ArrayList<Curriculam.File_meta> conceptFiles;
    public ArrayList<Curriculam.File_meta> pdfFiles;
    public ArrayList<Curriculam.File_meta> quizFiles;

    /**
     * Whole-number progress from the server, drawn on a bar whose maximum is set to 100 in
     * onViewCreated.
     */
    public int percentage;

    /**
     * Both counts are kept as the server's raw strings and parsed only when the button label is
     * chosen.
     */
    public String attemptCount;
    public String totalQuestions;

    /**
     * Runs only when a network is available; otherwise it shows a retry toast and changes nothing.
     * Retrofit's enqueue delivers the callback on the Android main thread, so the view updates
     * inside it happen on the UI thread. The request uses the course's practice id, while the
     * practice button in onClick uses the topic's practice id.
     */
    private void fetchPracticeStatus() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            ApiClient.createService(WebInterface.class).API_GET_PRACTICE_STATUS(CommonUtils.getUserId(), this.course.getPractice_id()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Passes the failure to CommonUtils.handleFailure along with the activity and
                    // 0; the views keep their layout defaults.
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The body is parsed only when CommonUtils.getBody returns non-null. Otherwise
                    // the response is dropped without any message.
                    if (CommonUtils.getBody(response) != null) {
                        JsonObject apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            // org.json's optBoolean accepts a boolean true or the string "true" in
                            // any case. The check below then needs the exact text "true", so a
                            // string like "TRUE" passes this test but skips the view updates.
                            if (jsonObject.optBoolean("status")) {

                                jsonObject.optJSONArray("data");
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                                    // The percentage arrives as a string and may carry decimals.
                                    // Casting to int drops the fraction, so "66.7" becomes 66. If
                                    // the field is missing, optString returns "" and parseDouble
                                    // throws NumberFormatException, which the catch below also
                                    // handles.
                                    StudyDetailFragment.this.percentage = (int) Double.parseDouble(jsonObject2.optString("percentage"));
                                    StudyDetailFragment.this.attemptCount = jsonObject2.optString("attempt");
                                    StudyDetailFragment.this.totalQuestions = jsonObject2.optString("total_questions");
                                    // optString returns "" for a missing key, so this writes the
                                    // line only when both counts are present. For example, attempt
                                    // "7" and total "20" give "7/20 " followed by the questions
                                    // string.
                                    if (jsonObject2.optString("attempt") != null && !jsonObject2.optString("attempt").isEmpty() && jsonObject2.optString("total_questions") != null && !jsonObject2.optString("total_questions").isEmpty()) {
                                        StudyDetailFragment.this.studyTitleText.setText(String.format("%s/%s %s", jsonObject2.optString("attempt"), jsonObject2.optString("total_questions"), StudyDetailFragment.this.activity.getResources().getString(R.string.questions)));
                                    }
                                    // With a single target value, ObjectAnimator.ofInt animates
                                    // the bar's progress property from its current value. The
                                    // animation lasts 2.5 seconds.
                                    StudyDetailFragment.this.progressBar.setProgress(StudyDetailFragment.this.percentage);
                                    ObjectAnimator.ofInt(StudyDetailFragment.this.progressBar, "progress", StudyDetailFragment.this.percentage).setDuration(2500L).start();
                                    // The doubled percent sign prints a literal "%", so 66 is
                                    // shown as "66%".
                                    StudyDetailFragment.this.progressText.setText(String.format("%s%%", StudyDetailFragment.this.percentage));
                                    // Both counts are parsed as integers here. If "attempt" or
                                    // "total_questions" is empty or not a number, this throws
                                    // NumberFormatException, which the catch below also handles.
                                    // When the two counts are equal the button says
                                    // view. When some but not all are attempted it says resume.
                                    // With zero attempts it says start.
                                    if (Integer.parseInt(StudyDetailFragment.this.attemptCount) == Integer.parseInt(StudyDetailFragment.this.totalQuestions)) {
                                        StudyDetailFragment.this.startPracticeButton.setText(StudyDetailFragment.this.activity.getString(R.string.view_practice));
                                    } else if (Integer.parseInt(StudyDetailFragment.this.attemptCount) > 0) {
                                        StudyDetailFragment.this.startPracticeButton.setText(StudyDetailFragment.this.activity.getString(R.string.resume_practice));
                                    } else {
                                        StudyDetailFragment.this.startPracticeButton.setText(StudyDetailFragment.this.activity.getString(R.string.start_practice));
                                    }
                                }
                            } else {
                                // A false status hands the auth_code to
                                // SessionUtils.handleSessionCode, then passes the server message
                                // to showRedirectMessage.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                showRedirectMessage(jsonObject.optString("message"), "https://app.portal.example/index.php/api/courses/Course/get_all_file_info");
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // Parse failures are only logged, so any views set before the failing
                            // step keep their new values.
                            e.printStackTrace();
                        }
                    }
                }

            });
        } else {
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the user id, the fixed flag "1", the course id and the topic id. Both callbacks are
     * empty, so the outcome has no effect on the screen. Without a network it shows the same retry
     * toast as the status request.
     */
    private void markLearner() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            ApiClient.createService(WebInterface.class).MAKE_LEARNER(CommonUtils.getUserId(), "1", this.course.getId(), this.curriculam.getTopic_id()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }

            });
        } else {
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies each argument only when it is present, so a missing key leaves title as "" and
     * curriculam or course as null. This relies on arguments having been set, as newInstance does.
     */
    private void readArguments() {
        if (getArguments().getString("title") != null) {
            title = getArguments().getString("title");
        }
        if (getArguments().getSerializable("curriculum") != null) {
            curriculam = (Curriculam) getArguments().getSerializable("curriculum");
        }
        if (getArguments().getSerializable("course_data") != null) {
            course = (Course) getArguments().getSerializable("course_data");
        }
    }

    /**
     * Besides looking up views, this creates new empty file lists each time a view is made.
     * onViewCreated adds to them, so rebuilding the view after a back-stack return starts from
     * empty lists instead of duplicating entries.
     */
    private void bindViews(View view) {
        studyTitleText = (TextView) view.findViewById(R.id.study_detail_titleTV);
        toolbarTitle = (TextView) view.findViewById(com.zalvaNo.main.app.R.id.title);
        coveredText = (TextView) view.findViewById(R.id.coveredTV);
        subTitleText = (TextView) view.findViewById(R.id.subTitleTV);
        detailImage = (ImageView) view.findViewById(R.id.study_detail_IV);
        startPracticeButton = (Button) view.findViewById(R.id.study_detail_start_practiceBTN);
        progressText = (TextView) view.findViewById(R.id.study_detail_progressTV);
        progressBar = (ProgressBar) view.findViewById(R.id.study_detail_progressSB);
        conceptsText = (TextView) view.findViewById(R.id.study_detail_conceptsTV);
        videosText = (TextView) view.findViewById(R.id.study_detail_videosTV);
        lessonNameText = (TextView) view.findViewById(R.id.lesson_name);
        lessonLogo = (CircleImageView) view.findViewById(R.id.lessson_logo);
        quizText = (TextView) view.findViewById(R.id.study_detail_quizTV);
        questionsText = (TextView) view.findViewById(R.id.study_detail_questionsTV);
        conceptsLayout = (LinearLayout) view.findViewById(R.id.frag_study_concept_LL);
        upperBgLayout = (LinearLayout) view.findViewById(R.id.upperBGLL);
        videosLayout = (LinearLayout) view.findViewById(R.id.frag_study_videos_LL);
        quizLayout = (LinearLayout) view.findViewById(R.id.frag_study_quiz_LL);
        questionsLayout = (LinearLayout) view.findViewById(R.id.frag_study_question_LL);
        lowerBgLayout = (LinearLayout) view.findViewById(R.id.lowerbgLL);

        videoFiles = new ArrayList<>();
        conceptFiles = new ArrayList<>();
        pdfFiles = new ArrayList<>();
        quizFiles = new ArrayList<>();

        // The title must already be read from the arguments, which is why onCreateView calls
        // readArguments before this method.
        toolbarTitle.setText(title);
        // Starts the status request as soon as the views exist. This needs course to be set by
        // readArguments.
        fetchPracticeStatus();

    }

    /**
     * The keys stored here are the ones readArguments reads back, so any change must be made in
     * both places.
     */
    public static StudyDetailFragment newInstance(Curriculam curriculam, Course course, String titleHeader) {
        Bundle args = new Bundle();
        args.putSerializable("curriculum", curriculam);
        args.putSerializable("course_data", course);
        args.putString("title", titleHeader);
        StudyDetailFragment fragment = new StudyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Each section row opens its fragment in container_study only when its list has files, and
        // adds a back-stack entry so Back returns here. An empty list falls through to the toast
        // at the end. The concepts and videos rows use the same back-stack name.
        if (view == this.conceptsLayout) {
            if (this.conceptFiles.size() > 0) {
                FragmentTransaction fragManager = ((StudyActivtiy)this.activity).getSupportFragmentManager().beginTransaction();
                fragManager.replace(R.id.container_study, ConceptFragment.newInstance(this.conceptFiles)).addToBackStack("study_videos").commit();
                return;
            }
        } else if (view == this.videosLayout) {
            if (this.videoFiles.size() > 0) {
                FragmentTransaction transaction = ((StudyActivtiy)this.activity).getSupportFragmentManager().beginTransaction();
                // The video fragment also gets the topic's title to use as its header.
                String titleHeader = this.curriculam.getTitle();

                transaction.replace(R.id.container_study, StudyVideosFragment.newInstance(this.videoFiles, titleHeader)).addToBackStack("study_videos").commit();
                return;
            }
        } else if (view == this.quizLayout) {
            if (this.quizFiles.size() > 0) {
                ((StudyActivtiy)this.activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study, StudyQuizFragment.newInstance(this.quizFiles)).addToBackStack("study_quiz").commit();
                return;
            }
        } else if (view == this.questionsLayout) {
            if (this.pdfFiles.size() > 0) {
                ((StudyActivtiy)this.activity).getSupportFragmentManager().beginTransaction().replace(R.id.container_study, StudyPdfFragment.newInstance(this.pdfFiles)).addToBackStack("Question Set").commit();
                return;
            }
        } else if (view == this.startPracticeButton) {
            // A practice id of "0" is treated as no practice, so the tap hides the lower section
            // instead of launching the quiz view. Any other value, null included, launches
            // QuizWebView with that practice id, an empty "id" and status false.
            if (!"0".equals(this.curriculam.getPractice_id())) {
                Intent intent = new Intent(this.activity, QuizWebView.class);
                intent.putExtra("id", "");
                intent.putExtra("practice_id", this.curriculam.getPractice_id());
                intent.putExtra("status", false);

                // Raised before the quiz activity starts. onResume clears it when this fragment
                // comes back to the front.
                AppConstants.refreshRequired = true;

                this.activity.startActivity(intent);
                return;
            }
            lowerBgLayout.setVisibility(View.GONE);
            return;
        } else {
            // A click from any other view is ignored.
            return;
        }
        // The chosen section has no files
        Toast.makeText(this.activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.ibt_fragment_study_detail, container, false);
        readArguments();
        bindViews(myFragmentView);
        return myFragmentView;
    }

    /**
     * Refreshes the activity reference on every resume. A pending refreshRequired flag is cleared
     * here and nothing else is reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.activity = getActivity();
        if (AppConstants.refreshRequired) {
            AppConstants.refreshRequired = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.ibt_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyDetailFragment.this.activity.onBackPressed();
            }
        });
        ((StudyActivtiy)this.activity).toolbar.setVisibility(View.GONE);
        this.questionsLayout.setOnClickListener(this);
        this.quizLayout.setOnClickListener(this);
        this.videosLayout.setOnClickListener(this);
        this.conceptsLayout.setOnClickListener(this);
        this.startPracticeButton.setOnClickListener(this);
        // Sorts files by type, ignoring case, into video, concept, pdf and test lists. Other types
        // are dropped. For example, types "Video", "pdf" and "video" give two videos and one pdf.
        // A null type would throw here.
        if (this.curriculam.getFile_meta() != null && this.curriculam.getFile_meta().size() > 0) {
            ArrayList<Curriculam.File_meta> file_meta = this.curriculam.getFile_meta();
            for (int i = 0; i < file_meta.size(); i++) {
                if (file_meta.get(i).getFile().equalsIgnoreCase("video")) {
                    this.videoFiles.add(file_meta.get(i));
                } else if (file_meta.get(i).getFile().equalsIgnoreCase("concept")) {
                    this.conceptFiles.add(file_meta.get(i));
                } else if (file_meta.get(i).getFile().equalsIgnoreCase("pdf")) {
                    this.pdfFiles.add(file_meta.get(i));
                } else if (file_meta.get(i).getFile().equalsIgnoreCase("test")) {
                    this.quizFiles.add(file_meta.get(i));
                }
            }
            // Loads the cover image with Ion in the background. An empty or null cover URL sets
            // the placeholder at once instead.
            if (!TextUtils.isEmpty(course.getCover_image())) {

                  // Load the course cover as a bitmap into the lesson logo
                  Ion
                          .with(activity)
                          .load(course.getCover_image())
                          .withBitmap()
                          .placeholder(R.drawable.landscape_placeholder)
                          .error(R.drawable.landscape_placeholder)
                          .asBitmap()
                          .setCallback(new FutureCallback<Bitmap>(){
                      @Override
                      public void onCompleted(Exception e, Bitmap result) {
                          // On an error or a null bitmap, the logo keeps whatever image it already
                          // had.
                          if (e == null && result != null) {
                              lessonLogo.setImageBitmap(result);
                          }
                      }
                  });

            } else {
                lessonLogo.setImageResource(R.drawable.landscape_placeholder);
            }

            // Rows stay as the layout defines them unless their list has files. Each visible row
            // shows its label and then the count in brackets, e.g. three concept files give the
            // concepts label followed by " [3]".
            if (this.conceptFiles.size() > 0) {
                this.conceptsLayout.setVisibility(View.VISIBLE);
                this.conceptsText.setText(this.activity.getString(R.string.concepts) + " [" + String.valueOf(this.conceptFiles.size()) + "]");
            }
            if (this.videoFiles.size() > 0) {
                this.videosLayout.setVisibility(View.VISIBLE);
                this.videosText.setText(this.activity.getString(R.string.videos) + " [" + String.valueOf(this.videoFiles.size()) + "]");
            }
            if (this.quizFiles.size() > 0) {
                this.quizLayout.setVisibility(View.VISIBLE);
                this.quizText.setText(this.activity.getString(R.string.quizes) + " [" + String.valueOf(this.quizFiles.size()) + "]");
            }
            if (this.pdfFiles.size() > 0) {
                this.questionsLayout.setVisibility(View.VISIBLE);
                this.questionsText.setText(this.activity.getString(R.string.prev_years) + " [" + String.valueOf(this.pdfFiles.size()) + "]");
            }
        }
        // The learner request needs both the course id and the topic id, so it is skipped when
        // either argument was missing.
        if (this.course != null && this.curriculam != null) {
            markLearner();
        }
        // A maximum of 100 matches the percentage scale used by the status callback.
        this.progressBar.setMax(100);
        // Uses the same "0" rule as the practice button: the lower section is shown only when the
        // topic has a practice.
        if (!"0".equals(this.curriculam.getPractice_id())) {
            lowerBgLayout.setVisibility(View.VISIBLE);
        } else {
            lowerBgLayout.setVisibility(View.GONE);
        }
    }

    public void showRedirectMessage(String s, String url) {


    }
}
