/*
 * Each public call funnels into log, which joins the arguments, prints them to logcat at once and
 * hands the text to write. write stamps the line and picks the day's file name on the calling
 * thread, then queues the append on one daemon thread, so lines reach the file in call order
 * without the caller waiting on disk. The folder is looked up once through ContextManager and
 * cached; while no context is available, lines reach only logcat.
 */
package com.evrirex.lib.log;

import android.content.Context;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log: each line goes to the Android log and to a file of the day
 * ("yyyy-MM-dd.log") in {@link #getLogFilePath()}, written in order on a thread of its own. The
 * pieces of a line are joined with spaces; a throwable is written with its stack trace.
 */
public class XesLog {

    private static final String TAG = "XesLog";
    /**
     * A single daemon thread runs the appends one at a time in submission order and does not keep
     * the process alive.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xes-log-writer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Cached folder; stays null until a context is available.
     */
    private static String sLogFilePath;

    public static void d(Object... msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void i(Object... msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void w(Object... msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void e(Object... msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void v(Object... msg) {
        log(Log.VERBOSE, TAG, msg);
    }

    public static void dt(String tag, Object... msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void it(String tag, Object... msg) {
        log(Log.INFO, tag, msg);
    }

    public static void wt(String tag, Object... msg) {
        log(Log.WARN, tag, msg);
    }

    public static void et(String tag, Object... msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void vt(String tag, Object... msg) {
        log(Log.VERBOSE, tag, msg);
    }

    /**
     * @return the folder of the log files
     */
    public static synchronized String getLogFilePath() {
        if (sLogFilePath == null) {
            Context context = ContextManager.getContext();
            if (context == null) {
                // Returns without caching, so a later call tries again once a context exists.
                return null;
            }
            // External cache first, internal cache when external storage is unavailable.
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            File dir = new File(base, "xlog");
            dir.mkdirs();
            sLogFilePath = dir.getAbsolutePath();
        }
        return sLogFilePath;
    }

    private static void log(int priority, String tag, Object[] msg) {
        if (tag == null) {
            // A null tag falls back to "XesLog".
            tag = TAG;
        }
        String text = join(msg);
        Log.println(priority, tag, text);
        write(priority, tag, text);
    }

    private static String join(Object[] msg) {
        // No arguments still log a line, with empty text.
        if (msg == null || msg.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : msg) {
            // A space goes between pieces but not before the first: ("a", 1) gives "a 1", and a
            // null piece appears as "null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (item instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) item));
            } else {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    private static void write(int priority, String tag, String text) {
        final String dir = getLogFilePath();
        if (dir == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        // Level letter indexed by the Log priority constants: INFO is 4, giving "I", ERROR is 6,
        // giving "E", and any higher priority is clamped to ERROR.
        final String level = "VVVDIWE".substring(Math.min(priority, Log.ERROR), Math.min(priority, Log.ERROR) + 1);
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                + " " + level + "/" + tag + ": " + text + "\n";
        // Stamp and file name come from the same instant, so a line stamped just before midnight
        // lands in that day's file.
        final String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time)) + ".log";
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // Opened in append mode for each line; an IOException is only logged, and that
                // line is lost.
                try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.w(TAG, "cannot write log", e);
                }
            }
        });
    }
}
