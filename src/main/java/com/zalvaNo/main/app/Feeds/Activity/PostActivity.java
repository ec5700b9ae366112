package com.zalvaNo.main.app.Feeds.Activity;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.ArrayList;

import app.registration.CommonFragment;
import app.registration.FollowExpertFragment;
import app.registration.NewPostFragment;
import app.ui.base.BaseSearchActivity;

/**
 * Host of the post screens. The "frag_type" extra picks the fragment: a post with its comments
 * ("comment"), replies ("comment_list"), likes ("like_list"), notifications, reward transactions,
 * people lists ("list_view_all" and its expert variants), the experts to follow at the end of
 * registration ("follow_the_expert_first") and the new-post form ("post_frag").
 */
public class PostActivity extends BaseSearchActivity {

    /** People lists loaded by TagSelection, by category: experts, mentors, following. */
    public static ArrayList<People> mentionedPeople, selectedPeople, people;

    /** Experts the user follows on the follow-the-experts screen. */
    public int followingCount = 0;
    public boolean expertFollowing, tagsSelected, mentionsEnabled, commentsOpen, likesShown;
    /** Ids of saved media removed from a post being edited. */
    public ArrayList<String> removedMediaIds = new ArrayList<>();

    public String fragType = "";
    public PostResponse post;
    public String postId, commentId;
    public int peopleType, newPostType;
    public ArrayList<People> peopleList;

    public void addTaggedId(String id) {
        removedMediaIds.add(id);
    }

    @Override
    public boolean shouldHandleBack() {
        return true;
    }

    @Override
    public void setupContent() {
        // Extras are read only when the intent has any; otherwise fragType stays "" and
        // createInitialFragment returns null.
        if (getIntent().getExtras() != null) {
            // The "" default matters: a switch on a null String throws NullPointerException, and a
            // missing key would give null.
            fragType = getIntent().getExtras().getString("frag_type", "");
            post = (PostResponse) getIntent().getExtras().getSerializable("post");
            postId = getIntent().getExtras().getString("post_id");
            commentId = getIntent().getExtras().getString("comment_id");
            peopleType = getIntent().getExtras().getInt("common_people_type");
            newPostType = getIntent().getExtras().getInt("new_post_type");
            // Unchecked cast: the extra must be an ArrayList of People, or this throws
            // ClassCastException.
            peopleList = (ArrayList<People>) getIntent().getExtras().getSerializable("people_list_common");
        }
    }

    @Override
    public Fragment createInitialFragment() {
        // Depends on fragType set in setupContent; an empty or unknown type matches no case and
        // gives null.
        switch (fragType) {
            // Both comment types share one factory and get the same title; the type is passed
            // through unchanged.
            case "comment":
            case "comment_list":
                setToolbarTitle(getString(R.string.comments));
                return CommonFragment.newCommentFragment(post, fragType, commentId, postId);
            case "like_list":
                setToolbarTitle(getString(R.string.likes));
                return CommonFragment.newPostFragment(post, fragType, postId);
            // Notifications get no toolbar title here, unlike every other case.
            case "notification":
                return CommonFragment.newFragmentByType(fragType);
            case "reward_transaction_fragment":
                setToolbarTitle(getString(R.string.rewardsCoin));
                return CommonFragment.newFragmentByType(fragType);
            case "list_view_all":
                setToolbarTitle(getString(R.string.people_you_may_know));
                return CommonFragment.newPeopleFragment(fragType, peopleType, peopleList);
            case "list_expert_view_all":
            case "list_doubt_expert_view_all":
                setToolbarTitle(getString(R.string.expert));
                return CommonFragment.newPeopleFragment(fragType, peopleType, peopleList);
            case "follow_the_expert_first":
                setToolbarTitle(getString(R.string.follow_experts));
                return FollowExpertFragment.newInstance();
            case "post_frag":
                setToolbarTitle(getString(R.string.create_posts));
                return NewPostFragment.newInstance(newPostType);
        }
        return null;
    }
}
