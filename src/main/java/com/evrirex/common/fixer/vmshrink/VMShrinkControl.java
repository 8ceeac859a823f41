/*
 * Reads the "VMShrink" object configuration and answers per-process questions about shrinking ART
 * region space, thread stacks and the WebView reservation, plus two numeric settings. Each public
 * method fetches the configuration again. When it is absent, the methods fall back to false, 400,
 * or 60,000 ms. Process switches are decided by inProcs against the current process name.
 */
package com.evrirex.common.fixer.vmshrink;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import java.util.List;

public class VMShrinkControl {

    /**
     * 返回true，收缩ART RegionSpace空间
     */
    public static boolean shrinkArtRegionSpace(Context context) {
        VMShrinkControlSwitch VMShrink = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        if (VMShrink != null) {
            return inProcs(VMShrink.artRegionSpace_inProcs, ProcessUtils.getCurProcessName(context));
        }
        return false;
    }


    /**
     * 返回true，收缩线程栈空间
     */
    public static boolean shrinkThreadStack(Context context) {
        VMShrinkControlSwitch VMShrink = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        if (VMShrink != null) {
            return inProcs(VMShrink.threadStack_inProcs, ProcessUtils.getCurProcessName(context));
        }
        return false;
    }

    /**
     * 返回true，收缩WebView保留空间
     */
    public static boolean shrinkWVReservation(Context context) {
        VMShrinkControlSwitch VMShrink = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        if (VMShrink != null) {
            return inProcs(VMShrink.wvReservation_inProcs, ProcessUtils.getCurProcessName(context));
        }
        return false;
    }

    /**
     * 多少线程dump一次
     */
    public static int threadOverDumpCount(Context context) {
        VMShrinkControlSwitch VMShrink = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        if (VMShrink != null) {
            // 400 is passed as the parser's fallback and is also returned when the configuration
            // object is missing.
            return XesConvertUtils.tryParseInt(VMShrink.threadOverDumpCount, 400);
        }
        return 400;
    }

    /**
     * 延迟时间（毫秒）
     */
    public static Long delayTime(Context context) {
        VMShrinkControlSwitch VMShrink = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        if (VMShrink != null) {
            // 60 * 1000 gives 60,000 ms, one minute, used both as the parser fallback and when the
            // configuration is missing.
            return XesConvertUtils.tryParseLong(VMShrink.delayTime, 60 * 1000l);
        }
        return 60 * 1000l;
    }

    /**
     * A "*" entry matches every process, and other non-empty entries match by suffix: ":web"
     * matches "com.app:web", and a full package name matches the main process. A null list or null
     * process name gives false, and empty entries are skipped.
     */
    private static boolean inProcs(List<String> procs, String currentProcName) {
        if (procs != null && currentProcName != null) {
            for (String proc : procs) {
                if (TextUtils.equals(proc, "*")) {
                    return true;
                }
                if (!TextUtils.isEmpty(proc)) {
                    if (currentProcName.endsWith(proc)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Field names are the configuration keys; numeric settings are kept as strings and parsed by
     * the accessors above.
     */
    private static class VMShrinkControlSwitch {
        public List<String> artRegionSpace_inProcs;
        public List<String> threadStack_inProcs;
        public List<String> wvReservation_inProcs;
        public String threadOverDumpCount;
        public String delayTime;
    }

}
