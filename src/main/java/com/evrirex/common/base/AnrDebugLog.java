/*
 * Static helpers that send ANR-tracing diagnostics through UnifyLog.writeLiveBusLog. Each record
 * is a string map tagged with its own type and the shared eventtype, all sent under the same event
 * id. initRun should be called first, because it stores the process name that every later record
 * copies into processName. Until then that field holds the empty string.
 */
package com.evrirex.common.base;

import com.bytedance.android.bytehook.Sliver;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnrDebugLog {
    static String eventtype = "anr_debug_log";
    /**
     * Written only by initRun and read by every other method here.
     */
    static String processName = "";

    /**
     * Device names for which log adds a crashDevice field. They are filled once in the static
     * block below.
     */
    private static ArrayList<String> devices = new ArrayList<>();

    static {
        devices.add("Samsung SM-T505C");
        devices.add("Motorola XT2175-2");
    }

    /**
     * crash and times are sent as given; a null processName is stored as null and reported as
     * "null".
     */
    public static void initRun(int crash, int times, String processName) {
        AnrDebugLog.processName = processName;
        Map<String, String> mums = new HashMap<>();
        mums.put("crash", "" + crash);
        mums.put("times", "" + times);
        mums.put("processName", "" + processName);
        mums.put("type", "initrun");
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }

    public static void initSliver(int init, int sdk) {
        Map<String, String> mums = new HashMap<>();
        mums.put("init", "" + init);
        mums.put("sdk", "" + sdk);
        mums.put("processName", "" + processName);
        // init is compared with Sliver's two success codes. Any other value, including a failure
        // code, is reported with type initslivererr.
        if (init == Sliver.SUC_CODE) {
            mums.put("type", "initsliversuc1");
        } else if (init == Sliver.SUC_CODE_2) {
            mums.put("type", "initsliversuc2");
        } else {
            mums.put("type", "initslivererr");
        }
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }

    /**
     * time, anrTime and path are reported as given, with no unit conversion or checks.
     */
    public static void suspendStop(String path, long time, int anrTime) {
        Map<String, String> mums = new HashMap<>();
        mums.put("time", "" + time);
        mums.put("anrtime", "" + anrTime);
        mums.put("path", "" + path);
        mums.put("processName", "" + processName);
        mums.put("type", "suspendstop");
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }

    /**
     * The upload success and error records share the path key, so both outcomes for the same file
     * can be matched by it.
     */
    public static void uploadPathSucc(String path, String cloudUrl) {
        Map<String, String> mums = new HashMap<>();
        mums.put("path", "" + path);
        mums.put("cloudUrl", "" + cloudUrl);
        mums.put("processName", "" + processName);
        mums.put("type", "uploadpathsucc");
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }

    public static void uploadPathErr(String path, String errorCode, String msg) {
        Map<String, String> mums = new HashMap<>();
        mums.put("path", "" + path);
        mums.put("errorcode", "" + errorCode);
        mums.put("msg", "" + msg);
        mums.put("processName", "" + processName);
        mums.put("type", "uploadpatherr");
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }


    /**
     * Each call reads the device name again. crashDevice is added only on an exact string match
     * with a listed name; otherwise the key is absent.
     */
    public static void log(String tag, String msg) {
        Map<String, String> mums = new HashMap<>();
        mums.put("tag", "" + tag);
        mums.put("msg", "" + msg);
        mums.put("processName", "" + processName);
        mums.put("type", "sliverlog");
        String crashDevice = DeviceInfo.getDeviceName();
        if (devices.contains(crashDevice)) {
            mums.put("crashDevice", crashDevice);
        }
        mums.put("eventtype", eventtype);
        UnifyLog.writeLiveBusLog(-1, mums, "1001829", true);
    }


}
