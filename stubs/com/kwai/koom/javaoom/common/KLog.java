/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): the logger the library writes through.
 */
package com.kwai.koom.javaoom.common;

public class KLog {

    public interface KLogger {

        void i(String TAG, String msg);

        void d(String TAG, String msg);

        void e(String TAG, String msg);
    }
}
