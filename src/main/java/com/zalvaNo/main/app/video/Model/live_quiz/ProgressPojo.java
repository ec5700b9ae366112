package com.zalvaNo.main.app.video.Model.live_quiz;

import android.widget.ProgressBar;

/**
 * A result bar of a live question and the percentage it animates to.
 */
public class ProgressPojo {

    private ProgressBar progressBar;

    /**
     * A percentage; it matches the bar's scale only while the bar's maximum is 100.
     */
    private int progress_to;

    public ProgressPojo(ProgressBar progressBar, int progress_to) {
        this.progressBar = progressBar;
        this.progress_to = progress_to;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int getProgress_to() {
        return progress_to;
    }
}
