/*
 * Wraps an ILiveLogger for one component and keeps a map of sticky fields, such as tag, page id
 * and interaction id, that is copied into each d and e record. d and e send that copy through
 * log2Huatuo or log2HuatuoException. The trace methods instead build a fresh map holding a
 * call-stack dump and pass only the tag as the record name.
 */
package com.evrirex.base.live.framework.livelogger;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Map;

public class DLLoggerToDebug {

    public static final String pageId = "pageId";
    public static final String interactId = "interactId";

    private ILiveLogger mDLLogger;

    /**
     * Values stay here across calls, so a logtype or attachment set by one call remains until
     * overwritten.
     */
    private Map<String, String> mData = new HashMap<>();

    private String TAG;

    @SuppressWarnings("unused")
    private DLLoggerToDebug() {
    }

    public DLLoggerToDebug(ILiveLogger mDLLogger, Class clazz) {
        this.mDLLogger = mDLLogger;
        TAG = clazz.getSimpleName();
        mData.put("tag", TAG);
    }

    public DLLoggerToDebug(ILiveLogger mDLLogger, Object object) {
        this.mDLLogger = mDLLogger;
        TAG = object.getClass().getSimpleName();
        mData.put("tag", TAG);
    }

    public DLLoggerToDebug(ILiveLogger mDLLogger, String tag) {
        this.mDLLogger = mDLLogger;
        TAG = tag;
        mData.put("tag", tag);
    }

    /**
     * Changes both the record name passed to the logger and the tag field.
     */
    public void addTag(String tag) {
        TAG = tag;
        mData.put("tag", tag);
    }

    public void addInteractId(String interactId) {
        mData.put("interactId", interactId);
    }

    public void addPageId(String pageId) {
        mData.put("pageId", pageId);
    }

    public void addCommon(String key, String value) {
        mData.put(key, value);
    }

    @Deprecated
    public void d(String attachment) {
        d(attachment, XeslogLevel.LEVEL_DEFAULT);
    }

    public void d(String attachment, XeslogLevel level) {
        d("", attachment, level);
    }

    @Deprecated
    public void d(String logType, String attachment) {
        d(logType, attachment, XeslogLevel.LEVEL_DEFAULT);
    }

    public void d(String logType, String attachment, XeslogLevel level) {
        // An empty logType keeps whatever logtype an earlier call stored.
        if (!TextUtils.isEmpty(logType)) {
            mData.put("logtype", logType);
        }
        mData.put("attachment", attachment);
        mData.put("xes_level", "xes_error");
        // A copy is sent, so fields the logger adds, such as logindex, stay out of mData.
        Map<String, String> dLog = new HashMap<>();
        dLog.putAll(mData);
        mDLLogger.log2Huatuo(TAG, dLog, level);
    }

    public void e(String msg, Throwable e) {
        mData.put("xes_level", "xes_error");
        // Also writes the message and full stack to the local XesLog error log before reporting.
        XesLog.e(TAG, msg, Log.getStackTraceString(e));
        mData.put("attachment", msg);
        Map<String, String> dLog = new HashMap<>();
        dLog.putAll(mData);
        mDLLogger.log2HuatuoException(TAG, dLog, e);
    }

    public void logTrace(String logType, String msg) {
        Map<String, String> dLog = new HashMap<>();
        dLog.put("logtype", logType);
        dLog.put("xes_level", "xes_error");

        String logtext = "";
        Exception e = new Exception();
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // Deep stacks keep at most 30 frames from the top, this method included: 40 frames give
        // 30, and 10 frames give 9. Stacks of 5 or fewer frames use the whole trace string.
        if (stackTraceElements.length > 5) {
            int length = Math.min(30, stackTraceElements.length - 1);
            for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                logtext += stackTraceElement + "\n";
            }
        } else {
            logtext = Log.getStackTraceString(new Exception());
        }

        dLog.put("message", "" + logtext);
        dLog.put("attachment", msg);
        mDLLogger.log2Huatuo(TAG, dLog);
    }

    /**
     * 过滤掉 TeamRtcServer 和本类的堆栈行，打印其余的调用堆栈
     *
     * @param maxline 最大打印行数
     */
    public void logTeamServerTrace(String logType, String msg, int maxline) {
        Map<String, String> dLog = new HashMap<>();
        dLog.put("logtype", logType);
        dLog.put("xes_level", "xes_error");

        String logtext = "";
        Exception e = new Exception();
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        int j = 0;
        // Frames from TeamRtcServer and from this class are skipped and not counted. Collection
        // stops once maxline frames are kept, and a maxline of 0 or less still keeps one frame.
        for (int i = 0; i < stackTraceElements.length; i++) {

            StackTraceElement stackTraceElement = stackTraceElements[i];
            String className = stackTraceElement.getClassName();
            if ("com.evrirex.base.live.rtc.server.TeamRtcServer".equals(className)) {
                //teamserver 过滤不需要的日志打印
            } else if (DLLoggerToDebug.class.getName().equals(className)) {
                //不需要打印这个类的日志
            } else {
                logtext += stackTraceElement + "\n";
                //控制打印多少行error日志
                j++;
                if (j >= maxline) {
                    break;
                }
            }
        }
        dLog.put("message", "" + logtext);
        dLog.put("attachment", msg);
        mDLLogger.log2Huatuo(TAG, dLog);
    }
}
