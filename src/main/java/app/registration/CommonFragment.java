/*
 * Serves several list screens from one fragment, chosen by the "frag_type" argument: a post with
 * its comments, a reply thread, post likes, notifications with filter chips, reward transactions
 * and people lists. onViewCreated shows the views that type needs, attaches one shared vertical
 * layout manager to one list and calls reloadData. reloadData sends a network request whose
 * callback fills an in-memory list and calls a refresh method, which builds a new adapter for a
 * first page or notifies the old one for later pages. Each list has its own cursor field: it holds
 * a start value for the first page, and the scroll listeners set it to the last item's id to ask
 * for the next page. Posting a comment may first collect media from the camera, gallery, video
 * chooser or audio recorder, upload it, and only then submit the text. Many callbacks save the
 * current post to preferences and raise static FeedsActivity flags, and onResume reads those
 * flags.
 */
package app.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Model.Comment;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.Model.RewardTransaction;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.NotificationResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.nex3z.flowlayout.FlowLayout;
import com.rilixtech.CountryCodePicker;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.base.BaseFragment;
import app.ui.base.BaseSearchActivity;
import app.course.holder.FeedPostController;
import app.course.holder.ImagePicker;
import app.s3upload.UploadListener;
import app.s3upload.FilePathResolver;
import app.s3upload.S3ImageUploadTask;
import app.ui.util.PermissionUtils;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.adapter.CommentAdapter;
import app.adapter.MediaAdapter;
import app.adapter.NotificationAdapter;
import app.adapter.PeopleAdapter2;
import app.adapter.RewardAdapter;
import app.notification.FilterAdapter;
import app.common.CommonUtils;
import app.model.ParcelableItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes three callbacks: post deletion from FeedPostController, captured image paths from
 * ImagePicker, and finished uploads from the upload task, which lead to onPostDeleted,
 * onImageCaptured and onFilesUploaded.
 */
public class CommonFragment extends BaseFragment implements FeedPostController.PostDeleteListener, ImagePicker.ImagePickerListener, UploadListener {

    private static final String TAG = "CommonFragment";
    public Activity activity;
    public View rootView;

    /**
     * Screen mode, compared by exact string in nearly every method. It is read from the arguments
     * in onCreate, so the fragment must be built through one of the factory methods; without
     * arguments it stays null and the first equalsIgnoreCase in onViewCreated throws.
     */
    public String fragType;
    /**
     * Filter key sent with every notification request. onCreate sets it to "0", and
     * setNotificationFilter replaces it when another chip is chosen.
     */
    public String notificationFilterKey = "";
    public String sortOrder = "";
    public PostResponse post;
    public com.google.gson.Gson gson;
    public String postId;
    public ArrayList<People> people;
    private String countryCode;
    private String mobileNumber;
    /**
     * Set by handlePhotoOption just before the camera or gallery starts. onActivityResult reads it
     * for request code 203 to choose how the cropped image is saved. It is never cleared, so it
     * keeps the last source chosen.
     */
    public String pendingRequestTag = "";
    private long time;
    public String commentId;
    private Runnable runnable;
    private TimerTask timerTask;
    private int audioTotalTime;
    private File audiofile;

    public LinearLayoutManager layoutManager;
    /**
     * Snapshots written by the scroll listeners. lastVisible holds the number of attached child
     * views (getChildCount), not a position, and the load test uses it that way.
     */
    public int firstVisible;
    public int lastVisible;
    public int totalItems;
    public String commentText;
    public String pendingCommentText;
    /**
     * Item count when the last page arrived. A scroll listener only clears the loading flag once
     * the count grows past this value; submitComment resets it to 0.
     */
    public int previousTotal;
    public String placeholderText;

    public CommentAdapter commentAdapter;
    public RecyclerView commentList;
    public LinearLayout singleRowLayout;
    /**
     * Request code that onActivityResult matches to add the photo stored in cameraFile.
     */
    public int imageRequestCode = 12;
    public int selectedFilterIndex;
    public ArrayList<Comment> comments;
    /**
     * Comment paging cursor. Empty means first page: loadComments then starts a fresh list and
     * refreshCommentList builds a new adapter.
     */
    public String commentLastId;
    public LinearLayout feedsSingleRow;
    public File cameraFile;
    public TextView errorText;
    public RecyclerView outerList;

    public String notificationLastId;
    public ArrayList<NotificationResponse> notifications;
    public NotificationAdapter notificationAdapter;
    public ArrayList<RewardTransaction> rewardTransactions;
    public S3ImageUploadTask uploadTask;
    public String rewardLastId;
    /**
     * Like-list cursor. Its start value is "0" rather than an empty string, and handleApiError,
     * loadLikes and updatePeopleList test for "0" to recognise the first page.
     */
    public String likeCursor = "0";
    public RewardAdapter rewardAdapter;
    public LinearLayout addUserTagLayout;
    public RecyclerView upperList;
    /**
     * A value of 1 makes updatePeopleList use the feed-style people adapter, as does the
     * doubt-expert list type.
     */
    public int peopleListType = 0;
    public PeopleAdapter2 peopleAdapter;
    public FeedPostController postPresenter;
    /**
     * Set once the post card is bound. In "comment" mode refreshCommentList shows comments only
     * after this is true; before that it shows the empty message.
     */
    public boolean postLoaded = false;
    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 1234;
    public RecyclerView mediaList;
    public MediaAdapter mediaAdapter;
    /**
     * Attachments waiting for the next comment. showAddMoreMenu refuses more once this is
     * non-empty, uploadMedia picks the upload folder from the first entry's type, and a successful
     * submit replaces it with an empty list.
     */
    public ArrayList<MediaFile> mediaFiles;
    public ArrayList<People> taggedPeople;
    public FlowLayout taggedPeopleLayout;
    public ImageButton postCommentButton;
    /**
     * Counts permission rounds with at least one denial. Nothing shown resets it, so the count
     * runs for the life of the fragment.
     */
    private int multiplePermissionCounter = 0;
    public EditText commentEditText;

    /**
     * Built by onFilesUploaded from the upload results. In "comment" mode submitComment serialises
     * it with Gson and sends it with the comment.
     */
    public ArrayList<PostFile> postFiles;

    public NestedScrollView nestedScrollView;
    public LinearLayout writeCommentLayout;
    private MediaRecorder recorder;
    public RelativeLayout commentLayout;

    public LinearLayout addMoreLayout;
    public TextView outErrorText;
    public Comment singleComment;
    public RecyclerView outerListNew;

    public String emptyMessage;

    public AppPreferences sessionManager = AppPreferences.getInstance();
    private ImagePicker takeImageClass;

    /**
     * True while a page request is in flight. It starts true, so the first page must arrive and
     * raise the item count before scrolling can ask for more.
     */
    private boolean loading = true;
    /**
     * Number of items from the end of the list at which the next page is requested.
     */
    private int visibleThreshold = 2;

