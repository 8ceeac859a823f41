/*
 * Turns a CrashInfo record into a PostInfo report and wraps it in an event map. setCrashInfo is
 * the entry point and calls the other helpers in a fixed order. The Java stack, the native
 * backtrace and the ANR thread dump are each split into lines, turned into Stack entries marked
 * with a color style, and grouped in StackList arrays. Later steps overwrite earlier ones on the
 * shared PostInfo: a native signal can replace the type taken from the Java stack, native frames
 * are merged in front of Java frames, and an ANR replaces the stack list and type entirely. The
 * other public helpers read storage sizes, parse timestamps or copy an object's fields into a map.
 */
package com.evrirex.lib.monitor.xcrash;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;
import com.evrirex.lib.xesmonitor.mem.RamInfo;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashUtils {
    /**
     * 将崩溃信息填充到上报对象中，并组装成上报事件Map
     */
    public static Map<String, Object> setCrashInfo(CrashInfo info, PostInfo postInfo) {
        // The steps below must keep their order, because several of them write the same PostInfo
        // fields and each later write wins.
        postInfo.setCrashId(info.crashId);
        // Only the exact spellings "anr" and "ANR" give log type "2"; any other crash type,
        // including null, gives "1". The "2" is read back near the end to switch on ANR handling.
        if ("anr".equals(info.crashType) || "ANR".equals(info.crashType)) {
            postInfo.setLogType("2");
        } else {
            postInfo.setLogType("1");
        }
        postInfo.setDevIdentifier(UnifyLog.getSyslog().clientIdentifier);
        // Detail fields are filled only when the record has an extras map. Without one, the
        // returned event carries only the crash id, log type and device identifier.
        if (info != null && info.extras != null) {
            // "0" only when foreground is "no"; any other value, including
            // null, gives "1".
            postInfo.setIsFront("no".equals(info.foreground) ? "0" : "1");
            postInfo.setDm(info.extras.get("Model"));
            postInfo.setChannel(SDKInfo.appChanel);
            postInfo.setBundleId(info.extras.get("App ID"));
            postInfo.setFaultAddr(info.extras.get("fault addr"));
            // time() falls back to the current clock when the text is empty or does not parse, so
            // launch and record times are always epoch milliseconds.
            long startTime = time(info.startTime);
            postInfo.setLaunchTime(startTime + "");
            postInfo.setUserId(UnifyLog.getSyslog().user_id);
            postInfo.setAppVer(SDKInfo.VERSION_NAME);
            // A build string longer than four characters adds its last two characters to the
            // version. For example, VERSION_NAME "A" and SUB_VERSION_NAME "12345" give "A.45". A
            // build string of four characters or fewer leaves the version unchanged.
            if (!TextUtils.isEmpty(SDKInfo.SUB_VERSION_NAME) && SDKInfo.SUB_VERSION_NAME.length() > 4) {
                String substring = SDKInfo.SUB_VERSION_NAME.substring(SDKInfo.SUB_VERSION_NAME.length() - 2);
                postInfo.setAppVer(SDKInfo.VERSION_NAME + "." + substring);
            }
            postInfo.setAppBuild(SDKInfo.SUB_VERSION_NAME);
            long crashTime = time(info.crashTime);
            postInfo.setRecordTime(crashTime + "");
            // Duration is in whole seconds, truncated. A launch at 12:00:00 and a crash at
            // 12:01:30 differ by 90000 ms, which gives "90". If both times fell back to the clock,
            // the result is near 0.
            postInfo.setDuration(String.valueOf((crashTime - startTime) / 1000));
            postInfo.setRegister(getRegisters(info));
            postInfo.setSysOSV(info.extras.get("OS version"));
            postInfo.setCpuArch(info.extras.get("ABI list"));
            // The trimmed thread name fills both thread fields and later becomes the title of the
            // stack group.
            String thread = info.threadName;
            if (!TextUtils.isEmpty(thread)) {
                thread = thread.trim();
            }
            postInfo.setErrorProThread(thread);
            postInfo.setErrorProcess(info.processName);
            postInfo.setErrorThread(thread);
            // This type is provisional. setNativeCrashInfo overwrites it when a signal or code
            // exists, and the ANR branch sets "ANR_EXCEPTION".
            postInfo.setType(getCrashType(info.javaCrashStacktrace, info.crashType));
            // "0" only when Rooted is exactly "No"; a missing key or any other text gives "1".
            postInfo.setIsJailbroken("No".equals(info.extras.get("Rooted")) ? "0" : "1");
            if (info.extras.get("ActivityName") != null)
                postInfo.setPageName(info.extras.get("ActivityName").replace("\n", ""));
            else
                postInfo.setPageName("");
            postInfo.setCustomData(getCustomData(info));
            // The Java stack is built first, because setNativeStack below merges its frames into
            // this list. crashInfo also sets reason and desc here.
            postInfo.setStackList(crashInfo(postInfo, info.javaCrashStacktrace, thread));
            // This runs after getCrashType, so a non-empty "signal|code" text replaces the
            // Java-derived type.
            setNativeCrashInfo(info, postInfo);
            setNativeStack(info, postInfo, thread);
            // For an ANR, the main-thread dump replaces whatever Java or native stack was built
            // above. setAnrInfo may also overwrite desc and reason.
            if ("2".equals(postInfo.getLogType())) {
                setAnrInfo(info, postInfo);
                postInfo.setStackList(setAnrStack(info.extras.get("other threads")));
                postInfo.setType("ANR_EXCEPTION");
            }
            // setCustomInfo installs a new extraMsg object, so crashId can only be added after
            // this call.
            setCustomInfo(info.extras, postInfo);
            if (postInfo.getExtraMsg() != null)
                postInfo.getExtraMsg().put("crashId", info.crashId);
        }

        // Logs the whole report as JSON at error level before it is wrapped.
        Log.e("handleCrash", "handleCrash0330:" + JSONObject.toJSONString(postInfo));
        // The event map carries a fixed code, level and empty description, with the report itself
        // under "businessInfo". It is returned whether or not extras were present.
        Map<String, Object> monitorCrash = new HashMap<>();
        monitorCrash.put("eventCode", "-101");
        monitorCrash.put("eventDesc", "");
        monitorCrash.put("eventLevel", "2");
        monitorCrash.put("businessInfo", postInfo);
        return monitorCrash;
    }

    /**
     * 将反射对象中的成员变量转换成Map集合
     */
    public static Map<String, Object> object2Map(Object object) {
        // Only fields declared on the object's own class are read, static ones included, and
        // inherited fields are skipped. A null object gives an empty map. A failure on one field
        // ends the loop and returns the entries gathered up to that point.
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Field[] declaredFields = object.getClass().getDeclaredFields();
        try {
            for (Field field : declaredFields) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static void setCustomInfo(Map<String, String> object, PostInfo postInfo) {
        // Every value is read straight from the extras map, so a missing key leaves the matching
        // field null. Both traceData and extraMsg are replaced each time this is called.
        postInfo.setAllMem(object.get("allMem"));
        TraceData traceData = new TraceData();
        traceData.setNetType(object.get("netType"));
        traceData.setFreeMem(object.get("availMem"));//剩余内存
        traceData.setFreeMemPer(object.get("availMemPer"));//剩余内存占比
        traceData.setFreeDiskSpace(object.get("romSpace"));//剩余存储
        traceData.setFreeDiskSpacePer(object.get("romSpacePer"));//剩余存储占比

        postInfo.setTraceData(traceData);
        // extraMsg holds these four extras values, and setCrashInfo adds "crashId" afterwards.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x5CrashInfo", object.get("x5CrashInfo"));
            jsonObject.put("dataStorage", object.get("dataStorage"));
            jsonObject.put("lastMonitorData", object.get("lastMonitorData"));
            jsonObject.put("runningInfo", object.get("runningInfo"));
            postInfo.setExtraMsg(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getTotalSize() {
        // Total bytes on the external storage volume are its block size times its block count. For
        // example, 4096 × 1,000,000 blocks gives 4,096,000,000.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getBlockCountLong();
        return blockSize * blockCount;
    }

    public static long getAvailableSize() {
        // Same as getTotalSize, but counts only the blocks that are available.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getAvailableBlocksLong();
        return blockSize * blockCount;
    }

    public static StackList[] setAnrStack(String other_threads) {
        // Extracts only the main thread's section from a full thread dump, as one group titled
        // "main". Null input gives null.
        if (other_threads != null) {
            String tagName = "main";
            // A dump made only of newlines splits into an empty array and returns null. An empty
            // string splits into one empty line and gives a group with no frames.
            String[] stacks = other_threads.split("\n");
            if (stacks != null && stacks.length > 0) {//日志信息不为空
                List<Stack> stackList = new ArrayList<>();
                // The application id without a ".debug" suffix is used to mark frames that mention
                // the app's own package.
                String replace = SDKInfo.APPLICATION_ID.replace(".debug", "");
                boolean isAnr = false;
                for (int i = 0; i < stacks.length; i++) {
                    Original original = new Original();
                    String sname = stacks[i];
                    if (!TextUtils.isEmpty(sname)) {
                        // Collecting stops at the next thread header, that is, the next line
                        // containing "prio=". The main header line itself is still kept, because
                        // isAnr is false when this check runs on it. Blank lines are skipped and
                        // do not end the section.
                        if (isAnr && (sname.contains("prio=") || TextUtils.isEmpty(sname))) {
                            break;
                        }
                        // A line with both "main" and "tid=" is taken as the main thread header,
                        // and collection starts from there.
                        if (sname.contains("main") && sname.contains("tid=")) {
                            isAnr = true;
                        }
                        if (isAnr) {
                            // Removes the literal four-character text backslash, "t", "a", "t".
                            // trim then strips surrounding whitespace, real tabs included.
                            sname = sname.replace("\\tat", "").trim();
                            Stack s1 = new Stack();
                            if (sname.contains(replace)) {
                                s1.setColorStyle("1");
                            }
                            // Style "2" for error-like lines is set after style "1", so it wins
                            // when a line matches both.
                            if (sname.contains("Exception") || sname.contains("Error") ||
                                    sname.contains("Anr")) {
                                s1.setColorStyle("2");
                            }
                            original.setSname(sname);
                            s1.setAnalyed(original);
                            stackList.add(s1);

                        }
                    }
                }
                // The result always has exactly one group. If no main header was found, that
                // group's stack is empty.
                StackList[] stackLists = new StackList[1];
                StackList stackList1 = new StackList();
                stackList1.setStack(stackList);
                stackList1.setTitle(tagName);
                stackLists[0] = stackList1;
                return stackLists;
            }
        }
        return null;
    }

    private static long getTotalMem() {
        // Converts kilobytes to whole gigabytes by integer division: 3,900,000 KB / 1024 / 1024 =
        // 3. It returns 0 when no RamInfo is available.
        RamInfo ramInfo = MemoryMonitor.getRamInfo(ContextManager.getContext());
        if (ramInfo == null) {
            return 0;
        }
        return ramInfo.totalMemKb / 1024 / 1024;
    }


    private static long getAvailMem() {
        // Same conversion as getTotalMem, applied to available memory.
        RamInfo ramInfo = MemoryMonitor.getRamInfo(ContextManager.getContext());
        if (ramInfo == null) {
            return 0;
        }
        return ramInfo.availMemKb / 1024 / 1024;
    }

    private static void setAnrInfo(CrashInfo info, PostInfo postInfo) {
        // Reads the extras "AnrInfo" text line by line to fill desc and reason. Nothing happens
        // when the text is empty.
        String desc = info.extras.get("AnrInfo");
        if (!TextUtils.isEmpty(desc)) {
            String[] split = desc.split("\n");
            if (split == null) {
                return;
            }
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (!TextUtils.isEmpty(s)) {
                    // desc keeps the text after "ANR in", trimmed. For example, "ANR in
                    // some.process" gives "some.process".
                    if (s.contains("ANR in")) {
                        String replace = s.replace("ANR in", "");
                        postInfo.setDesc(replace.trim());
                    }
                    // reason keeps the whole trimmed line, including its "Reason:" prefix.
                    if (s.contains("Reason:")) {
                        postInfo.setReason(s.trim());
                    }
                    // Scanning stops at the first non-empty line after which both reason and desc
                    // are still empty. Values left by earlier steps, such as desc from the Java
                    // stack, prevent this early stop.
                    if (TextUtils.isEmpty(postInfo.getReason()) &&
                            TextUtils.isEmpty(postInfo.getDesc())) {
                        return;
                    }
                }
            }
        }
    }

    private static TraceData getTraceData(PostInfo postInfo) {
        // Builds trace data from live memory, network and disk readings rather than from the crash
        // record. Disk sizes are divided by 1,000,000.
        TraceData traceData = MemoryMonitor.getRamInfoV2(ContextManager.getContext());
        traceData.setNetType(UnifyLog.getSyslog().ac);
        postInfo.setAllMem(traceData.getAppMem());
        double sum = Double.valueOf(getTotalSize()) / 1000000;
        double sum2 = Double.valueOf(getAvailableSize()) / 1000000;
        // "###.00" always prints two decimals but no mandatory integer digit. For example,
        // 12345.6789 prints "12345.68", and a free ratio of 0.19 prints ".19".
        DecimalFormat df = new DecimalFormat("###.00");
        traceData.setFreeDiskSpace(df.format(sum2) + "/" + df.format(sum));
        traceData.setFreeDiskSpacePer(df.format(sum2 / sum));
        return traceData;
    }

    private static List<CustomData> getCustomData(CrashInfo info) {
        String[] strs = {"buildTime", "32/64", "pattern", "planId"};
        // Always starts with buildTime and the 32/64 entry. Entries from extras follow only when
        // they are present.
        List<CustomData> customDataList = new ArrayList<>();
        CustomData s1 = new CustomData();
        s1.setTitle("buildTime");
        s1.setContent(XesTimerUtils.long2String(SDKInfo.buildTime, XesTimerUtils.dateFormatyyyyMMddHHmmss));
        customDataList.add(s1);
        CustomData s13 = new CustomData();
        s13.setTitle("32/64");
        // APK_TYPE 1 gives "64"; any other value gives "32".
        s13.setContent(SDKInfo.APK_TYPE == 1 ? "64" : "32");
        customDataList.add(s13);
        // Indices 2 and 3 select "pattern" and "planId". Each one is added only when the extras
        // value is non-empty.
        for (int i = 2; i < 4; i++) {
            String s = info.extras.get(strs[i]);
            if (!TextUtils.isEmpty(s)) {
                CustomData s11 = new CustomData();
                s11.setContent(s);
                s11.setTitle(strs[i]);
                customDataList.add(s11);
            }
        }
        return customDataList;
    }

    private static void setNativeStack(CrashInfo info, PostInfo bean, String title) {
        // Turns the native backtrace into frames. These either become the report's stack group or
        // are placed in front of the existing Java frames.
        if (!TextUtils.isEmpty(info.nativeCrashBacktrace)) {
            String[] stacks = info.nativeCrashBacktrace.split("\n");
            String replace = SDKInfo.APPLICATION_ID.replace(".debug", "");
            if (stacks != null && stacks.length > 0) {//日志信息不为空
                List<Stack> stackList = new ArrayList<>();

                for (int i = 0; i < stacks.length; i++) {
                    Original original = new Original();
                    String sname = stacks[i];
                    if (!TextUtils.isEmpty(sname)) {
                        sname = sname.replace("\\tat", "").trim();
                        Stack s1 = new Stack();
                        if (sname.contains(replace)) {//判断是否是本应用的堆栈
                            s1.setColorStyle("1");
                        }
                        // Only array index 0 sets desc and gets the error style. If the backtrace
                        // starts with a blank line, desc is not set here.
                        if (i == 0) {
                            bean.setDesc(sname);
                            s1.setColorStyle("2");
                        }
                        original.setSname(sname);
                        s1.setAnalyed(original);
                        stackList.add(s1);
                    }
                }
                StackList[] stackLists = new StackList[1];
                StackList stackList1 = new StackList();
                stackList1.setStack(stackList);
                stackList1.setTitle(title);
                stackLists[0] = stackList1;
                // When a non-empty first group already exists, the native frames go first and that
                // group keeps its original title. Otherwise the report gets a new single group
                // titled with the thread name.
                if (bean.getStackList() != null && bean.getStackList().length > 0) {
                    StackList stackList2 = bean.getStackList()[0];
                    if (stackList2 != null && stackList2.getStack() != null && stackList2.getStack().size() > 0) {
                        stackList.addAll(stackList2.getStack());
                        stackList2.setStack(stackList);
                    } else {
                        bean.setStackList(stackLists);
                    }
                } else {
                    bean.setStackList(stackLists);
                }
            }
        }
    }

    private static void getDesc(PostInfo info, String desc) {
        // Fallback only: an already-set desc is never replaced.
        if (TextUtils.isEmpty(info.getDesc()) && !TextUtils.isEmpty(desc)) {
            info.setDesc(desc);
        }
    }

    private static String[] getRegisters(CrashInfo info) {
        // Splits the extras "registers" text into one element per line. It returns null when the
        // text is missing or empty.
        if (!TextUtils.isEmpty(info.extras.get("registers"))) {
            return info.extras.get("registers").split("\n");
        } else {
            return null;
        }
    }

    private static void setNativeCrashInfo(CrashInfo info, PostInfo postInfo) {
        // Joins signal and code with "|". For example, "SIGSEGV" and "SEGV_MAPERR" give
        // "SIGSEGV|SEGV_MAPERR". With only one of them, the result has no separator. With neither,
        // type is left unchanged.
        String desc = "";
        if (!TextUtils.isEmpty(info.nativeCrashSignal)) {
            desc = info.nativeCrashSignal;
        }
        if (!TextUtils.isEmpty(info.nativeCrashCode)) {
            if (!TextUtils.isEmpty(desc)) {
                desc += "|";
            }
            desc = desc + info.nativeCrashCode;
        }
        if (!TextUtils.isEmpty(desc)) {
            postInfo.setType(desc);
        }
    }

    public static StackList[] crashInfo(PostInfo bean, String javaCrashStacktrace, String title) {
        // Builds one stack group from a Java trace and sets reason and desc as it goes. A null
        // trace, or one made only of newlines, returns null.
        if (javaCrashStacktrace != null) {
            String[] stacks = javaCrashStacktrace.split("\n");
            if (stacks != null && stacks.length > 0) {//日志信息不为空
                List<Stack> stackList = new ArrayList<>();
                String replace = SDKInfo.APPLICATION_ID.replace(".debug", "");
                String desc = "";
                boolean invalid = false;
                for (int i = 0; i < stacks.length; i++) {
                    Original original = new Original();
                    String sname = stacks[i];

                    if (!TextUtils.isEmpty(sname)) {
                        sname = sname.replace("\\tat", "").trim();
                        Stack s1 = new Stack();
                        if (sname.contains(replace)) {
                            s1.setColorStyle("1");
                        }
                        // The reason comes from the first array element, the exception line. It is
                        // not set if that element is blank.
                        if (i == 0) {
                            //截取原因
                            setReason(bean, sname);
                        }
                        // The line right after a "Caused by" line becomes desc and is highlighted.
                        // The check comes before the "Caused by" test, so the cause line itself is
                        // never taken. With several causes, the last following line wins.
                        if (invalid) {
                            bean.setDesc(sname);
                            s1.setColorStyle("2");
                            invalid = false;
                        }
                        if (sname.contains("Caused by")) {
                            s1.setColorStyle("2");
                            invalid = true;
                        }
                        // The second array element is kept as a fallback desc and is used only if
                        // no cause line set one.
                        if (i == 1) {
                            desc = sname;
                        }

                        // Lines naming an Exception or Error get style "2" over any style "1".
                        if (sname.contains("Exception") || sname.contains("Error")) {
                            s1.setColorStyle("2");
                        }
                        original.setSname(sname);
                        s1.setAnalyed(original);
                        stackList.add(s1);
                    }
                }
                getDesc(bean, desc);
                StackList[] stackLists = new StackList[1];
                StackList stackList1 = new StackList();
                stackList1.setStack(stackList);
                stackList1.setTitle(title);
                stackLists[0] = stackList1;
                return stackLists;
            }
        }
        return null;
    }

    /**
     * 根据异常日志.截取设置异常原因(实体类的reason节点)
     *
     * @param bean   PostInfo 日志上报对象
     * @param sname  异常日志
     */
    public static void setReason(PostInfo bean, String sname) {
        if (!TextUtils.isEmpty(sname)) {
            // The reason is the text after the last colon. "java.lang.IllegalStateException: bad
            // state" gives "bad state", and "a: b: c" gives "c". A line with no colon is kept
            // whole. In "java.lang.X:" the trailing empty piece is dropped, so the class name is
            // returned.
            String[] split1 = sname.split(":");
            if (split1 != null && split1.length > 0) {
                bean.setReason(split1[split1.length - 1].trim());
            }
        }
    }

    public static long time(String time) {
        // Parses "yyyy-MM-dd HH:mm:ss" strictly in the device's default time zone, after turning
        // an ISO "T" separator into a space. Text after the seconds is ignored, because
        // parse(String) only needs a matching prefix. Empty or unparsable input returns the
        // current time.
        try {
            if (!TextUtils.isEmpty(time)) {
                String pattern = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(time.replace("T", " ")).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static String getCrashType(String javaCrashStacktrace, String type) {
        // Derives an exception class name from a Java trace. Traces without "Caused by" are
        // handled only when the crash type is "java"; otherwise the result is "".
        if (!TextUtils.isEmpty(javaCrashStacktrace) && javaCrashStacktrace.contains("Caused by")) {
            // split[1] is the text after the first "Caused by:", the outermost cause and not the
            // root. "Caused by: java.lang.NullPointerException: msg" gives
            // "java.lang.NullPointerException".
            String[] split = javaCrashStacktrace.split("Caused by:");
            if (split != null && split.length > 1) {
                split = split[1].split(":");
                if (split != null && split.length > 0) {
                    return split[0].trim();
                }
            } else if (split != null && split.length > 0) {
                String error = split[0];
                split = error.split(":");
                if (split != null && split.length > 0) {
                    return split[0].trim();
                }
            }
        } else if (!TextUtils.isEmpty(javaCrashStacktrace) && "java".equals(type)) {
            String[] split = javaCrashStacktrace.split(":");

            if (split != null && split.length > 0) {
                String packageName = SDKInfo.APPLICATION_ID.replace(".debug", "");
                for (int i = 0; i < split.length; i++) {
                    if (TextUtils.isEmpty(split[i])) {
                    } else {
                        // A colon-separated piece that exactly equals the app package name takes
                        // priority over the first piece.
                        boolean equals = TextUtils.equals(split[i].trim(), packageName);
                        if (equals) {
                            return split[i].trim();
                        }
                    }
                }
                // Otherwise the first piece is used. "java.lang.RuntimeException: boom" gives
                // "java.lang.RuntimeException", and a trace that starts with ":" gives "".
                if (!TextUtils.isEmpty(split[0])) {
                    return split[0].trim();
                }
            }
        }
        return "";
    }
}
