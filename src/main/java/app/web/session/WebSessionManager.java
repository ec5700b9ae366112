package app.web.session;

import app.web.fragment.WebFragment;

/**
 * Knows which web page fragment is in front, so that page events reach it.
 */
public class WebSessionManager {

    private static WebSessionManager instance;
    /**
     * Holds the fragment resumed last. Nothing in this class clears it.
     */
    private WebFragment currentFragment;

    /**
     * The instance is created on the first call. The null check is not synchronized.
     */
    public static WebSessionManager getInstance() {
        if (instance == null) {
            instance = new WebSessionManager();
        }
        return instance;
    }

    public WebFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(WebFragment fragment) {
        currentFragment = fragment;
    }
}
