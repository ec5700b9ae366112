/*
 * Drives a single study or course screen as a RecyclerView: a header row at position 0, then one
 * row per entry of the exam-prep item's list, or one web-view or overview row for book and
 * overview content. getItemViewType picks the row kind by comparing contentType with a keyword
 * plus the stored "tile_id" preference, and onCreateViewHolder and onBindViewHolder dispatch on
 * that kind. The holders turn adapter positions into list indices by subtracting one for the
 * header. Row clicks either open CourseActivity directly with extras, or set the shared mode,
 * mainId and position fields and start an ApiRequest. Its createRequest and onSuccess callbacks
 * then read those fields back to build the request and handle the reply.
 */
package app.courses.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Practice.Modal.TestList;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.CommonUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.network.endpoints.ApiRequest;
import app.course.holder.LoadingDialog;

/**
 * Acts as the ApiRequest.ApiCallback for its own apiHelper. That helper asks createRequest for the
 * request and later reports through onSuccess or onError. Both callbacks branch on the mode field,
 * so mode has to be assigned before sendRequest is called.
 */
public class SingleStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequest.ApiCallback{

    private static final String TAG = "SingleStudyAdapter";
    public Activity activity;
    public int pageSize;
    public SinglestudyModel studyModel;
    public String contentType;
    /**
     * Column count of the nested grid of per-entry totals in both ExamPrepHolder and TestHolder,
     * so changing it reshapes both row kinds.
     */
    public int spanCount=2;
    /**
     * Cleared whenever setExamPrepItem or setSubjects replaces the data.
     */
    public ArrayList<View> views=new ArrayList<>();
    public ArrayList<UnitData> units;
    public ArrayList<Course_subject_master> subjects;
    public ArrayList<FileMeta> files;
    public ArrayList<TestList> testList=new ArrayList<>();
    public ExamPrepAdapter2 testAdapter;
    /**
     * mode picks the branch in createRequest and onSuccess and is set by row clicks. mainId is set
     * from the clicked entry in TestHolder and sent as main_id in the "test" request.
     */
    public String mainId,mode;
    /**
     * List index (adapter position minus one) of the test row last clicked on layer "1". onSuccess
     * reads it to take the title from that entry of examPrepItem.
     */
    public int position;
    public LoadingDialog loadingDialog;
    /**
     * Only the constructor that takes an ExamPrepItem creates this, so the click paths that call
     * apiHelper.sendRequest depend on that constructor.
     */
    public ApiRequest apiHelper;
    public boolean isFetching = false;

    /**
     * Replaced on every bindTests call, so it refers to the manager of the most recently bound
     * test row.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Handed on to each ExamPrepAdapter2 created in bindTests.
     */
    public ResultListener listener;

    /**
     * Supplies the row count and the per-row entries. getItemCount and every bind path dereference
     * it whenever contentType is neither book nor overview.
     */
    public ExamPrepItem examPrepItem;
    /**
     * Shared by all OverviewHolders, because it is an adapter field: after the first bindOverview
     * sets it to false, no holder builds a new overview adapter again.
     */
    public Boolean firstBind=true;

    /**
     * Sets only the study model and activity. contentType is not set by any constructor, yet
     * getItemCount and getItemViewType call methods on it, so it must be assigned before the
     * adapter is attached.
     */
    public SingleStudyAdapter(Activity activity1, SinglestudyModel info) {
        studyModel=info;
        activity=activity1;
        listener=listener;
    }

    /**
     * Exam-prep constructor. It keeps the item list and creates the ApiRequest with this adapter
     * as its callback, which lets row clicks send requests.
     */
    public SingleStudyAdapter(Activity activity1, SinglestudyModel info,ExamPrepItem itemList) {
        studyModel=info;
        activity=activity1;
        this.examPrepItem=itemList;
        listener=listener;
        apiHelper=new ApiRequest(this,activity1);
    }
    /**
     * Subject-list constructor. It stores the subjects and the result listener but creates no
     * ApiRequest.
     */
    public SingleStudyAdapter(Activity activity, SinglestudyModel info, ArrayList<Course_subject_master> subjects, ResultListener listener) {
        studyModel=info;
        this.activity=activity;
        this.subjects=subjects;
        this.listener=listener;
    }

