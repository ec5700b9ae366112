package app.core.course.fragment;

import androidx.fragment.app.Fragment;

/**
 * A course screen of the main shell that BaseABNavActivity's back handling tells apart; nothing in
 * the app opens it yet.
 */
public class CourseSubjectFragment extends Fragment {
}
