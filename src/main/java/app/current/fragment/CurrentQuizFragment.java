/*
 * Shows quizzes for a stored date range as a paged list that grows on scroll. onViewCreated resets
 * the page, sends the first request and attaches the adapter over the quizzes list; the scroll
 * listener raises the page and sends the next request when the last row comes into view. Each
 * response with items appends them and keeps paging on, an empty page turns paging off, and a
 * failed status shows the no-data layout and hands the auth code to SessionUtils. The loading flag
 * and requestInFlight together gate the scroll trigger, so scrolling starts no request while one
 * is pending.
 */
package app.current.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.current.adapter.QuizListAdapter;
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

public class CurrentQuizFragment extends Fragment
{

    /**
     * Cached in onCreate and used as the context for network checks, toasts, the layout manager
     * and the adapter.
     */
    public Activity activity;


    public RecyclerView recyclerView;
    public QuizListAdapter adapter;

    public ArrayList<Quiz_Basic_Info> quizzes = new ArrayList<>();

    public LinearLayoutManager layoutManager;

    public RelativeLayout noDataLayout;

    private int visibleThreshold = 2;
    /**
     * True while more pages may exist. A page that comes back empty sets it to false, which stops
     * any further paging until the view is recreated.
     */
    private boolean loading = true;
    /**
     * True from enqueue until onResponse or onFailure runs; while it is set, scrolling sends no
     * further request.
     */
    private boolean requestInFlight = false;
    /**
     * One-based page number sent with each request; the scroll listener raises it before
     * requesting the next page.
     */
    public int page = 1, pageSize = 10;
    /**
     * As assigned in onScrolled, firstVisible holds the attached child count, visibleCount the
     * first visible position and totalCount the item count.
     */
    public int visibleCount, firstVisible, totalCount, unusedCount;
    public String lastId;


    public CurrentQuizFragment()
    {
        // Required empty public constructor
    }


    /**
     * Arguments are an empty Bundle; the fragment reads all its inputs from preferences and
     * CommonUtils at request time.
     */
    public static CurrentQuizFragment newInstance()
    {
        CurrentQuizFragment fragment = new CurrentQuizFragment();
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
        return inflater.inflate(R.layout.fragment_current_af_quiz_fragmnet, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();


    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView =  view.findViewById(R.id.recycler_quiz);
        noDataLayout =  view.findViewById(R.id.rl_no_data_found);


        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The quizzes list and page live on the fragment instance across view recreation, so they
        // are reset here to avoid duplicate rows.
        if (quizzes.size() > 0)
        {
            quizzes.clear();
        }
        page = 1;
        setLoading(true);

        // onResponse calls adapter.notifyDataSetChanged, so the adapter set just below must exist
        // before the response is handled.
        loadQuizzes();

        adapter = new QuizListAdapter(activity, quizzes);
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
                // Example: 5 attached children, with the first visible at position 15 of 20 items,
                // gives 5 + 15 = 20, which triggers the next page.
                visibleCount = layoutManager.findFirstVisibleItemPosition();

                if (isLoading() && !requestInFlight)
                {
                    // End of the list reached: remember the last id and fetch the next page
                    if (firstVisible + visibleCount == totalCount)
                    {
                        // The loop body runs at most once because it sets i to totalCount: with 20
                        // items, page goes from 1 to 2 and lastId becomes the id at index 19.
                        for (int i = 0; i < totalCount; i++)
                        {
                            page++;
                            lastId = quizzes.get((totalCount - 1) - i).getId();
                            i = totalCount;
                        }
                        loadNextPage();

                    }
                }

                String checksum = String.valueOf(page);
            }

        });
    }


    private void loadQuizzes()
    {

        // When offline, only a toast is shown; requestInFlight stays false, and page keeps any
        // increment the scroll listener already made.
        if (AppUtils2.isNetworkAvailable(activity))
        {
            String param = String.valueOf(page);
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            String token = CommonUtils.getUserId();
            String from = AppPreferences.getInstance().getString("FROM_DATE_FOR_API");
            String to = AppPreferences.getInstance().getString("TO_DATE_FOR_API");
            // The date bounds are read from preferences on every call, so changing them affects
            // the next page requested.
            Call<JsonObject> call = apiService.API_GET_current_af_quiz(token, from, to,String.valueOf(page));
            // Set before enqueue so that a scroll event between now and the callback cannot send a
            // second request.
            requestInFlight = true;
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response)
                {
                    // Cleared on every response, even one with a null body or a failed status, so
                    // the scroll trigger is unblocked again.
                    requestInFlight = false;
                    Gson gson = new com.google.gson.Gson();
                    // A null body, which Retrofit gives for an unsuccessful HTTP code, leaves the
                    // list and views unchanged.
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

                                    // A non-empty page is appended after the existing rows, and
                                    // paging stays enabled.
                                    if (jsonArray.length() > 0)
                                    {
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            Quiz_Basic_Info c = gson.fromJson(jsonArray.get(i).toString(), Quiz_Basic_Info.class);
                                            quizzes.add(c);
                                        }
                                        setLoading(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                    else
                                    {

                                        // An empty page ends paging; the no-data layout replaces
                                        // the list only on the first page, so later empty pages
                                        // keep the rows already shown.
                                        setLoading(false);
                                        if(page==1)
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
                                // Any status other than "true" hides the list and passes the
                                // auth_code value to SessionUtils.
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
                    requestInFlight = false;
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
     * Requests the page number as it stands, after the scroll listener has raised it.
     */
    private void loadNextPage()
    {
        loadQuizzes();
    }
}
