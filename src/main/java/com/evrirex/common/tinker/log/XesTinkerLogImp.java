/*
 * Routes Tinker's internal log calls to XesLog. A single static level, shared by every instance,
 * filters them. Each level method runs only when the current level is at or below its own
 * threshold. It formats msg with String.format when the argument array is not null, then writes at
 * the matching XesLog priority. printErrStackTrace ignores the level and always writes at error
 * priority with the stack trace appended.
 */
package com.evrirex.common.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;
import com.evrirex.lib.log.XesLog;

public class XesTinkerLogImp implements TinkerLog.TinkerLogImp {
    private static final String TAG = "TINKER_TASK_XesTinkerLogImp";

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 5;
    /**
     * The default is VERBOSE, so every message passes. LEVEL_NONE (5) is above every threshold and
     * silences all methods except printErrStackTrace.
     */
    private static int level = LEVEL_VERBOSE;

    public static int getLogLevel() {
        return level;
    }

    /**
     * There is no range check. For example, setLevel(3) hides v, d and i but keeps w and e.
     */
    public static void setLevel(int level) {
        XesTinkerLogImp.level = level;
        // This notice is written with wt directly, so it appears whatever the new level is.
        XesLog.wt(TAG, "new log level: " + level);
    }

    @Override
    public void v(String tag, String msg, Object... objects) {
        if (level <= LEVEL_VERBOSE) {
            // objects is null only when a caller passes null explicitly. A call with no extra
            // arguments gives an empty array, so msg still goes through String.format.
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            XesLog.vt(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        if (level <= LEVEL_INFO) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            XesLog.it(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        if (level <= LEVEL_WARNING) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            XesLog.wt(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        if (level <= LEVEL_DEBUG) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            XesLog.dt(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        if (level <= LEVEL_ERROR) {
            if (objects != null) {
                msg = String.format(msg, objects);
            }
            XesLog.et(tag, msg);
        }
    }

    /**
     * There is no level check here, so stack traces are logged even at LEVEL_NONE.
     */
    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
        String msg = format;
        if (objects != null) {
            msg = String.format(format, objects);
        }
        // A null message becomes "", so the output is two spaces followed by the stack trace text.
        if (msg == null) {
            msg = "";
        }
        XesLog.et(tag, msg + "  " + Log.getStackTraceString(tr));
    }
}
