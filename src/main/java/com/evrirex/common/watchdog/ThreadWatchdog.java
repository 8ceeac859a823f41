/*
 * Polls the process thread count on its own HandlerThread and, the first time the count exceeds a
 * limit, writes a pthread dump to the log directory, reports the thread groups that appear more
 * than once, and shuts itself down. The constructor starts the thread and its Handler, start()
 * posts the first MonitorRunnable, and each run reposts itself after mDelayTime until stop() is
 * called. The stop flag is shared between the caller's thread and the handler thread. Once stop()
 * has quit the looper, calling start() again posts to a dead looper, so a new instance is needed.
 */
package com.evrirex.common.watchdog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.matrix.hook.pthread.PthreadHook;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadWatchdog {
    private static final String TAG = "ThreadWatchdog";
    /**
     * The constructor arguments replace these defaults. The check uses a strict greater-than, so a
     * count equal to maxThread does not trigger a dump.
     */
    private int mDumpThreadCount = 300;
    private long mDelayTime = 1000L;
    /**
     * Volatile because stop() may be called from any thread while the runnable reads the flag on
     * the handler thread.
     */
    private volatile boolean stop = false;
    private HandlerThread thread;
    private Handler handler;
    private Context mContext;
    private String curProcessName;

    public ThreadWatchdog(Context context, int maxThread, long delayTime) {
        thread = new HandlerThread("ThreadWatchdog");
        thread.start();
        mContext = context;

        mDumpThreadCount = maxThread;
        mDelayTime = delayTime;
        handler = new Handler(thread.getLooper());
        curProcessName = ProcessUtils.getCurProcessName(context);
    }

    public void start() {
        Log.i(TAG, "start");
        handler.post(new MonitorRunnable());
    }

    public void stop() {
        this.stop = true;
        thread.quit();
    }

    class MonitorRunnable implements Runnable {
        @Override
        public void run() {
            // Guards against a run that was already queued before stop() took effect.
            if (stop) {
                return;
            }
            int threadCount = WatchdogUtil.getThreadCount();
            XesLog.dt(TAG, curProcessName + " threadCount :" + threadCount);

            if (threadCount > mDumpThreadCount) {
                XesLog.dt(TAG, curProcessName + " threadCount>mDumpThreadCount :" + threadCount + " - " + mDumpThreadCount);
                final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatterStr, Locale.US);
                // The file name is the minute-resolution timestamp followed directly by "pthread",
                // with no separator, inside the log file directory.
                String pthreadPath = XesLog.getLogFilePath() + File.separator + dateFormat.format(System.currentTimeMillis()) + "pthread";
                PthreadHook.INSTANCE.dump(pthreadPath);
                XesLog.dt(TAG, curProcessName + "threadDump over");
                // Reads back the file the dump call just wrote, so these two steps must stay in
                // this order.
                handleThreadJsonText(pthreadPath, threadCount);
                // Makes the watchdog one-shot: the flag skips the repost below, and the looper
                // quits.
                stop();

            }
            if (!stop) {
                handler.postDelayed(this, mDelayTime);
            }
        }
    }

    static final String timeFormatterStr = "yyyy-MM-dd-HH-mm";

    private void handleThreadJsonText(String fileName, int threadCount) {
        try {
            String jsonText = XesFileUtils.readFile2String(new File(fileName),"UTF-8");
            JSONObject object = new JSONObject(jsonText);
            // optJSONArray gives null when the key is missing or is not an array, and in that case
            // nothing is reported.
            JSONArray jsonArray = object.optJSONArray("PthreadHook_not_exited");
            if (jsonArray != null) {
                int len = jsonArray.length();
                JSONArray newArray = new JSONArray();
                int putThreadCount = 0;
                for (int i = 0; i < len; i++) {
                    JSONObject item  = jsonArray.getJSONObject(i);
                    int count = item.optInt("count");
                    // Keeps only entries whose count is at least 2. For example, counts 1, 3 and 5
                    // keep two entries and give a putThreadCount of 8. A missing count reads as 0
                    // and is dropped.
                    if(count>=2) {
                        putThreadCount += count;
                        newArray.put(item);
                    }
                }
                // Nothing is sent to UnifyLog when no entry passes the filter.
                if(newArray.length()>0) {
                    Map<String, Object> numMap = new HashMap<>();
                    numMap.put("threadCount", threadCount);
                    numMap.put("putThreadCount", putThreadCount);
                    numMap.put("PthreadHook", newArray.toString());
                    UnifyLog.simpleSysLog(TAG, (Map) numMap);
                    XesLog.dt(TAG, curProcessName + "handleThreadJsonText over :" +newArray.length());
                }

            }

        } catch (Exception e) {
            // Any read or parse failure, including a missing dump file, is only logged, and the
            // watchdog stays stopped.
            XesLog.et(TAG, e.getMessage());
        }
    }
}
