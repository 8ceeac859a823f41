/*
 * d always prints to logcat first. Once FwLog.init has run, it formats a timestamped line on the
 * caller's thread and queues its append to writerlog.txt on one daemon thread, keeping lines in
 * call order. getXesLogTextPath is the gate: it returns null until FwLog reports set-up and a
 * folder is configured.
 */
package com.evrirex.lib.log.writerlog;

import android.util.Log;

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
 * Appends lines to writerlog.txt in {@link LogWriterConfig#FILE_ALL_PATH}, once {@link FwLog}
 * is set up; until then lines only go to the Android log.
 */
public class XesWriterLog {

    private static final String FILE_NAME = "writerlog.txt";
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xes-writer-log");
        thread.setDaemon(true);
        return thread;
    });

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        final String path = getXesLogTextPath();
        if (path == null) {
            return;
        }
        // The stamp is taken when d is called, not when the line is written.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + tag + ": " + msg + "\n";
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // Each line opens the file in append mode; an IOException is only logged, and that
                // line is lost.
                try (OutputStream out = new FileOutputStream(new File(path), true)) {
                    out.write(line.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.w("XesWriterLog", "cannot write log", e);
                }
            }
        });
    }

    /**
     * @return the path of the writer log file, null before {@link FwLog#init}
     */
    public static String getXesLogTextPath() {
        if (!FwLog.isInit() || LogWriterConfig.FILE_ALL_PATH == null) {
            return null;
        }
        // FILE_ALL_PATH ends with a separator, so the name is appended directly.
        return LogWriterConfig.FILE_ALL_PATH + FILE_NAME;
    }
}
