/*
 * Forwards WebView page start, page finish and SSL error events to an optional WebViewListener,
 * and drives delayed page actions. Each finished page records the session's current fragment and
 * schedules a PageActionTask 200 ms later on a new Timer. The next page start cancels that timer,
 * so a page replaced within that delay gets no actions. Certificate errors are always cancelled.
 */
package app.web.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.fragment.WebFragment;
import app.web.session.WebSessionManager;
import app.web.listener.WebViewListener;

import java.io.Serializable;
import java.util.Timer;

public class WebPageClient extends WebViewClient implements Serializable {

    /**
     * Static, so every new client overwrites the one shared start time.
     */
    public static long startTime;
    private Activity mActivity;
    private Timer doActionsTimer;
    private int mFragmentId;
    /**
     * Null until the first onPageFinished, so the first onPageStarted notifies no fragment.
     */
    private WebFragment fragment;
    private WebViewListener mWcListenr;

    public WebPageClient(Activity activity) {
        this.mActivity = activity;
        startTime = System.currentTimeMillis();
    }

    /**
     * Static accessors used by the timer task and its runnable.
     */
    public static WebFragment getFragment(WebPageClient wc) {
        return wc.fragment;
    }

    public static Activity getActivity(WebPageClient wc) {
        return wc.mActivity;
    }

    public void setWcListener(WebViewListener listener) {
        mWcListenr = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.fragment = WebSessionManager.getInstance().getCurrentFragment();
        if (mWcListenr != null) {
            mWcListenr.onPageFinished(view, url);
        }
        // Run the fragment's page actions shortly after the page has loaded
        doActionsTimer = new Timer();
        // For example, a page that finishes at time t gets its actions at about t+200 ms, unless a
        // new page starts first.
        doActionsTimer.schedule(new PageActionTask(this, view, url), 200);
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    
                }
            });
        } catch (Exception ex) {

        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Stops a pending action pass from running against the page being replaced.
        if (doActionsTimer != null) {
            doActionsTimer.cancel();
            doActionsTimer = null;
        }
        if (mWcListenr != null) {
            mWcListenr.onPageStarted(view, url, favicon);
        }

        if (this.fragment != null) {
            this.fragment.onPageStarted(view, url);
            try {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        
                    }
                });
            } catch (Exception ex) {

            }

        }

    }

    @Override
    public synchronized void onReceivedSslError(final WebView wbView, final SslErrorHandler handler, final SslError error) {

        // The listener sees the error first, and cancel is still called after it returns.
        if (mWcListenr != null) {
            mWcListenr.onSslError(wbView, handler, error);
        }
        // Pages with certificate errors are always rejected
        if (handler != null) {
            handler.cancel();
        }
    }
}
