/*
 * Shows a list of videos for the NordeNix host, using the host's videoList as the only data store.
 * onAttach stores the host, and onCreateView inflates the layout and prepares the RecyclerView.
 * onViewCreated then binds an adapter straight away if the list already has items, or calls
 * loadVideos, which downloads the videos, appends them to that list and binds the adapter. The
 * adapter sends favourite changes back through onResult, which writes them into the same shared
 * list and redraws it.
 */
package app.nordenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.CommonUtils;

import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.callback.ResultCallback2;
import app.feed.adapter.VideoListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the video list kept on the NordeNix activity, so it outlives this fragment's views and is
 * fetched only when empty.
 */
public class CurrentAffairFragment2 extends BaseFragment implements ResultCallback2 {

    /**
     * Built anew each time the list is bound; onResult calls notifyDataSetChanged on it, so it
     * must be set before any result arrives.
     */
    private VideoListAdapter adapter;
    public NordeNix  nordeNix;
    private Context context;
    public RecyclerView videoRecycler;


    /**
     * When offline it only shows a toast; otherwise a progress dialog covers the request and is
     * dismissed on both success and failure.
     */
    private void loadVideos() {
        if (AppUtils2.isNetworkAvailable(nordeNix)) {
            showProgressDialog();
            WebInterface retrofitApi = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call;
           // Only the user id varies here; every other argument is a fixed literal.
           call = retrofitApi.API_GET_SINGLE_CAT_VIDEO_DATA(CommonUtils.getUserId(), "0", "","", "","");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    JsonObject apiResponse;
                    if (response.body() != null) {
                        apiResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(apiResponse.toString());
                            // A false status goes to session handling with the reply's auth_code;
                            // a JSON parse error is only logged, and the list stays unbound.
                            if (object.optBoolean("status")) {
                                JSONArray dataArray = object.getJSONArray("data");

                                // Each element is mapped by Gson into a Video and appended to the
                                // host's list; onViewCreated calls this method only when that list
                                // is empty.
                                for(int i =0;i<dataArray.length(); i++){
                                    JSONObject videoObject = dataArray.getJSONObject(i);
                                    Video video = parser.fromJson(videoObject.toString(), Video.class);
                                    nordeNix.videoList.add(video);
                                }

                                // The fragment passes itself as the ResultCallback2, so favourite
                                // toggles in a row come back to onResult.
                                adapter = new VideoListAdapter(nordeNix, nordeNix.videoList, context,CurrentAffairFragment2.this);
                                videoRecycler.setAdapter(adapter);
                            } else {
                                SessionUtils.handleSessionCode(nordeNix, object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // The failure's own message is shown as a short toast.
                    Toast.makeText(nordeNix,t.getMessage() , Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(nordeNix, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    private void initRecyclerView(View view) {
        videoRecycler = (RecyclerView) view.findViewById(R.id.ibt_daily_dose_RV);
        // Uses the context stored in onAttach, so this must run after attach.
        videoRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    public static CurrentAffairFragment2 newInstance() {

        // The bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        CurrentAffairFragment2 fragment = new CurrentAffairFragment2();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onResult(int position, String result) {
        // The position indexes the host's videoList, the same list the adapter shows;
        // notifyDataSetChanged then redraws every row.
        nordeNix.videoList.get(position).setIs_favourite(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a NordeNix, otherwise this cast throws ClassCastException.
        nordeNix = ((NordeNix) context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are ignored.
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A list that outlived an earlier view is shown again without a new request.
        if(!nordeNix.videoList.isEmpty()){
            adapter =  new VideoListAdapter(nordeNix, nordeNix.videoList, context, CurrentAffairFragment2.this);
            videoRecycler.setAdapter(adapter);
        }else{
            loadVideos();
        }

    }

}
