/*
 * Binds one file entry of a course curriculum to a list row and handles its actions: lock state,
 * offline download, opening downloaded videos and starting test-series quizzes. bindViews must run
 * first to look up the child views, then bindItem fills them for one file and calls bindActions to
 * attach the click handlers. Download state comes from OfflineDownloadManager, and the holder
 * registers itself as the listener for its downloadId, so onDownloadProgress and
 * onDownloadFinished update only the row whose id matches. Test items go through ApiRequest:
 * createRequest builds the call, and onSuccess parses the reply with Gson into a QuizModel and
 * shows an info dialog whose start button opens QuizActivity.
 */
package app.course.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.common.CommonUtils;
import app.course.adapter.CurriculumAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.offline.OfflineDownloadManager;
import com.tonyodev.fetch.request.RequestInfo;
import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.Model.Courses.CourseLockedManager;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import com.google.gson.Gson;

import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.Ion;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is both the download listener and the API callback, so replies and progress events
 * for this row come back to the same object that owns its views.
 */
public class CurriculumItemHolder implements OfflineDownloadManager.DownloadListener, ApiRequest.ApiCallback {
    /**
     * Used to inflate layouts, show toasts and dialogs, start activities and reach the files
     * directory.
     */
    public Activity activity;
    /**
     * Indexed by position in advance() to check that a next section exists.
     */
    public ArrayList<Curriculam> curriculums;
    /**
     * Told the new current section when advance(true) unlocks the next one.
     */
    public CurriculumAdapter adapter;
    public SingleCourseData course;
    public String  info = "";
  public ApiRequest apiRequester;
    /**
     * Always this holder; it is the listener handed to OfflineDownloadManager.setDownloadListener
     * for the download id.
     */
    public OfflineDownloadManager.DownloadListener downloadListener;
    public ImageView lockStatusIcon, itemTypeIcon, downloadIcon, deleteIcon, seeResultIcon;
    public View.OnClickListener clickListener;
    public TextView itemCountText, fileTypeText,messageText;
     private TextView freeText;
    public ProgressBar downloadProgress;
    public LinearLayout shownLayout,lockedLayout,parentLayout ,submainLayout, subParentLayout;
    public LinearLayout actionLayout;
    public View divider;
    public View itemView;
    /**
     * position is the section index in curriculums and subPosition the file index inside that
     * section's file list; both are set by bindItem.
     */
    public int position, subPosition;
    /**
     * currentFile is the file last passed to bindItem; createRequest and the see-result tap read
     * it.
     */
    public Curriculam.File_meta pendingFile, currentFile;
    /**
     * Id of the download this row follows; progress and finish callbacks carrying any other id are
     * ignored, and it stays 0 until a download is started or found.
     */
    public long downloadId;
    public boolean isCompact;
    /**
     * When true, starting a quiz or opening a downloaded video unlocks the next section, and
     * bindItem hides the divider.
     */
    public boolean autoAdvance = false;

    public CurriculumItemHolder(Activity activity, CurriculumAdapter adapter, SingleCourseData course, ArrayList<Curriculam> curriculums) {
        this.course = course;
        this.activity = activity;
        this.downloadListener = this;
        this.curriculums = curriculums;
        this.adapter = adapter;
      // The request helper gets this holder as its callback, so replies arrive in onSuccess and
      // onError below.
      this.apiRequester = new ApiRequest(this, activity);
    }

