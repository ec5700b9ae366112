/*
 * Feeds a RecyclerView with a mixed list of PostResponse items and picks a row layout and holder
 * from each item's post type string. getItemViewType turns that string into a small integer,
 * onCreateViewHolder inflates a layout for the integer, and onBindViewHolder casts the holder back
 * using the same integer, so all three switches must stay in step. MCQ and normal posts are handed
 * to FeedPostController, and live rows are filled in here from the post. The people, expert,
 * banner, suggested video and suggested course rows take their content from the hosting
 * FeedsActivity, not from the post at that position. The posts list is shared with the caller, and
 * updatePost changes it in place and sends the matching change notifications.
 */
package app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import app.adapter.CourseAdapter;
import app.adapter.PeopleAdapter2;
import app.adapter.SuggestedVideoAdapter;
import app.course.holder.FeedPostController;
import app.network.endpoints.ApiRequest;
import app.ui.base.AppConstants;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for banner image loads and for the blank placeholder row. Several paths cast activity
     * instead. Rows of type 3, 4, 6, 8 and 9 cast it to FeedsActivity, and the view-all taps in
     * the video and course rows cast it to BaseABNavActivity.
     */
    public Context context;
    /**
     * Stored by reference, not copied. updatePost changes it directly, so any outside change to
     * the same list needs its own notify call.
     */
    public ArrayList<PostResponse> posts;
    public Activity activity;

    public FeedsAdapter(Context context, ArrayList<PostResponse> post2, Activity activity) {
        this.context = context;
        posts = post2;
        this.activity = activity;
    }

    // action 0 replaces the matching post, action 1 removes it; only the first match is handled
    public void updatePost(PostResponse post2, int action) {
        // A null argument is ignored for both actions, and any action other than 0 or 1 does
        // nothing.
        if (post2 != null) {
            if (action == 0) {
                // Replace: the first post with an equal id is swapped for the new object. The
                // payload is passed to notifyItemChanged, but only the two-argument
                // onBindViewHolder is overridden, so the whole row is rebound.
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(post2.getId())) {
                        posts.set(i, post2);
                        notifyItemChanged(i, post2);
                        // Assigning the size makes the loop condition fail on the next check, so
                        // this works as a break.
                        i = posts.size();
                    }
                }
            }
            else if (action == 1) {
                for (int i = 0; i < posts.size(); i++) {

                    // In this branch, stored posts with a null id are skipped before the ids are
                    // compared.
                    if (posts.get(i).getId() != null && posts.get(i).getId().equals(post2.getId())) {
                        // Removing and then notifying at the same index lets RecyclerView animate
                        // the row out. Ending the loop at once avoids reading indices that shifted
                        // after the removal.
                        posts.remove(i);
                        notifyItemRemoved(i);
                        i = posts.size();
                    }
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the type string to a view type. For example, "user_post_type_banner" gives 4, and
        // any unrecognised string gives 69. onCreateViewHolder turns 69 into an empty row, and
        // onBindViewHolder leaves that row unbound.
        if (posts.get(position).getPost_type().equals("user_post_type_mcq")) {
            return 1;
        }
        else if (posts.get(position).getPost_type().equals("user_post_type_normal")) {
            return 2;
        }
        else if (posts.get(position).getPost_type().equals("user_post_type_people")) {
            return 3;
        } else if (posts.get(position).getPost_type().equals("user_post_type_banner")) {
            return 4;
        } else if (posts.get(position).getPost_type().equals("user_post_type_livestream")) {
            return 5;
        } else if (posts.get(position).getPost_type().equals("user_post_type_expert_people")) {
            return 6;
        } else if (posts.get(position).getPost_type().equals("user_post_type_suggested_videos")) {
            return 8;
        } else if (posts.get(position).getPost_type().equals("user_post_type_suggested_courses")) {
            return 9;
        } else {
            return 69;
        }

    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder casts below depend on this returning the same number that the holder was
        // created for.
        int type = getItemViewType(position);
        if (type == 5) {
            LiveViewHolder holder_2 = (LiveViewHolder) holder;
            PostResponse response = posts.get(position);
            holder_2.videoPlayerLayout.setVisibility(View.VISIBLE);
            holder_2.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Converts the owner's name to title case on the model itself, so the change stays in
            // the shared post object across later binds.
            response.getPost_owner_info().setName(AppUtils2.toTitleCase(response.getPost_owner_info().getName()));
            // The name is HTML-escaped before it is wrapped in bold tags, so any markup characters
            // in it show as plain text. For example, a name "ann" becomes "Ann", is shown as bold
            // "ANN", and is followed by plain " LIVE".
            holder_2.nameView.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(response.getPost_owner_info().getName().toUpperCase()) + "</b> LIVE"));
            // When a picture URL is present, the photo view is shown and loaded in the background
            // through Ion. If the load fails, the callback receives a null bitmap and the default
            // picture is used.
            if (!TextUtils.isEmpty(response.getPost_owner_info().getProfile_picture())) {
                holder_2.profilePicView.setVisibility(View.VISIBLE);
                holder_2.profileInitialView.setVisibility(View.GONE);
                Ion.with(holder_2.profilePicView.getContext())
                        .load(response.getPost_owner_info().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (result != null) {
                                    holder_2.profilePicView.setImageBitmap(result);
                                } else {
                                    holder_2.profilePicView.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {
                // With no picture URL, an avatar drawable is built from the name and owner id. If
                // none is produced, the default picture is shown in the photo view instead.
                Drawable avton = AppUtils2.createAvatar(response.getPost_owner_info().getName(),
                        activity, response.getPost_owner_info().getId());
                if (avton != null) {
                    holder_2.profilePicView.setVisibility(View.GONE);
                    holder_2.profileInitialView.setVisibility(View.VISIBLE);
                    holder_2.profileInitialView.setImageDrawable(avton);
                } else {
                    holder_2.profilePicView.setVisibility(View.VISIBLE);
                    holder_2.profileInitialView.setVisibility(View.GONE);
                    holder_2.profilePicView.setImageResource(R.mipmap.default_pic);
                }
            }
        }
        else if (type == 3) {
            // Type 3 binds section 1 (people you may know) and type 6 binds section 0 (experts).
            // Both use PeopleViewHolder, which reads its list from FeedsActivity rather than from
            // this post.
            PeopleViewHolder holder2 = (PeopleViewHolder) holder;
            holder2.bindSection(1);

        } else if (type == 4) {
            PeopleViewHolder holder2 = (PeopleViewHolder) holder;
            // Banner rows reuse the people layout. The banner is picked by the shared
            // AppConstants.bannerCount value rather than by position, so the banner shown depends
            // on that value when the row is bound.
            Banner banner = ((FeedsActivity) activity).getBanner(AppConstants.bannerCount);
            holder2.bindBanner(banner);

        } else if (type == 6) {
            PeopleViewHolder holder2 = (PeopleViewHolder) holder;
            holder2.bindSection(0);
        } else if (type == 8) {
            VideosViewHolder videosViewHolder = (VideosViewHolder) holder;
            videosViewHolder.bind();
        } else if (type == 9) {
            CoursesViewHolder coursesViewHolder = (CoursesViewHolder) holder;
            coursesViewHolder.bind();
        } else if (type == 1 || type == 2) {
            // MCQ and normal posts share one holder. The type is passed on so FeedPostController
            // can render each kind.
            PostViewHolder feedsViewHolder = (PostViewHolder) holder;
            PostResponse post = posts.get(position);
            feedsViewHolder.postView.bindPost(post, type);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1 and 2 share one layout, types 3, 4 and 6 share another, and types 8 and 9 both
        // use the suggested-videos layout. Each holder chooses which parts to show when it is
        // bound.
        if (viewType == 1 || viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_feeds, parent, false);
            holder = new PostViewHolder(v);
        }
        else if (viewType == 3 || viewType == 4 || viewType == 6) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_people_you_m_k, parent, false);
            holder = new PeopleViewHolder(v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_livestream, parent, false);
            holder = new LiveViewHolder(v);
        } else if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            holder = new VideosViewHolder(v);
        } else if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            holder = new CoursesViewHolder(v);
        } else {
            // Any other type gets a bare View wrapped in an anonymous holder; the empty body is
            // needed because ViewHolder is abstract. This gives a blank row with nothing to bind.
            holder = new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }



    /**
     * Serves the people-you-may-know, expert and banner rows. bindSection hides the banner block,
     * and bindBanner hides the people heading and view-all link, so a recycled holder switches
     * cleanly between these uses. It also acts as the callback target for its own ApiRequest.
     */
    public class PeopleViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {
        public TextView peopleKnownTitle, viewAllButton, adHeadingView, adTextView;
        public RecyclerView peopleRecycler;
        public RelativeLayout mainLayout, pymkLayout;
        public PeopleAdapter2 peopleAdapter;
        public ArrayList<People> people;
        public ImageView bannerImage;
        public LinearLayout bannerLayout;
        public Banner banner;
        public Button actionButton;
        /**
         * Each holder creates its own ApiRequest, and that request reports back through
         * createRequest, onSuccess and onError on this holder.
         */
        public ApiRequest peopleListHelper = new ApiRequest(this, activity);

        public PeopleViewHolder(@NonNull View itemView) {
            super(itemView);
            peopleKnownTitle = itemView.findViewById(R.id.peopleknownTV1);
            mainLayout = itemView.findViewById(R.id.mainRelativeL);
            bannerImage = itemView.findViewById(R.id.imageIV);
            adTextView = itemView.findViewById(R.id.advertismentText);
            adHeadingView = itemView.findViewById(R.id.adheading);
            peopleRecycler = itemView.findViewById(R.id.peopleRV);
            pymkLayout = itemView.findViewById(R.id.pymkRL);
            viewAllButton = itemView.findViewById(R.id.peopleknownViewAll);
            bannerLayout = itemView.findViewById(R.id.bannerLL);
            actionButton = itemView.findViewById(R.id.actionbtn);
            // A horizontal layout lets the people cards scroll sideways inside a single feed row.
            peopleRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        }

        // the banner hit count request is sent to the single comment endpoint
        @Override
        public Builders.Any.B createRequest(String uri) {
            // Answers the ApiRequest's request for a URI key. The known key produces an Ion
            // builder with a ten-second timeout and the banner id as a body parameter. Any other
            // key produces null.
            switch (uri) {
                case "https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count":
                    return (Builders.Any.B) Ion.with(activity).load("https://app.example/index.php/api/user/post_comment/get_single_comment_data")
                            .setTimeout(10000).setBodyParameter("banner_id", banner.getId());
            }
            return null;
        }


        @Override
        public void onSuccess(JSONObject response, String requestId, String apiTitle) throws JSONException {
        }

        @Override
        public void onError(String errorMessage, String errorType, String apiTitle) {

        }

        /**
         * Section 1 passes "list_view_all" to PeopleAdapter2 and section 0 passes null in that
         * slot. An empty list only hides the heading and does not replace the recycler's adapter.
         */
        public void showPeople(ArrayList<People> people, int section_ptr) {
            if (people.size() > 0) {
                if (section_ptr == 0) {
                    peopleAdapter = new PeopleAdapter2(people, activity, "people_list_feed", null, 0);

                }
                if (section_ptr == 1) {
                    peopleAdapter = new PeopleAdapter2(people, activity, "people_list_feed", "list_view_all", 0);

                }
                peopleRecycler.setAdapter(peopleAdapter);
                peopleKnownTitle.setVisibility(View.VISIBLE);

            } else {
                peopleKnownTitle.setVisibility(View.GONE);
            }


        }

        /**
         * Shows the banner block and hides the people heading and view-all link. The image loads
         * in the background and falls back to a landscape placeholder when Ion returns no bitmap.
         * A null banner only hides the block.
         */
        public void bindBanner(Banner banner) {
            if (banner != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                Ion.with(context)
                        .load(banner.getImage_link())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (result != null) {
                                    bannerImage.setImageBitmap(result);
                                } else {
                                    bannerImage.setImageResource(R.drawable.landscape_placeholder);
                                }
                            }
                        });

                peopleKnownTitle.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                adHeadingView.setText(banner.getBanner_title());
                adTextView.setText(banner.getText());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Fetches the section's people from FeedsActivity, passing 0 here while the view-all tap
         * passes 1. It then sets the heading, wires up view-all, and hides the banner block,
         * because this layout is shared with banner rows.
         */
        public void bindSection(final int section_type) {
            people = new ArrayList<>();
            if (section_type == 0) {
                people = ((FeedsActivity) activity).getExperts(0);

                peopleKnownTitle.setText(activity.getString(R.string.follow_experts));
            } else if (section_type == 1) {
                people = ((FeedsActivity) activity).getPeopleYouMayKnow(0);

                peopleKnownTitle.setText(activity.getString(R.string.people_you_may_know));
            }
            // A new listener is attached on every bind and captures section_type, so a recycled
            // holder opens the list for the section it currently shows.
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PostActivity.class);

                    // The full list is fetched when the user taps and sent to PostActivity as an
                    // extra, together with a fragment type that matches the section.
                    // common_people_type 1 is added for both sections.
                    if (section_type == 0) {
                        intent.putExtra("frag_type", "list_expert_view_all");
                        ArrayList<People> people_view_all = ((FeedsActivity) activity).getExperts(1);
                        intent.putExtra("people_list_common", people_view_all);
                    } else if (section_type == 1) {
                        intent.putExtra("frag_type", "list_view_all");
                        ArrayList<People> people_view_all = ((FeedsActivity) activity).getPeopleYouMayKnow(1);
                        intent.putExtra("people_list_common", people_view_all);
                    }
                    intent.putExtra("common_people_type", 1);
                    activity.startActivity(intent);
                }
            });
            bannerLayout.setVisibility(View.GONE);
            // An empty list hides the whole section and its view-all link.
            if (people != null && people.size() == 0) {
                pymkLayout.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
            } else {
                pymkLayout.setVisibility(View.VISIBLE);
                viewAllButton.setVisibility(View.VISIBLE);
            }

            showPeople(people, section_type);
        }
    }


    /**
     * Click handlers are attached once, when the holder is created. Each one reads
     * getAdapterPosition when tapped, so it uses the row's current position even after items are
     * inserted or removed above it.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout videoPlayerLayout, imageLayout;
        public ImageView videoImage, liveIcon, profilePicView, profileInitialView;
        public TextView nameView;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.imageRL);
            liveIcon = itemView.findViewById(R.id.liveIV);
            videoImage = itemView.findViewById(R.id.video_image);
            profilePicView = itemView.findViewById(R.id.profilepicIV);
            profileInitialView = itemView.findViewById(R.id.profilepicIVText);
            videoPlayerLayout = itemView.findViewById(R.id.mn_videoplayer);
            nameView = itemView.findViewById(R.id.nameTV);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterposition = getAdapterPosition();
                    // Tapping the name or the image area opens the post owner's profile.
                    AppUtils2.openProfile(activity, posts.get(adapterposition).getPost_owner_info().getId(),false);
                }
            });
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterposition = getAdapterPosition();
                    AppUtils2.openProfile(activity, posts.get(adapterposition).getPost_owner_info().getId(),false);
                }
            });
            videoPlayerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterposition = getAdapterPosition();
                    // Tapping the video area or the live icon plays the post's HLS link in live
                    // mode.
                    AppUtils2.playVideo(activity, posts.get(adapterposition).getHlslink(), "live");

                }
            });
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterposition = getAdapterPosition();
                    AppUtils2.playVideo(activity, posts.get(adapterposition).getHlslink(), "live");

                }
            });


        }

    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements FeedPostController.PostDeleteListener {
        public FeedPostController postView;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);

            // The controller is given this holder as its delete listener. Deleting a post from its
            // row therefore reaches updatePost with action 1 and removes the row.
            postView = new FeedPostController(activity, this);
            postView.bindViews(itemView);
        }

        @Override
        public void onPostDeleted(PostResponse postModal) {
            FeedsAdapter.this.updatePost(postModal, 1);
        }


    }
    /**
     * Fills the shared suggested-videos layout with courses and changes its title to the
     * suggested-courses string. The content comes from FeedsActivity, not from the post.
     */
    public class CoursesViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView coursesRecycler;
        public TextView viewAllButton, titleView;
        public ImageView iconView;
        public RelativeLayout mainLayout;
        public ArrayList<Course> courses;

        public CoursesViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainRelativeL);
            titleView = itemView.findViewById(R.id.textTV);
            iconView = itemView.findViewById(R.id.imageIV);
            viewAllButton = itemView.findViewById(R.id.ViewAll);
            coursesRecycler = itemView.findViewById(R.id.commonRV);

            coursesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            titleView.setText(activity.getResources().getString(R.string.suggested_courses));
        }

        public void showCourses(ArrayList<Course> courses) {
            if (courses.size() > 0) {
                CourseAdapter adapter = new CourseAdapter(activity,courses);
                coursesRecycler.setAdapter(adapter);
                coursesRecycler.setVisibility(View.VISIBLE);
            } else {
                coursesRecycler.setVisibility(View.GONE);
            }
        }

        public void bind() {
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseABNavActivity)activity).selectMenuItem("Courses");

                }
            });

            // Copies the activity's suggested courses into a fresh list on every bind, so each
            // bind rebuilds the row from the activity's current courses. An empty list hides the
            // whole row.
            courses = new ArrayList<>();
            courses.addAll(((FeedsActivity) activity).getSuggestedCourses());
            if (courses != null && courses.size() == 0) {
                mainLayout.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
            } else {
                showCourses(courses);
                mainLayout.setVisibility(View.VISIBLE);
                viewAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built like the course row but fed by FeedsActivity's suggested videos. Its title is not set
     * here, so the layout's own text is shown.
     */
    public class VideosViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView videosRecycler;
        public TextView viewAllButton, titleView;
        public ImageView iconView;
        public RelativeLayout mainLayout;
        public ArrayList<Video> videos;

        public VideosViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainRelativeL);
            titleView = itemView.findViewById(R.id.textTV);
            iconView = itemView.findViewById(R.id.imageIV);
            viewAllButton = itemView.findViewById(R.id.ViewAll);
            videosRecycler = itemView.findViewById(R.id.commonRV);

            videosRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }

        public void showVideos(ArrayList<Video> videos) {
            if (videos.size() > 0) {
                SuggestedVideoAdapter adapter = new SuggestedVideoAdapter(activity, videos,false);
                videosRecycler.setAdapter(adapter);
                videosRecycler.setVisibility(View.VISIBLE);
            } else {
                videosRecycler.setVisibility(View.GONE);
            }
        }

        public void bind() {
            // View all switches the host's navigation to its Videos item.
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseABNavActivity)activity).selectMenuItem("Videos");
                }
            });

            // Copies the activity's suggested videos on each bind. An empty result hides the row
            // and its view-all link, and otherwise a new SuggestedVideoAdapter fills the recycler.
            videos = new ArrayList<>();
            videos.addAll(((FeedsActivity) activity).getSuggestedVideos());
            if (videos != null && videos.size() == 0) {
                mainLayout.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
            } else {
                showVideos(videos);
                mainLayout.setVisibility(View.VISIBLE);
                viewAllButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
