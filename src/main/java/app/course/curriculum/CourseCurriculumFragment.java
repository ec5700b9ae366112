/*
 * Shows one course's curriculum screen: it loads the course's file list from the server, then
 * fills the banner, a collapsible description and a recycler list of curriculum sections. The
 * course comes in as a Serializable argument from newInstance and is read in onCreate.
 * onViewCreated binds the views and starts fetchCurriculum, whose callback passes the parsed list
 * to bindCourseDetails. Clicking a test file fetches test-series details and shows them in a
 * dialog whose start button opens the quiz screen. The delete icon asks for confirmation, removes
 * the course's offline downloads and then reloads the curriculum.
 */
package app.course.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.File_Meta_Type;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.ui.base.BaseFragment;
import app.course.adapter.CourseAdapter;
import app.course.adapter.CurriculumAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.offline.OfflineDownloadManager;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks itself for the delete icon and the quiz dialog's start button, telling them apart
 * by view id in onClick.
 */
public class CourseCurriculumFragment extends BaseFragment implements View.OnClickListener{

    public Activity activity;
    public TextView bannernameTV, nameTV, descriptionTV,curriculumTextTV,courseDescriptionTV,seeAllCurriculumBtn,errorText;
    public ImageView bannerimageIV,deleteIV;
    public LinearLayout reviewsListLL,curriculumLay,curriculumListLayout,mainLayout,curriculumLayout;
    public NonScrollRecyclerView curriculumExpListLL;
    public CardView courseRatingCV;
    public Button faqbtn;
    public CurriculumAdapter reviewsAdapter;
    /**
     * Number of description characters shown before the text is cut and a Read More link is added.
     */
    public int truncateLength = 300;
    /**
     * Created in onCreate and refilled in place by every fetchCurriculum call, so it must exist
     * before the first fetch.
     */
    public ArrayList<Curriculam> curriculumList;
    private CourseAdapter listAdapter;
    public  String fragmentType = "";
    /**
     * Holds the cut-down description once the text is longer than truncateLength; the collapse
     * link rebuilds the short text from it.
     */
    public String fullDescription = "";
    public CurriculumAdapter curriculumAdapter;
    public SingleCourseData courseData;
    /**
     * The two spans point at each other, so each click swaps the description between its short and
     * full forms.
     */
    public ClickableSpan readLessSpan,readMoreSpan;
    /**
     * fileMetaTypes and fileTypeNames are parallel lists: the type name at an index in
     * fileTypeNames is the type of the group at the same index in fileMetaTypes.
     */
    public ArrayList<File_Meta_Type> fileMetaTypes;
    public ArrayList<String> fileTypeNames;
    public ArrayList<Curriculam.File_meta> fileMetaList;
    public LinkedHashMap<String, ArrayList<Curriculam.File_meta>> curriculumFileMap;

    /**
     * Each clickable file view must carry its Curriculam.File_meta as the view tag, or the cast
     * below fails.
     */
    public View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Curriculam.File_meta fileMetaType = (Curriculam.File_meta) view.getTag();
            String filetype = fileMetaType.getFile();

