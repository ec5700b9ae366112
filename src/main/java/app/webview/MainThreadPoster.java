package app.webview;

import android.os.Handler;

import e.j.a.f.b_2;

/**
 * The Handler is created with the looper of the constructing thread, so this must be built on the
 * main thread for posts to run there.
 */
public class MainThreadPoster implements b_2 {

    private final Handler mHandler = new Handler();

    @Override
    public void a(Runnable r) {
        // Post the provided runnable to the handler's thread
        mHandler.post(r);
    }
}
