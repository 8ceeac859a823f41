package com.evrirex.common.util;

/**
 * Told when the whole app goes to the background or comes back (see SingleActivityManager).
 */
public interface AppLifecycleObserver {

    void onAppInBackground();

    void onAppInForeground();
}
