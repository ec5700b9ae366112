/*
 * Lets the user tick subjects taken from the stored master feed response and reports the chosen
 * ids as a comma-separated string. onViewCreated loads the subjects from AppPreferences into a
 * SubjectAdapter. The Done button gathers the ticked ids through getSelectedIds, saves them on the
 * stored user and dismisses the dialog. onDestroyView then joins selectedIds and hands the result
 * to the target fragment, which must implement SubjectFilterListener. selectedIds, select_all and
 * allSelected are static, so their values are shared by all instances and outlive a single dialog.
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
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;

import java.util.ArrayList;

import app.adapter.SubjectAdapter;
import app.ui.util.AppPreferences;

public class SubjectFilterDialog extends DialogFragment {

    public UnitData unitData;
    public RecyclerView subjectRecycler;
    public LinearLayoutManager layoutManager;
    public Button doneButton;
    public SubjectAdapter adapter;
    public MasterFeedsHitResponse masterResponse;
    public static CheckBox select_all;
    public String selectedSubjects;
    public SubjectFilterListener listener;
    public ArrayList<Course_subject_master> subjects;
    /**
     * Set by the select-all clicks; being static, it keeps its value after this dialog is gone.
     */
    public static boolean allSelected;
    public SubjectFilterListener listener1;

    /**
     * getSelectedIds replaces this list on each call; onDestroyView reads whatever the last call
     * left, which can come from an earlier dialog if Done was not pressed this time.
     */
    public static ArrayList<String> selectedIds = new ArrayList<>();

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "fullScreen" argument is optional, and newInstance does not set it, so the default
        // style applies unless a caller adds it.
        boolean fullScreen = false;
        if (getArguments() != null)
            fullScreen = getArguments().getBoolean("fullScreen");
        if (fullScreen) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean notAlertdialg = false;
        if (getArguments() != null) {
            notAlertdialg = getArguments().getBoolean("notAlertDialog");
        }
        // newInstance sets "notAlertDialog", so those instances get a plain dialog that hosts
        // onCreateView's layout. Without the flag, a fixed AlertDialog is built whose buttons only
        // dismiss.
        if (notAlertdialg) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle("Alert Dialog");
            b.setMessage("Alert Dialog inside DialogFragment");
            b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    dismiss();
                }
            });
            b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
            return b.create();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View dialog = inflater.inflate(R.layout.fragment_subject_filter, container, false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Example: selectedIds [12, 15] becomes "[12, 15]" from toString and then "12, 15" once
        // the brackets are removed, keeping the space after each comma; an empty list gives "".
        selectedSubjects = selectedIds.toString().replaceAll("\\[|\\]", "");
        // A target fragment must have been set and must implement SubjectFilterListener, or this
        // lookup fails each time the view is destroyed.
        SubjectFilterListener listener = (SubjectFilterListener) getTargetFragment();
        listener.onSubjectsSelected(selectedSubjects);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static SubjectFilterDialog newInstance() {
        SubjectFilterDialog fragment = new SubjectFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("notAlertDialog", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface SubjectFilterListener {
        void onSubjectsSelected(String selectedSubjects);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subjectRecycler = (RecyclerView) view.findViewById(R.id.rv_subject);
        doneButton = (Button) view.findViewById(R.id.btnDone);
        select_all = (CheckBox) view.findViewById(R.id.ch_select_all);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subjectRecycler.setLayoutManager(layoutManager);
        // showSubjects runs only when a master response is stored; its "video" argument is not
        // read inside showSubjects.
        if (AppPreferences.getInstance().getMasterFeedHitResponse() != null) {
            masterResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
            subjects = masterResponse.getCourse_subject_master();
            showSubjects(subjects, "video");
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getSelectedIds rebuilds the static list from the adapter's state; with nothing
                // ticked, the user's subject_id is left unchanged.
                getSelectedIds();
                if (selectedIds != null) {
                    if (selectedIds.size() > 0) {
                        selectedSubjects = selectedIds.toString().replaceAll("\\[|\\]", "");
                        AppPreferences.getInstance().getUser().setSubject_id(selectedSubjects);
                    }
                }
                dismiss();
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjects == null || adapter == null) {
                    return;
                }
                // The toggle follows the checkbox's selected state, which is set by setSelected,
                // not its checked state. Both branches call updateSelection on every index, so the
                // final state of each row depends on how SubjectAdapter handles each call.
                if (!select_all.isSelected()) {

                    select_all.setSelected(true);
                    allSelected = true;

                    // subjects and adapter stay null when no master response is stored, so this
                    // listener does nothing without that response.
                    if (subjects.size() != 0) {
                        for (int i = 0; i < subjects.size(); i++) {

                            adapter.updateSelection(i);

                        }
                    }
                } else {
                    select_all.setSelected(false);
                    allSelected = false;

                    for (int i = 0; i < subjects.size(); i++) {

                        adapter.updateSelection(i);

                    }


                }
                adapter.notifyDataSetChanged();
            }
        });
        listener = (SubjectFilterListener) getTargetFragment();
    }

    private void showSubjects(ArrayList<Course_subject_master> items, String which) {
        // The adapter is given this dialog along with the subject list.
        adapter = new SubjectAdapter(getActivity(), items, this);

        subjectRecycler.setAdapter(adapter);
    }


    public ArrayList<String> getSelectedIds() {
        // Builds a new list of the ids of the adapter's subjects whose isSelected is true, in
        // adapter order, and also stores it in the static field; without an adapter it returns an
        // empty list.
        selectedIds = new ArrayList<>();
        if (adapter == null) {
            return selectedIds;
        }
        ArrayList<Course_subject_master> subjects = adapter.getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isSelected()) {
                selectedIds.add(subjects.get(i).getId());
            }
        }
        return selectedIds;
    }


    public void loadUnitData() {


        // Copies the stored UnitData when present; otherwise unitData keeps its previous value.
        if (AppPreferences.getInstance().getUnitData() != null) {
            unitData = AppPreferences.getInstance().getUnitData();
        }
    }
}
