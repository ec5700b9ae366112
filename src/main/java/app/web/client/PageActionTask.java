/*
 * Timer task that, once its delay expires, hands page actions for one loaded URL to the UI thread,
 * since WebView calls belong there.
 */
package app.web.client;

import android.webkit.WebView;

import java.util.TimerTask;

public class PageActionTask extends TimerTask {

    public final WebPageClient client;
    public final WebView view;
    public final String url;

    public PageActionTask(WebPageClient client, WebView view, String url) {
        this.client = client;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        // The fragment is checked here and again on the UI thread.
        if (WebPageClient.getFragment(client) != null) {
            WebPageClient.getActivity(client).runOnUiThread(new PageActionRunnable(this));
        }
    }
}
