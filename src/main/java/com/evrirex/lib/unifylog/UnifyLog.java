/*
 * Routes app log events of several kinds into the XsLog writer and triggers its flush and upload.
 * Each public writer copies the shared SysLog template, fills the event fields, stamps the time
 * and a unique id in updateSysLog, serializes the entity to JSON and hands it to realWrite with a
 * numeric channel from UnifyLogConstants. Calls made before init finishes are parked in cacheList
 * through enqueue and replayed in call order once the background init task sets inited. A
 * registered broadcast lets any process request a flush, and send hands the day's log files to
 * sendLogRunnable for upload.
 */
package com.evrirex.lib.unifylog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.xslog.XsLog;
import com.evrirex.xslog.XsLogConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class UnifyLog {
    /**
     * Intent action for the flush broadcast; registBroadcaster listens for it in each process that
     * called init.
     */
    public static String broadFilterFlush = "com.evrirex.unifylog.flush";
    // 最后一次session打印日志的信息
    private static SharePrefrenceCache sharePrefrenceCache;
    /**
     * Shared template of common parameters; the writers copy it, so changes to one entity do not
     * leak back into it.
     */
    private static UnifyLogEntity.SysLog syslog;
    //临时存储日志
    private static UnifylogSendLogRunnable sendLogRunnable = new UnifylogSendLogRunnable();
    /**
     * Writes that arrive before inited is true, kept in call order; the list is also the lock that
     * makes the inited check in enqueue and the drain in init atomic.
     */
    private static List<Runnable> cacheList = new ArrayList<>();
    /**
     * Volatile so the unlocked fast-path checks in the writers see the value set by the pool
     * thread.
     */
    private static volatile boolean inited = false;
    private static String proccessSuffix;

    /**
     * All paths sit under the external cache dir: the cache path includes processName so each
     * process keeps its own, while the upload folder is shared. Setup runs on the calling thread;
     * only the session upload and the queue drain run on the pool, so writes stay queued until
     * that task ends.
     */
    public static void init(Context context, String processName, boolean isMainProcess, boolean privacyInit) {
        Log.e("UnifyLog", "inited:" + "processName :" + processName);
        XsLogConfig config = new XsLogConfig.Builder()
                .setCachePath(context.getExternalCacheDir() + "/unifylog/unifycache" + "_" + processName)
                .setMaxQueue(30000L)
                .setPath(context.getExternalCacheDir() + "/unifylog/uploadlog")
                .setMaxFile(200L).build();

        XsLog.init(config);
        XsLog.setDebug(false);

        sendLogRunnable.setTmpLogPath(context.getExternalCacheDir() + "/unifylog/unifytmp/");
        registBroadcaster(context, privacyInit);

        UnifyLogUtil.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Only the main process with privacy consent reports the previous session's
                // counts, and it does so before any queued log is written.
                if (isMainProcess) {
                    if (privacyInit) {
                        uploadLastSessionRecord();
                    }
                }
                // Setting inited and draining under the same lock as enqueue means no runnable can
                // be added after the drain and left behind; each drained runnable calls its writer
                // again, which now sees inited true and writes.
                synchronized (cacheList) {
                    inited = true;
                    if (cacheList != null && cacheList.size() > 0) {
                        for (int i = 0; i < cacheList.size(); i++) {
                            cacheList.get(i).run();
                        }
                        cacheList.clear();
                    }
                }

            }
        });

    }

    /**
     * Checks inited again under the lock because a writer may have read false just before init
     * finished; in that case r runs at once on the caller's thread.
     */
    private static void enqueue(Runnable r) {
        synchronized (cacheList) {
            if (!inited) {
                cacheList.add(r);
                return;
            }
        }
        r.run();
    }

    /**
     * 获取进程后缀
     */
    private static String getProccessSuffix() {
        // Takes the text from the last dot of the process name and adds an underscore, e.g.
        // "com.app.main:push" gives ".main:push_"; cached after the first call.
        if (TextUtils.isEmpty(proccessSuffix)) {
            String process = Utils.getCurProcessName(ContextManager.getContext());
            proccessSuffix = process.substring(process.lastIndexOf(".")) + "_";
        }
        return proccessSuffix;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    static boolean isDebug = false;
    /**
     * Per-process sequence appended to loguniId; addAndGet(1) gives 1 for the first log, 2 for the
     * next.
     */
    private static AtomicInteger index = new AtomicInteger(0);

    /**
     * Uses the caller's entity as is, without copying the template, and overwrites its loglevel
     * and app_id.
     */
    public static void writeBuryLog(UnifyLogEntity entity, boolean send) {
        if (!inited) {
            enqueue(new Runnable() {
                @Override
                public void run() {
                    writeBuryLog(entity, send);
                }
            });
            return;
        }
        updateSysLog(entity);
        entity.sys.loglevel = UnifyLogConstants.LOG_LEVEL_BUSINESS;
        entity.sys.app_id = "YOUR_APP_ID";
        // Must follow updateSysLog so an empty id is first filled with a hash; e.g. hash "3f2a",
        // suffix ".main_" and index 7 give "3f2a.main_7".
        entity.sys.loguniId += getProccessSuffix() + index.addAndGet(1);
        realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_BURY, send, true);
    }

    /**
     * 商业日志
     */
    public static void writeLiveBusLog(int type, Map<String, String> data, String appId, boolean send) {
        try {
            // The copy is taken before queuing so later changes by the caller do not reach a
            // deferred log, and prepareLiveLog rewrites values only in the copy. A null map throws
            // here and is only logged by the catch.
            Map<String, String> mData = new HashMap<>(data);
            if (!inited) {
                enqueue(new Runnable() {
                    @Override
                    public void run() {
                        writeLiveBusLog(type, mData, appId, send);
                    }
                });
                return;
            }
            UnifyLogEntity seniorLog = new UnifyLogEntity();
            seniorLog.sys = getSyslog().copy();
            seniorLog.sys.type = UnifyLogUtil.getLiveLogType(type);
            seniorLog.sys.loglevel = UnifyLogConstants.LOG_LEVEL_BUSINESS;
            seniorLog.sys.app_id = appId;
            prepareLiveLog(seniorLog, mData);
            seniorLog.bus.data = mData;
            updateSysLog(seniorLog);
            seniorLog.sys.loguniId += getProccessSuffix() + index.addAndGet(1);
            realWrite(JsonUtil.toJson(seniorLog), UnifyLogConstants.APPID_TYPE_LIVEBUS, send, true);
        } catch (Exception e) {
            LoggerFactory.getLogger(UnifyLogConstants.TAG).e(e.toString());
        }
    }

    /**
     * 系统日志
     *
     * @param context
     * @param businessAppId
     * @param logLevel
     * @param data
     * @param currentTimeMillis
     */
    public static void writeSysLog(Context context, String businessAppId, String logLevel, Map<String, String> data, long currentTimeMillis, boolean send) {
        try {
            Map<String, String> mData = new HashMap<>(data);
            if (!inited) {
                enqueue(new Runnable() {
                    @Override
                    public void run() {
                        writeSysLog(context, businessAppId, logLevel, mData, currentTimeMillis, send);
                    }
                });
                return;
            }
            UnifyLogEntity entity = new UnifyLogEntity();
            entity.sys = getSyslog().copy();
            // eventid is moved out of the payload into bus.eventid and the top-level eventid, so
            // it is not sent twice.
            if (mData.containsKey("eventid")) {
                entity.bus.eventid = mData.get("eventid");
                entity.eventid = entity.bus.eventid;
                mData.remove("eventid");
            }
            entity.bus.data = mData;

            //设置公共参数
            entity.sys.lt = currentTimeMillis + "";
            entity.sys.type = "sys";
            entity.sys.app_id = businessAppId;
            entity.sys.date = UnifyLogUtil.getFormatTime(currentTimeMillis);
            entity.sys.loglevel = logLevel;
            updateSysLog(entity);
            entity.sys.loguniId += getProccessSuffix() + index.addAndGet(1);
            realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_SYS, send, true);
        } catch (Exception e) {
            LoggerFactory.getLogger(UnifyLogConstants.TAG).e(e.toString());
        }
    }

    /**
     * 性能日志
     */
    public static void writePerfromLog(String eventId, Map<String, Object> data, String type, boolean send) {
        try {
            if (!inited) {
                enqueue(new Runnable() {
                    @Override
                    public void run() {
                        writePerfromLog(eventId, data, type, send);
                    }
                });
                return;
            }
            // The data map is stored without a copy and no index suffix is added to loguniId;
            // isOnline is false, so checkWrite is skipped.
            UnifyLogEntity entity = new UnifyLogEntity();
            entity.sys = getSyslog().copy();
            entity.bus.eventid = eventId;
            entity.eventid = entity.bus.eventid;
            entity.bus.data = data;
            entity.sys.type = type;
            entity.sys.app_id = UnifyLogConstants.performAppid;
            updateSysLog(entity);

            realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_PERFORM, send, false);
        } catch (Exception e) {
            LoggerFactory.getLogger(UnifyLogConstants.TAG).e(e.toString());
        }
    }

    /**
     * 添加各项目日志
     *
     * @param context
     * @param businessAppId
     * @param logLevel
     * @param data
     * @param currentTimeMillis
     */
    public static void writeLibArt(Context context, String businessAppId, String logLevel, Map<String, String> data, long currentTimeMillis, boolean send) {
        if (!inited) {
            enqueue(new Runnable() {
                @Override
                public void run() {
                    writeLibArt(context, businessAppId, logLevel, data, currentTimeMillis, send);
                }
            });
            return;
        }
        UnifyLogEntity entity = new UnifyLogEntity();
        entity.sys = getSyslog().copy();
        // analysis goes to bus.extras and eventid to the event fields; both keys are removed from
        // data itself, the caller's own map.
        if (data.containsKey("analysis")) {
            entity.bus.extras.put("analysis", data.get("analysis"));
            data.remove("analysis");
        }
        if (data.containsKey("eventid")) {
            entity.bus.eventid = data.get("eventid");
            entity.eventid = entity.bus.eventid;
            data.remove("eventid");
        }
        entity.bus.data = data;
        //设置公共参数
        entity.sys.lt = currentTimeMillis + "";
        entity.sys.type = "sysart";
        entity.sys.app_id = businessAppId;
        entity.sys.date = UnifyLogUtil.getFormatTime(currentTimeMillis);
        entity.sys.loglevel = logLevel;
        updateSysLog(entity);
        entity.sys.loguniId += getProccessSuffix() + index.addAndGet(1);
        realWrite(JsonUtil.toJson(entity), UnifyLogConstants.APPID_TYPE_SYS, send, false);
    }


    /**
     * 数据监控专用日志
     *
     * @param data
     * @param send
     */
    public static void writeMonitor(String data, boolean send) {
        // The string is written as given, with no entity or template, and is not queued: before
        // init, realWrite skips it.
        realWrite(data, UnifyLogConstants.APPID_TYPE_MONITOR, send, false);
    }

    /**
     * 性能监控
     */
    public static void writeLiveAPMLog(String data, boolean send) {

    }

    private static void prepareLiveLog(UnifyLogEntity seniorLog, Map<String, String> mData) {
        // Picks the event id from eventtype first, then eventid, else "", e.g. with both present
        // the eventtype value wins; null values and the text "null" then become "" in place.
        if (mData.containsKey("eventtype")) {
            seniorLog.bus.eventid = mData.get("eventtype");
        } else if (mData.containsKey("eventid")) {
            seniorLog.bus.eventid = mData.get("eventid");
        } else {
            seniorLog.bus.eventid = "";
        }
        seniorLog.eventid = seniorLog.bus.eventid;
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            if (entry.getValue() == null || "null".equals(entry.getValue())) {
                entry.setValue("");
            }
        }
    }

    /**
     * Synchronized so provider checks from several threads do not overlap; the elapsed
     * milliseconds are logged with the process name.
     */
    private static synchronized void checkWrite() {
        long start = System.currentTimeMillis();
        UnifyLogProvider.checkWrite();
        long end = System.currentTimeMillis();
        XesLog.it("unifylog", "check time:" + (end - start) + "   process:" + Utils.getCurProcessName(ContextManager.getContext()));
    }

    private static void registBroadcaster(final Context context, final boolean privacyInit) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                // The flush runs in every receiving process; only the main process then waits 1000
                // ms before forcing the network upload and, with privacy consent, sending the
                // day's files.
                XsLog.f();
                if (Utils.isMainProcess(ContextManager.getContext())) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnifyLogNetWork.forceUpload();
                            if (privacyInit) {
                                UnifyLog.send(true);
                            }
                        }
                    }, 1000);
                }
            }
        }, new IntentFilter(broadFilterFlush));
    }

    public static void setOpenHttp(boolean openHttp) {
        sendLogRunnable.setOpenHttp(openHttp);
    }

    private static void realWrite(String str, int appid, boolean send, boolean isOnline) {
        // Strings over 80000 chars are not written; recordLongLog logs a short sys event about
        // them instead.
        if (str.length() > 80000) {
            recordLongLog(str);
            return;
        }
        // 非主进程且非直播进程时，写入后立即刷新
        if (!Utils.isMainProcess(ContextManager.getContext()) && !Utils.getCurProcessName(ContextManager.getContext()).endsWith("livevideo")) {
            send = true;
        }

        if (inited) {
            // 增加日志记录信息。
            recordLogCount(appid, 1, 1);
            XsLog.w(str, appid);
            if (send) {
                XsLog.f();
            }
            if (isOnline) {
                checkWrite();
            }
        }
    }

    private static void recordLongLog(String str) {
        // Records the first 2000 characters plus the current stack trace as a "long_log" event;
        // the substring is in range because realWrite calls this only for strings over 80000
        // chars.
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            builder.append(stackTrace[i]);
            builder.append("\n");
        }
        Map<String, String> logMap = UnifyLogUtil.buildMap("log", str.substring(0, 2000), "content", builder.toString(), "w_l_v", "1");
        simpleSysLog("long_log", logMap);
    }

    /**
     * 简单系统埋点
     *
     * @param eventid
     * @param data
     */
    public static void simpleSysLog(String eventid, Map<String, String> data) {
        // Builds a sys entity from the template and routes it through writeBuryLog, which queues
        // it before init and overrides loglevel and app_id.
        UnifyLogEntity entity = new UnifyLogEntity();
        entity.sys = getSyslog().copy();
        entity.bus.eventid = eventid;
        entity.eventid = entity.bus.eventid;
        entity.bus.data = data;
        entity.sys.type = "sys";
        writeBuryLog(entity, false);
    }

    /**
     * 上报上次会话的日志统计
     */
    private static void uploadLastSessionRecord() {
        try {
            // The preferences cache is created once and reused; any failure is printed and
            // ignored, so init's queue drain still runs.
            if (sharePrefrenceCache == null) {
                sharePrefrenceCache = new SharePrefrenceCache(ContextManager.getContext(), "unifylog", Context.MODE_PRIVATE);
            }
            UnifyLogUtil.uploadLastProsessLogInfo(sharePrefrenceCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录发送log日志
     *
     * @param type
     * @param action
     * @param num
     */
    static void recordLogCount(final int type, final int action, final int num) {
        // Runs the provider update on the pool so the writing thread does not wait on it.
        UnifyLogUtil.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                UnifyLogProvider.record(type, action, num);
            }
        });
    }

    /**
     * 初始化公共参数
     *
     * @param entity
     */
    private static void updateSysLog(UnifyLogEntity entity) {
        // Stamps lt with the current millis as text and date through getFormatTime, replacing the
        // copied values. An id is made only when loguniId is empty: a murmur hash of a random UUID
        // plus the time, in hex.
        long current = System.currentTimeMillis();
        //设置公共参数
        entity.sys.lt = current + "";
        entity.sys.date = UnifyLogUtil.getFormatTime(current);
        if (TextUtils.isEmpty(entity.sys.loguniId)) {
            long curr = System.currentTimeMillis();
            entity.sys.loguniId = XesMurmurHashUtils.hashUnsigned(UUID.randomUUID().toString() + curr).toBigInteger().toString(16);
        }
    }

    public static UnifyLogEntity.SysLog getSyslog() {
        // Lazily creates an empty template; setPublicParam replaces it, and every later copy
        // starts from the new one.
        if (syslog == null) {
            syslog = new UnifyLogEntity.SysLog();
        }
        return syslog;
    }

    public static void setPublicParam(UnifyLogEntity.SysLog syslog) {
        UnifyLog.syslog = syslog;
    }

    /**
     * 发送
     *
     * @param sendIfEmpty
     */
    public static void send(boolean sendIfEmpty) {
        XesLog.it("tang_unifylog", "send");
        // With sendIfEmpty the writer is flushed first; the files named with the current date in
        // yyyy-MM-dd form are then handed to sendLogRunnable.
        if (sendIfEmpty) {
            XsLog.f();
        }
        final String dateName = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        XsLog.s(new String[]{dateName}, sendLogRunnable);
    }

}
