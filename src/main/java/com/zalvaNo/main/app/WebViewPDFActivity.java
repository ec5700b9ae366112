/*
 * Opens the address passed in the "image" extra inside a WebView. Addresses containing ".pdf" are
 * routed through the Google Docs embedded viewer, because WebView cannot render PDFs itself. A
 * WebViewClient shows and hides the progress bar, loads a bundled error page when loading fails,
 * and refuses every link navigation. A WebChromeClient feeds load progress into the same bar. Back
 * presses walk the WebView history before leaving, and rotating to landscape switches the window
 * to fullscreen.
 */
package com.zalvaNo.main.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;

import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

public class WebViewPDFActivity extends AppCompatActivity {

    public String tag=WebViewPDFActivity.class.getSimpleName();
    public WebView webView;
    private BootstrapProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Earlier pages inside the WebView are revisited first; the activity closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack(); // go back in webview history
        } else {
            super.onBackPressed(); // default action
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int screenOrientation = newConfig.orientation;
            // 1 equals Configuration.ORIENTATION_PORTRAIT, so portrait leaves fullscreen and any
            // other orientation enters it.
            if (newConfig.orientation == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null){
            AppUtils.doNothing(this);
        }
        setContentView(R.layout.activity_web_view_p_d_f);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);


        // getExtras() returns null when the launching Intent carried no extras, so callers must
        // always supply "image".
        final String imageStr = getIntent().getExtras().getString("image");
        Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Clearing the cache makes every opening fetch the document afresh.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.getAllowUniversalAccessFromFileURLs();
        // This software layer replaces the hardware layer set above; the last call decides.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if(AppUtils2.isNetworkAvailable(WebViewPDFActivity.this)){
            String url = imageStr;
            // The match is case-sensitive and accepts the suffix anywhere in the string: "a.pdf"
            // and "a.PDF" go through the viewer, but "a.Pdf" is loaded directly.
            if(url.contains(".pdf") || url.contains(".PDF")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+url);
            } else {
                webView.loadUrl(url);
            }
        } else{
            // Offline, nothing is loaded, but the clients below are still attached.
            Toast.makeText(this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }

        /*Web view client showing progress and an error page on failure*/
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // A load that ends with an empty title is reloaded, and the progress bar stays
                // visible until a load finishes with a title.
                if (title.equals("")) {
                    view.reload();
                } else {
                    getProgressBar(WebViewPDFActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(WebViewPDFActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The four-argument callback reports main-page failures; the bundled asset page
                // then replaces the failed page.
                view.loadUrl("file:///android_asset/myerrorpage.html");
            } // onReceivedError- End
            // Links inside the page are not followed
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This request-based overload is called on API 24 and later, where returning true
                // cancels every navigation.
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // Forwards the WebView's 0–100 progress value to the bar.
                getProgressBar(WebViewPDFActivity.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reads the progress bar from the given activity, so the anonymous clients can reach it
     * through a single accessor.
     */
    private static BootstrapProgressBar getProgressBar(WebViewPDFActivity helpWeb) {
        return helpWeb.progressBar;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Home/Up button closes the activity, skipping the WebView history that the
        // back button walks.
        if (id == android.R.id.home) {
           WebViewPDFActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
