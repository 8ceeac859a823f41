/*
 * Static helpers that read the kernel's per-process status file and extract two values for the
 * watchdogs: the thread count, and the virtual memory size in bytes. Both parse the text line by
 * line and return a sentinel value (0 or -1) when the field is not found.
 */
package com.evrirex.common.watchdog;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class WatchdogUtil {
    static final String TAG = "WatchdogUtil";

    private WatchdogUtil(){
    }


    /**
     * Returns each non-empty line trimmed, prefixed by two spaces and ended with a newline. When
     * max is above zero, lines past max are counted but not kept, and a summary with the total is
     * appended. A read error returns whatever was gathered so far, which may be an empty string.
     */
    private static String getFileContent(String file, int max) {
        StringBuilder info = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            int readCount = 0;
            while (true) {
                String line = reader.readLine();
                if (null == line) {
                    break;
                }
                line = line.trim();
                if (line.length() > 0) {
                    readCount++;
                    // A max of 0 means no limit. A negative max drops every line and adds no
                    // summary, because readCount is always above it.
                    if ((max != 0) && (readCount > max)) {
                        continue;
                    }
                    info.append("  ");
                    info.append(line).append("\n");
                }
            }
            if ((max > 0) && (readCount > max)) {
                info.append("  ......\n");
                info.append("  (number of records: ").append(readCount).append(")\n");
            }
        } catch (Exception e) {
            Log.i(TAG, "Util getInfo(" + file + ") failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        return info.toString();
    }

    public static String getFileContent(String file) {
        return getFileContent(file, 0);
    }


    /**
     * Uses the first line containing "Threads" that splits on the colon into exactly two parts.
     * For example, "  Threads:\t42" yields 42. Returns 0 when no such line exists.
     */
    public static int getThreadCount() {
        String statusStr = getFileContent("/proc/self/status");
        String[] lines = statusStr.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (!TextUtils.isEmpty(line)) {
                if (line.contains("Threads")) {
                    String[] values = line.split(":");
                    if (values.length == 2) {
                        return Integer.parseInt(values[1].trim());
                    }

                }
            }
        }
        return 0;
    }

    private static final String numRegEx = "[^0-9]";
    private static final Pattern numPattern = Pattern.compile(numRegEx);
    private static final long KB = 1024L;
    public static final long MB = 1024L * KB;

    public static long readVssSize() {
        long vssMemory = -1L;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            // Builds the path from the numeric pid rather than /proc/self, so it reads the same
            // file as getThreadCount.
            inputStream = new FileInputStream("/proc/" + Process.myPid() + "/status");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            //从status中读取当前VSS值
            while ((line = bufferedReader.readLine()) != null) {
                // Lowercased so the match ignores case. The first line containing "vmsize" wins.
                line = line.toLowerCase();
                if (line.contains("vmsize")) {
                    // Strips every non-digit, so "VmSize:  123456 kB" becomes 123456 and then
                    // 126418944 bytes. Multiplying by KB widens the int result to long.
                    vssMemory = Integer.parseInt(numPattern.matcher(line).replaceAll("").trim()) * KB;
                    break;
                }
            }
        } catch (Exception e) {
           Log.e(TAG, "read current status failed.");
        } finally {
            // Closes both the raw stream and the outer reader, so the file is released even if the
            // reader was never created.
            CloseUtils.closeIO(inputStream);
            CloseUtils.closeIO(bufferedReader);
        }

        return vssMemory;
    }
}
