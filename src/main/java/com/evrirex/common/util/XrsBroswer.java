/*
 * Sets up the X5 web engine through QbSdk and relays its download and install progress to
 * listeners. initX5Environment applies privacy switches and settings, starts engine
 * initialization, and installs a log client and a single static TbsListener. That static listener
 * forwards each callback to every listener queued through init, and clears the queue after an
 * install finishes. XrsTbsLogClient writes engine log lines to an optional file, moving long lines
 * to a background thread. isinit is set only by the engine's core-init callback, so calls made
 * before that callback run the setup again.
 */
package com.evrirex.common.util;

import android.content.Context;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.TbsLogClient;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Broswer
 */

public class XrsBroswer {
    private static Logger logger = LoggerFactory.getLogger("XrsBroswer");
    private static XrsTbsLogClient tbsLogClient;
    /**
     * Filled by init and drained only by staticTbsListener.onInstallFinish. A listener added twice
     * is notified twice.
     */
    private static ArrayList<TbsListener> tbsListeners = new ArrayList<>();

    /**
     * Volatile so that a write from a QbSdk callback thread is seen by later initX5Environment
     * calls on other threads.
     */
    private static volatile boolean isinit = false;
    /**
     * Holds the last result reported to onViewInitFinished, and stays true until the engine
     * reports one.
     */
    private static boolean onViewInitFinished = true;
    private static String eventid = "tbs_init_event_v1";
    /**
     * onInstallFinish is the only callback that clears tbsListeners, so a listener added through
     * init keeps receiving download events until an install result arrives. Each finish event also
     * writes a bus log carrying eventid, logtype and errCode.
     */
    private static TbsListener staticTbsListener = new TbsListener() {
        @Override
        public void onInstallFinish(int i) {
            logger.d("onInstallFinish:errCode=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onInstallFinish(i);
            }
            tbsListeners.clear();
            Map<String, String> map = new HashMap<>();
            map.put("eventid", eventid);
            // errCode 200 is logged as onInstallFinishS and any other code as onInstallFinishE.
            // The download callback below makes the same split at 100.
            if (i == 200) {
                map.put("logtype", "onInstallFinishS");
            } else {
                map.put("logtype", "onInstallFinishE");
            }
            map.put("errCode", i + "");
            UnifyLog.writeLiveBusLog(-1, map, "1001829", true);
        }

        @Override
        public void onDownloadFinish(int i) {
            logger.d("TbsListeneronDownloadFinish:errCode=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onDownloadFinish(i);
            }
            Map<String, String> map = new HashMap<>();
            map.put("eventid", eventid);
            if (i == 100) {
                map.put("logtype", "onDownloadFinishS");
            } else {
                map.put("logtype", "onDownloadFinishE");
            }
            map.put("errCode", i + "");
            UnifyLog.writeLiveBusLog(-1, map, "1001829", true);
        }

        @Override
        public void onDownloadProgress(int i) {
            logger.d("onDownloadProgress:i=" + i + ",size=" + tbsListeners.size());
            for (int j = 0; j < tbsListeners.size(); j++) {
                tbsListeners.get(j).onDownloadProgress(i);
            }
        }
    };

    public static class XrsTbsLogClient extends TbsLogClient {
        Logger logger = LoggerFactory.getLogger("XrsTbsLogClient");
        /**
         * One background thread per client runs the long writes in the order they were submitted.
         */
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new DefaultThreadFactory("BS"));
        File logFile;
        private final int BUFFER_SIZE = 8192;

        public XrsTbsLogClient(Context paramContext) {
            super(paramContext);
        }

        public void setLogFile(File file) {
            this.logFile = file;
        }

