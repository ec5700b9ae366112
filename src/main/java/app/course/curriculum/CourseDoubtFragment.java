package app.course.curriculum;

import app.ui.base.BaseFragment;

/**
 * A course doubts screen that BaseSearchActivity's retry dispatch names; nothing in the app opens
 * it yet.
 */
public class CourseDoubtFragment extends BaseFragment {

    /**
     * Re-issues the request that failed at the given URL; this screen sends none of its own.
     */
    public void retryRequest(String url) {
    }
}
