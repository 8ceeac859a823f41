package com.evrirex.xslog;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A log kept in day files. {@link #w} appends an entry to this process's cache file; {@link #f}
 * moves the cache into the file of the day ("yyyy-MM-dd" in the config's path); {@link #s} hands
 * day files to a sender. All file work runs in order on one thread; each entry is one JSON line
 * with its text, type, time and thread.
 */
public class XsLog {

    private static final String TAG = "XsLog";

    private static final String CACHE_FILE = "xslog.cache";

    /** Day files older than this are deleted at init. */
    private static final long KEEP_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    private static volatile XsLogConfig config;

    private static volatile ExecutorService worker;

    private static final AtomicLong waiting = new AtomicLong();

    private static volatile boolean debug;

    public static synchronized void init(XsLogConfig logConfig) {
        if (logConfig == null || TextUtils.isEmpty(logConfig.cachePath) || TextUtils.isEmpty(logConfig.path)) {
            throw new IllegalArgumentException("XsLog needs a cache path and a path");
        }
        config = logConfig;
        if (worker == null) {
            worker = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "xslog");
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            });
        }
        worker.execute(XsLog::deleteOldFiles);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Writes an entry of a type (the caller's log kind). Dropped before init and while the
     * writer has maxQueue entries waiting.
     */
    public static void w(String log, int type) {
        final XsLogConfig current = config;
        if (current == null || log == null) {
            return;
        }
        if (waiting.incrementAndGet() > current.maxQueue) {
            waiting.decrementAndGet();
            if (debug) {
                Log.w(TAG, "queue full, entry dropped");
            }
            return;
        }
        final long time = System.currentTimeMillis();
        final String threadName = Thread.currentThread().getName();
        worker.execute(() -> {
            waiting.decrementAndGet();
            append(current, log, type, time, threadName);
        });
        if (debug) {
            Log.d(TAG, type + ": " + log);
        }
    }

    /** Moves the written entries into the day file. */
    public static void f() {
        final XsLogConfig current = config;
        if (current == null) {
            return;
        }
        worker.execute(() -> flush(current));
    }

    /**
     * Flushes, then runs the sender for each of the days ("yyyy-MM-dd") that has a non-empty
     * file.
     */
    public static void s(String[] dates, SendLogRunnable runnable) {
        final XsLogConfig current = config;
        if (current == null || dates == null || runnable == null) {
            return;
        }
        worker.execute(() -> {
            flush(current);
            for (String date : dates) {
                File dayFile = new File(current.path, date);
                if (dayFile.isFile() && dayFile.length() > 0) {
                    runnable.setLogFile(dayFile);
                    runnable.run();
                }
            }
        });
    }

    private static void append(XsLogConfig current, String log, int type, long time, String threadName) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("c", log);
            entry.put("f", type);
            entry.put("l", time);
            entry.put("n", threadName);
        } catch (JSONException e) {
            return;
        }
        File cacheDir = new File(current.cachePath);
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(cacheDir, CACHE_FILE), true)) {
            out.write((entry.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (debug) {
                Log.w(TAG, "write failed", e);
            }
        }
    }

    private static void flush(XsLogConfig current) {
        File cache = new File(current.cachePath, CACHE_FILE);
        if (!cache.isFile() || cache.length() == 0) {
            return;
        }
        File dir = new File(current.path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File dayFile = new File(dir, today());
        if (dayFile.length() + cache.length() <= current.maxFile) {
            try (InputStream in = new FileInputStream(cache);
                 OutputStream out = new FileOutputStream(dayFile, true)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                if (debug) {
                    Log.w(TAG, "flush failed", e);
                }
                return;
            }
        } else if (debug) {
            Log.w(TAG, "day file full, entries dropped");
        }
        cache.delete();
    }

    private static void deleteOldFiles() {
        XsLogConfig current = config;
        File[] files = current == null ? null : new File(current.path).listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - KEEP_DAYS_MS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
