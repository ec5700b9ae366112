/*
 * Stand-in for com.tonyodev.fetch.listener.FetchListener (Fetch 1.x is not served here). Called on
 * the main thread on each change of any download.
 */
package com.tonyodev.fetch.listener;

public interface FetchListener {

    void onUpdate(long id, int status, int progress, long downloadedBytes, long fileSize, int error);
}
