/*
 * Holds an id and a test series name. With no annotations, Gson matches JSON keys to the field
 * names as written.
 */
package com.zalvaNo.main.app.Model.Courses.quiz;

import java.io.Serializable;

public class ResultTestSeries implements Serializable {
    private String id;
    private String test_series_name;

    public String getId() {
        return id;
    }

    public String getTest_series_name() {
        return test_series_name;
    }
}
