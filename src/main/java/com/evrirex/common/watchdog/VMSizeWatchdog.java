/*
 * Samples this process's virtual memory size every minute on its own HandlerThread. When the size
 * first passes three quarters of mMaxWMSize, it asks MemoryHook to write a memory dump and a JSON
 * file into the log directory, then stops itself. The lifecycle matches ThreadWatchdog: construct,
 * call start() to post the first runnable, let each run repost after mDelayTime, and call stop()
 * to end it for good by quitting the looper.
 */
package com.evrirex.common.watchdog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.matrix.hook.memory.MemoryHook;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VMSizeWatchdog {
    private static final String TAG = "VMSizeWatchdog";
    private float mDumpVmSize = 0.75f;
    private long mDelayTime = 60000L;
    /**
     * Stored as a float, so the comparisons below run in float precision. The dump threshold works
     * out to about 3.22e9 bytes.
     */
    private float mMaxWMSize = 0xffffffffL;
    private volatile boolean stop = false;
    private HandlerThread thread;
    private Handler handler;
    private Context mContext;
    private String curProcessName;

    public VMSizeWatchdog(Context context) {
        thread = new HandlerThread("VMSizeWatchdog");
        thread.start();
        mContext = context;
        handler = new Handler(thread.getLooper());
        curProcessName = ProcessUtils.getCurProcessName(context);
    }

    public void start() {
        Log.i(TAG, "start");
        handler.post(new VMSizeWatchdog.MonitorRunnable());
    }

    public void stop() {
        this.stop = true;
        thread.quit();
    }

    class MonitorRunnable implements Runnable {
        @Override
        public void run() {
            if (stop) {
                return;
            }
            long vmSize = WatchdogUtil.readVssSize();
            // percent is only logged; the decision uses the product in the check below. When
            // readVssSize fails it returns -1, which never passes the threshold.
            float percent = ((float)vmSize) / mMaxWMSize;
            XesLog.dt(TAG, curProcessName + " vmSize :" + vmSize / 1048576L + "MB " + percent);
            if (vmSize > (mMaxWMSize * mDumpVmSize)) {
                final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatterStr, Locale.US);
                String memoryPath = XesLog.getLogFilePath() + File.separator + dateFormat.format(System.currentTimeMillis()) + "memory";
                // Each name calls currentTimeMillis separately, so at a minute boundary the two
                // files can carry different timestamps.
                String memoryJSONPath = XesLog.getLogFilePath() + File.separator + dateFormat.format(System.currentTimeMillis()) + "memory.json";
                MemoryHook.INSTANCE.dump(memoryPath, memoryJSONPath);
                XesLog.dt(TAG, curProcessName + "memoryDump over");
                stop();
            }
            if (!stop) {
                handler.postDelayed(this, mDelayTime);
            }
        }
    }

    static final String timeFormatterStr = "yyyy-MM-dd-HH-mm";

}
