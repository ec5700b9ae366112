/*
 * Shows a help screen as a two-level expandable FAQ. The outer list has one category row per entry
 * of the faqArray string resource, and each row can open an inner list of question/answer pairs.
 * Before the context is attached, the activity picks Hindi or English from a stored preference.
 * onCreate then wires the toolbar's back button to close the screen and gives the outer
 * RecyclerView a FaqGroupAdapter. Tapping a category's "+" builds a fresh FaqListAdapter for that
 * row's index, and that index selects which pair of string arrays supplies the questions and
 * answers; tapping a question then toggles its answer panel.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.config.LocaleUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.common.CommonUtils;

public class HelpActivity extends AppCompatActivity implements OnClickListener {

    public RecyclerView faqRecyclerView;


    public RelativeLayout toolbar;
    public ImageView backButton;
    public TextView titleText;
    public LinearLayout sectionLayoutA,sectionLayoutB,sectionLayoutC,sectionLayoutD,sectionLayoutE,sectionLayoutF;

    @Override
    public void attachBaseContext(Context base) {
        // A stored value of 2 selects "hi"; any other value falls back to "en".
        String language = (AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en");
        // Only API 26 and above (SDK_INT > 25) get the locale-wrapped context. On API 25 and below
        // the base context passes through unchanged, so the chosen language is not applied here on
        // those devices.
        if (Build.VERSION.SDK_INT > 25) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(base, language));
        } else {
            super.attachBaseContext(base);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help2);

        AppUtils.doNothing(this);
        toolbar=(RelativeLayout)findViewById(R.id.toolbar);
        // The title and back button are looked up inside the toolbar view rather than the whole
        // layout, so the ids title and ibt_toolbar_back must exist within the toolbar.
        titleText=toolbar.findViewById(R.id.title);
        titleText.setText(getString(R.string.help));
        backButton=toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
            }
        });

        faqRecyclerView=(RecyclerView)findViewById(R.id.faqRecyclerView);
        // Vertical and not reversed, so categories render top to bottom in faqArray order.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        faqRecyclerView.setLayoutManager(mLayoutManager);
        // The group adapter is given no data; it reads the category titles from resources each
        // time it counts or binds.
        FaqGroupAdapter faqGroupAdapter = new FaqGroupAdapter();
        faqRecyclerView.setAdapter(faqGroupAdapter);

    }

    /**
     * Produces one row per entry of faqArray. Each row holds a nested RecyclerView (navList) that
     * gets an adapter only when the user expands that row.
     */
    public class FaqGroupAdapter extends RecyclerView.Adapter<FaqGroupAdapter.FaqGroupHolder> {


        /**
         * Shared by all rows. Each expansion replaces this field with a new adapter for the tapped
         * row, so it refers only to the most recently opened list, while other expanded rows keep
         * their own adapters.
         */
        public FaqListAdapter faqListAdapter;
        public boolean expanded;

        /**
         * Caches the row's views; addIcon is a text view whose label, "+" or "-", mirrors whether
         * navList is showing.
         */
        public class FaqGroupHolder extends RecyclerView.ViewHolder {
            public RelativeLayout groupLayout;
            public RecyclerView navList;
            public TextView listTitle;
            public ImageView iconView;
            public TextView addIcon;

            public FaqGroupHolder(View itemView) {
                super(itemView);
                groupLayout = itemView.findViewById(R.id.RL1);
                navList = itemView.findViewById(R.id.navRV);
                listTitle = (TextView)itemView.findViewById(R.id.listTitle);
                iconView = (ImageView)itemView.findViewById(R.id.icon);
                addIcon = (TextView) itemView.findViewById(R.id.iconadd);
            }
        }

        public FaqGroupAdapter(){

        }


        @Override
        public FaqGroupAdapter.FaqGroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing the
            // parent still lets the row root's layout params apply.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_row_faq_group, viewGroup, false);
            return new FaqGroupHolder(v);
        }

        @Override
        public void onBindViewHolder(final FaqGroupHolder holder, final int position) {
            // Reading the array on every bind keeps titles in step with the active locale;
            // position indexes faqArray directly, matching getItemCount.
            holder.listTitle.setText(getResources().getStringArray(R.array.faqArray)[position]);
            // The tag carries the row index into the click listener, which switches on it to pick
            // the category.
            holder.addIcon.setTag(position);
            // Holders are recycled, so every bind resets the row to collapsed with "+" and drops
            // any inner adapter left from a previous row. An expanded row scrolled off screen
            // therefore comes back collapsed.
            holder.navList.setVisibility(View.GONE);
            holder.navList.setAdapter(null);
            holder.addIcon.setText("+");
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cases 0 to 6 all toggle the same way. If the inner list is showing, it is
                    // hidden and the label returns to "+"; otherwise a new FaqListAdapter for that
                    // index is attached with a vertical layout manager and the label becomes "-".
                    // Tags above 6 match no case, so such rows do not expand. Example: tapping row
                    // 3 builds FaqListAdapter(3), which lists coupan_desc questions with
                    // coupan_desc_ans answers.
                    switch ((int)v.getTag()) {
                        case 0:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                // Every expansion builds a new adapter and layout manager, so the
                                // inner list starts again from its first question.
                                faqListAdapter = new FaqListAdapter(0);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }
                            break;
                        case 1:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(1);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                        case 2:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(2);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                        case 3:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(3);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                        case 4:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(4);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                        case 5:
                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(5);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                        case 6:

                            if(holder.navList.getVisibility() == View.VISIBLE) {
                                holder.navList.setVisibility(View.GONE);
                                holder.addIcon.setText("+");
                            } else {
                                faqListAdapter = new FaqListAdapter(6);
                                holder.navList.setLayoutManager(new LinearLayoutManager(HelpActivity.this, LinearLayoutManager.VERTICAL, false));
                                holder.navList.setVisibility(View.VISIBLE);
                                holder.addIcon.setText("-");
                                holder.navList.setAdapter(faqListAdapter);
                            }

                            break;
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            // The row count equals the faqArray length; only rows 0 to 6 have a matching case in
            // the click switch.
            return getResources().getStringArray(R.array.faqArray).length;
        }

    }


    /**
     * Lists the question/answer pairs for one category, fixed in the constructor. Category values
     * 0 to 6 map to fixed pairs of string arrays; any other value yields an empty list.
     */
    public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.FaqItemHolder> {

        /**
         * The category selects the question arrays: 0 about, 1 accountingFaq, 2 device_req, 3
         * coupan_desc, 4 billing, 5 partner, 6 coins_redeem. Each has a matching answer array read
         * in onBindViewHolder.
         */
        public int category;
        
        public FaqListAdapter(int category){
            this.category = category;

        }

        /**
         * Holds one question row: parentLL is the tap target, mainLL (lowerViewItem) is the
         * collapsible answer area, and dividerV and dropDownIV follow its state.
         */
        public class FaqItemHolder extends RecyclerView.ViewHolder {
            private LinearLayout parentLL,mainLL;
            private TextView questionTV,answerTV,questiontextTV,answertextTV;
            private ImageView dropDownIV;
            private View dividerId;

            public FaqItemHolder(View itemView) {
                super(itemView);
                questiontextTV = itemView.findViewById(R.id.questiontextTV);
                questionTV = itemView.findViewById(R.id.questionTV);
                dropDownIV = itemView.findViewById(R.id.dropDownIV);
                answertextTV = itemView.findViewById(R.id.answertextTV);
                answerTV = itemView.findViewById(R.id.answerTV);
                mainLL = itemView.findViewById(R.id.lowerViewItem);
                parentLL = itemView.findViewById(R.id.parentLL);
                dividerId = itemView.findViewById(R.id.dividerV);

                // The question and answer text go into questiontextTV and answertextTV instead;
                // these two other views are hidden once, when the holder is created.
                questionTV.setVisibility(View.GONE);
                answerTV.setVisibility(View.GONE);
            }

            /**
             * Takes the holder as an argument; the click listener in bind passes
             * FaqItemHolder.this, so each call returns that holder's own view.
             */
            public static LinearLayout getMainLayout(FaqItemHolder holder)
            {
                return holder.mainLL;
            }

            public static View getDivider(FaqItemHolder holder)
            {
                return holder.dividerId;
            }

            public static ImageView getDropDownIcon(FaqItemHolder holder)
            {
                return holder.dropDownIV;
            }
            /**
             * Sets a new click listener on parentLL at each bind, replacing the one from the
             * holder's previous item, then fills the question and answer text.
             */
            public void bind(String question, int position,String answer) {
                parentLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle keys on mainLL's visibility. When it is GONE, the answer area
                        // and divider are shown and the icon switches to up_black; otherwise both
                        // are hidden and the icon returns to down_black.
                        if (getMainLayout(FaqItemHolder.this).getVisibility() == View.GONE) {
                            getMainLayout(FaqItemHolder.this).setVisibility(View.VISIBLE);
                            getDivider(FaqItemHolder.this).setVisibility(View.VISIBLE);
                            getDropDownIcon(FaqItemHolder.this).setImageResource(R.mipmap.up_black);
                        } else {
                            getMainLayout(FaqItemHolder.this).setVisibility(View.GONE);
                            getDivider(FaqItemHolder.this).setVisibility(View.GONE);
                            getDropDownIcon(FaqItemHolder.this).setImageResource(R.mipmap.down_black);

                        }

                    }
                });

                questiontextTV.setText(question);
                answertextTV.setText(answer);

            }
        }


        @Override
        public int getItemCount() {
            // The count comes from the question array only. onBindViewHolder indexes the answer
            // array with the same i, so each answer array must have at least as many entries as
            // its question array. A category outside 0 to 6 returns 0.
            switch (category){
                case 0:
                    return getResources().getStringArray(R.array.about).length;
                case 6:
                    return getResources().getStringArray(R.array.coins_redeem).length;
                case 5:
                    return getResources().getStringArray(R.array.partner).length;
                case 4:
                    return getResources().getStringArray(R.array.billing).length;
                case 3:
                    return getResources().getStringArray(R.array.coupan_desc).length;
                case 2:
                    return getResources().getStringArray(R.array.device_req).length;
                case 1:
                    return  getResources().getStringArray(R.array.accountingFaq).length;


            }
            return 0;
        }



        @Override
        public FaqItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = CommonUtils.inflate(viewGroup, R.layout.single_row_faq, viewGroup, false);
            return new FaqItemHolder(view);
        }

        @Override
        public void onBindViewHolder(FaqItemHolder holder, int i) {
            // The empty defaults are overwritten in every case from 0 to 6. The default branch
            // returns before bind; with a count of 0 for those categories, no bind is requested.
            String question = "";
            String answer = "";
            switch (category){
                case 0:
                    // The question and answer at the same index form one pair, so both arrays must
                    // be kept in the same order. Example: category 0 with i = 2 shows about[2]
                    // with aboutans[2].
                    question = getResources().getStringArray(R.array.about)[i];
                    answer = getResources().getStringArray(R.array.aboutans)[i];
                    break;
                case 6:
                    question = getResources().getStringArray(R.array.coins_redeem)[i];
                    answer = getResources().getStringArray(R.array.coins_redeem_ans)[i];
                    break;
                case 5:
                    question = getResources().getStringArray(R.array.partner)[i];
                    answer = getResources().getStringArray(R.array.partner_ans)[i];
                    break;
                case 4:
                    question = getResources().getStringArray(R.array.billing)[i];
                    answer = getResources().getStringArray(R.array.billing_ans)[i];
                    break;

                case 3:
                    question = getResources().getStringArray(R.array.coupan_desc)[i];
                    answer = getResources().getStringArray(R.array.coupan_desc_ans)[i];



                    break;
                case 2:
                    question = getResources().getStringArray(R.array.device_req)[i];
                    answer = getResources().getStringArray(R.array.device_req_ans)[i];


                    break;
                case 1:
                    question = getResources().getStringArray(R.array.accountingFaq)[i];
                    answer = getResources().getStringArray(R.array.accountingFaqAns)[i];


                    break;
                default:
                    return;
            }

            // The position is passed through to bind, but the displayed content depends only on
            // the question and answer strings.
            holder.bind(question,i,answer);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();


    }
}
