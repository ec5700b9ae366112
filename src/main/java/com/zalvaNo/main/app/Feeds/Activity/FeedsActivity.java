/*
 * Serves as the main feeds screen: it picks the home fragment from the "type" intent extra, reads
 * notification details from the other extras, and hands out data sampled from the cached master
 * feed response in AppPreferences (experts, people, videos, courses, banners). Follow changes from
 * elsewhere are written into that same cached response through the static update methods, so later
 * reads see them. Screens that change feed content set the static pending flags, and onResume
 * applies them to the FeedsFragment and clears them. A notification-count receiver is registered
 * in onResume and unregistered in onPause, so the two must stay paired.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;

import app.config.LocaleUtils;
import app.ui.base.AppConstants;
import app.registration.FeedsFragment;
import app.course.holder.FeedPostController;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;
import app.video.tags.VideoListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FeedsActivity extends BaseABNavActivity {

    public final int requestCodeOne = 100;
    public final int requestCodeTwo = 101;
    public BroadcastReceiver notificationReceiver;
    public MasterFeedsHitResponse feedsResponse;
    /**
     * setupFragments fills these from intent extras; Bundle.getString returns null for a missing
     * key, so the "" defaults are replaced by null whenever extras exist but lack that key.
     */
    public String type, courseId, fileId, topicId, tileId, tileType,
            subjectId, segmentId, notiFragment = "", url = "", title = "", description = "", imageUrl = "", contentType = "", messageTarget = "";
    /**
     * Bundle.getInt returns 0 for a missing key, so 0 also means no notification code was sent.
     */
    public int notificationCode;
    private int types;

    /**
     * Other screens set these flags; onResume consumes and clears them only when the container
     * holds a FeedsFragment, otherwise they stay set until a later resume.
     */
    public static boolean refreshPending = false, expertFeedUpdatePending, peopleFeedUpdatePending, courseFeedUpdatePending;

    /**
     * type 0 means unfollow and any other value means follow; every entry whose id matches
     * case-insensitively gets its following flag set and its count string moved by one, e.g. "12"
     * with type 0 becomes "11".
     */
    public static void updateExpertFollowing(People peopleObject, int type) {
        int followers_count;
        MasterFeedsHitResponse feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (feedsResponse != null && feedsResponse.getExpert_list() != null && feedsResponse.getExpert_list().size() > 0) {
            for (People p : feedsResponse.getExpert_list()) {
                if (p.getId().equalsIgnoreCase(peopleObject.getId())) {
                    if (type == 0) {
                        p.setWatcher_following(false);
                        followers_count = Integer.parseInt(p.getFollowers_count()) - 1;
                    } else {
                        p.setWatcher_following(true);
                        followers_count = Integer.parseInt(p.getFollowers_count()) + 1;
                    }
                    p.setFollowers_count(String.valueOf(followers_count));
                }
            }
        }
        // Writing the whole response back persists the edited counts so the next getExperts call
        // reads them.
        AppPreferences.getInstance().saveMasterFeedHitResponse(feedsResponse);
    }

    /**
     * Same follow update as updateExpertFollowing, applied to the people-you-may-know list instead
     * of the expert list.
     */
    public static void updatePeopleYouMayKnowFollowing(People peopleObject, int type) {

        int followers_count;
        MasterFeedsHitResponse feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (feedsResponse != null && feedsResponse.getPeople_you_may_know_list() != null && feedsResponse.getPeople_you_may_know_list().size() > 0) {
            for (People p : feedsResponse.getPeople_you_may_know_list()) {
                if (p.getId().equalsIgnoreCase(peopleObject.getId())) {
                    if (type == 0) {
                        p.setWatcher_following(false);
                        followers_count = Integer.parseInt(p.getFollowers_count()) - 1;
                    } else {
                        p.setWatcher_following(true);
                        followers_count = Integer.parseInt(p.getFollowers_count()) + 1;
                    }
                    p.setFollowers_count(String.valueOf(followers_count));
                }
            }
        }
        AppPreferences.getInstance().saveMasterFeedHitResponse(feedsResponse);
    }

    /**
     * type 0 returns a shuffled sample, type 1 the full list, and any other type returns only the
     * user's own entry when that applies. An empty or missing list gives an empty result.
     */
    public ArrayList<People> getExperts(int type) {
        feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<People> randomExpertList = new ArrayList<>();
        if (feedsResponse != null && feedsResponse.getExpert_list() != null && feedsResponse.getExpert_list().size() > 0) {
            if (type == 0) {
                // Lists longer than 20 are cut to a shuffled 30% sample
                int displaySize = feedsResponse.getExpert_list().size() > 20 ? ((feedsResponse.getExpert_list().size()) * 30) / 100 : feedsResponse.getExpert_list().size();
                Collections.shuffle(feedsResponse.getExpert_list());
                for (int i = 0; i < displaySize; i++) {
                    randomExpertList.add(feedsResponse.getExpert_list().get(i));
                }
            } else if (type == 1) {
                randomExpertList.addAll(feedsResponse.getExpert_list());
            }
            // When the signed-in user's is_expert is "1", a People built from their profile is put
            // first; it is added after sampling, so it is not counted in displaySize. This happens
            // only when the expert list is non-empty.
            if (AppPreferences.getInstance().getUser() != null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_expert()) && AppPreferences.getInstance().getUser().getIs_expert().equals("1")) {
                People myPeople = new People();
                myPeople.setId(AppPreferences.getInstance().getUser().getId());
                myPeople.setName(AppPreferences.getInstance().getUser().getName());
                myPeople.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());
                myPeople.setFollowers_count(AppPreferences.getInstance().getUser().getFollowers_count());

                randomExpertList.add(0, myPeople);
            }
        }

        return randomExpertList;
    }

    /**
     * Same sampling rules as getExperts, but no entry for the current user is added.
     */
    public ArrayList<People> getPeopleYouMayKnow(int type) {
        feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<People> randomExpertList = new ArrayList<>();
        if (feedsResponse != null && feedsResponse.getPeople_you_may_know_list() != null && feedsResponse.getPeople_you_may_know_list().size() > 0) {
            if (type == 0) {
                int displaySize = feedsResponse.getPeople_you_may_know_list().size() > 20 ? ((feedsResponse.getPeople_you_may_know_list().size()) * 30) / 100 : feedsResponse.getPeople_you_may_know_list().size();
                Collections.shuffle(feedsResponse.getPeople_you_may_know_list());
                for (int i = 0; i < displaySize; i++) {
                    randomExpertList.add(feedsResponse.getPeople_you_may_know_list().get(i));
                }
            } else if (type == 1) {
                randomExpertList.addAll(feedsResponse.getPeople_you_may_know_list());
            }

        }
        return randomExpertList;
    }

    /**
     * Takes no type and always samples, using the same 30% rule above 20 items.
     */
    public ArrayList<Video> getSuggestedVideos() {
        feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<Video> randomVideoList = new ArrayList<>();
        if (feedsResponse != null && feedsResponse.getSuggested_videos() != null && feedsResponse.getSuggested_videos().size() > 0) {

            int displaySize = feedsResponse.getSuggested_videos().size() > 20 ? ((feedsResponse.getSuggested_videos().size()) * 30) / 100 : feedsResponse.getSuggested_videos().size();
            Collections.shuffle(feedsResponse.getSuggested_videos());
            for (int i = 0; i < displaySize; i++) {
                randomVideoList.add(feedsResponse.getSuggested_videos().get(i));
            }
        }
        return randomVideoList;
    }


    private ArrayList<PermissionUtils.PermissionType> myPermissionConstantsArrayList;


    /**
     * Reads type, which setupFragments fills from the extras, so the intended branch depends on
     * setupFragments having run first. "Videos" (any case) shows the post button and the video
     * list; a null or empty type hides the title; any other value shows the app name. Both feed
     * branches clear the stored search query.
     */
    @Override
    public Fragment getHomeFragment() {
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Videos")) {
            postFab.setVisibility(View.VISIBLE);
            postFabIcon.setVisibility(View.VISIBLE);
            toolbarTitleText.setText(getString(R.string.video));
            selectBottomTab("Videos");
            toolbarTitleText.setVisibility(View.VISIBLE);
            return VideoListFragment.newInstance();
        } else if (TextUtils.isEmpty(type)) {
            toolbarTitleText.setVisibility(View.GONE);
            AppPreferences.getInstance().putString("searched_query", "");
            return FeedsFragment.newInstance();
        } else {
            toolbarTitleText.setText(getString(R.string.app_name));
            AppPreferences.getInstance().putString("searched_query", "");
            toolbarTitleText.setVisibility(View.VISIBLE);
            return FeedsFragment.newInstance();
        }

    }


    /**
     * Language preference 2 selects Hindi and anything else English. The context is wrapped only
     * on API levels above N_MR1 (26 and up).
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String lang = "en";
        if (AppPreferences.getInstance().getInt("language") == 2) {
            lang = "hi";
        }
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode > Build.VERSION_CODES.N_MR1) {
            newBase = LocaleUtils.wrapWithLocale(newBase, lang);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Nulling the field after unregistering keeps a second onPause from unregistering again, which
     * Android rejects with an IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
    }

    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    private int multiplePermissionCounter = 0;

    // After the second denial the permission dialog is shown instead of asking again
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first denied result in a callback matters, and the counter rises at most once
        // per callback. The counter only grows in this class, so after two denied rounds every
        // later denial shows the dialog. An empty grantResults array, as when the request is
        // interrupted, counts as all granted.
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean countPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    countPermission = true;
                    break;
                }
            }
            if (countPermission) {
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionDeniedDialog(this);
                } else {
                    // Asks again for the same permissions array that was just answered, under the
                    // same request code, so the reply returns to this method.
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                FeedPostController.triggerDocClick();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is built on each resume for ACTION_MAIN broadcasts. It reads
        // notification_count from preferences and shows the badge with that number when it is
        // non-zero, hiding it otherwise.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                if (AppPreferences.getInstance().getInt("notification_count") != 0) {
                    notifyText.setVisibility(View.VISIBLE);
                    notifyText.setText(String.valueOf(AppPreferences.getInstance().getInt("notification_count")));
                } else {
                    notifyText.setVisibility(View.GONE);

                }
            }
        };
        registerReceiver(notificationReceiver, intentFilter);


        // The pending flags are applied only when the container holds a FeedsFragment. Expert and
        // course updates pass 0 and people updates pass 1 to updatePost. Each flag is cleared even
        // when the adapter is null, so that update is then dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof FeedsFragment) {
            if (refreshPending) {
                ((FeedsFragment) fragment).reloadFeeds(true);
                ((FeedsFragment) fragment).lastPostId = "";
                refreshPending = false;
            }

            if (expertFeedUpdatePending) {
                if (((FeedsFragment) fragment).feedAdapter != null) {
                    ((FeedsFragment) fragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
                }
                expertFeedUpdatePending = false;
            }
            if (peopleFeedUpdatePending) {
                if (((FeedsFragment) fragment).feedAdapter != null) {
                    ((FeedsFragment) fragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 1);
                }
                peopleFeedUpdatePending = false;
            }
            if (courseFeedUpdatePending) {
                if (((FeedsFragment) fragment).feedAdapter != null) {
                    ((FeedsFragment) fragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
                }
                courseFeedUpdatePending = false;
            }
        }

    }

    /**
     * Language 1 uses the stored app_lang defaulting to "en", and language 2 defaults to "hi"; any
     * other value leaves the locale untouched. The extras read here feed getHomeFragment and the
     * notification fields.
     */
    @Override
    public void setupFragments() {
        //language
        if (AppPreferences.getInstance().getInt("language") == 1) {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "en"), this);
        } else if (AppPreferences.getInstance().getInt("language") == 2) {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "hi"), this);
        }

        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
        }

        if (getIntent().getExtras() != null) {

            notificationCode = getIntent().getExtras().getInt("notification_code");
            courseId = getIntent().getExtras().getString("course_id");
            fileId = getIntent().getExtras().getString("file_id");
            topicId = getIntent().getExtras().getString("topic_id");
            tileId = getIntent().getExtras().getString("tile_id");
            tileType = getIntent().getExtras().getString("tile_type");
            subjectId = getIntent().getExtras().getString("subject_id");
            notiFragment = getIntent().getExtras().getString("Noti_frag");
            contentType = getIntent().getExtras().getString("content_type");
            messageTarget = getIntent().getExtras().getString("message_target");
            imageUrl = getIntent().getExtras().getString("image");
            description = getIntent().getExtras().getString("description");
            url = getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title");

        }

    }

    /**
     * Returns the banner at pos and bumps AppConstants.bannerCount on each hit. It returns null
     * when there is no cache, the list is empty, or pos is past the end; a negative pos passes the
     * size check, so get throws IndexOutOfBoundsException.
     */
    public Banner getBanner(int pos) {

        feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (feedsResponse != null && feedsResponse.getBanner_list() != null && feedsResponse.getBanner_list().size() > 0) {
            final Random rand = new Random();
            int seed = rand.nextInt(5) + 10;
            // The seeded generator is created but never used
            Random random1 = new Random(seed);
            if (feedsResponse.getBanner_list().size() > pos) {
                AppConstants.bannerCount++;
                return feedsResponse.getBanner_list().get(pos);
            }
        }
        return null;
    }

    /**
     * Same shuffle and 30% sampling as getSuggestedVideos, e.g. 40 courses yield 12 and 15 courses
     * yield all 15.
     */
    public ArrayList<Course> getSuggestedCourses() {
        feedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<Course> randomCourseList = new ArrayList<>();
        if (feedsResponse != null && feedsResponse.getSuggested_course() != null && feedsResponse.getSuggested_course().size() > 0) {
            int displaySize = feedsResponse.getSuggested_course().size() > 20 ? ((feedsResponse.getSuggested_course().size()) * 30) / 100 : feedsResponse.getSuggested_course().size();
            Collections.shuffle(feedsResponse.getSuggested_course());
            for (int i = 0; i < displaySize; i++) {
                randomCourseList.add(feedsResponse.getSuggested_course().get(i));
            }
        }
        return randomCourseList;
    }
}