    /**
     * Minutes and seconds pattern. startRecordingTimer sets it to UTC so that a Date made from
     * elapsed milliseconds formats as a duration.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());
    private Timer audioTimer;
    private Handler handler;


    public CommonFragment() {
    }

    /**
     * Builds a post-detail fragment. The post may be null when only postId is known; onViewCreated
     * then fetches it.
     */
    public static CommonFragment newPostFragment(PostResponse post, String fragType, String postId) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putString("frag_type", fragType);
        args.putString("post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * comment_id is stored with putSerializable but read with getString in onCreate. This works
     * because getString casts the stored object, which is a String.
     */
    public static Fragment newCommentFragment(PostResponse post, String fragType, String commentId, String postId) {
        Fragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putString("frag_type", fragType);
        args.putSerializable("comment_id", commentId);
        args.putString("post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }
    public static CommonFragment newFragmentByType(String fragType){
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a people-list fragment from a ready list. A null list is replaced by an empty one in
     * onCreate.
     */
    public static Fragment newPeopleFragment(String fragType, int peopleListType, ArrayList<People> people) {
        Fragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putInt("common_people_type", peopleListType);
        args.putSerializable("people_list_common", people);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationFilterKey = "0";
        people = new ArrayList<>();
        if (getArguments() != null) {
            post = (PostResponse) getArguments().getSerializable("post");
            fragType = getArguments().getString("frag_type");
            postId = getArguments().getString("post_id");
            people = (ArrayList<People>) getArguments().getSerializable("people_list_common");
            if (people == null) {
                people = new ArrayList<>();
            }
            peopleListType = getArguments().getInt("common_people_type");
            commentId = getArguments().getString("comment_id");
        }
        activity = getActivity();
        mediaFiles = new ArrayList<>();
        gson = new com.google.gson.Gson();
        handler = new Handler();
        takeImageClass = new ImagePicker(activity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the views of every mode; onViewCreated hides the ones the current mode
        // does not use.
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Lists and cursors are reset each time a view is created, so a recreated view always
        // starts again from the first page.
        comments = new ArrayList<>();
        rewardTransactions = new ArrayList<>();
        notifications = new ArrayList<>();
        rewardLastId = "";
        notificationLastId = "";
        commentLastId = "";


        rootView = view;
        feedsSingleRow = view.findViewById(R.id.feeds_single_row_CV);
        feedsSingleRow.setVisibility(View.GONE);
        errorText = view.findViewById(R.id.errorTV);
        outErrorText = view.findViewById(R.id.outerrorTV);
        commentEditText = view.findViewById(R.id.writecommentET);
        postCommentButton = view.findViewById(R.id.postcommentIBtn);
        taggedPeopleLayout = view.findViewById(R.id.taggedpeoplecommentFL);
        addUserTagLayout = view.findViewById(R.id.addusertagLL);
        addMoreLayout = view.findViewById(R.id.addmoreLL);
        nestedScrollView = view.findViewById(R.id.nestedScrollV);
        commentList = view.findViewById(R.id.commonRV);
        outerList = view.findViewById(R.id.outercommonRV);
        outerListNew = view.findViewById(R.id.outercommonRV_new);
        upperList = view.findViewById(R.id.uppr_list);
        mediaList = view.findViewById(R.id.multiImageRV);
        writeCommentLayout = view.findViewById(R.id.writecommentLL);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_comment);
        commentLayout.setVisibility(View.GONE);
        // Uses the same view id as feedsSingleRow, so visibility changes through either field
        // affect the same view.
        singleRowLayout = view.findViewById(R.id.feeds_single_row_CV);
        // Stores the app version code in preferences. loadNotifications stores it again before
        // each request.
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(activity));
        LinearLayoutManager mManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mediaList.setLayoutManager(mManager);

        // Casts the host to BaseSearchActivity to show or hide its "mark all read" text. Any other
        // host activity makes this cast throw.
        if (fragType.equalsIgnoreCase("notification")) {
            ((BaseSearchActivity) activity).notificationText.setVisibility(View.VISIBLE);
            ((BaseSearchActivity) activity).notificationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the cursor before marking, so the refresh after the response rebuilds
                    // the notification adapter from the first page instead of only notifying it.
                    notificationLastId = "";
                    markAllNotificationsRead();
                }
            });
        } else {
            ((BaseSearchActivity) activity).notificationText.setVisibility(View.GONE);
        }
        // A single vertical manager, attached below to only one list for the current mode, because
        // a LayoutManager serves one RecyclerView at a time. Every scroll listener reads its
        // counts from this instance.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        if (fragType.equalsIgnoreCase("notification")) {
            setupNotificationFilter();
        }

