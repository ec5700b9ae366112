/*
 * Shows quiz entries from a curriculum file list and handles the actions a user can take on each
 * row. The click handlers store the target of the tap in shared fields: selectedLink,
 * selectedFile, position and selectedHolder. The asynchronous Retrofit callbacks read those fields
 * only when a response arrives, so a reply applies to whichever row was tapped most recently.
 * Tapping a row fetches the quiz's full info and opens QuizWebView. The bookmark icon calls the
 * add or remove endpoint and then updates the icon and the item's is_bookmarked flag. A basic-info
 * dialog can also build a QuizActivity intent from a fetched QuizModel.
 */
package app.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.ui.base.AppConstants;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> {


    public Context context;
    public ArrayList<Curriculam.File_meta> fileList;

    /**
     * Link of the last row tapped; loadQuizInfo sends it to the server.
     */
    public String selectedLink;
    /**
     * File whose bookmark icon was last tapped; the bookmark requests send its link.
     */
    public Curriculam.File_meta selectedFile;
    // adapter position of the item last clicked
    public int position;
    /**
     * Holder taken from the tapped icon's tag, so that updateBookmarkIcon changes the icon of that
     * row.
     */
    public QuizViewHolder selectedHolder;


    public QuizAdapter(Context context, ArrayList<Curriculam.File_meta> fileList_) {
        this.context = context;
        fileList = fileList_;
    }

    /**
     * Sends the bookmark request with the user id, the selected link and the fixed value "1". The
     * icon and flag change only when the response's "status" is the string "true"; other statuses
     * change nothing.
     */
    private void addBookmark() {
        if (AppUtils2.isNetworkAvailable(context)) {
            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_ADD_BOOKMARK(CommonUtils.getUserId(), selectedFile.getLink(), String.valueOf(1));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure shows the throwable's message as a toast and leaves the bookmark
                    // state as it was.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The body is parsed again into an org.json object so that optString can read
                    // fields without throwing when they are missing.
                    if (CommonUtils.getBody(response) != null) {
                        JSONObject json = null;
                        JsonObject jsonResponse = response.body();

                        try {
                            json = new JSONObject(jsonResponse.toString());

                            String status = json.optString("status");
                            if (status.equals("true")) {
                                updateBookmarkIcon(1);
                                Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Like addBookmark, but a successful reply clears the flag. A non-"true" status is passed as
     * "auth_code" to SessionUtils.handleSessionCode.
     */
    private void removeBookmark() {
        if (AppUtils2.isNetworkAvailable(context)) {
            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_REMOVE_BOOKMARK(CommonUtils.getUserId(), selectedFile.getLink(),
                            String.valueOf(1));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JSONObject json = null;
                        JsonObject jsonResponse = response.body();

                        try {
                            json = new JSONObject(jsonResponse.toString());

                            String status = json.optString("status");
                            if (status.equals("true")) {
                                fileList.get(position).setIs_bookmarked("false");
                                updateBookmarkIcon(0);
                                Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionUtils.handleSessionCode(context, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 1 shows the bookmarked icon and stores "true". Any other value shows the default icon and
     * stores "false". Both write to the item at the shared position field and to selectedHolder,
     * which must already be set by a bookmark tap.
     */
    public void updateBookmarkIcon(int i) {
        if (i == 1) {
            selectedHolder.bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            fileList.get(position).setIs_bookmarked("true");
        } else {
            selectedHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            fileList.get(position).setIs_bookmarked("false");
        }
    }


    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * The holder is stored as the bookmark icon's tag so that the icon's click handler can find
     * its row through view.getTag().
     */
    @Override
    public void onBindViewHolder(QuizViewHolder holder, final int position) {
        holder.bind(fileList.get(position));
        holder.bookmarkIcon.setTag(holder);
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_quiz, parent, false);
        return new QuizViewHolder(view);
    }

    /**
     * Finds the row's views when it is created and hides the day label for every row.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView, titleView, startText, coinsView, attemptsView;
        public ImageView bookmarkIcon, shareIcon;
        public LinearLayout startLayout;
        public ImageView imageView;
        public RelativeLayout quizLayout;

        public QuizViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.quiztitleTV);
            quizLayout = itemView.findViewById(R.id.quizRL);
            dayView = (TextView) itemView.findViewById(R.id.ibt_single_vd_tv_day);
            startLayout = (LinearLayout) itemView.findViewById(R.id.quiz_startLL);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareIcon = (ImageView) itemView.findViewById(R.id.ibt_single_vd_iv_share);
            startText = (TextView) itemView.findViewById(R.id.quiz_start_TV);
            attemptsView = itemView.findViewById(R.id.quizAttempts);
            coinsView = itemView.findViewById(R.id.quizCoins);

            dayView.setVisibility(View.GONE);

        }

        /**
         * Sets the row's text and click handlers from one File_meta. Each handler captures this
         * file but reads getAdapterPosition() at click time, so the position stays correct after
         * the list shifts.
         */
        public void bind(final Curriculam.File_meta file) {
            titleView.setText(file.getTitle());
            quizLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedLink = file.getLink();
                    position = getAdapterPosition();
                    loadQuizInfo();

                }
            });
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFile = file;
                    position = getAdapterPosition();
                    selectedHolder = (QuizViewHolder) view.getTag();
                    if (file.isIs_bookmarked().equals("true"))
                        removeBookmark();
                    else
                        addBookmark();
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.sharePost(file.getId(), (Activity) context);
                }
            });

            // is_bookmarked is a string and is compared exactly to "true", so any other value
            // counts as not bookmarked.
            if (file.isIs_bookmarked().equals("true"))
                bookmarkIcon.setImageResource(R.mipmap.yellowbookmarked);
            else
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);

            // Both icons are hidden right after their image is set, so their handlers only matter
            // if something makes them visible again.
            bookmarkIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);

            // State "1" shows the results label and "0" shows the resume label. Any other state
            // leaves startText as it was, which may be text from a recycled row.
            if (file.getState().equals("1")) {
                startText.setText(context.getResources().getString(R.string.view_results));
            } else if (file.getState().equals("0")) {
                startText.setText(context.getResources().getString(R.string.resume_quiz));
            }
            coinsView.setText(file.getQuiz_coins());

            // Only "0" and "1" take the singular, so "1" gives "1 Attempt", "0" gives "0 Attempt"
            // and "3" gives "3 Attempts".
            attemptsView.setText(String.format("%s %s", file.getQuiz_attempt(),
                    (file.getQuiz_attempt().equals("0") || file.getQuiz_attempt().equals("1")) ? "Attempt" : "Attempts"));

        }
    }

    /**
     * Fetches the full test-series info for selectedLink. On status "true" it parses "data" into a
     * QuizModel and launches QuizWebView. Any other status goes to the session-code handler.
     */
    private void loadQuizInfo() {
        if (AppUtils2.isNetworkAvailable(context)) {
            Call<JsonObject> call = ApiClient.createService(WebInterface.class)
                    .API_GET_COMPLETE_INFO_TEST_SERIES(CommonUtils.getUserId(), selectedLink);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JSONObject json = null;
                        JsonObject jsonResponse = response.body();

                        try {
                            json = new JSONObject(jsonResponse.toString());

                            String status = json.optString("status");
                            if (status.equals("true")) {
                                // getJSONObject throws JSONException when "data" is missing; the
                                // exception is caught below, so no screen opens.
                                JSONObject dataObj = json.getJSONObject("data");
                                QuizModel item = new Gson().fromJson(dataObj.toString(), QuizModel.class);
                                // The tapped row's position is kept in a static so that other
                                // screens can read it.
                                AppConstants.lastPosition = position;
                                Intent intent = new Intent(context, QuizWebView.class);
                                // Passes the basic-info id under "quiz_status", a false "status"
                                // flag and the stored language int under "id".
                                intent.putExtra("quiz_status", item.getBasic_info().getId());
                                intent.putExtra("status", false);
                                intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                                context.startActivity(intent);

                            } else {
                                SessionUtils.handleSessionCode(context, json.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a title-less dialog that closes on an outside touch and fills it from the model's
     * basic info. Its views are looked up after show(), from the inflated view.
     */
    private void showBasicInfoDialog(QuizModel item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        dialog.show();
        final Quiz_Basic_Info info_item = item.getBasic_info();

        RelativeLayout rl = view.findViewById(R.id.basicInfoDialogLL);
        TextView quizTitle = view.findViewById(R.id.quizTitleTV);
        ImageView imageView = view.findViewById(R.id.quizImageIV);
        TextView marksCorrect = view.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrong = view.findViewById(R.id.marksWrongValueTV);
        TextView marksText = view.findViewById(R.id.marksTextValueTV);
        TextView numQues = view.findViewById(R.id.numQuesValueTV);
        TextView quizTime = view.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = view.findViewById(R.id.remarksTV);
        Button startQuiz = view.findViewById(R.id.startQuizBtn);
        // The remarks line is shown only when the "re_attempt" preference is true. Otherwise it
        // keeps its visibility from the layout.
        if (AppPreferences.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        quizTitle.setText(info_item.getTest_series_name());
        marksCorrect.setText(info_item.getMarks_per_question());
        marksWrong.setText(info_item.getNegative_marking());
        numQues.setText(info_item.getTotal_questions());
        marksText.setText(info_item.getTotal_marks());
        quizTime.setText(info_item.getTime_in_mins());

        // The start button sends the whole QuizModel to QuizActivity as the "test_series" extra
        // with an empty "Practice" value, then closes the dialog.
        startQuiz.setTag(item);
        startQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                intent.putExtra("test_series", item);
                intent.putExtra("Practice", "");
                context.startActivity(intent);
                dialog.dismiss();
            }
        });


    }


}