        @Override
        public void writeLog(final String s) {
            if (s != null) {
                if (AppConfig.DEBUG) {
                    if (s.startsWith("(E)")) {
                        logger.e("writeLog:s=" + s);

                    } else if (s.startsWith("(W)")) {
                        logger.w("writeLog:s=" + s);

                    } else {
                        logger.i("writeLog:s=" + s);
                    }
                }
                if (logFile != null) {
                    // Lines longer than BUFFER_SIZE (8192 chars) go to singleExecutor, and shorter
                    // ones are appended on the calling thread. A short line can therefore reach
                    // the file first: a 9000-char line is queued, then a 50-char line logged right
                    // after it is written immediately.
                    if (s.length() > BUFFER_SIZE) {
                        singleExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                appendToLogFile(s);
                            }
                        });

                    } else {
                        appendToLogFile(s);
                    }

                } else {
                    // Without a log file, the line reaches the base TbsLogClient only in debug
                    // builds and is dropped otherwise.
                    if (AppConfig.DEBUG) {
                        super.writeLog(s);
                    }
                }
            } else {
                logger.d("writeLog:s=" + s);
            }
        }

        /**
         * Opens the file in append mode on every call and prefixes the current time as HH:mm:ss,
         * giving lines such as "14:03:07 (I)-text". Write errors are printed and that line is
         * lost.
         */
        private void appendToLogFile(String log) {
            if (logFile != null) {
                FileWriter fw = null;
                BufferedWriter bw = null;
                try {
                    fw = new FileWriter(logFile, true);
                    bw = new BufferedWriter(fw, 1024 * 4);
                    // A new SimpleDateFormat per call avoids sharing that non-thread-safe class
                    // between the executor thread and callers.
                    SimpleDateFormat dateFormat = getDateFormatStringForHours();
                    String dateString = dateFormat.format(new Date());
                    StringBuilder sb = new StringBuilder();
                    sb.append(dateString)
                            .append(" ")
                            .append(log)
                            .append("\n");
                    bw.append(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CloseUtils.closeIO(bw);
                    CloseUtils.closeIO(fw);
                }
            }
        }

        /**
         * This override and the next two send the engine's tagged messages to this class's logger,
         * and only in debug builds.
         */
        @Override
        public void i(String paramString1, String paramString2) {
            if (AppConfig.DEBUG) {
                logger.i("XrsTbsLogClient:" + paramString1 + ":" + paramString2);
            }
        }

        @Override
        public void d(String paramString1, String paramString2) {
            if (AppConfig.DEBUG) {
                logger.d("XrsTbsLogClient:" + paramString1 + ":" + paramString2);
            }
        }

        @Override
        public void e(String paramString1, String paramString2) {
            if (AppConfig.DEBUG) {
                logger.e("XrsTbsLogClient:" + paramString1 + ":" + paramString2);
            }
        }
    }

    public static void initX5Environment(Context context, final String process) {
        // Returns early only once onCoreInitFinished has run. A second call that arrives before
        // that repeats all of the setup.
        if (isinit) {
            return;
        }
        // With a process name, setup runs only if ProcessUtils reports an activity in that
        // process. Otherwise it returns without setting isinit, so a later call can still try.
        if (process != null) {
            boolean has = ProcessUtils.hasActivityInProcess(process);
            if (!has) {
                logger.d(" initX5Environment:processName=" + process);
                return;
            }
        }

        final Context applicationContext = context.getApplicationContext();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                logger.d(" onViewInitFinished is " + b);
                XrsBroswer.onViewInitFinished = b;
                try {
                    Map<String, String> agent = new HashMap<>();
                    agent.put("finished", b + "");
                    agent.put("processName", process + "");
                    UmsAgentManager.umsAgentDebug(applicationContext, "log_x5_result_proc", agent);
                    logger.d(" onViewInitFinished:debug");
                } catch (Exception e) {
                    logger.e(" onViewInitFinished:debug", e);
                    XrsCrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onCoreInitFinished() {
                isinit = true;
            }
        };

        // Sensitive engine APIs are disabled when the user has not confirmed the privacy policy,
        // and the check runs only at this point.
        if (!XesPrivacyUtils.hasConfirmedPrivacy()) {
            QbSdk.disableSensitiveApi();
        }

        QbSdk.canGetDeviceId(false); //平台不会正常 获取 imei
        // The device identifiers are turned off whether or not privacy consent was given.
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetSubscriberId(false);

        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // These settings are applied before engine initialization starts below.
        QbSdk.initTbsSettings(map);
        //x5内核初始化接口
        String tbsVersion = String.valueOf(QbSdk.getTbsVersion(applicationContext));
        XrsCrashReport.d("XrsBroswer", "ver=" + tbsVersion);

        if (process != null) {
            // The per-process data directory suffix is set before the engine is initialized.
            WebView.setDataDirectorySuffix(process);
        }
        QbSdk.initX5Environment(applicationContext, cb);
        logger.setLogMethod(false);
        // A new client replaces tbsLogClient each time setup reaches this point, so
        // getTbsLogClient returns the latest one.
        tbsLogClient = new XrsTbsLogClient(applicationContext);
        QbSdk.setTbsLogClient(tbsLogClient);
        QbSdk.setTbsListener(staticTbsListener);
    }

    public static XrsTbsLogClient getTbsLogClient() {
        return tbsLogClient;
    }

    /**
     * The "(I)-" prefix matches neither "(E)" nor "(W)", so in debug builds XrsTbsLogClient logs
     * the line at info level. Before initX5Environment has created the client, the text is
     * dropped.
     */
    public static void writeLog(String str) {
        if (tbsLogClient != null) {
            tbsLogClient.writeLog("(I)-" + str);
        }
    }

    /**
     * Queues the listener for engine callbacks, then builds and destroys a temporary XesWebView
     * only to report whether it exposes an X5 extension. Returns true even when that probe throws,
     * in which case the exception goes to crash reporting.
     */
    public static boolean init(Context appCore, final TbsListener tbsListener) {
        if (tbsListener != null) {
            tbsListeners.add(tbsListener);
        }
        try {
            XesWebView webView = new XesWebView(appCore);
            IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
            Map<String, String> agent = new HashMap<>();
            agent.put("logtype", "isx5web");
            agent.put("context", appCore + "");
            agent.put("status", (x5WebViewExtension != null) + "");
            Context lastContext = ContextManager.getContext();
            UmsAgentManager.umsAgentDebug(lastContext, LogerTag.LIVE_X5_LOG, agent);
            webView.destroy();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return true;
    }

    private static SimpleDateFormat getDateFormatStringForHours() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

}
