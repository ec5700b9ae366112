/*
 * Builds its view in code rather than from a layout. It reads the host's selectedCourses map and
 * writes each stream name on its own line, followed by that stream's sub-stream names indented by
 * two spaces. All of it goes into one TextView, wrapped in a ScrollView so a long list can scroll.
 */
package app.auth.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

/** Lists the courses picked so far in ChooseCoursesActivity, each stream with its sub-streams. */
public class SelectedCoursesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView list = new TextView(getActivity());
        StringBuilder text = new StringBuilder();
        // The cast throws ClassCastException unless the host is ChooseCoursesActivity. The map is
        // read only when the view is made, so later picks show only after a rebuild.
        ChooseCoursesActivity host = (ChooseCoursesActivity) getActivity();
        for (StreamResponse stream : host.selectedCourses.keySet()) {
            text.append(stream.getText_name()).append('\n');
            for (SubStreamResponse sub : host.selectedCourses.get(stream)) {
                text.append("  ").append(sub.getText_name()).append('\n');
            }
        }
        list.setText(text);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }
}
