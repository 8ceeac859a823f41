/*
 * Stand-in for Patrons (com.alibaba.android.patronus): shrinks the ART heap region of 32-bit
 * processes through native code. The native part is not present, so init answers with an error
 * code (0 would mean it is running) and the foreground/background notices do nothing.
 */
package com.alibaba.android.patronus;

import android.content.Context;

public final class Patrons {

    /** The result of init: the native shrinker is not available. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    private Patrons() {
    }

    public static int init(Context context, PatronsConfig config) {
        return ERROR_NOT_AVAILABLE;
    }

    public static void toForeground() {
    }

    public static void inBackground() {
    }

    public static class PatronsConfig {

        public boolean debuggable;
    }
}
