package app.course.fragment;

import app.auth.login.CourseSelectionFragment;

/**
 * The course selection screen as made by app.registration.CourseSelectionFragment's factories
 * (an int "type" in its arguments): the same screen as CourseSelectionFragment.newInstanceWithType.
 */
public class CourseTypeFragment extends CourseSelectionFragment {
}
