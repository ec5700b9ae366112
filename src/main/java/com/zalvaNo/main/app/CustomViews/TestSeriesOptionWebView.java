package com.zalvaNo.main.app.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for a test question or option. With the touch listener disabled it ignores touches, so
 * a tap falls through to the row that holds it.
 */
public class TestSeriesOptionWebView extends WebView {
    /**
     * False at first, so touches work until the listener is disabled.
     */
    private boolean disableTouch;

    public TestSeriesOptionWebView(Context context) {
        super(context);
    }

    public TestSeriesOptionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableWebViewTouchListener(boolean disable) {
        this.disableTouch = disable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the WebView never sees the touch. Returning false lets the row that holds
        // it handle the tap.
        return !disableTouch && super.onTouchEvent(event);
    }
}
