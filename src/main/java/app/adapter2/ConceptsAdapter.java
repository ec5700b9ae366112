/*
 * Renders concept items as a RecyclerView with a header row at adapter position 0 followed by one
 * expandable card per file, taken from a FileMeta list or a curriculum File_meta list depending on
 * which constructor ran. Binding sets the lock look from the global course lock flag and each
 * item's locked value, loads the HTML description into a WebView, and makes the card header toggle
 * expansion while storing the expanded flag on the model item. A bookmark tap first records the
 * item id, its index and its holder in adapter fields, then sends an add or remove request. When
 * the response arrives, setBookmarkState reads those same fields to update the icon and the model.
 * A second tap before the first response returns therefore changes which item that first response
 * updates.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.util.AppUtils2;
import app.ui.util.ViewAnimations;

import app.common.CommonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConceptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ConceptsAdapter";
    /**
     * View type codes: 0 is the header and 2 is a concept card. getItemViewType and
     * onCreateViewHolder both compare against these, so the two values must stay distinct.
     */
    private int VIEW_TYPE_ITEM = 2;
    private int VIEW_TYPE_FIRST_ITEM = 0;
    public Activity activity;
    public ArrayList<FileMeta> fileList;
    /**
     * clickedHolder, bookmarkId and position are written by the bookmark click listeners and read
     * later by setBookmarkState in the network callback. They describe only the most recent tap.
     */
    public ConceptHolder clickedHolder;
    public String bookmarkId;
    /**
     * The FileMeta path stores a zero-based list index here, and the curriculum path stores the
     * adapter position, which includes the header. setBookmarkState subtracts 1 only for the
     * curriculum list, so both reach the same item. For the third card at adapter position 3, the
     * FileMeta path stores 2 and reads get(2), while the curriculum path stores 3 and reads get(3
     * - 1).
     */
    public int position;
    /**
     * Used only when fileList is null, which is the case exactly when the three-argument
     * constructor was used.
     */
    public ArrayList<Curriculam.File_meta> curriculumFiles;

    /**
     * FileMeta mode. curriculumFiles stays null, so every fileList != null check takes the
     * FileMeta branch.
     */
    public ConceptsAdapter(Activity activity, ArrayList<FileMeta> list) {
        this.activity = activity;
        this.fileList = list;
    }

    /**
     * Curriculum mode. The boolean only selects this overload and is never stored. fileList stays
     * null, which routes binding and bookmark updates to curriculumFiles.
     */
    public ConceptsAdapter(Activity conceptA, ArrayList<Curriculam.File_meta> fileMeta, boolean con) {
        this.activity = conceptA;
        this.curriculumFiles = fileMeta;
    }

    /**
     * Counts fileList when it is set, otherwise curriculumFiles. With three files the count is 4,
     * and adapter positions 1 to 3 map to list indices 0 to 2.
     */
    @Override
    public int getItemCount() {
        // One extra row for the header at position 0
        return (fileList == null ? curriculumFiles.size() : fileList.size()) + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header is bound only to hide its back icon. Everything else is set when the header
        // holder is created.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).backIcon.setVisibility(View.GONE);
        } else if (holder instanceof ConceptHolder) {
            final ConceptHolder temp = (ConceptHolder) holder;
            if (fileList != null) {
                // With the lock flag at "1", an item whose is_locked is "1" shows the lock icon
                // and hides the content, bookmark and expand controls. Every other case shows them
                // all with the up arrow. Visibility is set on every bind because holders are
                // recycled between rows.
                if (AppConstants.courseLockFlag.equals("1")){
                    if (fileList.get(position - 1).getIs_locked().equals("1")) {
                        ((ConceptHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                        ((ConceptHolder) holder).conceptContainer.setVisibility(View.GONE);
                        ((ConceptHolder) holder).bookmarkIcon.setVisibility(View.GONE);
                        ((ConceptHolder) holder).expandIcon.setVisibility(View.GONE);
                        ((ConceptHolder) holder).expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.down_arrow));
                    } else {
                        ((ConceptHolder) holder).lockIcon.setVisibility(View.GONE);
                        ((ConceptHolder) holder).conceptContainer.setVisibility(View.VISIBLE);
                        ((ConceptHolder) holder).bookmarkIcon.setVisibility(View.VISIBLE);
                        ((ConceptHolder) holder).expandIcon.setVisibility(View.VISIBLE);
                        ((ConceptHolder) holder).expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
                    }
                } else {
                    ((ConceptHolder) holder).lockIcon.setVisibility(View.GONE);
                    ((ConceptHolder) holder).conceptContainer.setVisibility(View.VISIBLE);
                    ((ConceptHolder) holder).bookmarkIcon.setVisibility(View.VISIBLE);
                    ((ConceptHolder) holder).expandIcon.setVisibility(View.VISIBLE);
                    ((ConceptHolder) holder).expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
                }
                ((ConceptHolder) holder).header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lock state is checked again when the header is tapped rather than taken
                        // from bind time. A locked item gets a toast and does not toggle.
                        if (AppConstants.courseLockFlag.equals("1")){
                            if (fileList.get(position - 1).getIs_locked().equals("1")) {
                                Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            } else {
                                // The toggle decision comes from the model's expanded flag, not
                                // from the view, so it follows the item when its holder is reused.
                                // Expanding animates the container open and then scrolls its
                                // scroll view down to the container's bottom.
                                if (! fileList.get(position - 1).isSetExpanded()) {
                                    temp.expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
                                    ViewAnimations.expand(temp.conceptContainer, new ViewAnimations.AnimationCallback() {
                                        @Override
                                        public void onFinished() {
                                            scrollToBottom(temp.scrollView, temp.conceptContainer);
                                        }
                                    });
                                    // The flag flips as soon as the animation starts, so a tap
                                    // during the animation takes the collapse branch.
                                    fileList.get(position - 1).setSetExpanded(true);
                                } else {
                                    temp.expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.down_arrow));
                                    ViewAnimations.collapse(temp.conceptContainer);
                                    fileList.get(position - 1).setSetExpanded(false);
                                }
                            }
                        } else {
                            if (! fileList.get(position - 1).isSetExpanded()) {
                                temp.expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
                                ViewAnimations.expand(temp.conceptContainer, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToBottom(temp.scrollView, temp.conceptContainer);
                                    }
                                });
                                fileList.get(position - 1).setSetExpanded(true);
                            } else {
                                temp.expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.down_arrow));
                                ViewAnimations.collapse(temp.conceptContainer);
                                fileList.get(position - 1).setSetExpanded(false);
                            }
                        }
                    }
                });

                ((ConceptHolder) holder).heading.setVisibility(View.GONE);
                ((ConceptHolder) holder).description.loadData(fileList.get(position - 1).getDescription(), "text/html", "utf-8");
                ((ConceptHolder) holder).title.setText(fileList.get(position - 1).getTitle());
                ((ConceptHolder) holder).number.setText(String.valueOf(position));
                // The holder is stored as the icon's tag so the click listener can recover it
                // through getTag and keep it in clickedHolder for the network callback.
                temp.bookmarkIcon.setTag(temp);
                // A bookmarked value of "1" (compared ignoring case) shows the filled icon. Any
                // other value shows the outline icon.
                if (fileList.get(position - 1).getIs_bookmarked().equalsIgnoreCase("1"))
                    temp.bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
                else
                    temp.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
                temp.bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These fields must be set before the request is sent, because
                        // setBookmarkState reads them only once the response comes back.
                        bookmarkId = fileList.get(position - 1).getId();
                        ConceptsAdapter.this.position = position - 1;
                        String TAG = bookmarkId;
                        clickedHolder = (ConceptHolder) v.getTag();
                        if (fileList.get(position - 1).getIs_bookmarked().equalsIgnoreCase("1"))
                            runRemoveBookmark(ConceptsAdapter.this);
                        else
                            runAddBookmark(ConceptsAdapter.this);
                    }
                });
            } else {
                // Curriculum mode delegates to the holder with the zero-based list index. The tag
                // is still set here because bind's click listener reads it.
                temp.bind(curriculumFiles.get(position - 1), position - 1);
                temp.bookmarkIcon.setTag(temp);
            }
        }
    }
    public void showMessageWithLink(String message, String url) {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Position 0 gets the header layout, inflated through CommonUtils.inflate. Every other
        // position gets a concept card.
        if (viewType == VIEW_TYPE_FIRST_ITEM) {
            View v = CommonUtils.inflate(parent, R.layout.item_conceptupper, parent, false);
            holder = new HeaderHolder(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            // Both list modes inflate the same item layout.
            if (fileList != null)
                holder = new ConceptHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_study_concept, parent, false));
            else
                holder = new ConceptHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_study_concept, parent, false));
        } else
            holder = null;
        return holder;
    }

    /**
     * Sends the last tapped bookmarkId with the user id to the add endpoint, and only when the
     * network is available. Otherwise a retry toast is shown and nothing is sent.
     */
    private void addBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ApiClient.createService(WebInterface.class).API_ADD_BOOKMARK(CommonUtils.getUserId()
                    , bookmarkId, String.valueOf(2)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A response that CommonUtils.getBody reports as having no body is ignored,
                    // and the icon stays unchanged.
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement resp = response.body();
                        try {
                            // The Gson body is parsed again as an org.json object. optString
                            // returns an empty string for a missing key, so a missing status
                            // counts as failure.
                            JSONObject trace = new JSONObject(resp.toString());
                            // Success means the status field is the string "true". The icon and
                            // model switch to bookmarked, and the server's message is shown as a
                            // toast.
                            if (trace.optString("status").equals("true")) {
                                setBookmarkState(1);
                                Toast.makeText(activity, trace.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // On failure, the auth_code is passed to SessionUtils, and the
                                // item is set to not bookmarked.
                                SessionUtils.handleSessionCode(activity, trace.optString("auth_code"));
                                setBookmarkState(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport errors are delegated to CommonUtils.handleFailure. No bookmark
                    // state changes.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Mirrors addBookmark but calls the remove endpoint. On success the item becomes not
     * bookmarked.
     */
    private void removeBookmark() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            ApiClient.createService(WebInterface.class)
                    .API_REMOVE_BOOKMARK(CommonUtils.getUserId()
                            , bookmarkId, String.valueOf(2)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement resp = response.body();
                        try {
                            JSONObject trace = new JSONObject(resp.toString());
                            if (trace.optString("status").equals("true")) {
                                setBookmarkState(0);
                                Toast.makeText(activity, trace.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // On failure the state is left as it was, and the message goes to
                                // showMessageWithLink. getString throws when message is missing,
                                // and that exception is caught below.
                                SessionUtils.handleSessionCode(activity, trace.optString("auth_code"));
                                showMessageWithLink(trace.getString("message"),"https://api.example/index.php/api/user/post_bookmarks/remove_from_bookmarks");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * State 1 sets the filled icon and "1". Any other value sets the outline icon and "0". The
     * index rule is described at the position field.
     */
    public void setBookmarkState(int state) {
        if (state == 1) {
            clickedHolder.bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
            if (fileList != null)
                fileList.get(position).setIs_bookmarked("1");
            else
                curriculumFiles.get(position - 1).setIs_bookmarked("1");
        } else {
            clickedHolder.bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);
            if (fileList != null)
                fileList.get(position).setIs_bookmarked("0");
            else
                curriculumFiles.get(position - 1).setIs_bookmarked("0");
        }
    }

    public static void scrollToBottom(final NestedScrollView scrollView, final View target) {
        // Posting defers the scroll until the view's pending layout has run, so getBottom reflects
        // the expanded container's height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(500, target.getBottom());
            }
        });
    }


    /**
     * Inner, not static, so click handlers can write the adapter's bookmark fields and call its
     * methods.
     */
    public class ConceptHolder extends RecyclerView.ViewHolder {
        public TextView heading, title;
        public WebView description;
        public ImageView bookmarkIcon, lockIcon;
        public TextView number;
        public NestedScrollView scrollView;
        public LinearLayout conceptContainer;
        public LinearLayout header;
        public ImageView expandIcon;

        public ConceptHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.concept_heading_TV);
            description = v.findViewById(R.id.concept_single_item_TV);
            // JavaScript is enabled for the description WebView, so scripts inside the loaded HTML
            // will run.
            description.getSettings().setJavaScriptEnabled(true);
            bookmarkIcon = v.findViewById(R.id.ibt_single_vd_iv_bookmark);
            title = v.findViewById(R.id.titleTV);
            lockIcon = v.findViewById(R.id.locIV);
            scrollView = v.findViewById(R.id.nested_scroll_view);
            conceptContainer = v.findViewById(R.id.conceptLL);
            expandIcon = v.findViewById(R.id.iconadd);
            header = v.findViewById(R.id.upperLL);
            number = v.findViewById(R.id.numTV);
        }


        /**
         * Applies the same lock, expand and bookmark rules as the FileMeta branch of
         * onBindViewHolder, but to a curriculum File_meta. The position argument is zero-based and
         * is shown plus one.
         */
        public void bind(final Curriculam.File_meta meta, final int position) {

            if (AppConstants.courseLockFlag.equals("1")){
                if (meta.getIs_locked().equals("1")) {
                    lockIcon.setVisibility(View.VISIBLE);
                    conceptContainer.setVisibility(View.GONE);
                    expandIcon.setVisibility(View.GONE);
                    bookmarkIcon.setVisibility(View.GONE);
                    expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.down_arrow));
                } else {
                    lockIcon.setVisibility(View.GONE);
                    conceptContainer.setVisibility(View.VISIBLE);
                    bookmarkIcon.setVisibility(View.VISIBLE);
                    expandIcon.setVisibility(View.VISIBLE);
                    expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
                }
            } else {
                lockIcon.setVisibility(View.GONE);
                conceptContainer.setVisibility(View.VISIBLE);
                expandIcon.setVisibility(View.VISIBLE);
                bookmarkIcon.setVisibility(View.VISIBLE);
                expandIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.up_arrow));
            }

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConstants.courseLockFlag.equals("1")){
                        if (meta.getIs_locked().equals("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                        } else {
                            // The expanded flag on the captured meta object decides between
                            // expanding and collapsing.
                            if (! meta.isSetExpanded()) {
                                expandIcon.setImageDrawable(adapter().activity.getResources().getDrawable(R.mipmap.up_arrow));
                                ViewAnimations.expand(conceptContainer, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onFinished() {
                                        scrollToBottom(scrollView, conceptContainer);
                                    }
                                });
                                meta.setSetExpanded(true);
                            } else {
                                expandIcon.setImageDrawable(adapter().activity.getResources().getDrawable(R.mipmap.down_arrow));
                                ViewAnimations.collapse(conceptContainer);
                                meta.setSetExpanded(false);
                            }
                        }
                    } else {
                        if (! meta.isSetExpanded()) {
                            expandIcon.setImageDrawable(adapter().activity.getResources().getDrawable(R.mipmap.up_arrow));
                            ViewAnimations.expand(conceptContainer, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void onFinished() {
                                    scrollToBottom(scrollView, conceptContainer);
                                }
                            });
                            meta.setSetExpanded(true);
                        } else {
                            expandIcon.setImageDrawable(adapter().activity.getResources().getDrawable(R.mipmap.down_arrow));
                            ViewAnimations.collapse(conceptContainer);
                            meta.setSetExpanded(false);
                        }
                    }
                }
            });
            title.setText(meta.getTitle());
            description.loadData(meta.getDescription(), "text/html", "UTF-8");
            heading.setVisibility(View.GONE);
            number.setText(String.valueOf(position + 1));
            // Unlike the FileMeta path, this comparison with "1" is case sensitive.
            if (meta.isIs_bookmarked().equals("1"))
                bookmarkIcon.setImageResource(R.mipmap.bookmark_color);
            else
                bookmarkIcon.setImageResource(R.drawable.ibt_bookmark);

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookmarkId = meta.getId();
                    // Stores the adapter position, which includes the header. setBookmarkState
                    // subtracts 1 for curriculum mode.
                    adapter().position = getAdapterPosition();
                    // The tag was set in onBindViewHolder just after bind, so it already holds
                    // this holder when the icon is tapped.
                    clickedHolder = (ConceptHolder) view.getTag();
                    if (meta.isIs_bookmarked().equals("1"))
                        runRemoveBookmark(ConceptsAdapter.this);
                    else
                        runAddBookmark(ConceptsAdapter.this);
                }
            });
        }

        /**
         * Returns the enclosing adapter so nested anonymous listeners can reach its activity and
         * position fields.
         */
        final ConceptsAdapter adapter() {
            return ConceptsAdapter.this;
        }
    }

    /**
     * Built once per created header view, not once per bind.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public ImageView backIcon;
        public TextView titleView;

        public HeaderHolder(View v) {
            super(v);
            backIcon = v.findViewById(R.id.backIV);
            titleView = v.findViewById(com.zalvaNo.main.app.R.id.title);
            // The title becomes "Concept" only when a FileMeta list holds exactly one item.
            // Otherwise, and always in curriculum mode, the layout's own text stays.
            if (fileList != null){
                if (fileList.size() == 1)
                    titleView.setText("Concept");
            }
            backIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Static wrappers around the private add and remove methods, called with the outer adapter
     * from the listeners.
     */
    public static void runAddBookmark(final ConceptsAdapter adapter) {adapter.addBookmark();}

    public static void runRemoveBookmark(final ConceptsAdapter adapter) {adapter.removeBookmark();}
}
