/*
 * Holds a question and a description string, exposed read-only with no setters.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;

public class FAQ implements Serializable {
    private String question;
    private String description;

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }
}