    // Loads the concept files of the item at the given index and opens them in CourseActivity.
    private void fetchConcepts(int index) {
        // The network check comes first, so without a connection only a toast appears and no
        // dialog or request is started.
        if (AppUtils2.isNetworkAvailable(activity)) {
            (loadingDialog = new LoadingDialog(activity)).show();
            PostMCQ.getInstance();
            // The Retrofit call sends the user id, the stored "id" preference, layer "3" and the
            // id of the list entry at index. It is enqueued, so the callbacks run later, after
            // this method has returned.
            ApiClient.createService(WebInterface.class)
                    .API_GET_CONCEPT_DATA_FIRST(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3",
                            examPrepItem.getList().get(index).getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The dialog is hidden before CommonUtils.handleFailure runs, so it does not
                    // stay on screen after a network failure.
                    loadingDialog.hide();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.hide();
                    // If the body is null, nothing happens beyond hiding the dialog.
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            // The Gson JsonObject is re-parsed as an org.json JSONObject so that
                            // the optString and optJSONArray lookups below can be used.
                            JSONObject object = new JSONObject(body.toString());
                            Gson gson = new Gson();
                            // The status is compared as the string "true", so a missing status
                            // gives "" and takes the failure branch.
                            if (object.optString("status").equals("true")) {
                                files = new ArrayList<>();
                                JSONObject data = object.getJSONObject("data");
                                // Each element of data.list is deserialized into one FileMeta; for
                                // example, a three-element list gives a files list of size 3,
                                // which is passed as the "study_concept" extra.
                                for (int i = 0; i < data.optJSONArray("list").length(); i++) {
                                    FileMeta meta = gson.fromJson(data.optJSONArray("list").get(i).toString(), FileMeta.class);
                                    files.add(meta);
                                }
                                Intent intent = new Intent(activity, CourseActivity.class);
                                // An ArrayList goes through the Serializable overload of putExtra,
                                // so every FileMeta in it has to be serializable when the intent
                                // is delivered.
                                intent.putExtra("study_concept", files);
                                intent.putExtra("frag_type", "concepts");
                                activity.startActivity(intent);
                            } else {
                                // The session code is handled first, and the server message is
                                // then passed to onError, which in this class has an empty body.
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                onError(object.getString("message"),
                                        "https://lms.example/index.php/api/courses/exam/get_concept", "");
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed. The dialog has already been hidden
                            // above, so the screen is left as it was.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Shown instead of any request when no network is available.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty body: error messages routed here by ApiRequest or by the onSuccess "test" branch
     * produce no visible effect from this adapter.
     */
    @Override
    public void onError(String error, String requestCode, String parameters) {

    }

    /**
     * Builds the Ion request for the current mode and ignores requestCode. "test" adds layer 3 and
     * main_id from mainId, "concept" adds only layer 3, and other modes get no request. The
     * builder is then wrapped with three preference-backed parameters through
     * CommonUtils.putPreferenceParam.
     */
    @Override
    public Builders.Any.B createRequest(String requestCode) {
        Builders.Any.U request;
        // The switch reads the mode field, so every caller of apiHelper.sendRequest sets mode
        // first, as the click handlers do.
        switch (mode) {
            case "test":
                request = CommonUtils.putPreferenceParam("id",
                        CommonUtils.withUserId(Ion.with(activity)
                                .load("https://lms.example/index.php/api/courses/exam/get_master_data")
                                .setTimeout(12000), "user_id"), "id")
                        .setBodyParameter("layer", "3").setBodyParameter("main_id", mainId);
                break;
            case "concept":
                request = CommonUtils.putPreferenceParam("id",
                        CommonUtils.withUserId(Ion.with(activity)
                                .load("https://lms.example/index.php/api/courses/exam/get_master_data")
                                .setTimeout(12000), "user_id"), "id")
                        .setBodyParameter("layer", "3");
                break;
            default:
                return null;
        }
        // The outermost wrapper's result is cast to Builders.Any.B, the type that the callback
        // interface returns.
        return (Builders.Any.B) CommonUtils.putPreferenceParam("revert_api",
                CommonUtils.putPreferenceParam("tile_id",
                        CommonUtils.putPreferenceParam("tile_type", request, "type"), "tile_id"), "revert_api");
    }
    /**
     * Handles the reply under whatever mode holds when the reply arrives. mode is a shared field,
     * so a later click that changes it before the reply arrives also changes which branch handles
     * this reply.
     */
    @Override
    public void onSuccess(final JSONObject response, String requestCode, String requestParams) throws JSONException {
        Gson gson = new Gson();
        switch (mode) {
            case "test": {
                if (response.optString("status").equals("true")) {
                    // The single_study extra is a one-element list holding the current studyModel.
                    ArrayList<SinglestudyModel> list = new ArrayList<>();
                    list.add(studyModel);
                    // The data object becomes a new ExamPrepItem. The first entry of its list
                    // supplies test_type, the list extra and main_id, so an empty list throws
                    // IndexOutOfBoundsException here.
                    ExamPrepItem item = gson.fromJson(response.optString("data"), ExamPrepItem.class);
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("examprep", item);
                    intent.putExtra("frag_type", "exampreplast");
                    // The title comes from the row clicked in the current examPrepItem, found
                    // through the saved position field, not from the reply.
                    intent.putExtra("title", examPrepItem.getList().get(position).getTotal().get(0).getText());
                    intent.putExtra("content_type", contentType);
                    intent.putExtra("test_type", item.getList().get(0).getTotal().get(0));
                    intent.putExtra("list", item.getList().get(0));
                    intent.putExtra("single_study", list);
                    // The main_id preference is overwritten with the first new entry's id before
                    // the activity starts, so the next screen can read it.
                    AppPreferences.getInstance().putString("main_id", item.getList().get(0).getId());
                    activity.startActivity(intent);
                } else {
                    // A status other than "true" goes to onError, which does nothing here.
                    onError(response.optString("message"), requestCode, "");
                }
                break;
            }
            case "concept": {
                // Builds the same "study_concept" file list and intent as fetchConcepts does from
                // its Retrofit reply.
                if (response.optString("status").equals("true")) {
                    files = new ArrayList<>();
                    JSONObject data = response.getJSONObject("data");
                    for (int i = 0; i < data.optJSONArray("list").length(); i++) {
                        FileMeta modal = gson.fromJson(data.optJSONArray("list").get(i).toString(), FileMeta.class);
                        files.add(modal);
                    }
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("study_concept", files);
                    intent.putExtra("frag_type", "concepts");
                    activity.startActivity(intent);
                } else {
                    // Unlike fetchConcepts, this branch passes the auth code and the message to
                    // SessionUtils together.
                    SessionUtils.handleSessionCodeWithMessage(activity, response.optString("auth_code"), response.optString("message"));
                }
                break;
            }
        }
    }

    /**
     * Replaces the row data and clears views. It does not notify the adapter, so the caller has to
     * trigger a refresh for getItemCount to be consulted again.
     */
    public void setExamPrepItem(ExamPrepItem item) {
        this.examPrepItem=item;
        views.clear();

    }



    /**
     * Book and overview content always give 2 rows, a header plus one content row. Otherwise the
     * count is the list size plus one header; for example, 4 entries give 5 rows, and positions 1
     * to 4 map to indices 0 to 3. A null list also gives 2.
     */
    @Override
    public int getItemCount() {
        // The comparison is case-insensitive against a keyword followed by the current "tile_id"
        // preference; with tile_id "12", for example, contentType "Book12" matches.
        if(contentType.equalsIgnoreCase(CommonUtils.newBuilder("book").append(AppPreferences.getInstance().getString("tile_id")).toString()))
        {
            return 2;
        }else if(contentType.equalsIgnoreCase(CommonUtils.newBuilder("overview").append(AppPreferences.getInstance().getString("tile_id")).toString())){
            return 2;
        }
        else{
            return examPrepItem.getList()!=null?examPrepItem.getList().size()+1:2;
        }
    }

    /**
     * Position 0 is always type 0. Other positions get type 4 for test content, 2 for book, 3 for
     * overview and 1 for anything else. The test check comes before book and overview, so it wins
     * if more than one keyword could match.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }else if(contentType.equalsIgnoreCase(CommonUtils.newBuilder("test").append(AppPreferences.getInstance().getString("tile_id")).toString())){
            return 4;
        }
        else if(contentType.equalsIgnoreCase(CommonUtils.newBuilder("book").append(AppPreferences.getInstance().getString("tile_id")).toString()))
        {
            return 2;
        }else if(contentType.equalsIgnoreCase(CommonUtils.newBuilder("overview").append(AppPreferences.getInstance().getString("tile_id")).toString())){
            return 3;
        }
            else{
            return 1;
        }
    }

    /**
     * Callback that receives a content id. This adapter only passes it on to ExamPrepAdapter2.
     */
    public interface ResultListener{
        void onResult(String contentId);

    }
    /**
     * Replaces the subject list and clears views. As with setExamPrepItem, the caller has to
     * notify the adapter.
     */
    public void setSubjects(ArrayList<Course_subject_master> subjects) {
        this.subjects=subjects;
        views.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 1, 2 and 4 are bound here. Header and overview holders are created but
        // left with their inflated layout.
        if (getItemViewType(position) ==1) {
            // These branches compare contentType with the plain keywords "test" and "video". They
            // change only which views of the row are visible and whether bindTests or bindItem
            // fills it. Test shows the nested course list, video shows the rounded image without
            // the profile image, and all other content shows the profile image.
            if(contentType.equalsIgnoreCase("test")) {
                ((ExamPrepHolder) holder).mainLayout.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).roundImage.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).profileImage.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).courseList.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).bindTests(examPrepItem.getList(),position);
            }else if(contentType.equalsIgnoreCase("video")){
                ((ExamPrepHolder) holder).mainLayout.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).roundImage.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).courseList.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).testCountText.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).profileImage.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).bindItem(examPrepItem.getList(), position);
            }else{
                ((ExamPrepHolder) holder).mainLayout.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).courseList.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).testCountText.setVisibility(View.GONE);
                ((ExamPrepHolder) holder).profileImage.setVisibility(View.VISIBLE);
                ((ExamPrepHolder) holder).bindItem(examPrepItem.getList(), position);
            }

        }else if(getItemViewType(position)==2){
            ((WebViewHolder)holder).bindStudy(studyModel);
        }else if(getItemViewType(position)==4){
            ((TestHolder)holder).bindItem(examPrepItem.getList(), position);
        }
    }



    /**
     * Type 1 inflates the exam-prep row, 4 the test row and 3 the overview layout. Every other
     * type, including the type 0 header and type 2 book rows, gets the web-view layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==1) {
            View item = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
            return new ExamPrepHolder(item);
        }
        else if(viewType==4){
            View item = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item_test, parent, false);
            return new TestHolder(item);
        }
        else if(viewType==3){
            View item=LayoutInflater.from(activity).inflate(R.layout.course_overview_layout, parent, false);
            return new OverviewHolder(item);
        }
        else{
            View item = LayoutInflater.from(activity).inflate(R.layout.item_webview, parent, false);
            return new WebViewHolder(item);
        }

    }


    /**
     * Row for one entry of the exam-prep list. All child views are looked up once in the
     * constructor and reused on each bind.
     */
    public class ExamPrepHolder extends RecyclerView.ViewHolder{
        public TextView titleText,testCountText;
        public NonScrollRecyclerView subItemList;
        public RelativeLayout itemLayout,mainLayout,parentLayout,imageLayout;
        public ImageView profileImage;
        public RecyclerView courseList;

        public RoundedImageView roundImage;
        public GifImageView liveIcon;
        public CircleImageView colorIcon;
        public ExamPrepHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout=itemView.findViewById(R.id.parentLL);
            liveIcon=itemView.findViewById(R.id.liveIV);
            itemLayout=itemView.findViewById(R.id.study_single_itemLL);
            profileImage=itemView.findViewById(R.id.profileImage);
            mainLayout=itemView.findViewById(R.id.main);
            courseList=itemView.findViewById(R.id.studyCourseRV);
            titleText=itemView.findViewById(R.id.examPrepTitleTV);
            subItemList=itemView.findViewById(R.id.subItemRV);
            colorIcon=itemView.findViewById(R.id.iv_color);
            roundImage=itemView.findViewById(R.id.round_image);
            testCountText=itemView.findViewById(R.id.examPrepTestCount);
        }
        /**
         * Pos is the adapter position, so pos = Pos - 1 is the list index. Each call creates a new
         * LinearLayoutManager and ExamPrepAdapter2 over that entry's totals and stores them in the
         * shared adapter fields layoutManager and testAdapter.
         */
        public void bindTests(final ArrayList<Lists> modal, final int Pos){
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                    false);
            courseList.setLayoutManager(layoutManager);

            int pos = Pos -1;
                testAdapter=new ExamPrepAdapter2(activity,studyModel,modal.get(pos).getTotal(),listener,examPrepItem,pos);
                courseList.setAdapter(testAdapter);
        }
        /**
         * Fills the row from the list entry at Pos - 1: images, live badge, colour dot, title and
         * a grid of totals. It also installs a click handler that navigates based on
         * examPrepItem's layer.
         */
        public void bindItem(final ArrayList<Lists> modal, final int Pos){
            int pos = Pos -1;
            // Glide loads the icon into roundImage only when the icon URL is non-null and
            // non-empty, with the placeholder also used on error.
            if (modal.get(pos).getImage_icon() != null&&
                    !modal.get(pos).getImage_icon().equalsIgnoreCase("")){
                Glide.with(activity).load(modal.get(pos).getImage_icon())
                        .apply(CommonUtils.placeholderOptions( R.mipmap.thumbnail_placeholder)
                                .error( R.mipmap.thumbnail_placeholder)).into(roundImage);//Load image from url
            }
            // The live badge GIF is always loaded, and visibility alone decides whether it shows;
            // only is_live equal to "1" shows it.
            Glide.with(activity).load(R.drawable.live_bg).into(liveIcon);
            if (modal.get(pos).getIs_live()!= null && modal.get(pos).getIs_live().equals("1")){
                liveIcon.setVisibility(View.VISIBLE);
            } else {
                liveIcon.setVisibility(View.GONE);
            }
            // Fills colorIcon with the entry's c_code colour. An empty or null code leaves the
            // icon unchanged.
            applyImageColor(SingleStudyAdapter.this, colorIcon, modal.get(pos).getC_code());
            // Ion loads the same icon URL again, this time for profileImage. If the load fails or
            // there is no icon, a round badge shows the adapter position, with the colour taken
            // from ColorPalette.COLORS[Pos % 5]; for example, Pos 7 shows "7" in COLORS[2].
            if (!TextUtils.isEmpty(modal.get(pos).getImage_icon())) {
                Ion.with(activity).load(modal.get(pos).getImage_icon())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception exc, Bitmap bitmap) {
                                if (exc == null && bitmap != null) {
                                    profileImage.setImageBitmap(bitmap);
                                } else {
                                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(Pos), ColorPalette.COLORS[Pos % 5]);
                                    profileImage.setImageDrawable(drawable);
                                }
                            }
                        });
            } else {
                TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(Pos), ColorPalette.COLORS[Pos % 5]);
                profileImage.setImageDrawable(drawable);
            }
            // The title comes from the list entry itself, while TestHolder takes its title from
            // the entry's first total.
            titleText.setText(modal.get(pos).getTitle());
            subItemList.setLayoutManager(new GridLayoutManager(activity,spanCount,GridLayoutManager.VERTICAL,false));
            TotalCountAdapter adapter=new TotalCountAdapter(activity,modal.get(pos).getTotal());
            subItemList.setAdapter(adapter);
            // The grid shows the entry's totals in spanCount columns. Freezing the layout stops it
            // from scrolling or relaying out on its own inside the row.
            subItemList.setLayoutFrozen(true);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "revert_api" preference is split on '#' and its third field is used as
                    // the layer. A value with fewer than three fields throws
                    // ArrayIndexOutOfBoundsException on click.
                    String[] revertApi = AppPreferences.getInstance().getString("revert_api").split("\\#");
                    String layer = revertApi[2];
                    // On layer "1", a stored layer of "0" opens the "examprep" screen for the
                    // clicked entry. Any other stored layer opens "exampreplast" with the entry's
                    // first total as test_type and saves the entry id as main_id.
                    if(examPrepItem.getLayer().equals("1")){
                        if (layer.equalsIgnoreCase("0")){
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("frag_type", "examprep");
                            intent.putExtra("content_type", contentType);
                            intent.putExtra("title",studyModel.getBasic() != null? studyModel.getBasic().getTitle():"Course");
                            intent.putExtra("list", modal.get(pos));
                            activity.startActivity(intent);
                        }else{
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("frag_type", "exampreplast");
                            intent.putExtra("title", examPrepItem.getList().get(pos).getTitle());
                            intent.putExtra("content_type", contentType);
                            intent.putExtra("test_type", examPrepItem.getList().get(pos).getTotal().get(0));
                            intent.putExtra("list", examPrepItem.getList().get(pos));
                            AppPreferences.getInstance().putString("main_id", examPrepItem.getList().get(pos).getId());
                            activity.startActivity(intent);
                        }

                    }else if(examPrepItem.getLayer().equals("2")){
                        // On layer "2", an entry with exactly one total either fetches concepts or
                        // opens "exampreplast". An entry with several totals opens "examprep" with
                        // test_third set.
                        if (modal.get(pos).getTotal().size() == 1){
                            if(contentType.equals(CommonUtils.newBuilder("concept").append(AppPreferences.getInstance().getString("tile_id")).toString()))
                            {
                                // mode is set before sendRequest so that createRequest and
                                // onSuccess both take the concept branch for this click.
                                mode = "concept";
                                apiHelper.sendRequest("https://lms.example/index.php/api/courses/exam/get_master_data","concept",true);
                            }else{
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("examprep", examPrepItem);
                                intent.putExtra("frag_type", "exampreplast");
                                intent.putExtra("title", examPrepItem.getList().get(pos).getTitle());
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("test_type", examPrepItem.getList().get(pos).getTotal().get(0));
                                intent.putExtra("list", examPrepItem.getList().get(pos));
                                AppPreferences.getInstance().putString("main_id", examPrepItem.getList().get(pos).getId());
                                activity.startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("frag_type", "examprep");
                            intent.putExtra("test_third",true);
                            // This branch uses the clicked list entry for the title, the list
                            // extra and main_id.
                            intent.putExtra("title", examPrepItem.getList().get(pos).getTitle());
                            intent.putExtra("content_type", contentType);
                            intent.putExtra("list", modal.get(pos));
                            AppPreferences.getInstance().putString("main_id", examPrepItem.getList().get(pos).getId());
                            activity.startActivity(intent);
                        }
                        }

                }
            });
        }
    }


    /**
     * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException for anything else. An empty or null code is skipped, so the view
     * keeps its previous drawable.
     */
    private void setImageColor(ImageView imageView, String cCode) {
        if (!TextUtils.isEmpty(cCode)) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(cCode));
            imageView.setImageDrawable(colorDrawable);
        }
    }
    /**
     * Static wrapper that lets the holders reach the private setImageColor through an adapter
     * instance.
     */
    public static void applyImageColor(SingleStudyAdapter context, ImageView imageView, String cCode) {
        context.setImageColor(imageView, cCode);
    }


    /**
     * An empty or null code defaults to black. mutate() gives the drawable its own state so the
     * tint does not spread to other drawables loaded from the same resource. SRC_IN recolours only
     * the pixels that are already drawn.
     */
    private Drawable tintDrawable(Drawable drawable, String cCode){
        if(TextUtils.isEmpty(cCode)){
            cCode = "#000000";
        }
        drawable.mutate();
        drawable.setColorFilter(Color.parseColor(cCode), PorterDuff.Mode.SRC_IN);

        return drawable;
    }



    /**
     * Row that shows the study's basic description as HTML.
     */
    public class WebViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public ProgressDialog progressDialog;
        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            webView=itemView.findViewById(R.id.webView);
        }
        /**
         * Each bind sets a window flag, enables JavaScript, UTF-8 text and the plugin state, and
         * switches the WebView to a hardware layer. Setting any WebViewClient keeps followed links
         * inside this WebView instead of handing them to another app. getBasic() must be non-null
         * here.
         */
        public void bindStudy(SinglestudyModel info){
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });
            // loadDataWithBaseURL takes the HTML string directly, so the description must be
            // markup, not a URL.
            webView.loadDataWithBaseURL(null,info.getBasic().getDescription(),"text/html","UTF-8",null);
        }
    }
    /**
     * Row for test content; its title, dates and thumbnail come from the first total of the list
     * entry.
     */
    public class TestHolder extends RecyclerView.ViewHolder {
        public TextView titleText,startDateText,endDateText;
        public NonScrollRecyclerView subItemList;
        public RelativeLayout itemLayout,imageLayout,parentLayout;
        public ImageView thumbnail;
        public TestHolder(@NonNull View itemView) {
            super(itemView);
            startDateText = itemView.findViewById(R.id.tvstartingdate);
            endDateText = itemView.findViewById(R.id.tvstartingdate1);
            imageLayout = itemView.findViewById(R.id.imageRL);
            parentLayout=itemView.findViewById(R.id.parentLL);
            itemLayout=itemView.findViewById(R.id.study_single_itemLL);
            thumbnail=itemView.findViewById(R.id.profileImage);
            titleText=itemView.findViewById(R.id.examPrepTitleTV);
            subItemList=itemView.findViewById(R.id.subItemRV);
        }
        /**
         * pos = Pos - 1 maps the adapter position to the list index. The first total of the entry
         * drives most of the row, so that total list must be non-empty.
         */
        public void bindItem(final ArrayList<Lists> modal, final int Pos){
            int pos = Pos - 1;
            // Both dates are shown only when both are present and non-empty. They are parsed as
            // epoch milliseconds and shown as relative spans such as "in 2 days". A non-numeric
            // value throws NumberFormatException.
            if (modal.get(pos) != null && modal.get(pos).getTotal() != null &&
                    modal.get(pos).getTotal().get(0).getStart_date() != null &&
                    modal.get(pos).getTotal().get(0).getEnd_date() != null &&
                    !modal.get(pos).getTotal().get(0).getStart_date().equals("") &&
                    !modal.get(pos).getTotal().get(0).getEnd_date().equals("")) {
                StringBuilder startText = new StringBuilder();
                // Prefixes the localized label and a space before the relative time.
                CommonUtils.appendResourceString(activity, R.string.startingtime, startText, " ");
                startDateText.setText(startText.append(DateUtils.getRelativeTimeSpanString(Long.parseLong(modal.get(pos).getTotal().get(0).getStart_date()))).toString());
                StringBuilder endText = new StringBuilder();
                CommonUtils.appendResourceString(activity, R.string.endtime, endText, " ");
                endDateText.setText(endText.append(DateUtils.getRelativeTimeSpanString(Long.parseLong(modal.get(pos).getTotal().get(0).getEnd_date()))).toString());

                startDateText.setVisibility(View.VISIBLE);
                endDateText.setVisibility(View.VISIBLE);
            } else {
                startDateText.setVisibility(View.GONE);
                endDateText.setVisibility(View.GONE);
            }
            // The thumbnail comes from the first total's test_image. The placeholder is shown when
            // there is no image or when the load fails.
            if (!TextUtils.isEmpty(modal.get(pos).getTotal().get(0).getTest_image())) {
                Ion.with(activity).load(modal.get(pos).getTotal().get(0).getTest_image())
                        .withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder)
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception exc, Bitmap bitmap) {
                                if (exc == null && bitmap != null) {
                                    thumbnail.setImageBitmap(bitmap);
                                } else {
                                    thumbnail.setImageResource(R.mipmap.thumbnail_placeholder);
                                }
                            }
                        });
            } else {
                thumbnail.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            // The title is the first total's text, not the list entry's title.
            titleText.setText(modal.get(pos).getTotal().get(0).getText());

            subItemList.setLayoutManager(new GridLayoutManager(activity,spanCount,GridLayoutManager.VERTICAL,false));
            TotalCountAdapter adapter=new TotalCountAdapter(activity,modal.get(pos).getTotal());
            subItemList.setAdapter(adapter);
            subItemList.setLayoutFrozen(true);
            // This handler reads getAdapterPosition() at click time for mainId and position, while
            // the other lookups use pos captured at bind time.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mainId is set for every click, before the layer is checked, so any later
                    // request in "test" mode sends this entry's id as main_id.
                    mainId = examPrepItem.getList().get(getAdapterPosition() - 1).getId();
                    if(examPrepItem.getLayer().equals("1")){
                        // On layer "1", mode and position are stored first, and the onSuccess
                        // "test" branch uses them when the reply opens the next screen.
                        mode = "test";
                        position = getAdapterPosition() - 1;
                        apiHelper.sendRequest("https://lms.example/index.php/api/courses/exam/get_master_data","",true);

                    }else if(examPrepItem.getLayer().equals("2")){
                        // With exactly one total, mode becomes "concept" either way, but a request
                        // is sent only when contentType is "concept" plus the tile_id. Otherwise
                        // "exampreplast" opens directly with this entry and the study model.
                        if (modal.get(pos).getTotal().size() == 1){
                            mode = "concept";
                            if(contentType.equals(CommonUtils.newBuilder("concept").append(AppPreferences.getInstance().getString("tile_id")).toString()))
                            {
                                apiHelper.sendRequest("https://lms.example/index.php/api/courses/exam/get_master_data","",true);
                            }else{
                                ArrayList<SinglestudyModel> list=new ArrayList<>();
                                list.add(studyModel);
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("examprep", examPrepItem);
                                intent.putExtra("frag_type", "exampreplast");
                                intent.putExtra("title", modal.get(pos).getTotal().get(0).getText());
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("test_type", examPrepItem.getList().get(pos).getTotal().get(0));
                                intent.putExtra("list", examPrepItem.getList().get(pos));
                                intent.putExtra("single_study",list);
                                AppPreferences.getInstance().putString("main_id", examPrepItem.getList().get(pos).getId());
                                activity.startActivity(intent);
                            }

                        }else{
                            // With several totals, the "examprep" screen opens with test_third set
                            // and the first total's text as the title.
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("examprep", examPrepItem);
                            intent.putExtra("frag_type", "examprep");
                            intent.putExtra("test_third",true);
                            intent.putExtra("title", modal.get(pos).getTotal().get(0).getText());
                            intent.putExtra("content_type", contentType);
                            // Like the ExamPrepHolder branch, this uses the clicked list entry for
                            // the list extra and main_id.
                            intent.putExtra("list", modal.get(pos));
                            AppPreferences.getInstance().putString("main_id", examPrepItem.getList().get(pos).getId());
                            activity.startActivity(intent);
                        }

                    }

                }
            });
        }
    }



    /**
     * Row holding a nested vertical list for the course overview.
     */
    public class OverviewHolder extends RecyclerView.ViewHolder {
        public RecyclerView overviewList;

        public OverviewHolder(@NonNull View itemView) {
            super(itemView);
            overviewList=itemView.findViewById(R.id.overviewRV);
        }
        /**
         * Builds the CourseOverviewAdapter only while the adapter-wide firstBind flag is true, so
         * later binds, including binds in other holders, keep whatever the overview list already
         * shows.
         */
        public void bindOverview(Basic basic, CourseContent courseContent){
            if(firstBind){
                CourseOverviewAdapter adapter=new CourseOverviewAdapter(activity,basic,courseContent);
                overviewList.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
                overviewList.setAdapter(adapter);
                firstBind=false;
            }
        }
    }

}
