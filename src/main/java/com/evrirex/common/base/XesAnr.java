/*
 * Sets up main-thread stack capture for ANR diagnosis with the Sliver native hook, and uploads the
 * captured files. init waits 2 s, then runs initRun once per process. initRun counts launches in
 * shared data and decides from the SDK level, the release flag, the launch count and a stored
 * crash flag whether to turn capture on. When capture is on, getStack starts a Sliver suspend on
 * the main thread writing to the external cache's sliver directory. Each stop report uploads the
 * file and re-arms capture after 1 s. A crash hook uploads pending files, waits for them and
 * returns their links.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.android.bytehook.Sliver;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.OnAppCrash;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class XesAnr {
    private static Context context;
    private static String TAG = "XesAnr";
    /**
     * Shared-data flag that onCrash sets to 1 for crash types other than 4; while it is 1, initRun
     * leaves capture off.
     */
    private static String SHARE_DATA_ANR_ON_CRASH = "share_data_anr_on_crash_v5";
    /**
     * Launch counter, stored per process under this key plus '_' and the process name.
     */
    private static String SHARE_DATA_ANR_TIMES = "share_data_anr_times";
    private static IZipLogUpload zipLogUpload;
    private volatile static boolean init;
    /**
     * Set to 1 when initRun turns capture on; onCrash sets it to 0 for crash types other than 4,
     * after which onAnr returns early.
     */
    private static int enable;
    /**
     * Number of Sliver stop reports so far in this process, passed to the debug log.
     */
    private static int anrTime;

    public static void setZipLogUpload(IZipLogUpload zipLogUpload) {
        XesAnr.zipLogUpload = zipLogUpload;
        XesLog.dt(TAG,"setZipLogUpload:zipLogUpload="+zipLogUpload);
    }

    public static void init(final Context context) {
        // Posted 2000 ms later on the main handler; any exception from initRun is caught and
        // printed.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initRun(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },2000);
    }

    public static void initRun(final Context context) {
        // Only the first call gets past this check; later calls return even when the first call
        // stopped early.
        if(init){
            return;
        }
        init = true;
        String processName = BaseApplication.getCurProcessName(BaseApplication.getContext());
        int crash = ShareDataManager.getInstance().getInt(SHARE_DATA_ANR_ON_CRASH, -1, 2);
        int times = ShareDataManager.getInstance().getInt(SHARE_DATA_ANR_TIMES +"_"+ processName, 0, 2);
        XesLog.dt(TAG,"initRun:crash="+crash+",sdk="+Build.VERSION.SDK_INT+",times="+times+",processName="+processName);
        // The stored count is raised before any early return, so download processes and launches
        // with capture off are counted too; times keeps the value from before this launch.
        ShareDataManager.getInstance().put(SHARE_DATA_ANR_TIMES +"_"+ processName, times + 1, 2);
        AnrDebugLog.initRun(crash,times,processName);
        // Processes whose name ends in "download" stop here, after being counted; the
        // concatenation turns a null name into "null".
        if((""+processName).endsWith("download")){
            return;
        }
        // Capture needs SDK 24 or higher and no stored crash flag. In a release build it is never
        // turned on for SDK 31, and on other levels it is skipped when times is a multiple of 3.
        // Example: a release build on SDK 30 skips at times 0, 3 and 6 and runs at 1, 2 and 4.
        // Non-release builds run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&crash!=1&&
                (!(Build.VERSION.SDK_INT < 31 && AppConfig.isPulish) || times % 3 != 0)
                &&(!(Build.VERSION.SDK_INT==31&& AppConfig.isPulish))
                &&(!(Build.VERSION.SDK_INT>31&& AppConfig.isPulish) || times % 3 != 0)) {
            enable = 1;
            XesAnr.context = context;
            getStack(context,Looper.getMainLooper().getThread());
            AppMonitor.getInstance().addOnAppCrash(new OnAppCrash() {
                @Override
                public Map<String, String> onAppCrash() {
                    final Map map = new HashMap<>();
                    File externalCacheDir = context.getExternalCacheDir();
                    // fileInteger counts uploads that have not yet reported back; uploadInteger
                    // counts the ones that succeeded.
                    final AtomicInteger fileInteger = new AtomicInteger();
                    final AtomicInteger uploadInteger = new AtomicInteger();
                    if(zipLogUpload!=null&&externalCacheDir!=null){
                        String dirPath = externalCacheDir.getAbsolutePath()+"/sliver/";
                        File dir = new File(dirPath);
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                final File file = files[i];
                                // Files ending in ".cp" are skipped; each other file adds one
                                // pending upload before that upload starts.
                                if (!file.getName().endsWith(".cp")) {
                                    fileInteger.incrementAndGet();
                                    final int index = i;
                                    zipLogUpload.upload(file.getPath(), new IZipLogUpload.Callback() {
                                        @Override
                                        public void onSuccess(String cloudUrl) {
                                            XesLog.dt(TAG, "onAppCrash:onSuccess:cloudUrl=" + cloudUrl);
                                            // The key uses the file's index in listFiles, so keys
                                            // stay distinct but can skip numbers.
                                            map.put("sliver_" + index, cloudUrl);
                                            // Debug builds keep the file under a ".cp" name so
                                            // later crash hooks skip it; release builds delete it.
                                            if (AppConfig.DEBUG) {
                                                File newFile = new File(file.getPath() + ".cp");
                                                file.renameTo(newFile);
                                            } else {
                                                file.delete();
                                            }
                                            uploadInteger.incrementAndGet();
                                            onFinish();
                                        }

                                        @Override
                                        public void onError(String errorcode, String msg) {
                                            super.onError(errorcode, msg);
                                            XesLog.dt(TAG, "onAppCrash:onError:errorcode=" + errorcode + ",msg=" + msg);
                                            onFinish();
                                        }

                                        private void onFinish() {
                                            int count = fileInteger.decrementAndGet();
                                            XesLog.dt(TAG, "onAppCrash:onFinish:count=" + count);
                                            // Whichever upload finishes last, by success or by
                                            // error, wakes the waiting crash thread.
                                            if (count == 0) {
                                                synchronized (fileInteger) {
                                                    fileInteger.notifyAll();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                    long t = SystemClock.elapsedRealtime();
                    XesLog.dt(TAG, "onAppCrash:file=" + fileInteger.get() + ",upload=" + uploadInteger.get());
                    // Waits with no timeout until every started upload reports back; an interrupt
                    // ends the wait early.
                    if(fileInteger.get()>0){
                        synchronized (fileInteger) {
                            try {
                                // uploads may finish before this thread starts waiting
                                while (fileInteger.get() > 0) {
                                    fileInteger.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    XesLog.dt(TAG, "onAppCrash:time=" + (SystemClock.elapsedRealtime() - t));

                    // The sliver_files entry is added only when at least one upload succeeded.
                    if(uploadInteger.get()>0){
                        map.put("sliver_files", ""+uploadInteger.get());
                    }
                    return map;
                }
            });
        }else{
            // With capture off, the crash flag and launch count are attached to crash reports
            // instead.
            CrashReport.putUserData(context, "sliverRun", crash+","+times);
        }
    }

    public static void onCrash(int type) {
        XesLog.dt(TAG,"onCrash:type="+type);
        // Type 4 goes to onAnr; any other type turns capture off for this run and stores the crash
        // flag for later launches.
        if(type == 4){
            onAnr();
        }else{
            enable = 0;
            ShareDataManager.getInstance().put(SHARE_DATA_ANR_ON_CRASH, 1, 2);
        }
    }

    public static void onAnr(){
        // Returns at once unless initRun turned capture on and no other crash type has turned it
        // off since.
        if(enable!=1){
            return;
        }
        XesLog.dt(TAG,"onAnr");
        Sliver.javaSuspendStop();
    }

    private static void getStack(final Context context, Thread mainThread) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        XesLog.dt(TAG,"getStack:thread="+mainThread);
        File dir = new File(externalCacheDir.getAbsolutePath()+"/sliver/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The native init result goes to the crash report and the debug log in every case; capture
        // continues only for the two success codes.
        int init = Sliver.javaNativeInit();
        CrashReport.putUserData(context, "sliverInit", ""+init);
        AnrDebugLog.initSliver(init, Build.VERSION.SDK_INT);
        // The name carries the wall-clock time in millis, so each re-arm writes a new file.
        final File file = new File(dir,"sliver_"+System.currentTimeMillis()+".txt");
        XesLog.dt(TAG,"getStack:init="+init+",file="+file.getPath());
        if(init== Sliver.SUC_CODE||init== Sliver.SUC_CODE_2){
            Sliver.setSliverLog(new Sliver.SliverLog() {
                @Override
                public void log(String tag, String msg) {
                    AnrDebugLog.log(tag, msg);
                }
            });
            Sliver.javaSuspendThread(mainThread, file, 60);
            // start is taken just after the suspend begins, and the time elapsed since then goes
            // to the debug log when the stop is reported.
            final long start = SystemClock.elapsedRealtime();
            Sliver.setOnSuspendStop(new Sliver.OnSuspendStop() {
                @Override
                public void onSuspendStop(final String path) {
                    XesLog.dt(TAG,"onSuspendStop:path="+path);
                    AnrDebugLog.suspendStop(path, SystemClock.elapsedRealtime()-start, anrTime);
                    // The reported path is uploaded as it is; unlike in the crash hook, the file
                    // is not renamed or deleted here.
                    if (zipLogUpload != null) {
                        zipLogUpload.upload(path, new IZipLogUpload.Callback() {
                            @Override
                            public void onSuccess(String cloudUrl) {
                                AnrDebugLog.uploadPathSucc(path, cloudUrl);
                            }

                            @Override
                            public void onError(String errorcode, String msg) {
                                AnrDebugLog.uploadPathErr(path, errorcode, msg);
                            }
                        });
                    }
                    anrTime++;
                    // Re-arms 1 s later on the main handler with a new file, so capture resumes
                    // after each stop; getStack calls Sliver.javaNativeInit again each time.
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Thread mainThread = Looper.getMainLooper().getThread();
                            getStack(context, mainThread);
                        }
                    },1000);
                }
            });
        }
    }
}
