/*
 * Shows one course tile's exam-prep content in a vertical list. On view creation it takes the tile
 * at the given position from the study model in the arguments and copies its type, id, name and
 * revert_api string into AppPreferences. The third #-separated segment of revert_api picks the
 * request: 3 goes through fetchPracticeData, and any other value goes through fetchFlowData. Both
 * requests read their parameters back from AppPreferences, so those writes must happen first. A
 * successful response is parsed into an ExamPrepItem and passed to applyExamPrep, which fills the
 * list through a CourseAdapter.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.courses.adapter.CourseAdapter;
import app.network.ApiClient;
import app.network.endpoints.ApiRequest;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.SessionUtils;
import app.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepFlowFragment extends BaseFragment implements ApiRequest.ApiCallback {

    public RecyclerView recyclerView;
    public SinglestudyModel studyModel;
    /**
     * Index into studyModel.getTiles(), read from the position argument together with study_data.
     */
    public int tilePosition;
    public CourseAdapter examPrepAdapter;
    /**
     * Captured in onCreate and used later by the asynchronous callbacks, the toasts and the
     * adapter.
     */
    public Activity activity;
    public ExamPrepItem pendingExamPrep;
    public ExamPrepItem examPrepItem;
    /**
     * Set to "2" when the segment is 1 and to "1" for other values except 3; it stays null on the
     * 3 path, which never reads it.
     */
    public String flowType;
    /**
     * tile_type followed by tile_id, so type test with id 42 gives test42. It is set only on the 1
     * and 3 paths; on the other path it stays null, and fetchFlowData does not read it there.
     */
    public String contentKey;

    public ExamPrepFlowFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments start empty, and onViewCreated uses studyModel without a null check, so the
     * caller has to add study_data and position before the view is created.
     */
    public static ExamPrepFlowFragment newInstance() {
        ExamPrepFlowFragment fragment = new ExamPrepFlowFragment();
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
        if (getArguments() != null) {
            if (getArguments().containsKey("study_data")) {
                studyModel = (SinglestudyModel) getArguments().getSerializable("study_data");
                tilePosition = getArguments().getInt("position");
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // These preference writes feed every request parameter read later by fetchFlowData and
        // fetchPracticeData.
        AppPreferences.getInstance().putString("tile_type", (studyModel.getTiles().get(tilePosition)).getType());
        AppPreferences.getInstance().putString("tile_id", (studyModel.getTiles().get(tilePosition)).getId());
        AppPreferences.getInstance().putString("tiles_name", (studyModel.getTiles().get(tilePosition)).getTile_name());
        String tileName = (studyModel.getTiles().get(tilePosition)).getTile_name();
        AppPreferences.getInstance().putString("revert_api", (studyModel.getTiles().get(tilePosition)).getRevert_api());
        String revertApi = (studyModel.getTiles().get(tilePosition)).getRevert_api();
        // A revert_api of x#y#3 splits into three parts, and parts[2] gives 3, which takes the
        // practice branch below.
        String[] parts = AppPreferences.getInstance().getString("revert_api").split("\\#");
        String revertValue = parts[2];
        // This is a placeholder; it is replaced when a successful response is parsed.
        examPrepItem = new ExamPrepItem();
        if (revertValue.equalsIgnoreCase("1")) {
            flowType = "2";
            contentKey = AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id");
        } else if (revertValue.equalsIgnoreCase("3")) {
            contentKey = AppPreferences.getInstance().getString("tile_type") + AppPreferences.getInstance().getString("tile_id");
            fetchPracticeData();
            // Returning here keeps fetchFlowData from running, so each view creation sends only
            // one request.
            return;
        } else {
            flowType = "1";
        }
        fetchFlowData();


    }

    /* ================= API CALL ================= */

    private void fetchFlowData() {
        // When there is no network, the user sees a toast, no request is sent and the list stays
        // empty.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgressDialog();

        PostMCQ.getInstance();
        WebInterface api = ApiClient.createService(WebInterface.class);

        // With flowType 2, a contentKey equal to test plus tile_id (ignoring case), meaning the
        // tile type is test, selects the layer-2 call, and other keys select the layer-2_2 call.
        // Any other flowType uses getnewflowdata with layer 1. Because the outer condition is
        // checked first, contentKey is read only when flowType is 2.
        Call<JsonObject> call =
                flowType.equalsIgnoreCase("2")
                        ? (contentKey.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))
                        ? api.getnewflowdatalayer2(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("id"), "2", "", AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"))
                        : api.getnewflowdatalayer2_2(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("id"), "2", "", AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api")))
                        : api.getnewflowdata(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("id"), "1", AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before any early return, so it never stays on
                // screen.
                dismissProgressDialog();
                JsonObject res = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses; in that case nothing
                // is shown and no error is reported.
                if (res == null) return;

                try {
                    // Converting the Gson tree to org.json through its text lets optString read
                    // fields with empty defaults. Any JSONException is caught below.
                    JSONObject json = new JSONObject(res.toString());
                    Gson parser = new Gson();
                    json.toString();
                    // optString turns a boolean true into the text true, so both a JSON boolean
                    // and the string match here.
                    if (json.optString("status").equals("true")) {
                        // The text of the data member is parsed by Gson into the item that feeds
                        // the adapter.
                        examPrepItem = parser.fromJson(json.optString("data"), ExamPrepItem.class);
                        applyExamPrep(ExamPrepFlowFragment.this, examPrepItem);
                    } else {
                        // Any status other than true is passed to session handling with auth_code,
                        // which is an empty string when that member is absent.
                        SessionUtils.handleSessionCode(
                                activity,
                                json.optString("auth_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgressDialog();
                // Transport failures such as timeouts or no connection end up here after the
                // dialog is dismissed.
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /**
     * This follows the same offline check, progress dialog and response handling as fetchFlowData,
     * but sends a layer-3 request. onViewCreated reaches it only when the revert segment is 3.
     */
    private void fetchPracticeData() {

        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgressDialog();

        PostMCQ.getInstance();
        WebInterface api = ApiClient.createService(WebInterface.class);

        // A test tile, where contentKey equals test plus tile_id, uses the test-practice call with
        // three empty arguments. Every other tile type uses the video/pdf call with two.
        Call<JsonObject> call =
                (contentKey.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id")))
                        ? api.getnewflowdatalayer3_test_practice(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("id"), "1", "", "", "",
                        AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"),
                        AppPreferences.getInstance().getString("revert_api"))

                        : api.getnewflowdatalayer3_video_pdf_con_(CommonUtils.getUserId(),
                        AppPreferences.getInstance().getString("id"), "1", "", "",
                        AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"),
                        AppPreferences.getInstance().getString("revert_api"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissProgressDialog();
                JsonObject res = response.body();
                if (res == null) return;

                try {
                    JSONObject json = new JSONObject(res.toString());
                    Gson parser = new Gson();
                    json.toString();
                    if (json.optString("status").equals("true")) {
                        examPrepItem = parser.fromJson(json.optString("data"), ExamPrepItem.class);
                        applyExamPrep(ExamPrepFlowFragment.this, examPrepItem);
                    } else {
                        SessionUtils.handleSessionCode(
                                activity,
                                json.optString("auth_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgressDialog();
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /* ================= UI ================= */

    private void showExamPrep(ExamPrepItem prepItem) {
        // The adapter receives the whole item, its list as the rows, and the study model from the
        // arguments.
        examPrepAdapter = new CourseAdapter(
                activity,
                prepItem,
                prepItem.getList(),
                studyModel
        );
        recyclerView.setAdapter(examPrepAdapter);
    }

    /* ================= HELPERS ================= */

    public static void applyExamPrep(
            ExamPrepFlowFragment fragment,
            ExamPrepItem prepItem) {

        // Static entry point that lets the anonymous callbacks reach the private showExamPrep on
        // this fragment.
        fragment.showExamPrep(prepItem);
    }


    /**
     * This fragment loads its data through Retrofit, so createRequest returns null for every url,
     * and onError and onSuccess below do nothing.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        return null;
    }

    @Override
    public void onError(String url, String tag, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String url, String tag) throws JSONException {

    }
}
