/*
 * Drives a study screen list whose first item is a header and whose later items are either one
 * HTML description or subject rows, chosen by the shared contentType string. The header builds a
 * strip of tiles from the model's cards. Tapping a tile either switches contentType to "book" and
 * rebinds the whole list, or passes the tile's type to the OnTypeSelectedListener. contentType is
 * read by getItemCount, getItemViewType, the binders and tile highlighting, so its owner must set
 * it before the list is first laid out. Subject rows open CourseActivity with extras taken from
 * examPrep and from the subject at position minus one.
 */
package app.courses.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleStudyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SinglestudyModel studyModel2;
    public Activity activity;
    public ExamPrepItem examPrep;
    private static final String TAG = "SingleStudyAdapter";
    public int headerCount= 2;
    public OnTypeSelectedListener typeListener;
    /**
     * Every tile view built by createTileView is appended here, and the tile click listener finds
     * the clicked view by identity in this list. Only setExamPrep and setSubjects clear it;
     * bindHeader adds to it without clearing.
     */
    public ArrayList<View> tileViews=new ArrayList<>();
    /**
     * Has no default, so it stays null until the owner or a tile click sets it. Every
     * equalsIgnoreCase and equals call on it needs a non-null value.
     */
    public String contentType;
    public ArrayList<Course_subject_master> subjects;
    public int selectedTab;
    /**
     * Filled by fetchConceptData with the parsed concept files just before they are sent to
     * CourseActivity.
     */
    public ArrayList<FileMeta> concepts;

    @Override
    public int getItemCount() {

        // "Book" in any letter case gives exactly two items: the header and the web view.
        // Otherwise the count is the header plus one per examPrep entry, so three entries give 4
        // items; that path needs examPrep to be non-null.
        if(contentType.equalsIgnoreCase("Book")){
            return  2;
        }
        else
        return examPrep.getList().size()+1;
    }

    /**
     * Sets examPrep and leaves subjects null. The second constructor does the reverse, and neither
     * one sets contentType.
     */
    public SingleStudyAdapter2(Activity activity, SinglestudyModel studyModel2,
            ExamPrepItem examPrep,OnTypeSelectedListener listener) {
        this.studyModel2=studyModel2;
        this.activity=activity;
        this.examPrep=examPrep;
        typeListener=listener;
    }

    public SingleStudyAdapter2(Activity activity, SinglestudyModel studyModel2,
            ArrayList<Course_subject_master> subjects,OnTypeSelectedListener listener) {
        this.studyModel2=studyModel2;
        this.activity=activity;
        this.subjects=subjects;
        typeListener=listener;

    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must refresh the list after
     * swapping data in.
     */
    public void setExamPrep(ExamPrepItem examPrep) {
        this.examPrep=examPrep;
        tileViews.clear();
    }

    public void setSubjects(ArrayList<Course_subject_master> subjects){
        this.subjects=subjects;
        tileViews.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever contentType is. In Book mode the only other
        // position, 1, becomes type 2, the web view.
        if(position==0){
            return 0;
        }
       else if(contentType.equalsIgnoreCase("Book")){
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder building HeaderHolder for type 0, SubjectHolder for
        // 1 and WebViewHolder for anything else, so the two methods must change together.
        if(getItemViewType(position)==0){
            ((HeaderHolder)holder).bindHeader(studyModel2);
        }
        else if(getItemViewType(position)==1){

            // Subject rows are bound only when contentType is "video" or "Videos". Any other type
            // leaves the holder showing whatever it held when created or last bound.
            if(contentType.equalsIgnoreCase("video")||contentType.equalsIgnoreCase("Videos")){
                ((SubjectHolder)holder).bindSubject(subjects,position);
            }
        }
        else {
            ((WebViewHolder)holder).loadDescription(studyModel2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==0){
            View view= LayoutInflater.from(activity).inflate(R.layout.exam_prep_header, parent, false);
            return new HeaderHolder(view);
        }else if(viewType==1) {
            View row1;

            row1 = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
            return new SubjectHolder(row1);
        }else  {

                View webView = LayoutInflater.from(activity).inflate(R.layout.item_webview, parent, false);
                return new WebViewHolder(webView);
        }
    }
    public class WebViewHolder extends RecyclerView.ViewHolder{
        public ProgressDialog progressDialog;
        public WebView webView;
        public WebViewHolder(View itemView) {
            super(itemView);
            webView=(WebView)itemView.findViewById(R.id.webView);
        }
        /**
         * Enables JavaScript, UTF-8 text, plugins and a hardware layer, then renders the model's
         * description string as HTML through loadData. getBasic() and its description must be
         * non-null.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public void loadDescription(SinglestudyModel studyModel) {


            // Adds the system bar background flag to the hosting activity's window on every bind,
            // not only to this view.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDefaultTextEncodingName("utf-8");
            ws.setPluginState(WebSettings.PluginState.ON);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // The client's onPageFinished does nothing, so pages load with no completion handling.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            webView.loadData(studyModel.getBasic().getDescription() , "text/html", "UTF-8");

        }
    }

    /**
     * Called from tile clicks with "video", "test", "practice" or "concept"; "book" is handled
     * inside the adapter instead.
     */
    public interface OnTypeSelectedListener{
        void onResult(String type);
    }
    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView upperTitleText;
        public LinearLayout panel;
        public TextView videosCountText,testCountText;
        public ImageView courseIcon;


        public HeaderHolder(View itemView) {

            super(itemView);
            panel=(LinearLayout)itemView.findViewById(R.id.coursePanelLL);
            videosCountText=(TextView)itemView.findViewById(R.id.videosCount);
            testCountText=(TextView)itemView.findViewById(R.id.testCount);
            upperTitleText = itemView.findViewById(R.id.upperTitle);
            courseIcon = itemView.findViewById(R.id.courseImageIcon);
        }
        /**
         * The loop matches the clicked view by identity against tileViews and reads back the Cards
         * stored as its tag in createTileView. The switch compares types case-sensitively, and a
         * null type throws NullPointerException.
         */
        public View.OnClickListener tileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < tileViews.size(); i++) {
                    if (view == tileViews.get(i)) {
                        Cards tile=(Cards) view.getTag();
                        switch (tile.getType()) {
                            // Only "book" refreshes the list. That turns getItemCount and
                            // getItemViewType over to the two-item description layout, because
                            // they match "Book" without regard to case.
                            case "book": {
                                contentType = tile.getType();
                                notifyDataSetChanged();
                                break;
                            }
                            // The listener is told first, and contentType is updated after the
                            // switch. No refresh happens here, so the tile highlight does not move
                            // until the header is bound again.
                            case "video": {
                                typeListener.onResult("video");
                                break;
                            }
                            case "test": {
                                typeListener.onResult("test");
                                break;
                            }
                            case "practice": {
                                typeListener.onResult("practice");
                                break;
                            }
                            case "concept":{
                                typeListener.onResult("concept");
                                break;
                            }
                            default: {
                                // unknown tile types leave the selection unchanged
                                continue;
                            }
                        }
                        // Reached only for the five known types, since default continues the loop.
                        // For "book" it repeats the assignment already made above.
                        contentType = tile.getType();
                    }
                }
            }
        };
        /**
         * Inflates a fresh tile for one card each time the header binds. Weight 1 inside a panel
         * whose weightSum equals the tile count lets tiles share the width equally: with 4 tiles,
         * each takes a quarter.
         */
        private LinearLayout createTileView(Cards card) {

            final LinearLayout tilesLayout = (LinearLayout)View.inflate(activity, R.layout.single_item_tiles, null);

            TextView tileText = tilesLayout.findViewById(R.id.tilesTextTv);
            View selectionView = tilesLayout.findViewById(R.id.tilesView);

            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            tileText.setText(card.getTile_name());
            // Highlighting uses case-sensitive equals, unlike the case-insensitive checks
            // elsewhere, so "Book" in contentType does not highlight a "book" tile.
            if (contentType.equals(card.getType())) {
                // Selected!
                tilesLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_corners));
                tileText.setTextColor(Color.WHITE);
            }


            // The click listener reads this tag to learn which card was tapped.
            tilesLayout.setTag(card);
            tilesLayout.setLayoutParams(params);
            tilesLayout.setGravity(Gravity.CENTER);
            tilesLayout.setPadding(2,2,2,10);
            tileViews.add(tilesLayout);
           tilesLayout.setOnClickListener(tileClickListener);
            return tilesLayout;
        }
        /**
         * getBasic() must be non-null; title and the left and right texts go straight into the
         * three text views.
         */
        public void bindHeader(SinglestudyModel studyModel){
            upperTitleText.setText(studyModel.getBasic().getTitle());
            videosCountText.setText(studyModel.getBasic().getL_text());
            testCountText.setText(studyModel.getBasic().getR_text());
            // A non-empty icon URL is loaded into a bitmap asynchronously, with the placeholder
            // set for both loading and error. An empty or null URL shows the placeholder at once.
            if(!TextUtils.isEmpty(studyModel.getBasic().getImage_icon())) {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                        .load(studyModel.getBasic().getImage_icon()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)).error(R.mipmap.thumbnail_placeholder))
                        .asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // A load error and a null bitmap both fall back to the placeholder, so the
                        // icon never keeps a stale image from an earlier bind.
                        if (e == null && result != null) {
                            courseIcon.setImageBitmap(result);
                        } else
                            courseIcon.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                });
            }else {
                courseIcon.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            // Clearing the panel first keeps tiles from piling up when the header is bound again.
            // Old tile views still stay in tileViews until a setter clears it.
            panel.removeAllViews();
            panel.setWeightSum(studyModel.getTiles().size());
            for(Cards tile:studyModel.getTiles()){
                panel.setGravity(Gravity.CENTER);
                LinearLayout tilesLayout=createTileView(tile);
                panel.addView(tilesLayout);
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

        }
    }
    public class SubjectHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public ImageView profileImage;
        public TextView testCountText;
        public NonScrollRecyclerView subItemList;
        public CircleImageView colorIcon;
        public RelativeLayout itemLayout,titleLayout;
        public RelativeLayout parentLayout;


        public SubjectHolder(View itemView) {
            super(itemView);
            parentLayout=itemView.findViewById(R.id.parentLL);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.study_single_itemLL);
            profileImage=(ImageView) itemView.findViewById(R.id.profileImage);
            titleText=(TextView)itemView.findViewById(R.id.examPrepTitleTV);
            subItemList=(NonScrollRecyclerView)itemView.findViewById(R.id.subItemRV);
            colorIcon=(CircleImageView)itemView.findViewById(R.id.iv_color);
            testCountText=(TextView)itemView.findViewById(R.id.examPrepTestCount);

        }

        /**
         * pos is the adapter position, and the header takes position 0, so the subject is
         * subjects.get(pos - 1). Position 3 therefore reads index 2, and subjects must hold at
         * least pos entries.
         */
        public void bindSubject(ArrayList<Course_subject_master> subjects,int pos) {
            // An empty color leaves colorIcon as it was, so a recycled row can keep the previous
            // subject's color.
            applyColor(SingleStudyAdapter2.this,colorIcon,subjects.get(pos-1).getColor());
            if(!TextUtils.isEmpty(subjects.get(pos-1).getImage())) {
                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                                .load(subjects.get(pos - 1).getImage()).withBitmap()
                                .placeholder(R.mipmap.thumbnail_placeholder)).error(R.mipmap.thumbnail_placeholder))
                                .asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e == null && result != null) {
                                    profileImage.setImageBitmap(result);
                                } else
                                    profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            }
                        });
                    }else {
                        profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    }

                    titleText.setText(subjects.get(pos-1).getName());
                    // The listener reads contentType, examPrep and studyModel2 when the click
                    // happens, not when the row is bound, so a tile tap made in between changes
                    // the content_type extra that gets sent.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent=null;
                            // Layers "1" and "2" build the same intent. Any other layer value
                            // returns without starting an activity, and a null layer throws.
                            if(examPrep.getLayer().equals("1")) {
                                intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("examprep", (Serializable) examPrep);
                                intent.putExtra("frag_type", "examprep");
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("title", studyModel2.getBasic().getTitle());
                                // The subject and examPrep are cast to Serializable so putExtra
                                // can carry them; the cast fails at runtime if their classes do
                                // not implement it.
                                intent.putExtra("list", (Serializable)subjects.get(pos-1));
                                }
                            else if(examPrep.getLayer().equals("2")) {

                                intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("examprep", (Serializable) examPrep);
                                intent.putExtra("frag_type", "examprep");
                                intent.putExtra("content_type", contentType);
                                intent.putExtra("title", studyModel2.getBasic().getTitle());
                                intent.putExtra("list", (Serializable)subjects.get(pos-1));
                            }
                            else
                                return;
                            activity.startActivity(intent);

                        }
                    });
                }

        /**
         * Hides profileImage but still loads the subject image into it. The click handler sends
         * "test" as the content type, whatever contentType holds.
         */
        public void bindTest(ArrayList<Course_subject_master> subjects,int pos) {
            profileImage.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(subjects.get(pos-1).getImage())) {
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                        .load(subjects.get(pos - 1).getImage()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)).error(R.mipmap.thumbnail_placeholder))
                        .asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null && result != null) {
                            profileImage.setImageBitmap(result);
                        } else
                            profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                });
            }else {
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }

            titleText.setText(subjects.get(pos-1).getName());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=null;
                    // Layer "1" sends the subject as in bindSubject. Layer "2" instead sends the
                    // examPrep entry at the same pos - 1 index, with its text as title, its id as
                    // test_type and frag_type "exampreplast".
                    if(examPrep.getLayer().equals("1")) {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", (Serializable) examPrep);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", "test");
                        intent.putExtra("title", studyModel2.getBasic().getTitle());
                        intent.putExtra("list", (Serializable)subjects.get(pos-1));
                    }
                    else if(examPrep.getLayer().equals("2")) {

                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", (Serializable) examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", examPrep.getList().get(pos-1).getText());
                        intent.putExtra("content_type", "test");
                        intent.putExtra("test_type",examPrep.getList().get(pos-1).getId());
                        intent.putExtra("list", (Serializable) examPrep.getList().get(pos-1));
                        // main_id is written to AppPreferences before startActivity, so it is
                        // already stored when the new activity launches.
                        AppPreferences.getInstance().putString("main_id",examPrep.getList().get(pos-1).getMain_id());

                    }
                    else
                        return;
                    activity.startActivity(intent);
                }
            });
        }
    }
    /**
     * A static entry point that hands off to the instance's private setColorBackground.
     */
    public static void applyColor(SingleStudyAdapter2 adapter, ImageView iv_cartitem, String leftColor) {
        adapter.setColorBackground(iv_cartitem, leftColor);
    }
    private void setColorBackground(ImageView iv_cartitem, String leftColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; a null or
        // empty color is skipped.
        if (!TextUtils.isEmpty(leftColor))
            iv_cartitem.setImageDrawable(new ColorDrawable(Color.parseColor(leftColor)));

    }

    public void showError(String msg,String url){
    }

    /**
     * mutate() keeps the tint from affecting other drawables that share the same resource state.
     * An empty color tints black; otherwise the parsed color is applied with SRC_IN.
     */
    private Drawable tintDrawable(Drawable iconDrawable, String color) {
        iconDrawable.mutate();
        if(TextUtils.isEmpty(color)){
            iconDrawable.setColorFilter(Color.BLACK,
                    PorterDuff.Mode.SRC_IN);
        }else {
            iconDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
        return iconDrawable;
    }
    /**
     * With no network, only a long Toast is shown. Otherwise it requests concept data for the
     * current user, the stored "id" preference, the literal "3" and the id of examPrep's first
     * entry, so examPrep must hold at least one entry.
     */
    private void fetchConceptData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            PostMCQ.getInstance();
            WebInterface service = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = service.API_GET_CONCEPT_DATA_FIRST(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id"), "3", examPrep.getList().get(0).getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                    // A response with no body ends the callback silently, with no message to the
                    // user.
                    if (response.body() == null) {
                        return;
                    }
                    JsonObject apiResponse = response.body();
                    try {
                        // Turns the Gson JsonObject into text and parses it again as an org.json
                        // JSONObject, so the opt and get methods below can read it.
                        JSONObject jsonObject = new JSONObject(apiResponse.toString());
                        Gson jsonParser = new Gson();
                        String status = jsonObject.optString("status");
                        // Only the exact string "true" counts as success. Any other status, or a
                        // missing one, which optString returns as an empty string, takes the error
                        // branch.
                        if (status.equals("true")) {
                            concepts = new ArrayList<>();
                            JSONObject object = jsonObject.getJSONObject("data");

                            // data must contain a "list" array. Each element is turned back into
                            // text and deserialized by Gson into a FileMeta, in list order.
                            for (int i = 0; i < object.optJSONArray("list").length(); i++) {
                                FileMeta fileMeta = jsonParser.fromJson(object.optJSONArray("list").get(i).toString(), FileMeta.class);
                                concepts.add(fileMeta);
                            }
                            // CourseActivity starts only after the full list is parsed, and gets
                            // the ArrayList as a Serializable extra with frag_type "concepts".
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("study_concept", concepts);
                            intent.putExtra("frag_type","concepts");
                            activity.startActivity(intent);


                        } else {
                            // The auth_code goes to SessionUtils first. getString("message") then
                            // throws JSONException if the key is missing, which the catch below
                            // handles.
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            showError(jsonObject.getString("message"), "https://application.portal.example/index.php/api/courses/exam/get_concept");
                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed, so the user sees nothing and no
                        // activity starts.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures such as timeouts go to CommonUtils.handleFailure with the
                    // activity and 0.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }
}
