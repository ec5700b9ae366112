package app.core.courselist.fragment;

import androidx.fragment.app.Fragment;

/**
 * A course list screen of the main shell that BaseABNavActivity's retry dispatch names; nothing in
 * the app opens it yet.
 */
public class CourseNotesFragment extends Fragment {

    /**
     * Re-issues the request that failed at the given URL; this screen sends none of its own.
     */
    public void retryApiCall(String url) {
    }
}
