/*
 * Connects DoubtsFragment's fields and click methods to the inflated layout by view id, and later
 * disconnects them. The constructor looks up each required view and casts it to the field's type.
 * For the four clickable views it also keeps the view and attaches a debounced listener that calls
 * the matching fragment method. unbind nulls every bound field and removes those listeners; a
 * second call throws because target is already cleared.
 */
package com.zalvaNo.main.app.Doubts.Fragement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvaNo.main.app.R;
import com.google.android.material.tabs.TabLayout;

public class DoubtsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; that null state is what makes a repeat
     * unbind throw.
     */
    private DoubtsFragment target;
    /**
     * This and the next three fields keep the clickable views so unbind can remove their
     * listeners.
     */
    private View view7f0a107e;
    private View view7f0a00cf;
    private View view7f0a0d53;
    private View view7f0a1035;

    /**
     * Each lookup fails if its id is absent from the layout; the description string names the
     * field, or the field and method, for that error message.
     */
    public DoubtsFragment_ViewBinding(final DoubtsFragment doubtsFragment, View view) {
        this.target = doubtsFragment;
        doubtsFragment.doubtExpertRV = Utils.findRequiredViewAsType(view, R.id.doubtExpertRV, "field 'doubtExpertRV'", RecyclerView.class);
        doubtsFragment.subscrbeRV = Utils.findRequiredViewAsType(view, R.id.subscrbeRV, "field 'subscrbeRV'", RecyclerView.class);
        // Matches by the doubtQuestionRV id, not by the field name profile_feedsRL.
        doubtsFragment.profile_feedsRL = Utils.findRequiredViewAsType(view, R.id.doubtQuestionRV, "field 'profile_feedsRL'", RecyclerView.class);
        View viewAllButton = Utils.findRequiredView(view, R.id.view_all_BT, "field 'viewAllBT' and method 'viewAllExpertList'");
        doubtsFragment.viewAllBT = Utils.castView(viewAllButton, R.id.view_all_BT, "field 'viewAllBT'", TextView.class);
        this.view7f0a107e = viewAllButton;
        // The debouncing listener collapses rapid repeat taps into one call of viewAllExpertList.
        viewAllButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                doubtsFragment.viewAllExpertList();
            }
        });
        View askDoubtsButton = Utils.findRequiredView(view, R.id.askDoubtsLL, "field 'askDoubtsTV' and method 'askDoubts'");
        doubtsFragment.askDoubtsTV = Utils.castView(askDoubtsButton, R.id.askDoubtsLL, "field 'askDoubtsTV'", LinearLayout.class);
        this.view7f0a00cf = askDoubtsButton;
        // Calls askDoubts, which the fragment declares for the askDoubtsLL id.
        askDoubtsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                doubtsFragment.askDoubts();
            }
        });
        doubtsFragment.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        doubtsFragment.doubtsLL = Utils.findRequiredViewAsType(view, R.id.doubtsLL, "field 'doubtsLL'", RelativeLayout.class);
        doubtsFragment.expertLL = Utils.findRequiredViewAsType(view, R.id.expertLL, "field 'expertLL'", RelativeLayout.class);
        View solvedButton = Utils.findRequiredView(view, R.id.solvedDoubtsTV, "field 'solvedDoubtsTV' and method 'solvedDoubt'");
        doubtsFragment.solvedDoubtsTV = Utils.castView(solvedButton, R.id.solvedDoubtsTV, "field 'solvedDoubtsTV'", TextView.class);
        this.view7f0a0d53 = solvedButton;
        // Calls solvedDoubt, which clears the feed and reloads it with the solved filter.
        solvedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                doubtsFragment.solvedDoubt();
            }
        });
        View unsolvedButton = Utils.findRequiredView(view, R.id.unsolvedDoubtsTV, "field 'unsolvedDoubtsTV' and method 'unsolvedDoubt'");
        doubtsFragment.unsolvedDoubtsTV = Utils.castView(unsolvedButton, R.id.unsolvedDoubtsTV, "field 'unsolvedDoubtsTV'", TextView.class);
        this.view7f0a1035 = unsolvedButton;
        // Calls unsolvedDoubt, which clears the feed and reloads it with the unsolved filter.
        unsolvedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                doubtsFragment.unsolvedDoubt();
            }
        });
        doubtsFragment.totalDoubtsTV = Utils.findRequiredViewAsType(view, R.id.totalDoubtsTV, "field 'totalDoubtsTV'", TextView.class);
        doubtsFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clears target first, then the fragment's view fields, then detaches and drops each stored
     * clickable view.
     */
    @Override
    public void unbind() {
        DoubtsFragment doubtsFragment = this.target;
        if (doubtsFragment != null) {
            this.target = null;
            doubtsFragment.doubtExpertRV = null;
            doubtsFragment.subscrbeRV = null;
            doubtsFragment.profile_feedsRL = null;
            doubtsFragment.viewAllBT = null;
            doubtsFragment.askDoubtsTV = null;
            doubtsFragment.tabLayout = null;
            doubtsFragment.doubtsLL = null;
            doubtsFragment.expertLL = null;
            doubtsFragment.solvedDoubtsTV = null;
            doubtsFragment.unsolvedDoubtsTV = null;
            doubtsFragment.totalDoubtsTV = null;
            doubtsFragment.swipeRefreshLayout = null;
            this.view7f0a107e.setOnClickListener(null);
            this.view7f0a107e = null;
            this.view7f0a00cf.setOnClickListener(null);
            this.view7f0a00cf = null;
            this.view7f0a0d53.setOnClickListener(null);
            this.view7f0a0d53 = null;
            this.view7f0a1035.setOnClickListener(null);
            this.view7f0a1035 = null;
            return;
        }
        // Reached only when target is already null, that is, after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
