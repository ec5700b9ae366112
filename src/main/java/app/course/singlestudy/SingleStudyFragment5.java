/*
 * Lists every tile of the study model in the arguments as cards, and opens a chosen tile through
 * openTile. openTile stores the tile's type, id, name and revert_api in AppPreferences, then
 * branches on the third #-separated segment of revert_api. Segments 1 and 3 start CourseActivity
 * with an empty ExamPrepItem and a fragment type; any other value sends the master-data request
 * through ApiRequest. createRequest builds that request from the stored preferences, and onSuccess
 * parses the reply into an ExamPrepItem and shows it in a bottom sheet through showExamPrepDialog.
 */
package app.course.singlestudy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import app.courses.adapter.CardAdapter;
import app.courses.adapter.SingleStudyAdapter;
import app.network.SessionUtils;
import app.network.endpoints.ApiRequest;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleStudyFragment5 extends BaseFragment implements ApiRequest.ApiCallback {

    public RecyclerView recyclerView;
    public ExamPrepItem pendingExamPrep;
    public SinglestudyModel studyModel;
    public int tilePosition;
    public ExamPrepItem examPrepItem;
    public CardAdapter tilesAdapter;
    public Activity activity;
    /**
     * Holds a copy of the model's tiles that the card adapter displays.
     */
    public ArrayList<Cards> tiles = new ArrayList<>();
    public String flowType;
    public String contentKey;
    public RelativeLayout emptyView;
    /**
     * Keeps the most recent bottom sheet built by showExamPrepDialog.
     */
    public BottomSheetDialog examPrepDialog;
    public RecyclerView dialogRecycler;

    public SingleStudyFragment5() {
        // Required empty public constructor
    }

    public static SingleStudyFragment5 newInstance() {
        SingleStudyFragment5 fragment = new SingleStudyFragment5();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_pager_parent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyelr_data);

        emptyView = view.findViewById(R.id.rl_no_data_found);
        if (getArguments() != null) {
            if (getArguments().containsKey("study_data")) {
                studyModel = (SinglestudyModel) getArguments().getSerializable("study_data");
            }
        }
        // A fresh list is made on each view creation, so tiles from an earlier view are not added
        // a second time.
        tiles = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A null or empty tile list shows the no-data layout instead of the list. studyModel
        // itself must be set, because it is read without a check.
        if (studyModel.getTiles() != null && studyModel.getTiles().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tiles.addAll(studyModel.getTiles());
            // The fragment itself is handed to the adapter along with the model and the tile copy.
            recyclerView.setAdapter(new CardAdapter(activity, studyModel, tiles, this));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


    }


    /**
     * Builds a bottom sheet whose list shows prepItem through a SingleStudyAdapter, taking its
     * content type from the tile_type stored by openTile.
     */
    @SuppressLint("SetTextI18n")
    public void showExamPrepDialog(Activity context, ExamPrepItem prepItem) {
        try {
            examPrepDialog = new BottomSheetDialog(
                    context,
                    R.style.videosheetDialogThemenew
            );

            // The content view must be set before findViewById below can find the recycler inside
            // the sheet.
            examPrepDialog.setContentView(R.layout.layer_one_dailog);

            examPrepDialog.getWindow().getAttributes().windowAnimations =
                    R.style.PauseDialogAnimationnew;

            examPrepDialog.setCanceledOnTouchOutside(true);

            if (examPrepDialog != null && !examPrepDialog.isShowing()) {
                examPrepDialog.show();
            }
            // The recycler is looked up only after show; the content view was set earlier, so it
            // is already present.
            dialogRecycler = examPrepDialog.findViewById(R.id.recycler_first_layer);
            dialogRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            SingleStudyAdapter singleStudyAdapter = new SingleStudyAdapter(getActivity(), studyModel, prepItem);
            singleStudyAdapter.contentType = AppPreferences.getInstance().getString("tile_type");
            dialogRecycler.setAdapter(singleStudyAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        // Only the master-data url gets a request; every other url returns null.
        switch (url) {
            case "https://api.example/index.php/api/courses/exam/get_master_data":
                // Starts from an Ion load of the endpoint, adds the user id and a fixed layer of
                // 1, and through the nested helper calls adds the stored id, tile_type (paired
                // with the name type), tile_id and revert_api. This depends on openTile having
                // written those keys first.
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.putPreferenceParam("revert_api",
                        CommonUtils.putPreferenceParam("tile_id",
                        CommonUtils.putPreferenceParam("tile_type",
                        CommonUtils.putPreferenceParam("id",
                        CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                        .load("https://api.example/index.php/api/courses/exam/get_master_data"), "user_id"), "id")
                        .setBodyParameter("layer", "1"), "type"), "tile_id"), "revert_api");
        }

        return null;
    }

    @Override
    public void onError(String url, String tag, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String url, String tag) throws JSONException {
        Gson jsonParser = new Gson();
        String logInfo = ":SingleStudy:" + url + ":jsonobject:" + jsonObject;
        switch (url) {
            case "https://api.example/index.php/api/courses/exam/get_master_data":
                // A true status leads to the parse below; any other status goes to session
                // handling that also carries the server message.
                if (jsonObject.optString("status").equals("true")) {
                    try {
                        JSONObject data = new JSONObject(jsonObject.toString());

                        String status = data.toString();
                        String actualStatus = data.toString();
                        if (data.optString("status").equals("true")) {
                            // Parsed with Gson from the data text, then shown right away in the
                            // bottom sheet.
                            examPrepItem = jsonParser.fromJson(data.optString("data"), ExamPrepItem.class);
                            showExamPrepDialog(activity, examPrepItem);
                        } else {
                            SessionUtils.handleSessionCode(
                                    activity,
                                    data.optString("auth_code", data.getString("message")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SessionUtils.handleSessionCodeWithMessage(
                            activity,
                            jsonObject.optString("auth_code"), jsonObject.optString("message"));
                }

                break;

        }

    }

    /**
     * newPosition must be a valid index into studyModel.getTiles(), and revert_api must split into
     * at least three #-separated parts.
     */
    public void openTile(SinglestudyModel studyModel, int newPosition) {
        AppPreferences.getInstance().putString("tile_type", (studyModel.getTiles().get(newPosition)).getType());
        AppPreferences.getInstance().putString("tile_id", (studyModel.getTiles().get(newPosition)).getId());
        AppPreferences.getInstance().putString("tiles_name", (studyModel.getTiles().get(newPosition)).getTile_name());
        String tileName = (studyModel.getTiles().get(newPosition)).getTile_name();
        AppPreferences.getInstance().putString("revert_api", (studyModel.getTiles().get(newPosition)).getRevert_api());
        String revertApi = (studyModel.getTiles().get(newPosition)).getRevert_api();
        // For example, a#b#1 gives parts[2] equal to 1, which opens CourseActivity as examprep.
        String[] parts = AppPreferences.getInstance().getString("revert_api").split("\\#");
        String revertValue = parts[2];
        examPrepItem = new ExamPrepItem();
        if (revertValue.equalsIgnoreCase("1")) {
            Intent intent = new Intent(activity, CourseActivity.class);
            // Both activity branches pass an empty ExamPrepItem and an empty Lists; the request
            // branch is the only one that fetches data here.
            intent.putExtra("examprep", examPrepItem);
            intent.putExtra("frag_type", "examprep");
            intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
            // A tile with an empty name, such as type video with name "", gets video as its title.
            intent.putExtra("title", ((TextUtils.isEmpty((studyModel.getTiles().get(newPosition)).getTile_name()))
                    ? AppPreferences.getInstance().getString("tile_type")
                    : (studyModel.getTiles().get(newPosition)).getTile_name()));
            intent.putExtra("list", new Lists());
            activity.startActivity(intent);

        } else if (revertValue.equalsIgnoreCase("3")) {
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("examprep", examPrepItem);
            intent.putExtra("frag_type", "exampreplast");
            // Unlike the examprep branch, this title has no fallback to the tile type.
            intent.putExtra("title", (studyModel.getTiles().get(newPosition)).getTile_name());
            intent.putExtra("content_type", AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id"));
            intent.putExtra("test_type", new Total());
            intent.putExtra("list", new Lists());
            // main_id is reset to an empty string before the last-layer screen opens.
            AppPreferences.getInstance().putString("main_id", "");
            activity.startActivity(intent);
        } else {
            // The tile's type is passed as the tag; createRequest then builds the request from the
            // preferences written above, and the reply arrives in onSuccess.
            new ApiRequest(this, getContext()).sendRequest("https://api.example/index.php/api/courses/exam/get_master_data", (studyModel.getTiles().get(newPosition)).getType(), true);
        }
    }


}
