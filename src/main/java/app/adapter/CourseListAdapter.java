/*
 * Turns either a list of units or a list of topics into expandable rows, with isTopicList choosing
 * which list every adapter method reads. Each row gets a numbered round badge, a title, a live
 * marker and a nested RecyclerView of its children (subtopics for a topic, chapters for a unit).
 * Tapping a row with children toggles its expanded flag, clears the flag on every other item and
 * rebinds all rows. Tapping a childless topic starts CourseActivity at once. Tapping a childless
 * unit first fetches that unit's topics over the network, then starts CourseActivity with them.
 * The static accessors let the anonymous listeners and callbacks reach the private fields.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.adapter.TagAdapter;
import app.course.adapter.TopicListAdapter;
import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import app.ui.util.ViewAnimations;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseListAdapter  extends BaseAdapter {

    /**
     * Set only by the topic constructor, so it stays null in unit mode.
     */
    private List<TopicData> topicData;
    /**
     * Set only by the unit constructor, so it stays null in topic mode.
     */
    private List<UnitData> unitData;
    public boolean enabled =true;
    /**
     * Defaults to false, so the unit constructor gives unit mode; the topic constructor copies its
     * flag here.
     */
    public  boolean isTopicList = false;

    private Context context;
    /**
     * Created lazily in getView, so it is non-null once any row has been bound.
     */
    public ArrayList<String> expandedIds;
    /**
     * Reassigned to the new row's recycler on every getView call; the click listeners and
     * animation callbacks read this field when they fire, not the recycler of the row that was
     * bound.
     */
    public RecyclerView navRecycler;
    /**
     * When true, every row's child list is shown with an up arrow first; the later isSetExpanded
     * check in getView still collapses rows whose item flag is false.
     */
    public boolean expandOnBind = false;
    /**
     * Replaced on every getView call; setRowExpanded notifies whichever adapter was created last.
     */
    public TopicListAdapter subtopicAdapter;
    /**
     * Every inflated row is appended, and nothing in this class removes entries.
     */
    private List<View> viewList;

    /**
     * Index into unitData, set when a childless unit row is tapped and read by fetchTopics and its
     * response callback.
     */
    public int selectedIndex = 0;
    /**
     * Supplied only by the topic constructor; passed on to each subtopic adapter and to
     * CourseActivity as extras.
     */
    private String unit_id,chapter_id;
   /**
    * Like navRecycler, overwritten with the nested scroll view of the most recently built row.
    */
   public NestedScrollView scrollView;
    /**
     * Holds the topics from the latest successful fetch; it is replaced with an empty list before
     * each parse.
     */
    private List<TopicData> topicData1;
    /**
     * A new dialog is created for each fetch and dismissed on both response and failure.
     */
    public LoadingDialog loadingDialog;
    public TagAdapter rowHelper;

    /**
     * Unit mode: topicData stays null and isTopicList keeps its default of false.
     */
    public CourseListAdapter(Context context, ArrayList<UnitData> unitData) {
        this.context = context;
        this.unitData = unitData;
        viewList = new ArrayList<>();
    }

    /**
     * Topic mode when isTOpic is true; with false the adapter would read unitData, which this
     * constructor never sets.
     */
    public CourseListAdapter(Context context, String unit_id, String chapter_id, ArrayList<TopicData> topicData, boolean isTOpic) {
        this.context = context;
        this.topicData = topicData;
        this.isTopicList = isTOpic;
        this.unit_id = unit_id;
        this.chapter_id = chapter_id;
        viewList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return isTopicList?topicData.size():unitData.size();
    }

    @Override
    public Object getItem(int position) {
        return isTopicList?topicData.get(position):unitData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.single_row_list_group, parent, false);

        if (isTopicList)
        {

            ImageView live_rh = rowView.findViewById(R.id.liveIV);
            // Shows the live marker only when is_live equals "1"; null or any other value hides
            // it.
            if(topicData.get(position).getIs_live() != null && topicData.get(position).getIs_live().equals("1"))
                live_rh.setVisibility(View.VISIBLE);
            else
                live_rh.setVisibility(View.GONE);

            String name1 = topicData.get(position).getName();


            RelativeLayout itemView = rowView.findViewById(R.id.RL1);
            TextView textView = rowView.findViewById(R.id.listTitle);
            ImageView imageView = rowView.findViewById(R.id.icon);
            ImageView iconadd = rowView.findViewById(R.id.iconadd);
            ImageView logoIV = rowView.findViewById(R.id.study_item_logoIV);
            scrollView = rowView.findViewById(R.id.nested_scroll_view);
            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(context.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logoIV.setImageDrawable(drawable);
            textView.setText(name1);
            // The arrow appears only when the topic has subtopics, which matches the click
            // handler's branch.
            if (topicData.get(position).getSubTopic().size() > 0) {
                iconadd.setVisibility(View.VISIBLE);
            } else {
                iconadd.setVisibility(View.GONE);
            }
            navRecycler = rowView.findViewById(R.id.navRV);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            navRecycler.setLayoutManager(layoutManager);
            // Starts hidden; expandOnBind and the stored expanded flag further down decide the
            // final visibility.
            navRecycler.setVisibility(View.GONE);

            if (expandedIds == null) {
                expandedIds = new ArrayList<>();
            }



            // Clicking a subtopic stores its item_id under "subtitlecourse", then forwards the id
            // to the onSubtopicClicked hook with position 0.
            subtopicAdapter = new TopicListAdapter(topicData.get(position).getSubTopic(), topicData.get(position).getId(), unit_id,chapter_id, context, true) {
                @Override
                public void onSubTopicClick(String subtopicName, String item_id) {
                    AppPreferences.getInstance().putString("subtitlecourse", item_id);
                    onSubtopicClicked(item_id, 0);
                }


            };



            // Keeps the inner list from taking part in nested scrolling, so the enclosing scroll
            // view handles the scrolling.
            navRecycler.setNestedScrollingEnabled(false);
            navRecycler.setAdapter(subtopicAdapter);


            if (expandOnBind) {
                navRecycler.setVisibility(View.VISIBLE);
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            }








            // Both views carry the whole row as their tag, so the click handler can read the
            // title, and setRowExpanded can reach navRV through the tag.
            itemView.setTag(rowView);
            iconadd.setTag(rowView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000L) {
                        return;
                    }
                    // lastClickTime is a single shared value for all rows in both modes. A tap at
                    // 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second tap is
                    // dropped.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    // Toggling flips the item's flag. collapseOtherTopics then clears every other
                    // flag and calls notifyDataSetChanged, and the rebind applies the flags at the
                    // end of getView.
                    if (topicData.get(position).getSubTopic().size() > 0) {
                        if (topicData.get(position).isSetExpanded()) {
                            ViewAnimations.collapse(navRecycler);
                            iconadd.setImageDrawable(getContext(CourseListAdapter.this).getResources().getDrawable(R.mipmap.down_arrow));
                            topicData.get(position).setSetExpanded(false);

                        } else {
                            topicData.get(position).setSetExpanded(true);
                            navRecycler.setVisibility(View.VISIBLE);
                            navRecycler.setVisibility(View.VISIBLE);
                            ViewAnimations.expand(navRecycler, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void onFinished() {
                                    scrollToView(scrollView, navRecycler);
                                }
                            });


                            iconadd.setImageDrawable(getContext(CourseListAdapter.this).getResources().getDrawable(R.mipmap.up_arrow));

                        }
                        collapseOtherTopics(position);
                    }
                 else {
                        // The title is read through the tag, which holds the row view set above.
                        TextView textView = ((View) view.getTag()).findViewById(R.id.listTitle);
                        // Putting null under "subtitle" clears that preference whenever the title
                        // matches "Specialities", in any letter case.
                        if (textView.getText().toString().equalsIgnoreCase("Specialities")) {

                            AppPreferences.getInstance().putString("subtitle", null);



                        }
                        // Opens the detail screen for this topic with an empty sub_topic_id; unit
                        // and chapter ids come from the topic constructor.
                        Intent intent = new Intent(getContext(CourseListAdapter.this), CourseActivity.class);
                        intent.putExtra("title",  topicData.get(position).getName());
                        intent.putExtra("frag_type", "course_detail");
                        intent.putExtra("topic_id",topicData.get(position).getId());
                        intent.putExtra("sub_topic_id", "");
                        intent.putExtra("unit_id", getUnitId(CourseListAdapter.this));
                        intent.putExtra("chapter_id", getChapterId(CourseListAdapter.this));

                        getContext(CourseListAdapter.this).startActivity(intent);
                        // Passes the row title, not an id, to the hook; the subtopic click above
                        // passes an item id instead.
                        onSubtopicClicked(textView.getText().toString(), 0);
                    }
                }
            });


            viewList.add(rowView);

            // Reapplies the stored flag on every bind. Because notifyDataSetChanged rebuilds rows
            // through getView, this is what makes a toggle last.
            if (topicData.get(position).isSetExpanded()) {

                navRecycler.setVisibility(View.VISIBLE);
                ViewAnimations.expand(navRecycler, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToView(scrollView, navRecycler);
                    }
                });
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));

            } else {

                ViewAnimations.collapse(navRecycler);
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));

            }
        }
        else {


            // Mirrors the topic branch, but its children are the unit's chapters and a childless
            // row triggers a network fetch instead of opening a screen directly.
            ImageView live_rh1 = rowView.findViewById(R.id.liveIV);
            if(unitData.get(position).getIs_live() != null && unitData.get(position).getIs_live().equals("1"))
                live_rh1.setVisibility(View.VISIBLE);
            else
                live_rh1.setVisibility(View.GONE);

            String name = unitData.get(position).getName();


            RelativeLayout itemView = rowView.findViewById(R.id.RL1);
            TextView textView = rowView.findViewById(R.id.listTitle);
            ImageView imageView = rowView.findViewById(R.id.icon);
            ImageView iconadd = rowView.findViewById(R.id.iconadd);
            ImageView logoIV = rowView.findViewById(R.id.study_item_logoIV);
            scrollView = rowView.findViewById(R.id.nested_scroll_view);
            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(context.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logoIV.setImageDrawable(drawable);
            textView.setText(name);
            if (unitData.get(position).getChapter().size() > 0) {
                iconadd.setVisibility(View.VISIBLE);
            } else {
                iconadd.setVisibility(View.GONE);
            }
            navRecycler = rowView.findViewById(R.id.navRV);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            navRecycler.setLayoutManager(layoutManager);
            navRecycler.setVisibility(View.GONE);

            if (expandedIds == null) {
                expandedIds = new ArrayList<>();
            }



            // Uses the three-argument constructor with no click override, so chapter clicks never
            // reach onSubtopicClicked.
            subtopicAdapter = new TopicListAdapter(unitData.get(position).getChapter(), unitData.get(position).getId(), context) {



            };



            navRecycler.setNestedScrollingEnabled(false);
            navRecycler.setAdapter(subtopicAdapter);


            if (expandOnBind) {
                navRecycler.setVisibility(View.VISIBLE);
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            }








            itemView.setTag(rowView);
            iconadd.setTag(rowView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000L) {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    if (unitData.get(position).getChapter().size() > 0) {
                        if (unitData.get(position).isSetExpanded()) {
                            ViewAnimations.collapse(navRecycler);
                            iconadd.setImageDrawable(getContext(CourseListAdapter.this).getResources().getDrawable(R.mipmap.down_arrow));
                            unitData.get(position).setSetExpanded(false);

                        } else {
                            unitData.get(position).setSetExpanded(true);
                            navRecycler.setVisibility(View.VISIBLE);
                            navRecycler.setVisibility(View.VISIBLE);
                            ViewAnimations.expand(navRecycler, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void onFinished() {
                                    scrollToView(scrollView, navRecycler);
                                }
                            });


                            iconadd.setImageDrawable(getContext(CourseListAdapter.this).getResources().getDrawable(R.mipmap.up_arrow));

                        }
                        // Same rule as topics: after a toggle at most this unit can remain
                        // expanded.
                        collapseOtherUnits(position);
                    }
                    else {
                        TextView textView = ((View) view.getTag()).findViewById(R.id.listTitle);
                        if (textView.getText().toString().equalsIgnoreCase("Specialities")) {

                            AppPreferences.getInstance().putString("subtitle", null);



                        }
                        // fetchTopics reads selectedIndex, so it must be set before
                        // openSelectedUnit is called.
                        selectedIndex = position;

                    openSelectedUnit(CourseListAdapter.this);



                    }
                }
            });


            viewList.add(rowView);

            if (unitData.get(position).isSetExpanded()) {

                navRecycler.setVisibility(View.VISIBLE);
                ViewAnimations.expand(navRecycler, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinished() {
                        scrollToView(scrollView, navRecycler);
                    }
                });
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));

            } else {

                ViewAnimations.collapse(navRecycler);
                ((ImageView) (rowView.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));

            }
        }



        return rowView;




    }

    /**
     * Returns the live list as a raw type; callers cast each element, as the response callback
     * does with UnitData.
     */
    public static List getTopics(CourseListAdapter courseListAdapter) {
        return courseListAdapter.topicData;
    }

    public static Context getContext(CourseListAdapter courseListAdapter) {
        return courseListAdapter.context;
    }

    public static String getUnitId(CourseListAdapter courseListAdapter) {
        return courseListAdapter.unit_id;
    }

    public static String getChapterId(CourseListAdapter courseListAdapter) {
        return  courseListAdapter.chapter_id;
    }

    public static List getUnits(CourseListAdapter courseListAdapter) {
        return  courseListAdapter.unitData;
    }

    /**
     * Only delegates to fetchTopics; it works in unit mode only, because fetchTopics indexes
     * unitData.
     */
    public static void openSelectedUnit(CourseListAdapter courseListAdapter) {
        courseListAdapter.fetchTopics();
    }

