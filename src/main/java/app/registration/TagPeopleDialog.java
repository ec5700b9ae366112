/*
 * Builds the tag-picker dialog from four sources: the three static people lists on PostActivity
 * and the expert list from the cached master feed. It drops anyone already tagged and any repeated
 * id. The names are shown in a ListView whose positions match choices one to one. A tap hands the
 * chosen person to the CommonFragment in fragment_container and closes the dialog.
 */
package app.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;

import java.util.ArrayList;

import app.ui.util.AppPreferences;

/**
 * Picks a person to tag in a comment. The choices are the people lists loaded for the post screen
 * (following, experts, mentors) and the cached experts; people in "already_tagged_people" are left
 * out. The pick goes to the comment being edited, else to the new comment of the post screen.
 */
public class TagPeopleDialog extends DialogFragment {

    /**
     * Filled in step with names, so a list position indexes both lists.
     */
    public ArrayList<People> choices = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, nobody is excluded beyond repeated ids.
        ArrayList<People> tagged = getArguments() != null
                ? (ArrayList<People>) getArguments().getSerializable("already_tagged_people") : null;
        ArrayList<People> all = new ArrayList<>();
        // The lists are added in this order, so a person in several lists keeps the place of their
        // first appearance.
        if (PostActivity.people != null) all.addAll(PostActivity.people);
        if (PostActivity.mentionedPeople != null) all.addAll(PostActivity.mentionedPeople);
        if (PostActivity.selectedPeople != null) all.addAll(PostActivity.selectedPeople);
        MasterFeedsHitResponse feeds = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (feeds != null && feeds.getExpert_list() != null) all.addAll(feeds.getExpert_list());
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        // Seeding ids with the already tagged people makes the loop below skip them.
        if (tagged != null) {
            for (People p : tagged) ids.add(p.getId());
        }
        for (People p : all) {
            // ids grows as people are accepted, which also removes repeats. An id in both people
            // and the expert list is shown once, at its people position.
            if (!ids.contains(p.getId())) {
                ids.add(p.getId());
                choices.add(p);
                names.add(p.getName());
            }
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tag(choices.get(position));
                // The dialog closes only after the tag has been handed over.
                dismiss();
            }
        });
        // The cancel button has no listener, so it just closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tag_people)
                .setView(list)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void tag(People person) {
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // If the container holds any other fragment, the tap does nothing beyond closing the
        // dialog.
        if (!(fragment instanceof CommonFragment)) return;
        CommonFragment commonFragment = (CommonFragment) fragment;
        // A comment row that is being edited takes priority. Otherwise the person goes to the
        // fragment's own new comment.
        if (commonFragment.commentAdapter != null && commonFragment.commentAdapter.activeHolder != null) {
            commonFragment.commentAdapter.activeHolder.addTaggedPerson(person);
        } else {
            commonFragment.addTaggedPerson(person);
        }
    }
}
