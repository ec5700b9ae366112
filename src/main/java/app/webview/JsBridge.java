package app.webview;

import android.webkit.JavascriptInterface;

import e.j.a.f.a_2;

public class JsBridge {

    private final a_2 mCallJavaResultInterface;

    public JsBridge(a_2 callJavaResultInterface) {
        mCallJavaResultInterface = callJavaResultInterface;
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the UI thread; the callback
     * must hop threads itself before touching views.
     */
    @JavascriptInterface
    public void returnResultToJava(String result) {
        // Pass up the result to the callback
        mCallJavaResultInterface.a(result);
    }
}