            // Only the "test" type does anything here; any other file type is ignored.
            switch (filetype){
                case "test":
                    // A test series can only start once the course is bought, which the course
                    // data marks with the string "1".
                    if (courseData.getIs_purchased().equals("1")){
                        requestTestSeries(CourseCurriculumFragment.this);
                    }else {
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Puts the course into the arguments under "course_des", the key onCreate reads back.
     */
    public static Fragment newInstance(SingleCourseData singleCourseData) {
        Fragment fragment = new CourseCurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_des", singleCourseData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before any fetch result arrives, since the callbacks write into these views.
     */
    private void initViews(View view) {
        bannernameTV = view.findViewById(R.id.bannernameTV);
        nameTV = view.findViewById(R.id.nameTV);
        descriptionTV = view.findViewById(R.id.descriptionTV);
        bannerimageIV =  view.findViewById(R.id.bannerimageIV);
        reviewsListLL = view.findViewById(R.id.reviewsListLL);
        curriculumListLayout = view.findViewById(R.id.curriculumListLL);
        curriculumLayout = view.findViewById(R.id.curriculumLay);
        curriculumTextTV = view.findViewById(R.id.curriculumTextTV);
        courseRatingCV = view.findViewById(R.id.courseRatingCV);
        courseDescriptionTV = view.findViewById(R.id.courseDescriptionTV);
        seeAllCurriculumBtn = view.findViewById(R.id.seeAllCurriculumBtn);
        faqbtn = view.findViewById(R.id.faqbtn);
        mainLayout = view.findViewById(R.id.mainLayout);
        errorText = view.findViewById(R.id.errorTV);
        deleteIV = view.findViewById(R.id.deleteIV);
        curriculumExpListLL = view.findViewById(R.id.curriculumExpListLL);
        curriculumExpListLL.setVisibility(View.VISIBLE);

        // When the rating card shows, the rating card, the course description, the see-all button
        // and the FAQ button are all hidden together.
        if (courseRatingCV.getVisibility() == View.VISIBLE){
            courseRatingCV.setVisibility(View.GONE);
            courseDescriptionTV.setVisibility(View.GONE);
            seeAllCurriculumBtn.setVisibility(View.GONE);
            faqbtn.setVisibility(View.GONE);
        }

        deleteIV.setOnClickListener(CourseCurriculumFragment.this);
    }

    /**
     * Asks for the current user's test-series details and, on a "true" status, shows them in the
     * quiz dialog.
     */
    private void fetchTestSeriesInfo(){
        boolean isNetWorkAvailable = AppUtils2.isNetworkAvailable(activity);
        if (isNetWorkAvailable) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            // The user id comes from the stored preferences user.
            Call<JsonObject> apiResponseCall = service.API_GET_COMPLETE_INFO_TEST_SERIES(AppPreferences.getInstance().getUser().getId(),"2");
            apiResponseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // The Gson body is turned back into text and parsed with org.json so the
                    // status and data keys can be read; the data object is then mapped to a
                    // QuizModel by Gson.
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement resp = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(resp.toString());
                            String success = jsonObject.optString("status");
                            // The status is compared as text; a missing key gives an empty string
                            // and falls into the error branch.
                            if (success.equals("true")) {
                                QuizModel quizModel = jsonParser.fromJson(jsonObject.getJSONObject("data").toString(), QuizModel.class);
                                showQuizInfo(CourseCurriculumFragment.this, quizModel);

                            } else {
                                // The server's auth code goes to the session handler first, then
                                // the message is checked for the internet and generic error cases.
                                String auth_code = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity,auth_code);
                                String errorMessage = jsonObject.optString("message");
                                handleError(errorMessage, "https://portal.example/index.php/api/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(e, activity, 0);
                }
            });
        } else {
            // The progress dialog is dismissed here even though it was never shown on this path.
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the curriculum sections of this course for the current user and binds them to the
     * screen.
     */
    private void fetchCurriculum() {
        boolean isNetWorkAvailable = AppUtils2.isNetworkAvailable(activity);
        if (isNetWorkAvailable) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> apiResponseCall = service.API_GET_FILE_LIST_CURRICULUM(CommonUtils.getUserId(), courseData.getId());
            apiResponseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement resp = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(resp.toString());
                            String success = jsonObject.optString("status");
                            if (success.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Clearing before refilling keeps repeated calls, such as the
                                // reload after a delete, from doubling the sections.
                                if (curriculumList.size()>0){
                                    curriculumList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Curriculam curriculam = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), Curriculam.class);
                                    curriculumList.add(curriculam);
                                }
                                // Binding happens only after every section is parsed, so the
                                // adapter receives the whole list at once.
                                setCurriculumList(CourseCurriculumFragment.this,curriculumList);

                            } else {
                                String auth_code = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity,auth_code);
                                String errorMessage = jsonObject.optString("message");
                                handleError(errorMessage, "https://portal.example/index.php/api/courses/Course_rating_reviews/get_list_of_reviews");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(e, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Fills the banner, title, description and curriculum list; it is called from the fetch
     * callback each time the list arrives.
     */
    private void bindCourseDetails(ArrayList<Curriculam> curriculamList) {

        // The main layout is made visible only once data is present.
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }

        bannernameTV.setText(AppUtils2.toTitleCase(courseData.getTitle()));
        nameTV.setText(AppUtils2.toTitleCase(courseData.getTitle()));


        fullDescription = courseData.getDescription();

        // Example: a 450-character description becomes its first 300 characters plus "...",
        // followed by the Read More link; text of 300 characters or fewer is shown whole with no
        // link.
        if (fullDescription.length()>truncateLength){
            fullDescription = fullDescription.substring(0,truncateLength)+"...";
            descriptionTV.setText(fullDescription+ Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>"));

            readLessSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Html.fromHtml inside String.format is turned into a plain string, so the
                    // colour and underline markup are lost and only the link words remain for
                    // setClickableSpan to find.
                    descriptionTV.setText(String.format("%s %s", courseData.getDescription(), Html.fromHtml("<font color='#33A2D9'> <u>Read Less</u></font>")));
                    AppUtils2.setClickableSpan(descriptionTV, "Read Less",readMoreSpan);
                }
            };


            // Puts the shortened text held in fullDescription back and links Read More to
            // readLessSpan again.
            readMoreSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    descriptionTV.setText(String.format("%s %s", fullDescription, Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")));
                    AppUtils2.setClickableSpan(descriptionTV, "Read More",readLessSpan);
                }
            };

            // The visible "Read More" words get readLessSpan, which expands to the full
            // description and swaps the link to "Read Less".
            AppUtils2.setClickableSpan(descriptionTV, "Read More", readLessSpan);
        }else {
            descriptionTV.setText(fullDescription);
        }

        // Load the header image, falling back to the default course image on failure
        Ion.with(this).load(courseData.getDesc_header_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap bitmap) {
                if (e == null && bitmap != null) {
                    bannerimageIV.setImageBitmap(bitmap);
                } else {
                    bannerimageIV.setImageResource(R.mipmap.courses_blue);
                }
            }
        });

        // A new adapter is built on every bind and set on the list in place of the previous one.
        curriculumExpListLL.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        for (int sec=0;sec<curriculamList.size();sec++){
        }

        curriculumAdapter = new CurriculumAdapter(courseData,activity,curriculamList);
        curriculumExpListLL.setAdapter(curriculumAdapter);

    }



    /**
     * Inflates one section row with its title and rebuilds the shared file fields from that
     * section's files; each call overwrites what the previous call put there.
     */
    private LinearLayout buildCurriculumRow(Curriculam curriculumBean) {
        LinearLayout curriculumLay = (LinearLayout)View.inflate(activity, R.layout.single_row_curriculum,null);
        NonScrollRecyclerView curriculumExpListLL = curriculumLay.findViewById(R.id.curriculumExpListLL);
        curriculumExpListLL.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        TextView curriculumTextTV = curriculumLay.findViewById(R.id.curriculumTextTV);
        curriculumTextTV.setText(AppUtils2.toTitleCase(curriculumBean.getTitle()));

        fileMetaTypes = new ArrayList<>();
        fileTypeNames = new ArrayList<>();
        File_Meta_Type fileMetaType;
        fileMetaList = new ArrayList<>();
        Curriculam.File_meta fileMetaBean;

        // Group the files by type, in the order in which each type first appears
        for (int fl=0;fl<curriculumBean.getFile_meta().size();fl++){
             fileMetaBean = curriculumBean.getFile_meta().get(fl);

            // The first file always starts a new group; later files join the group whose type name
            // already exists or start a new one at the end.
            if (fileMetaTypes.size() == 0){
                fileMetaType = new File_Meta_Type();
                fileMetaType.setFiletype(fileMetaBean.getFile());
                fileMetaType.addFileMetaType(fileMetaBean);
                fileMetaTypes.add(fileMetaType);
                fileTypeNames.add(fileMetaType.getFiletype());
            }else if (fileMetaTypes.size()>0){
                if (fileTypeNames.contains(fileMetaBean.getFile())){
                    fileMetaTypes.get(fileTypeNames.indexOf(fileMetaBean.getFile())).addFileMetaType(fileMetaBean);
                }else {
                    fileMetaType = new File_Meta_Type();
                    fileMetaType.setFiletype(fileMetaBean.getFile());
                    fileMetaType.addFileMetaType(fileMetaBean);
                    fileMetaTypes.add(fileMetaType);
                    fileTypeNames.add(fileMetaType.getFiletype());
                }
            }
        }


        // Example: files typed video, pdf, video give groups video(2) and pdf(1), so fileMetaList
        // comes out as video1, video3, pdf2.
        for (int ftyp=0;ftyp<fileTypeNames.size();ftyp++){
            for (int fmb=0;fmb<fileMetaTypes.get(ftyp).getFileMetaArrayList().size();fmb++){
                fileMetaList.add(fileMetaTypes.get(ftyp).getFileMetaArrayList().get(fmb));
            }
        }

        return curriculumLay;
    }

    private void updateProgress(int i) {
    }

    /**
     * This and the next static helpers take the fragment and call its private method, so the
     * anonymous callbacks and listeners can start the matching step.
     */
    public static void setCurriculumList(CourseCurriculumFragment courseCurriculumFragment, ArrayList<Curriculam> curriculamList) {
        courseCurriculumFragment.bindCourseDetails(curriculamList);
    }

    public static void requestTestSeries(CourseCurriculumFragment courseCurriculumFragment) {
        courseCurriculumFragment.fetchTestSeriesInfo();
    }

    public static void showQuizInfo(CourseCurriculumFragment courseCurriculumFragment, QuizModel quizModel) {
        courseCurriculumFragment.showQuizInfoDialog(quizModel);
    }

    /**
     * Builds a title-less dialog from the quiz's basic info; it closes on a touch outside it.
     */
    private void showQuizInfoDialog(QuizModel quizModel){
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View quizPopupView = inflater.inflate(R.layout.popup_basicinfo_quiz,null,false);
        final Dialog quizDialog = new Dialog(activity);
        quizDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizDialog.setCanceledOnTouchOutside(true);
        quizDialog.setContentView(quizPopupView);
        // The dialog is shown before its fields are filled; the text views are updated afterwards
        // from the same inflated view.
        quizDialog.show();


        Quiz_Basic_Info quizBox = quizModel.getBasic_info();

        LinearLayout basicInfoDialogLL = quizPopupView.findViewById(R.id.basicInfoDialogLL);
        TextView quizTitleTV = quizPopupView.findViewById(R.id.quizTitleTV);
        ImageView quizImageIV = quizPopupView.findViewById(R.id.quizImageIV);
        TextView marksCorrectValueTV = quizPopupView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = quizPopupView.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = quizPopupView.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = quizPopupView.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = quizPopupView.findViewById(R.id.quizTimeValueTV);
        Button startQuizBtn = quizPopupView.findViewById(R.id.startQuizBtn);

        quizTitleTV.setText(quizBox.getTest_series_name());
        marksCorrectValueTV.setText(quizBox.getMarks_per_question());
        marksWrongValueTV.setText(quizBox.getNegative_marking());
        numQuesValueTV.setText(quizBox.getTotal_questions());
        marksTextValueTV.setText(quizBox.getTotal_marks());
        quizTimeValueTV.setText(quizBox.getTime_in_mins());

        // The quiz model rides on the button as its tag so onClick can hand it to the quiz screen.
        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(CourseCurriculumFragment.this);



    }

    @Override
    public void onClick(View v) {
        // Both cases are told apart by view id, since this fragment is the listener for the delete
        // icon and for the dialog's start button.
        switch (v.getId()){
            case R.id.deleteIV:
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity);
                alert.setTitle(activity.getString(com.zalvaNo.main.app.R.string.app_name)).setMessage(activity.getString(R.string.deleteCourse)).setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The curriculum is reloaded only when removing the course's downloads
                        // reports success.
                        if (OfflineDownloadManager.removeDownloadsByUserKey(courseData.getId(),activity)){
                            reloadCurriculum(CourseCurriculumFragment.this);
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog showText = alert.create();
                showText.show();
                // The message view is looked up after show(), because the dialog's content views
                // are only set up once it is displayed.
                TextView messageText = (TextView) showText.findViewById(android.R.id.message);
                messageText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(activity,R.font.lato_semibold));
                break;

            case R.id.startQuizBtn:
                    QuizModel quizModelIntent = (QuizModel)v.getTag();
                    // The quiz model is passed as an extra, so it must be Serializable or
                    // Parcelable; the other extras are fixed marker strings.
                    Intent quizIntent = new Intent(activity, QuizActivity.class);
                    quizIntent.putExtra("frag_type","test_series");
                    quizIntent.putExtra("test_series",quizModelIntent);
                    quizIntent.putExtra("Practice","Practice");
                    activity.startActivity(quizIntent);

                break;
        }
    }

        public static void reloadCurriculum(CourseCurriculumFragment courseCurriculumFragment){
        courseCurriculumFragment.fetchCurriculum();
    }


    /**
     * Re-issues the request that matches a known request address; any other address does nothing.
     */
    public void handleUrlResponse(String url) {
        switch (url) {
            case "https://portal.example/index.php/api/courses/Course/get_all_file_info":
                fetchCurriculum();
                break;

            case "https://portal.example/index.php/api/courses/test_series/get_test_series_with_id":
                fetchTestSeriesInfo();
                break;
        }
    }

    /**
     * Both checks run independently, so a message matching both would open two error dialogs.
     */
    public void handleError(String errMessage, String requestUrl) {
        switch (requestUrl) {
            case "https://portal.example/index.php/api/courses/Course/get_all_file_info":

                break;

        }

        // The internet error is matched against the app's own string with case ignored; the
        // generic error only needs to contain the phrase.
        if (errMessage.equalsIgnoreCase(activity.getString(R.string.internet_error_message)))
            AppUtils2.showErrorDialog(requestUrl,activity,1,1);
        if (errMessage.contains("Something went wrong"))
            AppUtils2.showErrorDialog(requestUrl,activity,1,2);

    }


    /*******************   life cycle of fragment     ****************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The list is created here, before any view or fetch exists, so the fetch callback can
        // always clear and fill it.
        super.onCreate(savedInstanceState);
        curriculumList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads "frag_type" as well, though newInstance puts only "course_des" into the
            // arguments.
            fragmentType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        // The host activity is cached here and then used as the context for toasts, dialogs,
        // inflation and network checks.
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curriculum, container, false);
    }

    /**
     * initViews must come first, since fetchCurriculum's callback writes into the views it looks
     * up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        fetchCurriculum();

    }



}
