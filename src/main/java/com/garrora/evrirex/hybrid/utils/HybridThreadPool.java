package com.garrora.evrirex.hybrid.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the SDK: a step on a pool thread, then its result on the main thread.
 */
public class HybridThreadPool {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs run on a pool thread, then hands its result to fun on the main thread. If run throws,
     * fun is not called.
     */
    public static <T> void execute(final AsyncRun<T> run, final Fun<T> fun) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final T result = run.call();
                if (fun != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            fun.call(result);
                        }
                    });
                }
            }
        });
    }

    /** A step for a pool thread. */
    public interface AsyncRun<T> {
        T call();
    }

    /** Takes the step's result on the main thread. */
    public interface Fun<T> {
        void call(T t);
    }
}
