package com.zalvaNo.main.app.Model.Courses;

import android.app.Activity;

import app.ui.util.AppPreferences;

/**
 * Records how far a course's curriculum is unlocked: "0" once the course is bought, otherwise the
 * position of the next section the learner may open.
 */
public class CourseLockedManager {

    /**
     * Overwrites any earlier status for the course. Course "12" gives the key
     * "course_lock_status_12", and a null id gives "course_lock_status_null".
     */
    public static void addCourseLockStatus(String courseId, String status, Activity activity) {
        AppPreferences.getInstance().putString("course_lock_status_" + courseId, status);
    }
}
