/*
 * Appends timestamped debug lines to a single text file under the app's external files directory,
 * each tagged as a log, event or statistics entry. init must run first to set the target path, and
 * until it does every write returns without doing anything. Each public writer builds its line
 * with format and passes it to write, which creates the folder and file when needed and then
 * opens, writes and closes the file on every call.
 */
package com.garrora.evrirex.hybrid.log;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.utils.HybridDeviceUtil;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * des: 日志写入文件,本地调试排查用
 * <p>
 */
class HybridFileWriter {

    /**
     * Null until init runs; write checks it first and skips all output while it is empty.
     */
    private static String LOCAL_PATH;
    /**
     * The three prefixes are each twelve characters long, so the time, tag and message columns
     * line up in the file.
     */
    private final static String LOG = "[LOG]=======";
    final private static String EVENT = "[EVENT]=====";
    private final static String STATISTICS = "[STATISTICS]";


    static void init(Context context) {
        LOCAL_PATH = HybridFileUtil.getExternalFilePath(context, "talHyLog") + File.separator + "hybridLog.txt";
    }

    static void writeLog(String tag, String msg) {
        write(format(LOG, tag, msg));
    }

    static void writeST(String msg) {
        write(format(STATISTICS, "S", msg));
    }

    static void writeEvent(String msg) {
        write(format(EVENT, "T", msg));
    }

    /**
     * Failures never reach the caller: IOExceptions are printed, and any other exception is caught
     * and dropped.
     */
    private static void write(String msg) {
        try {
            if (TextUtils.isEmpty(LOCAL_PATH)) {
                return;
            }
            File file = new File(LOCAL_PATH);
            // The parent folder must exist before createNewFile can succeed.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // isFile is false when creation failed or when the path exists as a directory, so
            // nothing is written in those cases.
            if (file.isFile()) {
                try {
                    boolean append = true;
                    // 文件过大时覆盖重写
                    if (file.length() > 10245760L) {
                        append = false;
                    }
                    // When append is false, FileWriter truncates the file, so this entry becomes
                    // the first line of a fresh file.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(file, append));
                    try {
                        writer.write(msg);
                        writer.flush();
                    } finally {
                        // Closing in finally releases the file handle even when write or flush
                        // throws.
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Example: format(LOG, "net", "ok") gives "[LOG]======= <formatted time> net ok \n", with
     * every entry ending in a newline.
     */
    private static String format(String type, String tag, String msg) {
        return type + " " + HybridDeviceUtil.formatTime(System.currentTimeMillis()) + " " + tag + " " + msg + " \n";
    }
}
