/*
 * Lists a day's quiz posts and turns taps on a row, its bookmark icon and its share icon into
 * network calls or a share action. Each tap stores its target in adapter fields before an
 * ApiRequest is sent with this adapter as callback: quiz_id and quizState for a row tap, and
 * selectedPost, position and pendingHolder for a bookmark tap. As an ApiRequest.ApiCallback,
 * createRequest builds the request for a URL from those fields, and onSuccess and onError handle
 * the reply per URL. The fields hold only the most recent tap. A successful quiz fetch opens
 * QuizWebView, while bookmark replies update the icon and the post's flag.
 */
package app.feed.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.common.CommonUtils;

import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizPostAdapter extends RecyclerView.Adapter<QuizPostAdapter.QuizPostViewHolder> implements ApiRequest.ApiCallback {
    /**
     * Set by a row tap and read by createRequest as the test_series_id parameter.
     */
    private String quiz_id;

    /**
     * Builds a title-less dialog from the basic info of a quiz. The restrictions text is made
     * visible only when the re_attempt preference is true; otherwise it keeps its layout
     * visibility. Tapping start opens QuizWebView with the quiz id as quiz_status, status false
     * and the stored language as id, then dismisses the dialog.
     */
    private void showBasicInfoDialog(QuizModel quizModel) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(popupView);
        dialog.show();
        Quiz_Basic_Info basicInfo = quizModel.getBasic_info();
        RelativeLayout dialogLL = (RelativeLayout) popupView.findViewById(R.id.basicInfoDialogLL);
        TextView quizTitle = (TextView) popupView.findViewById(R.id.quizTitleTV);
        ImageView quizImage = (ImageView) popupView.findViewById(R.id.quizImageIV);
        TextView marksPerQuestion = (TextView) popupView.findViewById(R.id.marksCorrectValueTV);
        TextView negativeMarking = (TextView) popupView.findViewById(R.id.marksWrongValueTV);
        TextView totalMarks = (TextView) popupView.findViewById(R.id.marksTextValueTV);
        TextView totalQuestionsTV = (TextView) popupView.findViewById(R.id.numQuesValueTV);
        TextView quizTime = (TextView) popupView.findViewById(R.id.quizTimeValueTV);
        TextView restrictions = (TextView) popupView.findViewById(R.id.remarksTV);
        Button startQuizBtn = (Button) popupView.findViewById(R.id.startQuizBtn);
        AppPreferences appPreferences = AppPreferences.getInstance();
        boolean isReAttempt = appPreferences.getBoolean("re_attempt");
        if (isReAttempt) {
            restrictions.setVisibility(View.VISIBLE);

        }
        quizTitle.setText(basicInfo.getTest_series_name());
        marksPerQuestion.setText(basicInfo.getMarks_per_question());
        negativeMarking.setText(basicInfo.getNegative_marking());
        totalQuestionsTV.setText(basicInfo.getTotal_questions());
        totalMarks.setText(basicInfo.getTotal_marks());
        quizTime.setText(basicInfo.getTime_in_mins());

        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuizWebView.class);
                intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                intent.putExtra("status", false);
                AppPreferences appPreferences = AppPreferences.getInstance();
                int language = appPreferences.getInt("language");
                intent.putExtra("id", language);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps a URL to a ready request builder. Both bookmark calls use a 5000 ms timeout and send
     * selectedPost's id as post_id with area "1". The quiz call waits 12 * 1000 = 12000 ms and
     * sends quiz_id as test_series_id. Every branch passes the builder through
     * CommonUtils.withUserId with the key user_id, and any other URL yields null.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        // These locals are final and set from literals, which makes them compile-time constants. A
        // switch on a String accepts only such constants as case labels and matches them with
        // equals.
        final String removeBookMarks = "https://app.school.example/index.php/api/user/post_bookmarks/remove_from_bookmarks";
        final String addBookmarks = "https://app.school.example/index.php/api/user/post_bookmarks/add_to_bookmarks";
        final String quizUrl = "https://app.school.example/index.php/api/courses/test_series/get_test_series_with_id";
        switch (url) {
            case removeBookMarks:
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(context).load(removeBookMarks).setTimeout(5000), "user_id").setBodyParameter("post_id", selectedPost.getId()).setBodyParameter("area", String.valueOf(1));
            case addBookmarks:
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(context).load(addBookmarks).setTimeout(5000), "user_id").setBodyParameter("post_id", selectedPost.getId()).setBodyParameter("area", String.valueOf(1));
            case quizUrl:
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(context).load(quizUrl).setTimeout(12 * 1000), "user_id").setBodyParameter("test_series_id", quiz_id);

        }
        return null;
    }

    /**
     * Failures passed here, including those from onSuccess, show only a short toast of the
     * message.
     */
    @Override
    public void onError(String errorMessage, String url, String requestType) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches a reply by the URL it came from. A status counts as success only when it is the
     * string "true"; optString turns a missing status into an empty string, which falls to the
     * failure branch. Only the two bookmark successes reach the toast at the end, since the quiz
     * branch and every failure return first.
     */
    @Override
    public void onSuccess(JSONObject response, String url, String requestType) throws JSONException {

        PostResponse selectedPost = null;
        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
        final String removeBookMarks = "https://app.school.example/index.php/api/user/post_bookmarks/remove_from_bookmarks";
        final String addBookmarks = "https://app.school.example/index.php/api/user/post_bookmarks/add_to_bookmarks";
        final String quizUrl = "https://app.school.example/index.php/api/courses/test_series/get_test_series_with_id";
        String errorMessage = "";
        switch (url) {
            case removeBookMarks:
                if (response.optString("status").equals("true")) {
                    posts.get(position).setIs_bookmarked(false);
                    selectedPost = CommonUtils.parseField(response, "data", new com.google.gson.Gson(), PostResponse.class);
                    toggleIconState(STATE_NON_BOOKMARKED);
                } else {
                    // getString throws JSONException when message is missing, and this method
                    // passes it on to its caller.
                    errorMessage = response.getString("message");
                    onError(errorMessage, url, "");
                    return;
                }
                break;
            case addBookmarks:
                if (response.optString("status").equals("true")) {
                    toggleIconState(STATE_BOOKMARKED);
                } else {
                    // A failed add returns with no toast and leaves the icon unchanged.
                    return;
                }
                break;
            case quizUrl:
                if (response.optString("status").equals("true")) {

                    // Gson maps the data object onto QuizModel, and the quiz id sent to
                    // QuizWebView comes from its basic info.
                    QuizModel quiz = jsonParser.fromJson(response.getJSONObject("data").toString(), QuizModel.class);
                    Intent intent = new Intent(context, QuizWebView.class);

                    intent.putExtra("quiz_status", quiz.getBasic_info().getId());

                    // result_view carries the state captured at the tap: "1" for a post in state
                    // "1", "0" otherwise.
                    intent.putExtra("result_view", quizState);

                    intent.putExtra("status", false);

                    AppPreferences appPreferences1 = AppPreferences.getInstance();

                    int language = appPreferences1.getInt("language");

                    intent.putExtra("id", language);

                    context.startActivity(intent);
                    return;
                } else {
                    String errormessage = response.optString("message");
                    onError(errormessage, url, "");
                    return;
                }
            default:
                return;
        }

        Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();

    }

    /**
     * Relies on pendingHolder and position from the latest bookmark tap. Any state other than
     * STATE_BOOKMARKED is treated as not bookmarked. The icon and the post's flag are changed
     * together, so later binds show the same icon.
     */
    public void toggleIconState(int state) {
        if (state == STATE_BOOKMARKED) {
            pendingHolder.bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            posts.get(position).setIs_bookmarked(true);
        } else {
            pendingHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            posts.get(position).setIs_bookmarked(false);
        }
    }

    private final int STATE_BOOKMARKED = 0x01;
    private final int STATE_NON_BOOKMARKED = 0x00;
    /**
     * selectedPost, position and pendingHolder are written by the bookmark listener and read by
     * createRequest, onSuccess and toggleIconState.
     */
    public PostResponse selectedPost;
    public Context context;
    public int position;
    public ArrayList<PostResponse> posts;
    public QuizPostViewHolder pendingHolder;
    /**
     * Written by a row tap and forwarded as result_view when the quiz opens.
     */
    public String quizState;
    public QuizPostAdapter(Context context, ArrayList<PostResponse> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public void onBindViewHolder(QuizPostViewHolder holder, int position) {
        holder.bind(position, posts.get(position));
        // The holder is stored on its own icon so the click listener can get it back through
        // v.getTag() and update that row later.
        holder.bookmarkIcon.setTag(holder);
    }


    @Override
    public QuizPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuizPostViewHolder(LayoutInflater.from(context).inflate(R.layout.ibt_single_item_quiz, parent, false));

    }

    @Override
    public int getItemCount() {
        return posts.size();
    }


    public class QuizPostViewHolder extends RecyclerView.ViewHolder {
        public TextView title, timeText, startText;
        public ImageView bookmarkIcon, startImage, shareIcon;
        public RelativeLayout mainLayout;
        private final TextView quizAttempts, quizCoins;
        public LinearLayout startLayout;


        public QuizPostViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.quiztitleTV);
            timeText = (TextView) v.findViewById(R.id.ibt_single_vd_tv_day);
            mainLayout = (RelativeLayout) v.findViewById(R.id.mainParentLL);
            startLayout = (LinearLayout) v.findViewById(R.id.quiz_startLL);
            startImage = (ImageView) v.findViewById(R.id.quiz_start_IV);
            bookmarkIcon = (ImageView) v.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareIcon = (ImageView) v.findViewById(R.id.ibt_single_vd_iv_share);
            startText = (TextView) v.findViewById(R.id.quiz_start_TV);
            quizAttempts = (TextView) v.findViewById(R.id.quizAttempts);
            quizCoins = (TextView) v.findViewById(R.id.quizCoins);

        }

        public void bind(final int position, PostResponse post) {
            title.setText(post.getPost_headline());
            long timeDiff = Long.parseLong(post.getCreation_time());
            CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(timeDiff);
            timeText.setText(timeAgo);
            quizCoins.setText(post.getQuiz_coins());
            // Attempt counts "0" and "1" take the singular word and others the plural, giving for
            // example "1 Attempt" or "3 Attempts".
            String attemptsText = post.getQuiz_attempt().equals("0") || post.getQuiz_attempt().equals("1") ? "Attempt" : "Attempts";
            quizAttempts.setText(String.format("%s %s", post.getQuiz_attempt(), attemptsText));
            if (post.is_bookmarked()) {
                bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            }

            // State "1" shows the view-results label and "0" the resume label; any other value
            // leaves the label unchanged.
            if (post.getState().equals("1")) {
                startText.setText(context.getResources().getString(R.string.view_results));
            } else if (post.getState().equals("0")) {
                startText.setText(context.getResources().getString(R.string.resume_quiz));
            }
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap records the quiz and its state in adapter fields, then fetches the
                    // quiz. The request and the QuizWebView launch are built from these fields in
                    // the callbacks.
                    quiz_id = post.getQuiz_id();
                    if (post.getState().equals("1")) {
                        quizState = "1";
                    } else quizState = "0";


                    ApiRequest quizApicall = new ApiRequest(QuizPostAdapter.this, context);
                    quizApicall.sendRequest("https://app.school.example/index.php/api/courses/test_series/get_test_series_with_id", "", true);


                }
            });
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().selectedPost = post;
                    // getAdapterPosition gives the row's current place at tap time rather than the
                    // position captured at bind time.
                    getAdapter().position = getAdapterPosition();
                    pendingHolder = (QuizPostViewHolder) v.getTag();
                    ApiRequest getPostsApi = new ApiRequest(QuizPostAdapter.this, context);
                    // Whether to remove or add is read from the post's flag at tap time, so a
                    // bookmarked post sends the remove request.
                    getPostsApi.sendRequest(post.is_bookmarked() ? "https://app.school.example/index.php/api/user/post_bookmarks/remove_from_bookmarks" : "https://app.school.example/index.php/api/user/post_bookmarks/add_to_bookmarks", "", false);
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, since it is cast here for sharing; any
                    // other Context type throws ClassCastException.
                    AppUtils2.sharePost(post.getId(), (Activity) context);
                }
            });
        }

        /**
         * Returns the enclosing adapter, which the listeners use to write its shared fields.
         */
        final QuizPostAdapter getAdapter() {
            return QuizPostAdapter.this;
        }
    }
}
