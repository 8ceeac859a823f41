/*
 * Offers a polling wait on a volatile flag set by another thread, and a check for whether the
 * caller is on Android's main thread.
 */
package cc.dot.rtclive.utils;

import android.os.Looper;

public class SyncObject {
    public volatile boolean hasFinished = false;
    /**
     * Polls every 5 ms; returns true once hasFinished is set, false when long_until ms pass first
     * or the sleep is interrupted.
     */
    public static boolean wait(SyncObject obj, long long_until) {
        long ts = System.currentTimeMillis();
        while (!obj.hasFinished) {
            if (System.currentTimeMillis() - ts >= long_until) {
                return false;
            }

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }



        return true;
    }

    public static boolean isInMainThreaad() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
