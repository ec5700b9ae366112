/*
 * Adds a parent_id and a subject_ids string to the selectable item; the id, text, selection flag
 * and Serializable support come from StreamResponse.
 */
package com.zalvaNo.main.app.Response.Registration;

public class SubStreamResponse extends StreamResponse {

    /**
     * Both fields stay null until their setters are called, because the class declares no
     * constructor that sets them.
     */
    private String parent_id,subject_ids;

    public String getParent_id() {
        return parent_id;
    }

    public String getSubject_ids() {
        return subject_ids;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSubject_ids(String subject_ids) {
        this.subject_ids = subject_ids;
    }
}
