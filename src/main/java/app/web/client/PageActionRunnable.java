/*
 * Runs a scheduled page-action pass on the UI thread, but only while the originating client still
 * has a fragment.
 */
package app.web.client;

import app.web.fragment.WebFragment;
import app.web.session.WebSessionManager;

public class PageActionRunnable implements Runnable {

    public final PageActionTask task;

    public PageActionRunnable(PageActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WebFragment f = WebPageClient.getFragment(task.client);
        if (f != null) {
            // The client's fragment only gates the call; the actions go to the session's current
            // fragment, not f.
            WebFragment wf = WebSessionManager.getInstance().getCurrentFragment();
            wf.doPageActions(task.view, task.url, "");
        }
    }
}
