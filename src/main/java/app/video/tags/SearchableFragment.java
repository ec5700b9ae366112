package app.video.tags;

/**
 * The videos home (VideoListFragment) under the name the feed's host opens it by; newInstance is
 * VideoListFragment's.
 */
public class SearchableFragment extends VideoListFragment {
}
