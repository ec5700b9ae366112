package com.zalvaNo.main.app.CustomViews;

import com.zalvaNo.main.app.WebViewPDFActivity;

/**
 * The page or PDF in extra "image", shown by WebViewPDFActivity.
 */
public class WebViewActivity extends WebViewPDFActivity {
}
