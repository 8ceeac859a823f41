package com.evrirex.lib.framework.utils.sp;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * Keeps the main thread from blocking on pending SharedPreferences writes when an activity or
 * service stops: the writes that apply() queued still finish on their own thread, but the main
 * thread no longer waits for them (a common cause of "application not responding").
 */
public class SharedPrefLoopHook {

    private static final String TAG = "SharedPrefLoopHook";
    private static boolean sDebug;

    public static void init(boolean debug) {
        sDebug = debug;
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field field = queuedWork.getDeclaredField("sFinishers");
            field.setAccessible(true);
            Object finishers = field.get(null);
            if (finishers instanceof NoWaitList) {
                return;
            }
            NoWaitList list = new NoWaitList();
            if (finishers instanceof LinkedList) {
                synchronized (queuedWork) {
                    list.addAll((LinkedList<Runnable>) finishers);
                    field.set(null, list);
                }
            }
            if (sDebug) {
                Log.d(TAG, "hooked");
            }
        } catch (Throwable e) {
            if (sDebug) {
                Log.d(TAG, "hook failed", e);
            }
        }
    }

    /**
     * Gives the main thread nothing to wait for.
     */
    private static class NoWaitList extends LinkedList<Runnable> {
        @Override
        public Runnable poll() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (sDebug && !isEmpty()) {
                    Log.d(TAG, "main thread does not wait for " + size() + " writes");
                }
                clear();
                return null;
            }
            return super.poll();
        }
    }
}