        // "comment_list" and the default modes use outerList, "notification" uses outerListNew,
        // and "comment" uses commentList inside the nested scroll view under the post card.
        if (fragType.equals("comment_list")) {
            upperList.setVisibility(View.GONE);
            outerList.setLayoutManager(layoutManager);
            writeCommentLayout.setVisibility(View.VISIBLE);
            feedsSingleRow.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            outErrorText.setVisibility(View.GONE);
        } else if (fragType.equals("notification")) {
            outerListNew.setLayoutManager(layoutManager);
            writeCommentLayout.setVisibility(View.GONE);
            feedsSingleRow.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        } else if (fragType.equals("comment")) {
            upperList.setVisibility(View.GONE);
            commentList.setLayoutManager(layoutManager);
            writeCommentLayout.setVisibility(View.VISIBLE);
            singleRowLayout.setVisibility(View.GONE);
            feedsSingleRow.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            outErrorText.setVisibility(View.GONE);
            outerList.setVisibility(View.GONE);
        } else {
            outerList.setLayoutManager(layoutManager);
            writeCommentLayout.setVisibility(View.GONE);
            feedsSingleRow.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }
        try {
            // Paging listener for the outer lists. When the end comes near, it sets the current
            // mode's cursor to the id of the last loaded item and requests the next page. Example:
            // 20 items loaded, 8 child views attached and first visible position 11 give 20 - 8 =
            // 12 <= 11 + 2, so a load starts.
            RecyclerView.OnScrollListener outerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only a downward scroll (positive dy) can trigger a load.
                    if (dy > 0) //check for scroll down
                    {
                        lastVisible = layoutManager.getChildCount();
                        totalItems = layoutManager.getItemCount();
                        firstVisible = layoutManager.findFirstVisibleItemPosition();
                        // Clears the flag once the count has grown past the last recorded total,
                        // meaning the page asked for has landed. This stops repeated requests for
                        // the same cursor while one is pending.
                        if (loading) {
                            if (totalItems > previousTotal) {
                                loading = false;
                                previousTotal = totalItems;
                            }
                        }
                        if (!loading && totalItems - (lastVisible) <= (firstVisible + visibleThreshold)) {
                            if (fragType.equals("notification")) {
                                // The cursor is taken from the item at totalItems - 1, so the
                                // backing list must hold exactly the items the adapter shows, or
                                // this index goes out of range.
                                notificationLastId = notifications.get(totalItems - 1).getId();
                            } else if (fragType.equals("reward_transaction_fragment")) {
                                rewardLastId = rewardTransactions.get(totalItems - 1).getId();
                            } else if (fragType.equals("like_list")) {
                                likeCursor = people.get(totalItems - 1).getId();
                            } else if (fragType.equals("comment_list")) {
                                commentLastId = comments.get(totalItems - 1).getId();
                            }
                            reloadData(false);
                            loading = true;
                        }
                    }
                }
            };
            // The same listener instance is added to both outer lists. It reads the shared
            // layoutManager, not the RecyclerView that scrolled.
            outerList.addOnScrollListener(outerScrollListener);
            outerListNew.addOnScrollListener(outerScrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paging for the inner comment list. Unlike the outer listener, it does not check dy, so a
        // scroll in either direction can trigger a load.
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if (totalItems > previousTotal) {
                        loading = false;
                        previousTotal = totalItems;
                    }
                }
                if (!loading && totalItems - (lastVisible) <= (firstVisible + visibleThreshold)) {
                    for (int i = 0; i < totalItems; ++i) {
                        if (fragType.equals("comment")) {
                            commentLastId = comments.get(totalItems - 1 - i).getId();
                        }
                        // only the last loaded comment is used as the cursor
                        i = totalItems;
                    }
                    reloadData(false);
                    loading = true;
                }
            }
        });

        addUserTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Starts the first load for the chosen mode.
        switch (fragType) {
            case "comment_list":
                // There is no break after this case, so "comment_list" falls through to
                // reloadData(true) after adjusting its views.
                writeCommentLayout.setVisibility(View.VISIBLE);
                singleRowLayout.setVisibility(View.GONE);
                addMoreLayout.setVisibility(View.GONE);
            case "like_list":
            case "notification":
            case "reward_transaction_fragment":
                reloadData(true);
                break;
            case "list_view_all":
            case "list_expert_view_all":
            case "list_doubt_expert_view_all":
                updatePeopleList();
                break;
            case "comment":
                writeCommentLayout.setVisibility(View.VISIBLE);
                singleRowLayout.setVisibility(View.GONE);
                // Three ways in: only a post id means fetch the post; only a comment id means load
                // that comment, which then fetches its post; a supplied post is bound directly and
                // its id copied into postId.
                if ((this.post == null) && (postId != null)) {
                    fetchSinglePost();
                } else if ((this.post == null) && (postId == null) && (commentId != null)) {
                    loadSingleComment();
                } else {
                    postLoaded = true;
                    feedsSingleRow.setVisibility(View.VISIBLE);
                    postId = this.post.getId();
                    bindPost(rootView);
                }
                break;

        }
        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null stored mobile number counts as empty. Then a bottom sheet asks for one
                // before the user can comment; with a saved number, the tap does nothing extra.
                String savedNumber = AppPreferences.getInstance().getUser().getMobile() == null ? "" : AppPreferences.getInstance().getUser().getMobile().trim();
                if (TextUtils.isEmpty(savedNumber)) {
                    final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity());
                    dialog.setContentView(R.layout.dialog_change_mobile_number);
                    final EditText mobileEditText = dialog.findViewById(R.id.mobileET);
                    Button verifyButton = dialog.findViewById(R.id.verifyBtn);
                    Button cancelButton = dialog.findViewById(R.id.cancelBtn);
                    final CountryCodePicker ccp = dialog.findViewById(R.id.ccp);
                    verifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            // Requires exactly 10 characters, so 9 or 11 digits show the
                            // verification message. The country code comes from the picker
                            // separately.
                            if (!TextUtils.isEmpty(mobileEditText.getText()) && mobileEditText.getText().toString().length() == 10) {
                                countryCode = ccp.getSelectedCountryCode();
                                mobileNumber = mobileEditText.getText().toString();
                                updateMobileNumber();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        AppUtils2.setupEditText(commentEditText);
        postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostClicked();
            }
        });

    }

    public void bindPost(View view) {
        // getComments is a count held as a string. "0" shows the no-comments text without calling
        // the server; any other value loads the first page.
        if (!post.getComments().equals("0")) {
            reloadData(true);
        } else {
            errorText.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            errorText.setText(activity.getString(R.string.no_comments_found));
        }

        // Turns the post type string into the numeric code that FeedPostController.bindPost
        // expects. Any other type keeps 0.
        int post_type = 0;
        if (post.getPost_type().equals("user_post_type_mcq")) {
            post_type = 1;
        } else if (post.getPost_type().equals("user_post_type_normal")) {
            post_type = 2;
        } else if (post.getPost_type().equals("user_post_type_quiz")) {
            post_type = 13;
        }

        // Html.fromHtml parses the bold tags, but String.valueOf keeps only the plain text, so the
        // toolbar gets a string such as "Your post" with no styling.
        String oh_yeah = String.valueOf(Html.fromHtml((CommonUtils.isCurrentUser(post.getUser_id()) ? "<b>Your</b> post" : "<b>" + post.getPost_owner_info().getName() + "'s</b> post")));
        ((BaseSearchActivity) activity).setToolbarTitle(oh_yeah);
        // A new controller is made on each bind. onResume rebinds, so each rebind attaches a fresh
        // controller to the same views.
        postPresenter = new FeedPostController(activity, this);
        postPresenter.bindViews(view);
        postPresenter.bindPost(post, post_type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the multi-permission request made by checkPermissionsAndPick; other codes
        // go to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean myFlag = false;
            int permissionCount = grantResults.length;
            for (int i = 0; i < permissionCount; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    myFlag = true;
                    // break makes each callback add at most one to the counter, however many
                    // permissions were denied.
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (myFlag) {
                // The first two denied rounds ask again. The third denial (counter 3) shows the
                // permission-denied dialog instead. A round with every permission granted opens
                // the media menu.
                if (multiplePermissionCounter >= 3) {
                    AppUtils2.showPermissionDeniedDialog(activity);
                } else {
                    PermissionUtils.checkAndRequestPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                showAddMoreMenu();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On Android 6.0 and later, runtime permissions must be granted. If checkAndRequestPermissions
     * returns false a request is pending, and onRequestPermissionsResult opens the menu once
     * everything is granted. Older versions go straight to the menu.
     */
    private void checkPermissionsAndPick() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_AUDIO_RECORDING);
            myPermissionConstantsArrayList.add(PermissionUtils.PermissionType.PERMISSION_CAMERA);
            if (!PermissionUtils.checkAndRequestPermissions(
                    activity,
                    myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                return;
            }
        }
        showAddMoreMenu();
    }

    /**
     * Marks all of the user's notifications read on the server, then updates local state and the
     * launcher badge.
     */
    private void markAllNotificationsRead() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_ALL_NOTIFICATION_READ(AppPreferences.getInstance().getUser().getId());

            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                notificationLastId = "";
                                // Sets view_state to 1 on each loaded notification, so the list
                                // shows them as read without another fetch.
                                if (notifications.size() > 0) {
                                    for (NotificationResponse notification : notifications) {
                                        notification.setView_state(1);
                                    }
                                }
                                // Zeroes the stored unread count and removes the launcher icon
                                // badge to match.
                                AppPreferences.getInstance().putInt("notification_count", 0);
                                me.leolin.shortcutbadger.ShortcutBadger.removeCount(activity.getApplicationContext());
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/notification_genrator/Activity_logger/set_all_read");
                            }

                            // Runs after success or failure. With the cursor empty it rebuilds the
                            // adapter from the current list, or shows the no-notification text
                            // when the list is empty.
                            refreshNotificationList();
                            FeedsActivity.expertFeedUpdatePending = true;
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In "comment" mode the message goes to the inner error text under the post card; every other
     * mode uses the outer one. emptyMessage is set by handleApiError beforehand.
     */
    public void showEmptyMessage() {
        TextView textView;
        if (fragType.equalsIgnoreCase("comment")) {
            errorText.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            textView = errorText;
        } else {
            outErrorText.setVisibility(View.VISIBLE);
            outerList.setVisibility(View.GONE);
            textView = outErrorText;
        }
        textView.setText(emptyMessage);
    }

    /**
     * Re-runs a request picked by its endpoint URL. The keys must match exactly the URL strings
     * passed to handleApiError and the error dialog; an unknown URL does nothing.
     */
    public void dispatchApiRetry(String url) {
        switch (url) {
            case "https://api.example/index.php/api/user/post_comment/get_post_comment":
                loadComments();
                break;
            case "https://api.example/index.php/api/user/user_reward/get_reward_transaction":
                loadRewardTransactions();
                break;
            case "https://api.example/index.php/api/notification_genrator/activity_logger/get_user_activities":
                loadNotifications();
                break;
            case "https://api.example/index.php/api/user/post_like/get_post_like_users":
                loadLikes();
                break;
            case "https://api.example/index.php/api/user/post_comment/add_comment":
                submitComment();
                break;
            case "https://api.example/index.php/api/fanwall/fan_wall/get_single_post_data_for_user":
                fetchSinglePost();
                break;
            case "https://api.example/index.php/api/notification_genrator/Activity_logger/set_all_read":
                markAllNotificationsRead();
                break;
            case "https://api.example/index.php/api/user/User_mobile_change/update_mobile_number":
                updateMobileNumber();
                break;
            case "https://api.example/index.php/api/user/post_comment/get_single_comment_data":
                loadSingleComment();
                break;
        }
    }

    /**
     * Opens the keyboard and moves focus to the comment box, for callers outside this fragment.
     */
    public void focusComment() {
        AppUtils2.showKeyboard(activity);
        commentEditText.requestFocus();
    }

    /**
     * Attachments take priority: uploadMedia runs and onFilesUploaded calls submitComment when the
     * upload ends. Empty text with no media goes through AppUtils2.validateRequired and submits
     * only when that returns true.
     */
    public void onPostClicked() {
        commentText = AppUtils2.getText(commentEditText);
        if (mediaFiles != null && mediaFiles.size() > 0) {
            uploadMedia();
        } else if (TextUtils.isEmpty(commentText)) {
            if (AppUtils2.validateRequired(commentEditText)) {
                submitComment();
            }
        } else {
            submitComment();
        }


    }

    @Override
    public void onActivityResult(int currentrequestCode, int resultCode, Intent data) {
        try {
            // Request codes: 2222 is the multi-image picker,
            // 2221 is the video chooser, imageRequestCode is the camera file in cameraFile, 10000
            // is the photo camera, 20000 is the gallery pick, and 203 is the cropper result
            // handled further down.
            if ((currentrequestCode == 2222) && (resultCode == Activity.RESULT_OK) && (data != null)) {
                // Results from the multi-image picker come as a parcelable list under "images",
                // all of which are added.
                ArrayList images = data.getParcelableArrayListExtra("images");
                int length = images.size();
                addImages(images);
            } else if ((currentrequestCode == 2221) && (resultCode == Activity.RESULT_OK) && (data != null)) {
                Uri selectedLocation = data.getData();
                // Resolves the content URI to a file path so its size can be read and a thumbnail
                // made from it.
                String path = FilePathResolver.getPath(activity, selectedLocation);
                File selectedFile = new File(path);
                // Size in whole megabytes, rounded down; a 10.9 MB file counts as 10.
                int size = fileSizeMb(selectedFile);
                // The limit depends on whether the resolved path contains "Camera": up to 100
                // whole MB there, up to 10 elsewhere. So a 15 MB camera clip is accepted and a 15
                // MB clip from another folder is refused.
                if (path.contains("Camera")) {
                    if (size > 100) {
                        Toast.makeText(activity, "You can not add more than 10 Mb size video", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (size > 10) {
                        Toast.makeText(activity, "You can not add more than 10 Mb size video", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addVideo(path);
            } else if (currentrequestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
                // Wraps the camera file path in a one-item list, so it goes through the same
                // addImages path as picked images.
                ParcelableItem media = new ParcelableItem(101, "camera", cameraFile.getPath(), false);
                ArrayList images = new ArrayList();
                images.add(media);
                addImages(images);
            } else if (currentrequestCode == 10000 && resultCode == Activity.RESULT_OK) {
                try {
                    // Looks for temp_image.jpg, written by the "Take Photo" option. If the file is
                    // missing, f stays the directory itself.
                    File myDirectory = new File(String.valueOf(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                    File f = myDirectory;
                    File[] files = myDirectory.listFiles();
                    int length = files.length;
                    int i = 0;
                    while (i < length) {
                        if (files[i].getName().equals("temp_image.jpg")) {
                            f = files[i];
                            break;
                        }
                        ++i;
                    }
                    Uri mImageCaptureUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mImageCaptureUri = FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", f);
                    } else {
                        mImageCaptureUri = Uri.fromFile(f);
                    }

                    // Opens the cropper with guidelines. Its result comes back under request code
                    // 203, handled below.
                    com.theartofdev.edmodo.cropper.CropImage.activity(mImageCaptureUri).setGuidelines(CropImageView.Guidelines.ON).start(activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (currentrequestCode == 20000 && resultCode == Activity.RESULT_OK) {
                try {
                    com.theartofdev.edmodo.cropper.CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).start(activity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // A separate if rather than another else-if, so every result is checked against the
            // cropper code after the branches above.
            if (currentrequestCode == 203 && resultCode == Activity.RESULT_OK) {
                if (pendingRequestTag.equalsIgnoreCase("PhotoCameraRequest")) {
                    Uri resultUri = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                        // The cropped image is saved again as JPEG at quality 60 under the
                        // ProfileImage folder. It is named from the user id plus the current
                        // milliseconds, so repeated crops do not overwrite each other.
                        String extr = (activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zalvano/ProfileImage/");
                        File f = new File(extr);
                        f.mkdirs();
                        final String file_name = AppPreferences.getInstance().getUser().getId() + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                        File myPath = new File(extr + File.separator + file_name);
                        OutputStream fos = new FileOutputStream(myPath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.flush();
                        fos.close();
                        // Passes the saved file path, not the cropper URI, so the thumbnail is
                        // made from the file just written.
                        onImageCaptured(myPath.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pendingRequestTag.equalsIgnoreCase("PhotoGalleryRequest")) {
                    Uri resultUri = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                        String extr = (activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zalvano/ProfileImage/");
                        File f = new File(extr);
                        f.mkdirs();
                        final String file_name = AppPreferences.getInstance().getUser().getId() + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                        File myPath = new File(extr + File.separator + file_name);
                        OutputStream fos = new FileOutputStream(myPath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.flush();
                        fos.close();
                        onImageCaptured(myPath.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int fileSizeMb(File file) {
        // Integer division by 1,048,576 rounds down; 5,500,000 bytes gives 5.
        return (int) (file.length() / (1024 * 1024));
    }

    @Override
    public void onImageCaptured(String path) {
        // Same single-item wrapping as the camera branch, so captured images join mediaFiles the
        // same way as picked ones.
        ParcelableItem media = new ParcelableItem(101, "camera", path, false);
        ArrayList<ParcelableItem> images = new ArrayList<>();
        images.add(media);
        addImages(images);
    }

    public void addImages(ArrayList<ParcelableItem> images) {
        for (ParcelableItem image : images) {
            MediaFile mediaFile = new MediaFile();
            // Only a 200x200 thumbnail and the type are stored for images. The full-size path in
            // image.subtitle is not kept on the MediaFile.
            mediaFile.setImage(AppUtils2.createThumbnail(image.subtitle, 200, 200));
            mediaFile.setFile_type("image");
            mediaFiles.add(mediaFile);
        }
        refreshMediaList();
    }

    /**
     * Videos keep their path, so the upload has a file to send, and get a micro-size thumbnail
     * from the first frames.
     */
    public void addVideo(String path) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.setImage(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND));
        mediaFile.setFile_type("video");
        mediaFile.setFile(path);
        mediaFiles.add(mediaFile);
        refreshMediaList();
    }

    /**
     * A non-empty list gets a new adapter over the current mediaFiles list. Callers shown always
     * add before calling, so the else branch, which relies on an earlier adapter, is not reached
     * from them.
     */
    public void refreshMediaList() {
        if (mediaFiles.size() > 0) {
            mediaAdapter = new MediaAdapter(activity, mediaFiles);
            mediaList.setAdapter(mediaAdapter);
            mediaList.setVisibility(View.VISIBLE);
        } else {
            mediaAdapter.notifyDataSetChanged();
            mediaList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows server errors for a request, chosen by its endpoint URL.
     */
    public void handleApiError(String message, String url) {
        //In case of error
        switch (url) {
            case "https://api.example/index.php/api/user/post_like/get_post_like_users":
            case "https://api.example/index.php/api/notification_genrator/activity_logger/get_user_activities":
            case "https://api.example/index.php/api/user/post_comment/get_post_comment":
            case "https://api.example/index.php/api/user/user_reward/get_reward_transaction":
                // Only on a first page (every cursor at its start value) does the message replace
                // the list. Errors on later pages leave the loaded items on screen.
                if (TextUtils.isEmpty(notificationLastId) && TextUtils.isEmpty(commentLastId)
                        && likeCursor.equals("0") && TextUtils.isEmpty(rewardLastId)) {
                    emptyMessage = message;
                    // "comment_list" stores the message but does not call showEmptyMessage here;
                    // refreshCommentList later shows it in the outer error text.
                    if (!fragType.equals("comment_list")) {
                        showEmptyMessage();
                    }
                    if (message.contains("Something went wrong")) {
                        AppUtils2.showErrorDialog(url, activity, 1, 2);
                    }
                }
                break;
            case "https://api.example/index.php/api/user/post_comment/add_comment":
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                // Re-enables the post button after a failed comment, so the user can try again.
                postCommentButton.setEnabled(true);
                break;
            default:
                if (message.contains("Something went wrong")) {
                    AppUtils2.showErrorDialog(url, activity, 1, 2);
                }
                break;

        }
        // A message equal to the internet-error string shows the retry dialog, whatever the URL.
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
    }

    /**
     * Loads one comment by commentId, takes its post id and then fetches that post.
     * fetchSinglePost binds the post, which loads the comments.
     */
    private void loadSingleComment() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_SINGLE_COMMENT_DATA(commentId);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONObject dataObject = mainJson.optJSONObject("data");
                                singleComment = gson.fromJson(dataObject.toString(), Comment.class);
                                postId = singleComment.getPost_id();
                                fetchSinglePost();
                            } else {
                                // On failure the comment area and post card are hidden, leaving
                                // only the server message.
                                errorText.setVisibility(View.VISIBLE);
                                commentList.setVisibility(View.GONE);
                                writeCommentLayout.setVisibility(View.GONE);
                                singleRowLayout.setVisibility(View.GONE);
                                errorText.setText(mainJson.optString("message"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/user/post_comment/get_single_comment_data");
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                            }
                            // Runs on both branches and saves whatever post is held now, which can
                            // still be null at this point.
                            FeedsActivity.expertFeedUpdatePending = true;
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the country code and number entered in the bottom sheet.
     */
    private void updateMobileNumber() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_UPDATE_MOBILE_NUMBER(CommonUtils.getUserId(), countryCode, mobileNumber);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            Toast.makeText(activity, mainJson.optString("message"), Toast.LENGTH_SHORT).show();
                            // On success the number is saved on the stored user. Later taps on the
                            // comment box then find a non-empty mobile and skip the dialog.
                            if (mainJson.optBoolean("status")) {
                                User user = AppPreferences.getInstance().getUser();
                                user.setC_code(countryCode);
                                user.setMobile(mobileNumber);
                                AppPreferences.getInstance().saveUser(user);
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                            }
                            FeedsActivity.expertFeedUpdatePending = true;
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists three choices; handlePhotoOption compares the tapped label with these same strings, so
     * the labels must stay identical in both places.
     */
    private void showPhotoDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, which) -> handlePhotoOption(items, dialog, which));
        builder.show();
    }

    /**
     * Starts the camera or gallery for the chosen option. The result comes back to
     * onActivityResult, which passes the image on to the cropper.
     */
    private void handlePhotoOption(CharSequence[] items, DialogInterface dialog, int which) {
        if (items[which].equals("Take Photo")) {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to temp_image.jpg in the app's pictures folder; the code 10000
                // branch of onActivityResult looks for that exact name.
                File output = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
                Uri mImageCaptureUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", output);
                } else {
                    mImageCaptureUri = Uri.fromFile(output);
                }

                // The tag must be set before the activity starts, so the cropper result can tell a
                // camera image from a gallery one.
                pendingRequestTag = "PhotoCameraRequest";
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(takePictureIntent, 10000);
            } catch (Exception e) {
            }

        } else if (items[which].equals("Choose from Gallery")) {
            // Gallery pick; the image comes back as data.getData() under code 20000 and goes
            // straight to the cropper.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            File output = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_gallery.jpg");
            Uri mImageCaptureUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageCaptureUri = FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", output);
            } else {
                mImageCaptureUri = Uri.fromFile(output);
            }
            pendingRequestTag = "PhotoGalleryRequest";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(intent, 20000);
        } else if (items[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }


    /**
     * Dialog for recording one audio clip. Record starts the MediaRecorder and a seconds counter,
     * stop finishes the file and registers it with the media store, and attach adds the file to
     * mediaFiles.
     */
    private void showAudioRecordDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_audio_record, null, false);
        final Dialog audioDialog = new Dialog(getActivity());
        audioDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        audioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setContentView(dialogView);
        audioDialog.show();
        final ImageView recordAudioIV = dialogView.findViewById(R.id.recordAudio);
        final ImageView stopRecordIV = dialogView.findViewById(R.id.stopRecord);
        final TextView recordCountTV = dialogView.findViewById(R.id.recordCountTV);
        Button attachAudioBtn = dialogView.findViewById(R.id.attachAudioBtn);
        Button cancelAudioBtn = dialogView.findViewById(R.id.cancelAudioBtn);
        recordAudioIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    recordAudioIV.setVisibility(View.GONE);
                    stopRecordIV.setVisibility(View.VISIBLE);
                    time = System.currentTimeMillis();
                    // Every file in the hidden attachment folder is deleted before each new
                    // recording, so the folder holds only the latest clip.
                    File f = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
                    if (f.isDirectory()) {
                        String[] children = f.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(f, children[i]).delete();
                        }
                    }
                    File attachmentDir = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
                    if (!attachmentDir.exists()) {
                        attachmentDir.mkdir();
                    }

                    try {
                        // createTempFile inserts a unique part between the prefix and suffix, so
                        // each recording gets a new file name.
                        audiofile = File.createTempFile("audio_record_", ".mp3", attachmentDir);

                    } catch (IOException e) {
                        return;
                    }
                    // MediaRecorder needs this order: audio source, output format, encoder, output
                    // file, then prepare and start. Calling them in another order throws
                    // IllegalStateException.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(audiofile.getAbsolutePath());
                    try {
                        recorder.prepare();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recorder.start();

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The blinking counter and the per-second timer start after the recording setup.
                Animation startAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.blink);
                startAnimation.reset();
                recordCountTV.startAnimation(startAnimation);
                startRecordingTimer(recordCountTV);

            }
        });
        stopRecordIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    recordCountTV.clearAnimation();
                    handler.removeCallbacks(runnable);
                    stopRecordIV.setVisibility(View.GONE);
                    recordAudioIV.setVisibility(View.VISIBLE);
                    attachAudioBtn.setVisibility(View.VISIBLE);
                    cancelAudioBtn.setVisibility(View.VISIBLE);
                    // stop, reset and release free the recorder, and clearing the field keeps the
                    // released instance from being used again.
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                    // Registers the file in the media store with four values. date_added is in
                    // seconds, so 1,700,000,000,123 ms becomes 1,700,000,000. The scan broadcast
                    // then asks for the entry to be indexed.
                    ContentValues values = new ContentValues(4);
                    long current = System.currentTimeMillis();
                    values.put("title", "audio" + audiofile.getName());
                    values.put("date_added", Integer.valueOf((int) (current / 1000)));
                    values.put("mime_type", "audio/3gpp");
                    values.put("_data", audiofile.getAbsolutePath());
                    ContentResolver contentResolver = activity.getContentResolver();
                    Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    Uri newUri = contentResolver.insert(base, values);
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancels only the task. The shared Timer stays alive, so the next recording can
                // schedule a new task on it.
                timerTask.cancel();
                // Elapsed time since record was tapped, shown as minutes:seconds; 125,000 ms shows
                // "02:05".
                long millis = System.currentTimeMillis() - time;
                audiofile.getName();
                recordCountTV.setText("Recorded Time : " + formatDuration(millis));
            }
        });
        cancelAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioDialog.dismiss();
            }
        });
        attachAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audiofile.getName();
                String path = audiofile.getAbsolutePath();
                // The title holds the file name and the subtitle holds the full path, which
                // addAudioFiles reads.
                ParcelableItem audio = new ParcelableItem(101, audiofile.getName(), path, false);
                ArrayList audios = new ArrayList();
                audios.add(audio);
                addAudioFiles(audios);
                audioDialog.dismiss();
            }
        });
    }

    private void startRecordingTimer(final TextView recordCountTV) {
        // One Timer is created the first time and then reused. Setting the time zone to UTC at
        // that point lets elapsed milliseconds format as a duration.
        if (audioTimer == null) {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the text change is posted to the
                // main-thread handler; views may only be changed on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the current count, then adds one. At 75 the formatter reads
                        // Date(75000) in UTC and shows "1:15".
                        recordCountTV.setText("Recording... " + timeFormatter.format(new Date(audioTotalTime * 1000)));
                        ++audioTotalTime;
                    }
                });
            }
        };
        // Resets the count before scheduling. The first run is immediate (delay 0), so the counter
        // starts at "0:00" and then steps every 1000 ms.
        audioTotalTime = 0;
        audioTimer.schedule(timerTask, 0, 1000);
    }

    private String formatDuration(long millis) {
        // Whole minutes, then the seconds left after taking out those minutes: 125,000 ms gives 2
        // and 125 - 120 = 5, so "02:05".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    private void addAudioFiles(ArrayList<ParcelableItem> audios) {
        for (ParcelableItem audio : audios) {
            MediaFile mediaFile = new MediaFile();
            // Audio entries keep the title as file name and the path as file, which
            // onFilesUploaded reads for the audio case; the thumbnail is a 50x50 image from
            // AppUtils2.createThumbnail.
            mediaFile.setImage(AppUtils2.createThumbnail(audio.subtitle, 50, 50));
            mediaFile.setFile_type("audio");
            mediaFile.setFile_name(audio.title);
            mediaFile.setFile(audio.subtitle);
            mediaFiles.add(mediaFile);
        }
        refreshMediaList();
    }

    /**
     * Adds a person to taggedPeople and a removable chip to the flow layout, keeping the two in
     * the same order.
     */
    public void addTaggedPerson(People person) {
        if (taggedPeople == null) {
            taggedPeople = new ArrayList<>();
        }
        taggedPeople.add(person);
        View txtEdit = View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView textView = (TextView) txtEdit.findViewById(R.id.nameTV);
        ImageView imageView = (ImageView) txtEdit.findViewById(R.id.deleteIV);
        textView.setText(person.getName());
        txtEdit.setTag(person);
        imageView.setTag(person);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                People e = (People) view.getTag();
                // The list index matches the chip's child index because both are appended and
                // removed together. With a duplicate person, indexOf and remove(Object) both act
                // on the first copy, so they stay in step.
                int pos = taggedPeople.indexOf(e);
                taggedPeople.remove(e);
                taggedPeopleLayout.removeViewAt(pos);
            }
        });
        taggedPeopleLayout.addView(txtEdit);
    }

    private void submitComment() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = null;
            // "comment" sends the post id, text and attachments as JSON. "comment_list" sends
            // commentId as the parent plus pendingCommentText. Only these two modes build a call,
            // so this must be reached only from a comment screen.
            if (fragType.equals("comment")) {
                call = webInterface.API_ADD_COMMENT(CommonUtils.getUserId(), postId, commentText, gson.toJson(postFiles));
            } else if (fragType.equals("comment_list")) {
                call = webInterface.API_ADD_COMMENT(commentId, CommonUtils.getUserId(), postId, commentText, TextUtils.isEmpty(pendingCommentText) ? "" : pendingCommentText);
            }
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                            // After a response the form, attachments and paging counters are
                            // cleared. The next reload then starts at the first page, and the
                            // scroll listener waits for that page before paging again.
                            taggedPeople = new ArrayList<>();
                            taggedPeopleLayout.removeAllViews();
                            pendingCommentText = "";
                            commentLastId = "";
                            firstVisible = 0;
                            lastVisible = 0;
                            previousTotal = 0;
                            commentEditText.setText("");
                            commentText = "";
                            postCommentButton.setEnabled(true);
                            mediaFiles = new ArrayList<>();
                            postFiles = new ArrayList<>();
                            mediaList.setVisibility(View.GONE);
                            // The server returns the updated post under "data". It replaces post,
                            // so the card's comment count is refreshed through postPresenter.
                            JSONObject dataObject = mainJson.getJSONObject("data");
                            PostResponse commentPost = gson.fromJson(dataObject.toString(), PostResponse.class);
                            post = commentPost;
                            commentList.smoothScrollToPosition(0);
                            if (postPresenter != null) {
                                postPresenter.updatePost(post);
                            }
                            // A missing or "0" count shows the no-comments text in the error view
                            // of the current mode instead of reloading.
                            if (!TextUtils.isEmpty(post.getComments()) && !post.getComments().equals("0")) {
                                reloadData(true);
                            } else {
                                if (fragType.equals("comment")) {
                                    errorText.setVisibility(View.VISIBLE);
                                    commentList.setVisibility(View.GONE);
                                    errorText.setText(activity.getString(R.string.no_comments_found));
                                } else if (fragType.equals("comment_list")) {
                                    outErrorText.setVisibility(View.VISIBLE);
                                    outerList.setVisibility(View.GONE);
                                    outErrorText.setText(activity.getString(R.string.no_comments_found));
                                }
                            }
                            // Saves the updated post and raises the flag that onResume checks, so
                            // screens that show this post can rebind it.
                            FeedsActivity.expertFeedUpdatePending = true;
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadComments() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = null;
            // "comment" loads top-level comments for the post; "comment_list" also sends commentId
            // to load the replies under that comment.
            if (fragType.equals("comment")) {
                call = webInterface.API_GET_COMMENT_LIST(postId, commentLastId);
            } else if (fragType.equals("comment_list")) {
                call = webInterface.API_GET_COMMENT_LIST(postId, commentId, commentLastId);
            }

            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONArray dataArray = mainJson.getJSONArray("data");
                                // An empty cursor starts a new list, so refreshCommentList builds
                                // a new adapter over it. Later pages append to the same list and
                                // only notify.
                                if (TextUtils.isEmpty(commentLastId)) {
                                    comments = new ArrayList<>();
                                }
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); ++i) {
                                        JSONObject commentJson = dataArray.getJSONObject(i);
                                        Comment comment = gson.fromJson(commentJson.toString(), Comment.class);
                                        comments.add(comment);
                                    }
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/user/post_comment/get_post_comment");
                            }
                            // Runs on success and failure, so the empty message set by
                            // handleApiError is shown on a first-page failure.
                            refreshCommentList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pages the user's reward history with rewardLastId, using the same first-page and append rule
     * as the comments.
     */
    private void loadRewardTransactions() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_GET_REWARD_TRANSACTION(CommonUtils.getUserId(), rewardLastId);

            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONArray dataArray = mainJson.getJSONArray("data");
                                if (TextUtils.isEmpty(rewardLastId)) {
                                    rewardTransactions = new ArrayList<>();
                                }
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); ++i) {
                                        JSONObject commentJson = dataArray.getJSONObject(i);
                                        RewardTransaction reward = gson.fromJson(commentJson.toString(), RewardTransaction.class);
                                        rewardTransactions.add(reward);
                                    }
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/user/user_reward/get_reward_transaction");
                            }

                            refreshRewardList();
                            FeedsActivity.expertFeedUpdatePending = true;
                            // Saves the post and raises the feed flag as the other callbacks do,
                            // even though this screen has no post.
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadNotifications() {
        String cat_main_id = null;
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(activity));
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();

            String user_id = AppPreferences.getInstance().getUser().getId();
            String version_code = String.valueOf(AppPreferences.getInstance().getInt("version_code"));

            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            // A one-shot switch: when set to "1" the category id comes from the push-notification
            // key, and the switch is set back to "0" so later loads use the regular category id.
            if (AppPreferences.getInstance().getString("check_from_firebase") != null && AppPreferences.getInstance().getString("check_from_firebase").equalsIgnoreCase("1")) {
                cat_main_id = AppPreferences.getInstance().getString("Main_cat_id_for_noti_from_firebase");
                AppPreferences.getInstance().putString("check_from_firebase", "0");
            } else {
                cat_main_id = AppPreferences.getInstance().getString("Main_cat_id_for_noti");
            }
            // Sends the user, the cursor, the category id and the current filter key.
            Call<com.google.gson.JsonObject> call = webInterface.API_GET_USER_NOTIFICATIONS(CommonUtils.getUserId(), notificationLastId, cat_main_id, notificationFilterKey);

            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONArray dataArray = mainJson.getJSONArray("data");
                                if (TextUtils.isEmpty(notificationLastId)) {
                                    // Clearing the old list empties it inside the adapter that
                                    // still holds it before the new list replaces it.
                                    // refreshNotificationList then makes a new adapter because the
                                    // cursor is empty.
                                    notifications.clear();
                                }
                                if (TextUtils.isEmpty(notificationLastId)) {
                                    notifications = new ArrayList<>();
                                }
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); ++i) {
                                        JSONObject commentJson = dataArray.getJSONObject(i);
                                        NotificationResponse notification = gson.fromJson(commentJson.toString(), NotificationResponse.class);
                                        notifications.add(notification);
                                    }
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/notification_genrator/activity_logger/get_user_activities");
                            }
                            refreshNotificationList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchSinglePost() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_SINGLE_POST_FOR_USER(CommonUtils.getUserId(), postId);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            // A non-empty stored "postId" is cleared once used, and the feed is
                            // asked to refresh.
                            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("postId"))) {
                                AppPreferences.getInstance().putString("postId", "");
                                FeedsActivity.refreshPending = true;
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONObject dataObject = mainJson.optJSONObject("data");
                                // On success the card is shown and bindPost loads the comments.
                                // postLoaded is set only after that, and refreshCommentList checks
                                // it when the comments arrive.
                                post = gson.fromJson(dataObject.toString(), PostResponse.class);
                                feedsSingleRow.setVisibility(View.VISIBLE);
                                bindPost(rootView);
                                postLoaded = true;
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                errorText.setVisibility(View.VISIBLE);
                                commentList.setVisibility(View.GONE);
                                writeCommentLayout.setVisibility(View.GONE);
                                singleRowLayout.setVisibility(View.GONE);
                                errorText.setText(mainJson.optString("message"));
                                handleApiError(mainJson.optString("message"), "https://api.example/index.php/api/fanwall/fan_wall/get_single_post_data_for_user");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadLikes() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            String selfId = AppPreferences.getInstance().getUser().getId();
            // The full request URL is passed in, with the current user's id as the is_watcher
            // query value, together with the post id and the like cursor.
            Call<com.google.gson.JsonObject> call = webInterface.API_LIKES_COUNT_LIST("https://api.example/index.php/api/user/post_like/get_post_like_users?is_watcher=" + selfId, postId, likeCursor);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    dismissProgressDialog();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    if (response.body() != null) {
                        com.google.gson.JsonObject cp_response = response.body();
                        try {
                            JSONObject mainJson = new JSONObject(cp_response.toString());
                            String jsonText = mainJson.toString();
                            if (mainJson.optBoolean("status")) {
                                AppUtils2.showErrorDialog(null, activity, 0, 0);
                            }
                            if (mainJson.optString("status").equals("true")) {
                                JSONArray dataArray = mainJson.getJSONArray("data");
                                String dataText = " dataarray " + dataArray;
                                String previousCursor = likeCursor;
                                // Cursor "0" is the first page and starts a new list; any other
                                // cursor appends to the current one.
                                if (likeCursor.equals("0")) {
                                    people = new ArrayList<>();
                                }
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); ++i) {
                                        JSONObject commentJson = dataArray.getJSONObject(i);
                                        People like = gson.fromJson(commentJson.toString(), People.class);
                                        people.add(like);
                                    }
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, mainJson.optString("auth_code"));
                                handleApiError(mainJson.getString("message"), "https://api.example/index.php/api/user/post_like/get_post_like_users");
                            }

                            // Runs on success and failure. An empty first page shows emptyMessage,
                            // which handleApiError may have set just before.
                            updatePeopleList();
                            FeedsActivity.expertFeedUpdatePending = true;
                            sessionManager.savePost(post);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the load request for the current mode. Modes with no loader here (people lists and
     * others) do nothing.
     */
    public void reloadData(boolean reset) {
        if (fragType.equals("comment") || fragType.equals("comment_list")) {
            loadComments();
        } else if (fragType.equals("like_list")) {
            loadLikes();
        } else if (fragType.equals("notification")) {
            loadNotifications();
        } else if (fragType.equals("reward_transaction_fragment")) {
            loadRewardTransactions();
        }
    }

    /**
     * Switches the notification filter. The cursor and list are reset first, so the first page for
     * the new key replaces the old results.
     */
    public void setNotificationFilter(String filterKey) {
        notificationFilterKey = filterKey;
        notificationLastId = "";
        notifications = new ArrayList<>();
        loadNotifications();

    }
    /**
     * Shows the horizontal filter chips from the stored home data in the upper list.
     */
    private void setupNotificationFilter() {
        ((BaseSearchActivity) activity).toolbarTitle.setText("Notification");
        upperList.setVisibility(View.VISIBLE);
        sortOrder = "came_first";
        // Clears each filter's selected flag and records the index whose key matches the current
        // key. If no key matches, selectedFilterIndex keeps its previous value, which starts at 0.
        for (int i = 0; i < AppPreferences.getInstance().getNewHomeData().getData().getNotificationFilter().size(); i++) {
            AppPreferences.getInstance().getNewHomeData().getData().getNotificationFilter().get(i).setIs_selected(false);
            if (notificationFilterKey.equalsIgnoreCase(AppPreferences.getInstance().getNewHomeData().getData().getNotificationFilter().get(i).getKey())) {
                selectedFilterIndex = i;
            }
        }
        FilterAdapter filterAdapter = new FilterAdapter(activity, AppPreferences.getInstance().getNewHomeData().getData().getNotificationFilter(), this, selectedFilterIndex);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Scrolls the chip row so the selected filter is the first one visible.
        mLayoutManager.scrollToPositionWithOffset(selectedFilterIndex, 0);
        upperList.setLayoutManager(mLayoutManager);
        upperList.setAdapter(filterAdapter);
    }

    private void updatePeopleList() {
        // Feed-style people lists always get a new adapter, with fragType passed through. The
        // other branch serves the paged like list.
        if (peopleListType == 1 || fragType.equals("list_doubt_expert_view_all")) {
            if (people.size() > 0) {
                peopleAdapter = new PeopleAdapter2(people, activity, "people_list_feeds_common", fragType, 0);
                outerList.setAdapter(peopleAdapter);
                outErrorText.setVisibility(View.GONE);
                outerList.setVisibility(View.VISIBLE);
            } else {
                outErrorText.setText(emptyMessage);
                outErrorText.setVisibility(View.VISIBLE);
                outerList.setVisibility(View.GONE);
            }
        } else {
            // Later like pages reuse the adapter, which already holds the same people list that
            // loadLikes appended to, so a notify is enough.
            if (!likeCursor.equals("0")) {
                peopleAdapter.notifyDataSetChanged();
            } else if (people.size() > 0) {
                peopleAdapter = new PeopleAdapter2(people, activity, "people_list_common", null, 0);
                outerList.setAdapter(peopleAdapter);
                outErrorText.setVisibility(View.GONE);
                outerList.setVisibility(View.VISIBLE);
            } else {
                outErrorText.setText(emptyMessage);
                outErrorText.setVisibility(View.VISIBLE);
                outerList.setVisibility(View.GONE);
            }
        }
    }

    public void refreshCommentList() {
        if (fragType.equals("comment")) {
            if (TextUtils.isEmpty(commentLastId)) {
                // In "comment" mode comments appear only once the post card is loaded. Before
                // that, even a non-empty first page shows emptyMessage.
                if (comments.size() > 0 && postLoaded) {
                    commentAdapter = new CommentAdapter(comments, activity);
                    commentList.setAdapter(commentAdapter);
                    errorText.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                } else {
                    errorText.setText(emptyMessage);
                    errorText.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                }
            } else {
                // Later pages were appended to the list the adapter already holds, so only a
                // notify is needed.
                commentAdapter.notifyDataSetChanged();
            }
        } else if (fragType.equals("comment_list")) {
            if (TextUtils.isEmpty(commentLastId)) {
                if (comments.size() > 0) {
                    commentAdapter = new CommentAdapter(comments, activity);
                    outerList.setAdapter(commentAdapter);
                    outErrorText.setVisibility(View.GONE);
                    outerList.setVisibility(View.VISIBLE);
                } else {
                    outErrorText.setText(emptyMessage);
                    outErrorText.setVisibility(View.VISIBLE);
                    outerList.setVisibility(View.GONE);
                }
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same first-page rule as the comments: an empty cursor means a new adapter or the empty
     * message, otherwise a notify.
     */
    public void refreshRewardList() {
        if (TextUtils.isEmpty(rewardLastId)) {
            if (rewardTransactions.size() > 0) {
                rewardAdapter = new RewardAdapter(rewardTransactions);
                outerList.setAdapter(rewardAdapter);
                outErrorText.setVisibility(View.GONE);
                outerList.setVisibility(View.VISIBLE);
            } else {
                outErrorText.setText(emptyMessage);
                outErrorText.setVisibility(View.VISIBLE);
                outerList.setVisibility(View.GONE);
            }
        } else {
            rewardAdapter.notifyDataSetChanged();
        }
    }

    public void refreshNotificationList() {
        if (TextUtils.isEmpty(notificationLastId)) {
            if (notifications.size() > 0) {
                notificationAdapter = new NotificationAdapter(notifications, activity, this);
                outerListNew.setAdapter(notificationAdapter);
                outErrorText.setVisibility(View.GONE);
                outerListNew.setVisibility(View.VISIBLE);
            } else {
                // The notification list uses a fixed no-notification string rather than
                // emptyMessage, and hides both outer lists.
                outErrorText.setText(R.string.no_notification_found);
                outErrorText.setVisibility(View.VISIBLE);
                outerList.setVisibility(View.GONE);
                outerListNew.setVisibility(View.GONE);
            }
        } else {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFilesUploaded(ArrayList<MediaFile> files) {
        if (files.size() > 0) {
            postFiles = new ArrayList<>();
            if (files.get(0).getFile_type().equals("image")) {
                // Each uploaded image becomes one post file whose link comes from the file value
                // of the upload result.
                for (MediaFile file: files) {
                    PostFile postFile = new PostFile();
                    postFile.setFile_info(file.getFile_name());
                    postFile.setFile_type(file.getFile_type());
                    postFile.setLink(file.getFile());
                    postFiles.add(postFile);
                }
            } else if (files.get(0).getFile_type().equals("video")) {
                // Only the first video is used. Its link is the file name with ".mp4" added, the
                // same value as file_info.
                PostFile postFile = new PostFile();
                postFile.setFile_info(files.get(0).getFile_name() + ".mp4");
                String loa = postFile.getFile_info();
                postFile.setLink(loa);
                postFile.setFile_type("video");
                postFiles.add(postFile);
            } else if (files.get(0).getFile_type().equals("audio")) {
                // Only the first audio file is used. file_info takes the file name and the link
                // takes the file value.
                PostFile postFile = new PostFile();
                String loa = files.get(0).getFile_name();
                postFile.setFile_info(loa);
                loa = files.get(0).getFile();
                postFile.setLink(loa);
                postFile.setFile_type("audio");
                postFiles.add(postFile);
            }
            // The comment is sent only after postFiles is built; in "comment" mode it goes with
            // the request as JSON.
            submitComment();
        }
    }

    public void uploadMedia() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            // The upload folder is chosen from the first file's type. A type other than these
            // three starts no upload, and the comment is not sent.
            switch (mediaFiles.get(0).getFile_type()) {
                case "video":
                    uploadTask = new S3ImageUploadTask("mediabucket/ibt_fanwall_videos", activity, this, progressBar);
                    uploadTask.execute(mediaFiles);
                    break;
                case "audio":
                    uploadTask = new S3ImageUploadTask("mediabucket/cp_audio", activity, this, progressBar);
                    uploadTask.execute(mediaFiles);
                    break;
                case "image":
                    uploadTask = new S3ImageUploadTask("mediabucket/cp_fanwall_images", activity, this, progressBar);
                    uploadTask.execute(mediaFiles);
                    break;
            }
        }

    }

    /**
     * Allows one batch of attachments per comment. While mediaFiles is non-empty only a toast is
     * shown.
     */
    private void showAddMoreMenu() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            Toast.makeText(activity, R.string.you_cannot_add_more_media, Toast.LENGTH_SHORT).show();
        } else {
            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, addUserTagLayout);
            popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.videoIM) {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The video chooser is started on the activity with code 2221, matching
                        // the video branch of onActivityResult.
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Videos"), 2221);

                    } else if (item.getItemId() == R.id.imageIM) {
                        showPhotoDialog();
                    }
                    // Returning false tells the popup the click was not consumed.
                    return false;
                }
            });
            popupMenu.inflate(R.menu.add_more_menu);
            popupMenu.getMenu();
            popupMenu.show();
        }
    }

    /**
     * x == 1 adds one, x == 0 takes one away, and any other value keeps the count: "4" becomes "5"
     * or "3". A count that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    public void updateCommentCount(int x) {
        String count = post.getComments();
        if (x == 1) {
            int i = Integer.valueOf(count);
            ++i;
            count = String.valueOf(i);
        } else if (x == 0) {
            int i = Integer.valueOf(count);
            --i;
            count = String.valueOf(i);
        }
        post.setComments(count);
        if (postPresenter != null) {
            postPresenter.updatePost(post);
        }
    }

    @Override
    public void onPostDeleted(PostResponse post) {
        FeedsActivity.peopleFeedUpdatePending = true;
        sessionManager.savePost(post);
        activity.finish();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The course flag is used once. The stored post is rebound and the flag cleared.
        if (FeedsActivity.courseFeedUpdatePending) {
            if (AppPreferences.getInstance().getPost() != null) {
                post = AppPreferences.getInstance().getPost();
                bindPost(rootView);
            }
            FeedsActivity.courseFeedUpdatePending = false;
        }
        // This flag is not cleared here, so while it stays set each resume rebinds the stored
        // post, resetting commentLastId so comments reload from the first page. "comment_list" is
        // skipped because it has no post card.
        if (FeedsActivity.expertFeedUpdatePending) {
            if (!fragType.equalsIgnoreCase("comment_list")) {
                if (AppPreferences.getInstance().getPost() != null) {
                    post = AppPreferences.getInstance().getPost();
                    commentLastId = "";
                    bindPost(rootView);
                }
            }
        }
    }
}
