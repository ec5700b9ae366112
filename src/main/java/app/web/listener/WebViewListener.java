/*
 * Receives page start, page finish and SSL error events forwarded by a WebViewClient; for SSL
 * errors it is called before the handler is cancelled.
 */
package app.web.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebViewListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onSslError(final WebView wbView, final SslErrorHandler handler, final SslError error);
}
