/*
 * Opens as a plain Dialog around the fragment_chapter_filter layout when the arguments carry
 * "notAlertDialog", which newInstance always sets. Without that flag, onCreateDialog builds a
 * fallback AlertDialog. onViewCreated runs setupList, which wraps the argument list in a
 * CourseListAdapter. The adapter's onSubtopicClicked override keeps overwriting selectedId, so
 * Done sends the most recent tap. If a unit is saved in AppPreferences, its chapters are also
 * passed to loadChapters with the type "video".
 */
package app.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Practice.Modal.Chapter;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;

import app.adapter.CourseListAdapter;
import app.ui.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists the units passed in as "unit_data"; Done hands the last tapped id on and
 * closes it.
 */
public class ChapterFilterFragment extends DialogFragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by the argument list in setupList; it stays an empty list when there are no
     * arguments.
     */
    public ArrayList<UnitData> units = new ArrayList<>();
    public Button doneButton;
    public ListView navList;
    public CourseListAdapter chapterAdapter;
    /**
     * Set only when AppPreferences holds a unit, so it can stay null.
     */
    public UnitData unitData;
    /**
     * Starts as "", so pressing Done before tapping anything passes an empty id.
     */
    public String selectedId = "";

    public ChapterFilterFragment()
    {
        // Required empty public constructor
    }


    /**
     * The list travels in the arguments Bundle as a Serializable, so the ArrayList and its
     * UnitData elements must be serializable.
     */
    public static ChapterFilterFragment newInstance(ArrayList<UnitData> unitDatas)
    {
        ChapterFilterFragment fragment = new ChapterFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("unit_data",unitDatas);
        args.putBoolean("notAlertDialog", true);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Must run after navList is found. Without arguments it leaves navList without an adapter.
     */
    public void setupList()
    {
        if (getArguments() != null)
        {
            units = (ArrayList<UnitData>) getArguments().getSerializable("unit_data");
            chapterAdapter = new CourseListAdapter(getActivity(), units) {
                @Override
                public void onSubtopicClicked(String id, int position)
                {
                    selectedId = id;
                }
            };
            navList.setAdapter(chapterAdapter);
        }
    }

    public void loadSelectedUnit()
    {
        // Only overwrites unitData when a saved unit exists; otherwise any earlier value is kept.
        if (AppPreferences.getInstance().getUnitData() != null)
        {
            unitData = AppPreferences.getInstance().getUnitData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "fullScreen" and "notAlertDialog" flags are read from the arguments; newInstance
        // sets only "notAlertDialog".
        if (getArguments() != null ? getArguments().getBoolean("fullScreen") : false) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag decides which dialog wraps the fragment; without it, both AlertDialog buttons
        // only dismiss.
        if (getArguments() != null && getArguments().getBoolean("notAlertDialog"))
            return super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alert Dialog");
        builder.setMessage("Alert Dialog inside DialogFragment");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_filter, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneButton = view.findViewById(R.id.btnDone);
        navList = view.findViewById(R.id.navLV);
        setupList();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The saved unit is read again each time the view is created, not taken from the
        // arguments.
        if (AppPreferences.getInstance().getUnitData() != null)
        {
            unitData = AppPreferences.getInstance().getUnitData();
            loadChapters(unitData.getChapter(), "video");
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen id goes to the fragment that opened the dialog, or else to the host
                // activity, whichever implements ChapterFilterListener.
                Object host = getTargetFragment() != null ? getTargetFragment() : getActivity();
                // If neither the target fragment nor the activity implements the listener, the id
                // is dropped but the dialog still closes.
                if (host instanceof ChapterFilterListener) {
                    ((ChapterFilterListener) host).select(selectedId);
                }
                dismiss();
            }
        });
    }
    private void loadChapters(List<Chapter> chapters, String type) {
    }


    public interface ChapterFilterListener {
        void select(String id);
    }
}
