/*
 * Exposes a method that page script in a WebView can call, forwarding the string it passes to the
 * callback given at construction.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import com.evgenii.jsevaluator.interfaces.CallJavaResultInterface;

public class JsBridge {

    private final CallJavaResultInterface mCallJavaResultInterface;

    public JsBridge(CallJavaResultInterface callJavaResultInterface) {
        mCallJavaResultInterface = callJavaResultInterface;
    }

    /**
     * The annotation is what makes this method visible to script once the object is registered as
     * a JavaScript interface.
     */
    @JavascriptInterface
    public void returnResultToJava(String result) {
        // Pass up the result to the callback
        mCallJavaResultInterface.jsCallFinished(result);
    }
}
