package app.practice;

import java.io.Serializable;

import e.m.c.y.a_2;
import e.m.c.y.c_2;

/**
 * All counts and rates are held as strings exactly as they arrive under the annotated keys;
 * nothing here parses them, so callers must handle null or non-numeric values themselves.
 */
public class ProgressStats implements Serializable {
    /**
     * Each field carries the same pair of annotations, the second naming the serialized key;
     * renaming a Java field is safe, changing the key string is not.
     */
    @a_2
    @c_2("progress")
    private String progress;
    @a_2
    @c_2("ongoing")
    private String ongoing;
    @a_2
    @c_2("completed")
    private String completed;
    @a_2
    @c_2("not_started")
    private String notStarted;
    @a_2
    @c_2("speed")
    private String speed;
    @a_2
    @c_2("accuracy")
    private String accuracy;
    @a_2
    @c_2("total")
    private String total;
    /**
     * total_done and total_ongoing are separate keys from completed and ongoing, and no relation
     * between them is enforced here.
     */
    @a_2
    @c_2("total_done")
    private String totalDone;
    @a_2
    @c_2("total_ongoing")
    private String totalOngoing;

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
