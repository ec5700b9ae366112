package app.course.holder.player;

import android.app.Activity;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

/**
 * Shows the track (quality) choice of one renderer of the player and applies the choice to the
 * player's track selector.
 */
public class TrackSelectionHelper {

    private final DefaultTrackSelector selector;

    public TrackSelectionHelper(DefaultTrackSelector selector, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
    }

    public void showSelectionDialog(Activity activity, CharSequence title, MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex) {
        // Without mapped track info no dialog is shown.
        if (trackInfo != null) {
            // The dialog reads the renderer's tracks from the selector and writes the user's
            // choice back to it.
            new TrackSelectionDialogBuilder(activity, title, selector, rendererIndex).build().show();
        }
    }
}
