/*
 * Mutable report bean for one crash or ANR, with only getters and setters. CrashUtils.setCrashInfo
 * fills it, logs it as JSON through fastjson and returns it under the "businessInfo" key of the
 * event map. Numbers and flags are stored as strings, and stack frames are grouped in an array of
 * StackList.
 */
package com.evrirex.lib.monitor.xcrash;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PostInfo {
    /**
     * Copied unchanged from the crash record. setCrashInfo also adds it to extraMsg under
     * "crashId".
     */
    private String crashId;
    /**
     * 日志分类 1:异常日志 2:ANR日志
     */
    private String logType;
    /**
     * 日志发送者
     */
    private String devIdentifier;
    private String sessionId;
    /** 是否前台日志(崩溃时)：1否 0是 */
    private String isFront;
    /**
     * Device model, taken from the extras key "Model".
     */
    private String dm;
    /**
     * Filled from SDKInfo.appChanel.
     */
    private String channel;
    /**
     * Taken from the extras key "App ID".
     */
    private String bundleId;
    /** 启动时间 */
    private String launchTime;
    /**
     * 指定用户登录名称
     */
    private String userId;
    /**
     * VERSION_NAME, with the last two characters of the build string appended when that string is
     * longer than four characters.
     */
    private String appVer;
    /**
     * The full SUB_VERSION_NAME, without shortening.
     */
    private String appBuild;
    /** 日志触发时间 */
    private String recordTime;
    /** 上传日志时间 */
    private String reportTime;
    /** 持续时间 */
    private String duration;
    private String sdkVer;
    private String kernOSV;
    /**
     * Taken from the extras key "OS version".
     */
    private String sysOSV;
    /**
     * Taken from the extras key "ABI list", stored as one string.
     */
    private String cpuArch;
    private String cpuCount;
    /**
     * This field and errorThread both hold the same trimmed thread name.
     */
    private String errorProThread;
    /**
     * The crash record's process name, copied as is.
     */
    private String errorProcess;
    private String errorThread;
    /**
     * Holds the Java-derived class name, replaced by native "signal|code" when present, and by
     * "ANR_EXCEPTION" for ANRs.
     */
    private String type;
    /**
     * Text after the last colon of the exception line, or the trimmed "Reason:" line for ANRs.
     */
    private String reason;
    /**
     * Set from the line after a cause, the second trace line, the first native frame, or the "ANR
     * in" text, each later write replacing the earlier one.
     */
    private String desc;
    private String isAnalyed;
    /**
     * "0" only when the record's Rooted value is exactly "No"; otherwise "1".
     */
    private String isJailbroken;
    /**
     * Activity name with newlines removed, or "" when the extras entry is absent.
     */
    private String pageName;
    private String[] pageTrace;
    /**
     * One element per line of the register dump, or null when there is none.
     */
    private String[] register;
    /**
     * Usually a single group. setNativeStack can prepend frames into its first group in place
     * instead of replacing the array.
     */
    private StackList[] stackList;

    /**
     * Filled from the extras "allMem" value, or from the app memory figure when built by
     * getTraceData.
     */
    private String allMem;

    /**
     * Taken from the extras key "fault addr".
     */
    private String faultAddr;
    private BinaryInfo binaryInfos;
    /**
     * Network, free-memory and free-disk figures, copied as strings from extras.
     */
    private TraceData traceData;

    /**
     * buildTime and 32/64 entries always, plus pattern and planId when present.
     */
    private List<CustomData> customData;
    /**
     * Holds x5CrashInfo, dataStorage, lastMonitorData, runningInfo and crashId. It stays null
     * until setCustomInfo runs.
     */
    private JSONObject extraMsg;

    /**
     * 崩溃id
     */
    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    /**
     * 日志分类 1:异常日志 2:ANR日志
     */
    public String getLogType() {
        // setCrashInfo compares this value with "2" to decide whether ANR handling replaces the
        // stacks.
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * 日志发送者标识
     */
    public String getDevIdentifier() {
        return devIdentifier;
    }

    public void setDevIdentifier(String devIdentifier) {
        this.devIdentifier = devIdentifier;
    }

    /**
     * 日志物理机的sessionid
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 是否前台日志
     */
    public String getIsFront() {
        // "0" when the crash record's foreground value is "no"; "1" for any other value, including
        // null.
        return isFront;
    }

    public void setIsFront(String isFront) {
        this.isFront = isFront;
    }

    /**
     * 设备型号
     */
    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    /**
     * 渠道
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 应用程序包名
     */
    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * 启动时间
     */
    public String getLaunchTime() {
        // Epoch milliseconds as a decimal string, or the report-building time when parsing failed.
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    /**
     * 指定用户登录名称
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * app的版本
     */
    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    /**
     * app版本号
     */
    public String getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    /**
     * 日志触发时间
     */
    public String getRecordTime() {
        // Epoch milliseconds as a decimal string, with the same fallback as the launch time.
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * 上传日志时间
     */
    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * 持续时间
     */
    public String getDuration() {
        // Whole seconds between launch and record time, truncated toward zero.
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * kern OS 版本
     */
    public String getKernOSV() {
        return kernOSV;
    }

    public void setKernOSV(String kernOSV) {
        this.kernOSV = kernOSV;
    }

    /**
     * 系统操作版本
     */
    public String getSysOSV() {
        return sysOSV;
    }

    public void setSysOSV(String sysOSV) {
        this.sysOSV = sysOSV;
    }

    /**
     * CPU指令集
     */
    public String getCpuArch() {
        return cpuArch;
    }

    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    /**
     * 错误原进程卡顿时错误信息所在进程
     */
    public String getErrorProThread() {
        return errorProThread;
    }

    public void setErrorProThread(String errorProThread) {
        this.errorProThread = errorProThread;
    }

    /**
     * 错误原进程
     */
    public String getErrorProcess() {
        return errorProcess;
    }

    public void setErrorProcess(String errorProcess) {
        this.errorProcess = errorProcess;
    }

    /**
     * 错误原线程
     */
    public String getErrorThread() {
        return errorThread;
    }

    public void setErrorThread(String errorThread) {
        this.errorThread = errorThread;
    }

    /**
     * 错误类型
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 异常原因
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 异常描述
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsAnalyed() {
        return isAnalyed;
    }

    public void setIsAnalyed(String isAnalyed) {
        this.isAnalyed = isAnalyed;
    }

    public String getIsJailbroken() {
        return isJailbroken;
    }

    public void setIsJailbroken(String isJailbroken) {
        this.isJailbroken = isJailbroken;
    }


    /**
     * 当前页面名
     */
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }




    /**
     * CPU核心数
     */
    public String getCpuCount() {
        return cpuCount;
    }

    public void setCpuCount(String cpuCount) {
        this.cpuCount = cpuCount;
    }


    /**
     * 序列号版本
     */
    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getAllMem() {
        return allMem;
    }

    public void setAllMem(String allMem) {
        this.allMem = allMem;
    }

    public BinaryInfo getBinaryInfos() {
        return binaryInfos;
    }

    public void setBinaryInfos(BinaryInfo binaryInfos) {
        this.binaryInfos = binaryInfos;
    }

    public TraceData getTraceData() {
        return traceData;
    }

    public void setTraceData(TraceData traceData) {
        this.traceData = traceData;
    }

    public List<CustomData> getCustomData() {
        return customData;
    }

    public void setCustomData(List<CustomData> customData) {
        this.customData = customData;
    }

    public String[] getPageTrace() {
        return pageTrace;
    }

    public void setPageTrace(String[] pageTrace) {
        this.pageTrace = pageTrace;
    }

    public String[] getRegister() {
        return register;
    }

    public void setRegister(String[] register) {
        this.register = register;
    }

    public StackList[] getStackList() {
        // Returns the array itself, so changes made to its groups through this reference affect
        // the report.
        return stackList;
    }

    public void setStackList(StackList[] stackList) {
        this.stackList = stackList;
    }

    public String getFaultAddr() {
        return faultAddr;
    }

    public void setFaultAddr(String faultAddr) {
        this.faultAddr = faultAddr;
    }

    /**
     * 自定义信息
     */
    public JSONObject getExtraMsg() {
        // May be null, so callers check it before adding keys.
        return extraMsg;
    }

    public void setExtraMsg(JSONObject extraMsg) {
        this.extraMsg = extraMsg;
    }
}
