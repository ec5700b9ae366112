package app.web.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.web.client.WebPageClient;
import app.web.listener.SwipeGestureListener;
import app.web.session.WebSessionManager;

/**
 * Shows the page "url" of its arguments. The host's action bar hides on a swipe up and comes
 * back on a swipe down; the page title becomes the host's title once the page has loaded.
 */
public class WebFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(getActivity()));
        final GestureDetector gestures = new GestureDetector(getActivity(), new SwipeGestureListener(this));
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false hands every touch on to the WebView, so scrolling, links and
                // text selection keep working while swipes are detected.
                gestures.onTouchEvent(event);
                return false;
            }
        });
        // The arguments must hold "url". Without an arguments bundle, getArguments() is null and
        // this throws.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume, so the fragment back in front is the one WebSessionManager
        // hands page events to.
        WebSessionManager.getInstance().setCurrentFragment(this);
    }

    /**
     * Runs after a page has loaded: the title goes to the host, and a non-empty script is run in
     * the page.
     */
    public void doPageActions(WebView view, String url, String script) {
        // The page can finish loading after the fragment has left its activity. The title is then
        // skipped.
        if (getActivity() != null) {
            getActivity().setTitle(view.getTitle());
        }
        if (script != null && !script.isEmpty()) {
            view.evaluateJavascript(script, null);
        }
    }

    public void onPageStarted(WebView view, String url) {
        if (getActivity() != null) {
            // The URL serves as the title until doPageActions puts the page title there.
            getActivity().setTitle(url);
        }
    }

    public void onSwipeUp() {
        // The host must be an AppCompatActivity, or this cast throws. Hosts without a support
        // action bar are ignored.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void onSwipeDown() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