/**
 * Without a network connection it shows a retry toast and sends nothing. Otherwise it shows a
 * dialog and enqueues the request with the stored subject_id, the selected unit's id, an empty
 * string and the stored "id" preference. The response arrives asynchronously on the callback.
 */
private void fetchTopics()
{
    if (AppUtils2.isNetworkAvailable(context)) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        WebInterface webInterface = ApiClient.createService(WebInterface.class);
        Call<JsonObject> call = webInterface.API_GET_TOPIC_DATA_FIRST(AppPreferences.getInstance().getString("subject_id"), unitData.get(selectedIndex).getId(), "", AppPreferences.getInstance().getString(
                "id"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before the body is checked, so it closes on every
                // response.
                loadingDialog.dismiss();

                Gson jsonParser = new com.google.gson.Gson();
                // Retrofit leaves body() null for unsuccessful HTTP responses, and then nothing
                // further happens.
                if (response.body() != null) {

                    JsonObject jsonResponse = response.body();
                    JSONObject jsonObject = null;

                    try {
                        // Converts Gson's JsonObject into an org.json JSONObject by way of its
                        // string form.
                        jsonObject = new JSONObject(jsonResponse.toString());
                        jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status is compared as text; optString returns "" for a missing key, so a
                    // missing status takes the else branch.
                    if (jsonObject.optString("status").equals("true")) {
                        try {

                            // A fresh list is stored before parsing so results from an earlier
                            // fetch are not mixed in.
                            setFetchedTopics(CourseListAdapter.this, new ArrayList<>());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Gson maps each element of "data" onto a TopicData.
                                TopicData mTopicData = jsonParser.fromJson(jsonArray.get(i).toString(), TopicData.class);
                                getFetchedTopics(CourseListAdapter.this).add(mTopicData);

                            }
                            Intent intent = new Intent(getContext(CourseListAdapter.this), CourseActivity.class);
                            // The cast relies on the stored list being an ArrayList, which
                            // implements Serializable.
                            intent.putExtra("topic_data", (Serializable) getFetchedTopics(CourseListAdapter.this));
                            // Title and unit_id come from the unit at selectedIndex; chapter_id is
                            // empty because a whole unit is being opened.
                            intent.putExtra("title", ((UnitData) getUnits(CourseListAdapter.this).get(selectedIndex)).getName());
                            intent.putExtra("frag_type", "topic_subtopic");
                            intent.putExtra("unit_id", ((UnitData) getUnits(CourseListAdapter.this).get(selectedIndex)).getId());
                            intent.putExtra("chapter_id", "");
                            getContext(CourseListAdapter.this).startActivity(intent);
                        } catch (Exception e) {
                            String stacktrace = "" + e;
                        }


                    } else {
                        // A non-true status passes the server message to the showError hook, and
                        // the auth_code to SessionUtils.
                        showError(jsonObject.optString("message"), "https://lms.example/index.php/api/hierarchy/get_topic_subtopic");
                        SessionUtils.handleSessionCode(getContext(CourseListAdapter.this), jsonObject.optString("auth_code"));

                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the dialog closes and the throwable's message is shown as
                // a short toast.
                loadingDialog.dismiss();
                Toast.makeText(getContext(CourseListAdapter.this), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    } else {
        Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

}

    public static List getFetchedTopics(CourseListAdapter courseListAdapter) {
        return courseListAdapter.topicData1;
    }

    /**
     * Returns the same list it stores.
     */
    public static List setFetchedTopics(CourseListAdapter courseListAdapter, List topicData) {
        courseListAdapter.topicData1 = topicData;
        return  topicData;
    }

    /**
     * expanded is the row's current state: true collapses it and false expands it. The item's flag
     * is not changed. The view's tag must hold the row. The arrow is looked up in view itself,
     * which works when view is the arrow, because findViewById also matches the view's own id.
     */
    public void setRowExpanded(boolean expanded, View view) {


        final View rowView = (View) (view.getTag());
        TextView textView = rowView.findViewById(R.id.listTitle);
        if (expanded) {
            ViewAnimations.collapse(rowView.findViewById(R.id.navRV));

            ((ImageView) (view.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));

        } else {
            rowView.findViewById(R.id.navRV).setVisibility(View.VISIBLE);
            ViewAnimations.expand(rowView.findViewById(R.id.navRV), new ViewAnimations.AnimationCallback() {
                @Override
                public void onFinished() {



                    scrollToView(scrollView, rowView.findViewById(R.id.navRV));
                }
            });
            ((ImageView) (view.findViewById(R.id.iconadd))).setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            // Notifies the most recently created subtopic adapter, which may belong to another
            // row.
            subtopicAdapter.notifyDataSetChanged();
        }

    }



   /**
    * Posting delays the scroll until after the current layout pass, so the just-expanded view has
    * its final bounds. The vertical target is the view's bottom edge in its parent's coordinates.
    */
   public static void scrollToView(final NestedScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(500, view.getBottom());
            }
        });

    }
    /**
     * Empty hook for subclasses to override. It receives a subtopic's item id or, for a childless
     * topic row, the row title.
     */
    public void onSubtopicClicked(String subtopicName, int positon) {

    }


    /**
     * Clears every other topic's flag and leaves this position's flag as the caller set it, then
     * triggers a full rebind.
     */
    public void collapseOtherTopics(int position) {
        for (int i = 0; i < topicData.size(); i++) {
            if (i != position) {
                topicData.get(i).setSetExpanded(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The same for units: only the tapped unit can keep its flag after the rebind.
     */
    public void collapseOtherUnits(int position) {
        for (int i = 0; i < unitData.size(); i++) {
            if (i != position) {
                unitData.get(i).setSetExpanded(false);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Empty hook that receives the server message and the endpoint address when a fetch reports a
     * non-true status.
     */
    public void showError(String message, String url)
    {

    }
}
