/*
 * Callbacks a host implements to receive page events, such as title, URL, errors, downloads,
 * links, history, form submits, script results, cookies and sharing, plus requests to toggle UI
 * state.
 */
package app.web.listener;

public interface ControlListener {

    void onBackPressed();

    void onTitleChanged(String title);

    void onUrlChanged(String url);

    void onPageError(String desc);

    /**
     * The Boolean setters take boxed values, so null can arrive.
     */
    void setBackEnabled(Boolean enabled);

    void setRefreshEnabled(Boolean enabled);

    void onDownloadStart(String url);

    void onLinkClicked(String link);

    void onClose();

    void onHistoryPushed(String url);

    void setLoading(Boolean enabled);

    void setProgressVisible(Boolean visible);

    void setFullscreen(Boolean enable);

    void setKeyboardVisible(Boolean visible);

    void onScriptResult(String result);

    void setScrollable(Boolean enable);

    void onJsAlert(String message);

    void onFormSubmit(String data, String source, String method);

    void setZoomEnabled(Boolean value);

    void onCookieSet(String cookie);

    void onPageReload();

    void onShare(String content);
}
