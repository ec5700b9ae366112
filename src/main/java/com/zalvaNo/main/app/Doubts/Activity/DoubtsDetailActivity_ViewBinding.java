/*
 * Connects DoubtsDetailActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field, and gives four of those views debounced click
 * listeners that call the activity's handlers. unbind reverses this: it nulls every field and
 * removes the listeners, and it may run only once per binding.
 */
package com.zalvaNo.main.app.Doubts.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvaNo.main.app.R;

/**
 * Binds DoubtsDetailActivity's @BindView fields and @OnClick methods; ButterKnife.bind(activity)
 * calls the constructor with the window's decor view, as it does for DoubtsFragment_ViewBinding.
 */
public class DoubtsDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null once unbind has run, which is how a second unbind is detected.
     */
    private DoubtsDetailActivity target;
    /**
     * Views that got click listeners, kept so unbind can remove them; index order matches the
     * listener set-up below.
     */
    private View[] clickViews;

    public DoubtsDetailActivity_ViewBinding(final DoubtsDetailActivity activity, View view) {
        this.target = activity;
        // Each lookup fails with an error naming the field if the view is missing or not of the
        // expected type, so a layout change shows up here at bind time.
        activity.titleToolbar = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleToolbar'", TextView.class);
        activity.dayPerRV = Utils.findRequiredViewAsType(view, R.id.dayPerRV, "field 'dayPerRV'", RecyclerView.class);
        activity.daysSp = Utils.findRequiredViewAsType(view, R.id.daysSP, "field 'daysSp'", Spinner.class);
        activity.doubtPriceLL = Utils.findRequiredViewAsType(view, R.id.doubtPriceLL, "field 'doubtPriceLL'", RelativeLayout.class);
        activity.doubtPriceText = Utils.findRequiredViewAsType(view, R.id.doubtPriceText, "field 'doubtPriceText'", TextView.class);
        activity.doubtPriceValue = Utils.findRequiredViewAsType(view, R.id.doubtPriceValue, "field 'doubtPriceValue'", TextView.class);
        activity.packagePrice = Utils.findRequiredViewAsType(view, R.id.packagePrice, "field 'packagePrice'", TextView.class);
        activity.doubtTitleTV = Utils.findRequiredViewAsType(view, R.id.doubtTitleTV, "field 'doubtTitleTV'", TextView.class);
        activity.descTV = Utils.findRequiredViewAsType(view, R.id.descTV, "field 'descTV'", TextView.class);
        activity.daysPriceTV = Utils.findRequiredViewAsType(view, R.id.daysPriceTV, "field 'daysPriceTV'", TextView.class);
        activity.subjectTV = Utils.findRequiredViewAsType(view, R.id.subjectTV, "field 'subjectTV'", TextView.class);
        activity.doubtLogo = Utils.findRequiredViewAsType(view, R.id.doubtLogo, "field 'doubtLogo'", ImageView.class);
        activity.txtGrandTotalValue = Utils.findRequiredViewAsType(view, R.id.txtGrandTotalValue, "field 'txtGrandTotalValue'", TextView.class);
        activity.txtCouponStatus = Utils.findRequiredViewAsType(view, R.id.txtCouponStatus, "field 'txtCouponStatus'", TextView.class);
        activity.coinsTextTV = Utils.findRequiredViewAsType(view, R.id.coinsTextTV, "field 'coinsTextTV'", TextView.class);
        activity.coinRedeemTV = Utils.findRequiredViewAsType(view, R.id.coinRedeemTV, "field 'coinRedeemTV'", TextView.class);
        activity.coinRedeemValue = Utils.findRequiredViewAsType(view, R.id.coinRedeemValue, "field 'coinRedeemValue'", TextView.class);
        activity.coinsRedeemTB = Utils.findRequiredViewAsType(view, R.id.coinsRedeemTB, "field 'coinsRedeemTB'", RelativeLayout.class);
        // The pay and redeem buttons are stored as fields and also get click listeners below.
        activity.payNowBT = Utils.findRequiredViewAsType(view, R.id.paynowBT, "field 'payNowBT'", Button.class);
        activity.redeemCoins = Utils.findRequiredViewAsType(view, R.id.reddemCoinsBtn, "field 'redeemCoins'", Button.class);
        // The title view serves both as the toolbar title field and as the back control; indices 0
        // to 3 map to backToolbar, applyCoupon, payNow and redeemPoints.
        clickViews = new View[]{
                Utils.findRequiredView(view, R.id.title, "method 'backToolbar'"),
                Utils.findRequiredView(view, R.id.btnApplyCoupon, "method 'applyCoupon'"),
                Utils.findRequiredView(view, R.id.paynowBT, "method 'payNow'"),
                Utils.findRequiredView(view, R.id.reddemCoinsBtn, "method 'redeemPoints'")};
        // DebouncingOnClickListener ignores a second click that comes before the first has
        // finished being handled, so a quick double tap runs the handler once.
        clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.backToolbar();
            }
        });
        clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.applyCoupon();
            }
        });
        // The pay button goes through the same debounce, so a quick double tap starts payNow only
        // once.
        clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.payNow();
            }
        });
        clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.redeemPoints();
            }
        });
    }

    @Override
    public void unbind() {
        DoubtsDetailActivity activity = this.target;
        // A binding can be cleared only once; calling unbind again throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first marks this binding as used even if the steps below fail.
        this.target = null;
        activity.titleToolbar = null;
        activity.dayPerRV = null;
        activity.daysSp = null;
        activity.doubtPriceLL = null;
        activity.doubtPriceText = null;
        activity.doubtPriceValue = null;
        activity.packagePrice = null;
        activity.doubtTitleTV = null;
        activity.descTV = null;
        activity.daysPriceTV = null;
        activity.subjectTV = null;
        activity.doubtLogo = null;
        activity.txtGrandTotalValue = null;
        activity.txtCouponStatus = null;
        activity.coinsTextTV = null;
        activity.coinRedeemTV = null;
        activity.coinRedeemValue = null;
        activity.coinsRedeemTB = null;
        activity.payNowBT = null;
        activity.redeemCoins = null;
        // The listeners are anonymous classes that hold the activity, so removing them keeps the
        // views from holding it after unbind.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        // Dropping the array releases the views it held.
        clickViews = null;
    }
}
