/*
 * A two-level list. Each section row builds a fresh nested FileAdapter on every bind, and each
 * file row wraps a CurriculumItemHolder that is given this outer adapter so it can move
 * currentPosition. setCurrentPosition redraws every row, so only the files of the section at
 * currentPosition are bound with the in-progress flag true. The same courseData and curriculums
 * list are shared by the outer adapter, the nested adapters and the item holders, so changes to
 * them show on the next bind.
 */
package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.R;

import app.course.holder.CurriculumItemHolder;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

/**
 * One row per curriculum section: its title and its files, each file bound by a
 * CurriculumItemHolder. The section at currentPosition is the one in progress: opening one of its
 * files moves the position on to the next section (CurriculumItemHolder.advance).
 */
public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.SectionHolder> {
    public SingleCourseData courseData;
    public Activity activity;
    public ArrayList<Curriculam> curriculums;
    /**
     * Starts at 0, so the first section is the one in progress until something moves it.
     */
    public int currentPosition = 0;

    public CurriculumAdapter(SingleCourseData courseData, Activity activity, ArrayList<Curriculam> curriculums) {
        this.courseData = courseData;
        this.activity = activity;
        this.curriculums = curriculums;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        // A full refresh, because both the old and the new current section must rebind their files
        // with a changed flag.
        notifyDataSetChanged();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_curriculum, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        holder.titleText.setText(AppUtils2.toTitleCase(curriculums.get(position).getTitle()));
        // A new layout manager and nested adapter on each bind, so a recycled row never shows
        // another section's files.
        holder.fileList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        holder.fileList.setAdapter(new FileAdapter(position));
    }

    @Override
    public int getItemCount() {
        return curriculums.size();
    }

    public class SectionHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView fileList;

        public SectionHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.curriculumTextTV);
            fileList = itemView.findViewById(R.id.curriculumExpListLL);
        }
    }

    /**
     * The files of one section.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {
        public int section;

        public FileAdapter(int section) {
            this.section = section;
        }

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_curriculum_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int subPosition) {
            // The fourth argument is true only for the current section: with currentPosition 1,
            // the files of section 1 get true and all others false. The fifth is always false
            // here.
            holder.item.bindItem(curriculums.get(section).getFile_meta().get(subPosition), section, subPosition,
                    section == currentPosition, false, courseData.getIs_purchased());
        }

        @Override
        public int getItemCount() {
            // Counts the section's file_meta entries, so each section's list must be non-null.
            return curriculums.get(section).getFile_meta().size();
        }

        public class FileHolder extends RecyclerView.ViewHolder {
            public CurriculumItemHolder item;

            public FileHolder(View itemView) {
                super(itemView);
                // Each file view gets its own CurriculumItemHolder, created once with the view and
                // rebound with new data when the view is recycled.
                item = new CurriculumItemHolder(activity, CurriculumAdapter.this, courseData, curriculums);
                item.bindViews(itemView);
            }
        }
    }
}