    // Unlocks the next curriculum section when b is true; otherwise only looks up the next file of this section.
    private void advance(boolean b) {

        // ArrayList.get throws for an index past the end, so on the last section the catch below
        // takes over and nothing is unlocked.
        try {
            if (b) {
                if (curriculums.get(position + 1) != null) {
                    // Stores the next section index as a string against the course id, then moves
                    // the adapter to it; for position 2 it stores "3" and sets the current
                    // position to 3.
                    CourseLockedManager.addCourseLockStatus( course.getId(), String.valueOf(position + 1), activity);
                    adapter.setCurrentPosition(position + 1);
                }
            }
            else {
                if (curriculums.get(position).getFile_meta().get(subPosition + 1) != null) {
                    Curriculam.File_meta meta = curriculums.get(position).getFile_meta().get(subPosition + 1);
                    String id = meta.getId();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the quiz's basic info in an untitled dialog that closes on an outside touch; the start
     * button launches the quiz.
     */
    private void showQuizInfo(final QuizModel quiz) {
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.popup_basicinfo_quiz, null, false);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        Quiz_Basic_Info basic_info = quiz.getBasic_info();

        android.widget.RelativeLayout dialogLayout = (android.widget.RelativeLayout)v.findViewById(R.id.basicInfoDialogLL);
        TextView tv = (TextView)v.findViewById(R.id.quizTitleTV);
        ImageView quizIV = (ImageView)v.findViewById(R.id.quizImageIV);
        TextView marksCorrect = (TextView)v.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrong = (TextView)v.findViewById(R.id.marksWrongValueTV);
        TextView marksText = (TextView)v.findViewById(R.id.marksTextValueTV);
        TextView numQuestions = (TextView)v.findViewById(R.id.numQuesValueTV);
        TextView quizTime = (TextView)v.findViewById(R.id.quizTimeValueTV);
        TextView reAttemptText = (TextView)v.findViewById(R.id.remarksTV);
        Button startQuiz = (Button)v.findViewById(R.id.startQuizBtn);

        // The flag is the one bindItem writes for test rows from is_user_attemp, so the re-attempt
        // remark appears when the last bound test row had an attempt.
        if(AppPreferences.getInstance().getBoolean("re_attempt"))
        {
            reAttemptText.setVisibility(View.VISIBLE);
        }

        tv.setText(basic_info.getTest_series_name());
        marksCorrect.setText(basic_info.getMarks_per_question());
        marksWrong.setText(basic_info.getNegative_marking());
        numQuestions.setText(basic_info.getTotal_questions());
        marksText.setText(basic_info.getTotal_marks());
        quizTime.setText(basic_info.getTime_in_mins());

        // The click handler uses the captured quiz directly; the tag only carries the same model
        // on the button.
        startQuiz.setTag(quiz);
        startQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuizActivity gets the fragment type, the full QuizModel (which must be
                // Serializable or Parcelable for this putExtra to compile) and an empty Practice
                // extra.
                Intent i = new Intent(activity, QuizActivity.class);
                i.putExtra("frag_type","test_series");
                i.putExtra("test_series",quiz);
                i.putExtra("Practice", "");
                activity.startActivity(i);
                // The next section is unlocked only after the quiz activity has been started, and
                // the dialog is dismissed last.
                if (autoAdvance)
                    advance(true);
                dialog.dismiss();
            }
        });
    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        switch (url) {
            case "https://api.portal.example/index.php/api/courses/test_series/get_test_series_with_id":
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(Ion.with(activity).load("https://api.portal.example/index.php/api/courses/test_series/get_test_series_with_id").setTimeout(12000), "user_id").setBodyParameter("test_series_id", currentFile.getLink());
        }
        return null;
    }

    @Override
    public void onError(String currentaction, String error, String extra) {

    }

    @Override
    public void onDownloadFinished(RequestInfo downloadRequest, long downloadID) {
        if (downloadId == downloadID) {
            downloadProgress.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.downloaded_offline);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.mipmap.eye_on);
            deleteIcon.setVisibility(View.VISIBLE);
            try {
                // The stored name is the last path segment of the URL-decoded link; a link ending
                // in "files/My%20Notes.pdf" is stored as "My Notes.pdf". Failures are only printed
                // and the row still shows as downloaded.
                OfflineDownloadManager.addToDownloadList(currentFile.getId(), URLDecoder.decode(currentFile.getLink(), "UTF-8").split("/")[currentFile.getLink().split("/").length - 1], activity, false, true, currentFile.getFile(), downloadRequest.getId(), course.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (downloadProgress.getVisibility() != View.GONE) {
                downloadProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run before bindItem and bindActions, which use every field set here; the sub layout
     * gets 5 px left padding and the progress bar is stretched 1.5 times vertically.
     */
    public void bindViews(View view) {
        actionLayout = view.findViewById(R.id.rl1);
        fileTypeText = view.findViewById(R.id.fileTypeTV);
        itemTypeIcon = view.findViewById(R.id.itemTypeimageIV);
        deleteIcon = view.findViewById(R.id.deleteIV);
        submainLayout = (LinearLayout) view.findViewById(R.id.submainLL);
        parentLayout = view.findViewById(R.id.parentLL);
        downloadProgress = view.findViewById(R.id.downloadprogessPB);
        divider = view.findViewById(R.id.dividerId);
        messageText = view.findViewById(R.id.messageTV);
        downloadIcon = view.findViewById(R.id.downloadIV);
        seeResultIcon =(ImageView) view.findViewById(R.id.seeResultIV);
        itemCountText = view.findViewById(R.id.itemCountTV);
        lockedLayout =  view.findViewById(R.id.lockedLL);
        shownLayout =  view.findViewById(R.id.shownLL);
        lockStatusIcon = view.findViewById(R.id.itemLockStatus);
        freeText = view.findViewById(R.id.freeTV);
        subParentLayout = view.findViewById(R.id.subparentLL);
        itemView = view;
        submainLayout.setPadding(5,0,0,0);
        downloadProgress.setScaleY((float) 1.5);
    }

    /**
     * Attaches the row's listeners; each captures meta, so binding the holder to another file
     * replaces them.
     */
    public void bindActions(final Curriculam.File_meta meta, final int position, final int subPosition) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The else pairs with the purchase check, so a non-test item in an unpurchased
                // course shows the buy toast, a purchased one tries to open its offline copy, and
                // a test item does nothing on a row tap.
                if (!meta.getFile().equals("test"))
                    if (course.getIs_purchased().equals("1"))
                        openOfflineFile(meta, null);
                    else
                        Toast.makeText(activity, activity.getString(R.string.courseBuy), Toast.LENGTH_SHORT).show();

            }
        });

        // Download taps are allowed when the course is bought or the item's tag is "0". The stored
        // record gets its request info from the downloader if missing, all four status widgets are
        // hidden, and each branch re-shows the ones it needs.
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!meta.getFile().equals("test")) {

                    if (course.getIs_purchased().equals("1") || meta.getTag().equalsIgnoreCase("0") ) {

                        offlineData offlineData = OfflineDownloadManager.findOfflineData(meta.getId(), meta.getFile(), activity, course.getId());
                        if (offlineData != null && offlineData.getRequestInfo() == null) {
                            offlineData.setRequestInfo(OfflineDownloadManager.getDownloader().get(offlineData.getDownloadid()));
                        }
                        downloadProgress.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        if (offlineData != null && offlineData.getRequestInfo() != null) {
                            // For 900 or 901 only a toast appears, and the four widgets stay
                            // hidden.
                            if (offlineData.getRequestInfo().getStatus() == 901 || offlineData.getRequestInfo().getStatus() == 900) {
                                Toast.makeText(activity, R.string.file_download_in_progress, Toast.LENGTH_SHORT).show();
                            } else if (offlineData.getRequestInfo().getStatus() == 902) {
                                messageText.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.download_pending);
                                downloadId = offlineData.getDownloadid();
                                // In this state a tap calls pause on the request and
                                // reattaches this holder as listener, so later progress updates
                                // this row.
                                OfflineDownloadManager.getDownloader().pause(offlineData.getRequestInfo().getId());
                                OfflineDownloadManager.getInstance().setDownloadListener(offlineData.getDownloadid(), downloadListener);
                            } else if (offlineData.getRequestInfo().getStatus() == 904) {
                                messageText.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.download_pending);
                                downloadId = offlineData.getDownloadid();
                                OfflineDownloadManager.getDownloader().retry(offlineData.getDownloadid());
                                OfflineDownloadManager.getInstance().setDownloadListener(offlineData.getDownloadid(), downloadListener);
                            } else if (offlineData.getRequestInfo().getStatus() == 903) {
                                messageText.setText(R.string.downloaded_offline);
                                downloadProgress.setVisibility(View.GONE);
                                downloadIcon.setVisibility(View.VISIBLE);
                                downloadIcon.setImageResource(R.mipmap.eye_on);
                                deleteIcon.setVisibility(View.VISIBLE);
                                openOfflineFile(meta, offlineData);
                            }
                        } else {
                            // No stored record: a new download is started, named after the last
                            // path segment of the decoded link.
                            if (offlineData == null) {
                                messageText.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.download_pending);

                                long id = 0;
                                try {
                                    id = OfflineDownloadManager.getInstance().startDownload(activity, meta.getId(), meta.getLink(), URLDecoder.decode(meta.getLink(), "UTF-8").split("/")[meta.getLink().split("/").length - 1], meta.getFile(), course.getId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An id of 0 means startDownload failed or threw, so the row goes
                                // back to showing only the download icon.
                                if (id != 0) {
                                    downloadId = id;
                                    OfflineDownloadManager.getInstance().setDownloadListener(id, downloadListener);
                                } else {
                                    downloadProgress.setVisibility(View.GONE);
                                    downloadIcon.setVisibility(View.VISIBLE);
                                    deleteIcon.setVisibility(View.GONE);
                                }
                            } else if (offlineData.getRequestInfo() != null) {
                                return;
                            } else {
                                // Looks the request up again; when found, performClick runs this
                                // same listener, which then takes one of the status branches
                                // above.
                                offlineData.setRequestInfo(OfflineDownloadManager.getDownloader().get(offlineData.getDownloadid()));
                                if (offlineData.getRequestInfo() != null) {
                                    downloadIcon.performClick();
                                } else {
                                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else
                        Toast.makeText(activity, activity.getString(R.string.courseBuy), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The delete icon has two roles: for files it asks before removing the download, and for
        // test items it is the start or re-attempt button that fetches the test series, with the
        // reply handled in onSuccess. Any exception here is swallowed.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!meta.getFile().equals("test")) {
                        showDeleteConfirm(meta,  activity, "Delete Download", "Are you sure you want to delete the download?");
                    } else {
                        if (course.getIs_purchased().equals("1") || meta.getTag().equals("0"))
                            apiRequester.sendRequest("https://api.portal.example/index.php/api/courses/test_series/get_test_series_with_id", "", true);
                        else
                            Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();

                    }
                }catch (Exception e)
                {

                }
            }
        });

        subParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The see-result button is wired only for test items; it needs a bought course and a
        // non-empty attempt value on currentFile, which bindItem sets to meta before calling
        // bindActions.
        if(meta.getFile().equals("test")) {
            seeResultIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (course.getIs_purchased().equals("1") && !TextUtils.isEmpty(currentFile.isIs_user_attemp())) {
                        Intent intent = new Intent(activity, QuizActivity.class);
                        intent.putExtra("frag_type", "resultscreen");
                        intent.putExtra("status", currentFile.isIs_user_attemp());
                        intent.putExtra("Practice", "");
                        // The attempt value goes to QuizActivity as "status" with fragment type
                        // "resultscreen".
                        activity.startActivity(intent);
                    }
                    else{
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * "Yes" removes the stored download for this file and course and resets the row to the
     * not-downloaded state with progress 0; "No" only closes the dialog.
     */
    public void showDeleteConfirm(final Curriculam.File_meta meta,  final Activity activity, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message).setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        OfflineDownloadManager.removeDownloadItem(meta.getId(), meta.getFile(), activity,course.getId());
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.download_download);
                        downloadProgress.setVisibility(View.GONE);
                        downloadProgress.setProgress(0);
                        messageText.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);

        // The dialog's built-in message view is restyled with the app's semibold font after the
        // dialog is shown.
        messageText.setTypeface(ResourcesCompat.getFont(activity,R.font.lato_semibold));

    }

    /**
     * Saves the position, mode and file in fields that advance, createRequest and the see-result
     * tap read later, then sets up the label, icon, lock state and download state.
     */
    public void bindItem(final Curriculam.File_meta meta, final int position, final int subPosition, final boolean autoAdvance, boolean isCompact, String priceCode) {
        this.currentFile = meta;
        this.position = position;
        this.subPosition = subPosition;
        this.autoAdvance = autoAdvance;
        this.isCompact = isCompact;
        fileTypeText.setText(meta.getTitle());

        // With price code "0", a tag of "0" marks the item free in red; any exception, such as a
        // null tag, is ignored. Other price codes hide the label.
        if(priceCode.equals("0")) {
           try {
               if(meta.getTag().equals("0")) {
                   freeText.setText(activity.getResources().getString(R.string.free));
                   freeText.setTextColor(activity.getResources().getColor(R.color.notification_red));
               }
           }catch (Exception e){ }
        }
        else{
            freeText.setVisibility(View.GONE);
        }

        if (autoAdvance)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

        // The icon is picked by an exact, case-sensitive match on the file type; any other type
        // gets the generic course icon.
        switch (meta.getFile()) {
            case "pdf":
                itemTypeIcon.setImageResource(R.mipmap.pdf_);
                break;
            case "ppt":
                itemTypeIcon.setImageResource(R.mipmap.ppt);
                break;
            case "doc":
                itemTypeIcon.setImageResource(R.mipmap._doc_quiz);
                break;
            case "epub":
                itemTypeIcon.setImageResource(R.mipmap.epub);
                break;
            case "test":
                itemTypeIcon.setImageResource(R.mipmap.test);
                break;
            case "video":
                itemTypeIcon.setImageResource(R.mipmap.play_);
                break;
            default:
                itemTypeIcon.setImageResource(R.mipmap.courses_blue);
                break;
        }

        // A tag of "1" in an unpurchased course keeps the item locked and returns before any
        // actions are bound. A tag other than "0" or "1" in an unpurchased course matches neither
        // branch and leaves the row as it was.
        if (!meta.getFile().equalsIgnoreCase("test")) {
            if (meta.getTag().equalsIgnoreCase("1") && course.getIs_purchased().equalsIgnoreCase("0")) {
                submainLayout.setOnClickListener(null);
                 return;
            } else if (meta.getTag().equalsIgnoreCase("0") || course.getIs_purchased().equalsIgnoreCase("1") ){

                lockStatusIcon.setImageResource(R.drawable.ibt_unlock);
                actionLayout.setVisibility(View.VISIBLE);
                lockedLayout.setVisibility(View.GONE);
                bindActions(meta, position, subPosition);
                // The row starts with the plain download icon and all status widgets hidden; the
                // stored record, if any, then decides what to show.
                offlineData offlineData = OfflineDownloadManager.findOfflineData(meta.getId(), meta.getFile(),  activity, course.getId());
                downloadIcon.setImageResource(R.mipmap.download_download);
                downloadProgress.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                if (offlineData != null) {
                    if (offlineData.getRequestInfo() == null) {
                        offlineData.setRequestInfo(OfflineDownloadManager.getDownloader().get(offlineData.getDownloadid()));
                    }
                    if (offlineData.getRequestInfo() != null) {
                        // The bar shows only while progress is below 100.
                        downloadProgress.setVisibility(offlineData.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                        // 901 at any progress, or 900 below 100, shows the pending text and the
                        // delete button and follows the download; status 900 at 40% gives the
                        // pending text with a visible bar.
                        if (offlineData.getRequestInfo().getStatus() == 901 ||
                                (offlineData.getRequestInfo().getStatus() == 900 && offlineData.getRequestInfo().getProgress() < 100)) {
                            downloadIcon.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.download_pending);
                            downloadId = offlineData.getDownloadid();
                            OfflineDownloadManager.getInstance().setDownloadListener(offlineData.getDownloadid(), downloadListener);
                        } else if (offlineData.getRequestInfo().getStatus() == 903 && offlineData.getRequestInfo().getProgress() == 100) {
                            messageText.setText(R.string.downloaded_offline);
                            downloadProgress.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.eye_on);
                            deleteIcon.setVisibility(View.VISIBLE);
                        } else if (offlineData.getRequestInfo().getStatus() == 902 && offlineData.getRequestInfo().getProgress() < 100) {
                            downloadProgress.setProgress(offlineData.getRequestInfo().getProgress());
                            deleteIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_pause);
                            messageText.setText(R.string.download_pasued);
                        } else if (offlineData.getRequestInfo().getStatus() == 904 && offlineData.getRequestInfo().getProgress() < 100) {
                            messageText.setText(R.string.error_in_downloading);
                            deleteIcon.setVisibility(View.VISIBLE);
                            downloadProgress.setProgress(offlineData.getRequestInfo().getProgress());
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_reload);
                        }
                        // Every path that reaches here has request info, so the message is shown,
                        // and the return skips the defaults below.
                        messageText.setVisibility(offlineData.getRequestInfo() != null ? View.VISIBLE : View.GONE);
                        return;
                    }
                }
                // With no record or no request info, only the download icon shows.
                downloadProgress.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Test items use the same lock rule, but there is nothing to download, so only the
            // start or re-attempt controls are set up.
            if (meta.getTag().equalsIgnoreCase("1") && course.getIs_purchased().equalsIgnoreCase("0")) {
                submainLayout.setOnClickListener(null);
                return;

            } else if ( meta.getTag().equalsIgnoreCase("0") || course.getIs_purchased().equalsIgnoreCase("1")) {
                lockedLayout.setVisibility(View.GONE);
                lockStatusIcon.setImageResource(R.drawable.ibt_unlock);
                bindActions(meta, position, subPosition);

                // A non-empty attempt value shows the see-result button and turns the delete icon
                // into a reload button with 13 px padding. It also stores re_attempt, which
                // showQuizInfo reads later.
                if(!TextUtils.isEmpty(currentFile.isIs_user_attemp())){
                    actionLayout.setVisibility(View.VISIBLE);
                    seeResultIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setImageResource(R.mipmap.reload);
                    AppPreferences.getInstance().putBoolean("re_attempt",true);
                    deleteIcon.setPadding(13,13,13,13);
                }else {
                    actionLayout.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setImageResource(R.mipmap.start3);
                    AppPreferences.getInstance().putBoolean("re_attempt",false);
                    deleteIcon.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Reads the stored record when none is passed and fills its request info; it returns quietly
     * unless both exist.
     */
    public void openOfflineFile(Curriculam.File_meta meta, offlineData offlineData) {
        if (offlineData == null) {
            offlineData = OfflineDownloadManager.findOfflineData(meta.getId(), meta.getFile(), activity,course.getId());
        }
        if (offlineData != null && offlineData.getRequestInfo() == null) {
            offlineData.setRequestInfo(OfflineDownloadManager.getDownloader().get(offlineData.getDownloadid()));
        }
        if (offlineData == null || offlineData.getRequestInfo() == null) {
            return;
        }

        // Only status 903 opens anything, and only "video" files are handled; other types do
        // nothing.
        if (offlineData.getRequestInfo().getStatus() == 903) {
            switch (meta.getFile()) {
                case "video":
                    // The video is played from the app's internal files directory joined with the
                    // stored relative link.
                    AppUtils2.playVideo(activity, activity.getFilesDir() + "/" + offlineData.getLink(), "stream");
                    if (autoAdvance)
                        advance(true);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(final JSONObject jsonObject, final String currentAction, String extra) throws JSONException {
        Gson gson = new Gson();
        switch (currentAction) {
            case "https://api.portal.example/index.php/api/courses/test_series/get_test_series_with_id": {
                String status = jsonObject.optString("status");
                if (status.equals("true")) {
                    QuizModel testSeriesModel = gson.fromJson(jsonObject.getJSONObject("data").toString(), QuizModel.class);
                    showQuizInfo(testSeriesModel);
                }
                else {
                    String message = jsonObject.optString("message");
                    onError(message, currentAction, "");
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(Integer progress, int status, long downloadID) {
        if (downloadId == downloadID) {
            downloadProgress.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);

            downloadProgress.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);

            if (status == 900) {
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                messageText.setText(R.string.download_pending);
            } else if (status == 905) {
                downloadProgress.setProgress(0);
                downloadProgress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.mipmap.download_download);
                deleteIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
            } else if (status == 904) {
                downloadIcon.setImageResource(R.mipmap.download_reload);
                downloadIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                messageText.setText(R.string.error_in_downloading);
            } else if (status == 901) {
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                if (progress > 0) {
                    messageText.setText("Downloading..." + progress + "%");
                } else {
                    messageText.setText(R.string.download_pending);
                }
            }
            // Runs for every status, including 905 after it reset the bar to 0.
            downloadProgress.setProgress(progress);
        }
    }

}
