/*
 * Plays the Vimeo video named by the "vimeo_id" extra by loading Vimeo's player page, set to
 * autoplay, in a full-screen WebView. The view is released when the screen is destroyed.
 */
package com.zalvaNo.main.app.CustomViews.Vimeo;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.AppUtils;

/**
 * Plays the Vimeo video "vimeo_id" in Vimeo's web player.
 */
public class VimeoPlayer extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the autoplay parameter start playback without the user tapping the page first.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://player.vimeo.com/video/" + getIntent().getStringExtra("vimeo_id") + "?autoplay=1");
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the activity goes away, which stops playback and frees its
        // resources.
        webView.destroy();
        super.onDestroy();
    }
}
