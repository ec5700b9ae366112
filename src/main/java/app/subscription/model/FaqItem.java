/*
 * Holds one FAQ entry's question and answer as read from JSON by Gson, plus a display-only
 * expanded flag.
 */
package app.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaqItem implements Serializable {

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * Has no JSON mapping annotations. It starts false and changes only through setExpanded.
     */
    private boolean expanded;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
