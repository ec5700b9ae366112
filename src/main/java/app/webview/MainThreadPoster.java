package app.webview;

import android.os.Handler;

import com.evgenii.jsevaluator.interfaces.HandlerWrapperInterface;

/**
 * The Handler is created with the looper of the constructing thread, so this must be built on the
 * main thread for posts to run there.
 */
public class MainThreadPoster implements HandlerWrapperInterface {

    private final Handler mHandler = new Handler();

    @Override
    public void post(Runnable r) {
        // Post the provided runnable to the handler's thread
        mHandler.post(r);
    }
}
