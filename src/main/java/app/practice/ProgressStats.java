/*
 * Gson-mapped model holding progress, ongoing, completed, not-started, speed, accuracy and total
 * figures, each read from JSON by its snake_case key. Every field is a String, even where the
 * value looks numeric, so callers must parse numbers themselves.
 */
package app.practice;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgressStats implements Serializable {
    @Expose
    @SerializedName("progress")
    private String progress;
    @Expose
    @SerializedName("ongoing")
    private String ongoing;
    @Expose
    @SerializedName("completed")
    private String completed;
    /**
     * The JSON key not_started maps to this camelCase field; total_done and total_ongoing below
     * follow the same pattern.
     */
    @Expose
    @SerializedName("not_started")
    private String notStarted;
    @Expose
    @SerializedName("speed")
    private String speed;
    @Expose
    @SerializedName("accuracy")
    private String accuracy;
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("total_done")
    private String totalDone;
    @Expose
    @SerializedName("total_ongoing")
    private String totalOngoing;

    /**
     * Each getter returns the stored string, or null when its key was absent from the parsed JSON.
     */
    public String getAccuracy() {
        return accuracy;
    }

    public String getCompleted() {
        return completed;
    }

    public String getNotStarted() {
        return notStarted;
    }

    public String getOngoing() {
        return ongoing;
    }

    public String getProgress() {
        return progress;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalDone() {
        return totalDone;
    }

    public String getTotalOngoing() {
        return totalOngoing;
    }

    /**
     * Each setter overwrites one field, with no parsing or checking.
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public void setNotStarted(String notStarted) {
        this.notStarted = notStarted;
    }

    public void setOngoing(String ongoing) {
        this.ongoing = ongoing;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalDone(String totalDone) {
        this.totalDone = totalDone;
    }

    public void setTotalOngoing(String totalOngoing) {
        this.totalOngoing = totalOngoing;
    }
}
