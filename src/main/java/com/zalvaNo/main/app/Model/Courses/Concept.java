/*
 * Ten private string fields with no getters or setters, reachable only through reflection-based
 * tools such as a JSON binder or Java serialization.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;

public class Concept implements Serializable {
    private String allow_comments;
    private String file_type;
    private String for_non_dams;
    private String initial_view;
    private String is_like;
    private String screen_tag;
    private String subject_id;
    private String tags;
    private String topic_id;
    private String video_type;
}
