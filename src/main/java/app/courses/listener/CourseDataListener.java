/*
 * Callback that delivers a course's id, active flag and loaded data.
 */
package app.courses.listener;

import com.zalvaNo.main.app.Model.Course_Data;

public interface CourseDataListener {
    void onCourseData(String course_id, String is_active, Course_Data course_data);
}
