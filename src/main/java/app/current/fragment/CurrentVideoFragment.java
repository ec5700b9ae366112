/*
 * Shows videos for a stored date range in a list that loads further pages as the user scrolls.
 * onViewCreated sends the first request for the current page and attaches a VideoListAdapter over
 * the videos list; the scroll listener raises the page and requests again once the last row is in
 * view. A response with items appends them and keeps paging on, an empty one turns paging off, and
 * a failed status swaps in the no-data layout and passes the auth code to SessionUtils. The
 * loading flag and requestPending together decide whether a scroll may start a request.
 */
package app.current.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.current.adapter.VideoAdapter;
import app.current.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentVideoFragment extends Fragment
{

    /**
     * Taken from getActivity in onCreate and used as the context for every network check, toast
     * and view object below.
     */
    public Activity activity;


    public ProgressBar progressBar;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    /**
     * Adapter that draws the rows, created in onViewCreated over the videos list; responses
     * refresh it with notifyDataSetChanged.
     */
    public VideoListAdapter adapter;
    public VideoAdapter videoAdapter;
    public ArrayList<Video> videos = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public RelativeLayout noDataLayout;

    private int visibleThreshold = 2;
    /**
     * Set to false only after an empty page comes back; that stops scroll-triggered loading until
     * the view is recreated.
     */
    private boolean loading = true;
    /**
     * Raised just before enqueue and lowered in both callbacks; while it is raised, scroll events
     * start no request.
     */
    private boolean requestPending = false;
    /**
     * Page number sent to the server, starting at 1 and raised by the scroll listener before each
     * further request.
     */
    public int page = 1, pageSize = 10;
    /**
     * onScrolled stores the attached child count in firstVisible, the first visible position in
     * visibleCount and the adapter item count in totalCount.
     */
    public int visibleCount, firstVisible, totalCount, unusedCount;
    public String lastId;

    public CurrentVideoFragment()
    {
        // Required empty public constructor
    }


    public static CurrentVideoFragment newInstance()
    {
        CurrentVideoFragment fragment = new CurrentVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_current_af_video, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_video);
        progressBar = view.findViewById(R.id.progressbar);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_found);

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Unlike the quiz list, page and loading are reset only when old rows exist; with an empty
        // list they keep their values from the previous view.
        if (videos.size() > 0)
        {
            videos.clear();
            page = 1;
            setLoading(true);
        }

        // onResponse uses the adapter assigned just below, so it has to be in place before the
        // response is handled.
        loadVideos();


        adapter = new VideoListAdapter(activity, videos);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                firstVisible = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                // Example: with 4 attached children and the first visible at position 6 of 10
                // items, 4 + 6 = 10, and the next page is fetched.
                visibleCount = layoutManager.findFirstVisibleItemPosition();

                if (isLoading() && !requestPending)
                {
                    // End of the list reached: remember the last id and fetch the next page
                    if (firstVisible + visibleCount == totalCount)
                    {
                        // Because the body sets i to totalCount, it runs at most once: for 10
                        // items, page rises by one and lastId takes the id at index 9.
                        for (int i = 0; i < totalCount; i++)
                        {
                            page++;
                            lastId = videos.get((totalCount - 1) - i).getId();
                            i = totalCount;
                        }
                        loadNextPage();

                    }
                }

                String checksum = String.valueOf(page);
            }

        });

    }


    private void loadVideos()
    {

        // Without a network only a toast appears; no request is made, requestPending stays false,
        // and page is not rolled back.
        if (AppUtils2.isNetworkAvailable(activity))
        {
            String param = String.valueOf(page);
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            String token = CommonUtils.getUserId();
            String from = AppPreferences.getInstance().getString("FROM_DATE_FOR_API");
            String to = AppPreferences.getInstance().getString("TO_DATE_FOR_API");
            // The user id, date bounds and page are all read fresh for this call, with the page
            // passed as a string.
            Call<JsonObject> call = apiService.API_GET_current_af_Video(token, from, to, String.valueOf(page));
            requestPending = true;
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
                {
                    // Lowered for every response, including one with a null body or a failed
                    // status, so the scroll trigger is unblocked again.
                    requestPending = false;
                    Gson gson = new com.google.gson.Gson();
                    // Retrofit leaves the body null for an unsuccessful HTTP code, and then
                    // nothing on screen changes.
                    if (response.body() != null)
                    {
                        JsonElement apiResponse = response.body();
                        String mResponse = response.toString();
                        try
                        {
                            JSONObject obj = new JSONObject(apiResponse.toString());
                            String status = obj.optString("status");
                            if (status.equals("true"))
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                JSONArray jsonArray;
                                try
                                {
                                    jsonArray = obj.getJSONArray("data");

                                    // Items are added after the existing ones, and paging stays on
                                    // for the next scroll.
                                    if (jsonArray.length() > 0)
                                    {

                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            Video video = gson.fromJson(jsonArray.get(i).toString(), Video.class);
                                            videos.add(video);
                                        }
                                        setLoading(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        // Paging stops after an empty page; the no-data layout
                                        // appears only for page 1, so an empty later page keeps
                                        // the loaded rows visible.
                                        setLoading(false);
                                        if (page == 1)
                                        {

                                            recyclerView.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);

                                        }

                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // A status other than "true" hides the list and hands the
                                // auth_code field to SessionUtils.
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                String authCode = obj.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, authCode);
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t)
                {
                    requestPending = false;
                    // The failure goes to CommonUtils.handleFailure; the list and page are left
                    // unchanged.
                    CommonUtils.handleFailure(t, activity, 0);
                }


            });
        }
        else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    private boolean isLoading()
    {
        return loading;
    }

    private boolean setLoading(boolean loading)
    {
        return this.loading = loading;
    }

    /**
     * Sends the request for the page value the scroll listener has already raised.
     */
    private void loadNextPage()
    {
        loadVideos();
    }

}
