/*
 * Builds and writes live-room log records. Each entry point stamps the caller's map with an event
 * name, a counter and common fields read from the DataStorage given to setDataStorage. It then
 * sends the map to UnifyLog, UmsAgentManager or XesLog, and business logs are also padded with
 * empty values for any missing common key. Until setDataStorage runs, enterTime is 0, so
 * nowlivetime equals the current epoch time, and version is null.
 */
package com.evrirex.base.live.framework.livelogger;

import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.utils.XeslogUploadStateUtils;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.Map;

/**
 * 日志记录者
 */
public class DLLogger implements ILiveLogger {

    protected static final String appid = "1001829";
    public static int LOG_TYPE_SYS = -1;
    public static int LOG_TYPE_PV = 0;
    public static int LOG_TYPE_CLICK = 1;
    private static final String keyEventType = "eventtype";
    /**
     * Lists the keys each business record must carry; checkFields adds any missing one as an empty
     * string.
     */
    private static String[] commonFields = new String[]{
            "uname", "enstuid", "courseid", "liveid", "classid", "teamid", "teacherid", "coachid", "gradeid", "subjectid",
            "livepattern", "livetype", "isplayback", "teacherrole", "livetypeid", "livebacktype", "stable", "interactionid", "sno", keyEventType,
            "logtype", "testid", "errmsg"};
    private static final String CORE_BUS_TYPE = "core_bus";
    private DataStorage mDataStorage;
    private String mVersion;
    private long enterTime;
    private int pattern;
    /**
     * Sets the upload threshold for log2Huatuo; it is read once at construction and clamped to at
     * least 0.
     */
    private int logLevel = 0;

    /**
     * Sequence counters, one per channel and per instance; log2Huatuo and log2HuatuoException
     * share logIndex. Because of post-increment, the first record of each channel gets "0".
     */
    private int logIndex = 0;
    private int pvIndex = 0;
    private int clickIndex = 0;
    private int coreBusIndex = 0;

    public DLLogger() {
        logLevel = XeslogUploadStateUtils.getLogUploadState();
        if (logLevel < 0) {
            logLevel = 0;
        }
    }

    @Override
    public void log2SnoSys(String sno, Map dLog) {
        // No interIndex here, unlike the page view and click paths; setCommonLogParam sets
        // eventtype again to the same value.
        dLog.put(keyEventType, sno);
        setCommonLogParam(sno, dLog);
        checkFields(dLog, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_SYS, dLog, appid, false);
    }

    @Override
    public void log2SnoPv(String sno, Map dLog) {
        // Counts only page view calls, so the page view and click sequences run independently.
        dLog.put("interIndex", "" + pvIndex++);
        dLog.put(keyEventType, sno);
        setCommonLogParam(sno, dLog);
        checkFields(dLog, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_PV, dLog, appid, false);
    }

    @Override
    public void log2SnoClick(String sno, Map dLog) {
        dLog.put("interIndex", "" + clickIndex++);
        dLog.put(keyEventType, sno);
        setCommonLogParam(sno, dLog);
        checkFields(dLog, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_CLICK, dLog, appid, false);
    }

    @Override
    public void log2CoreBus(Map dLog) {
        // Core bus records are written with the page view log type, told apart only by eventtype
        // core_bus, and counted separately.
        dLog.put("interIndex", "" + coreBusIndex++);
        dLog.put(keyEventType, CORE_BUS_TYPE);
        setCommonLogParam(CORE_BUS_TYPE, dLog);
        checkFields(dLog, commonFields);
        UnifyLog.writeLiveBusLog(LOG_TYPE_PV, dLog, appid, false);
    }

    /**
     * 按照输入的日志类型写日志
     */
    public static void log2SnoByType(int logType, String sno, Map<String, String> dLog) {
        // Static, and skips both common fields and padding; the event name goes under eventid
        // rather than eventtype.
        dLog.put("eventid", sno);
        UnifyLog.writeLiveBusLog(logType, dLog, appid, false);
    }

    @Override
    public void log2Kibana(String key, Map dLog) {
        // Common fields are added but not padded, then the map is sent as a simple system log
        // keyed by the given name.
        setCommonLogParam(key, dLog);
        UnifyLog.simpleSysLog(key, dLog);
    }

    @Override
    @Deprecated
    public void log2Huatuo(String keyEvent, Map dLog) {
        log2Huatuo(keyEvent, dLog, XeslogLevel.LEVEL_DEFAULT);
    }

    @Override
    public void log2Huatuo(String keyEvent, Map dLog, XeslogLevel level) {
        // A record is sent only when the configured level reaches the requested one; for example,
        // logLevel 0 drops any level whose getLevel is 1. A null level drops the record and leaves
        // logIndex unchanged.
        if (level != null && logLevel >= level.getLevel()) {
            dLog.put("logindex", "" + logIndex++);
            setHuatuoCommonLogParam(keyEvent, dLog);
            UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, keyEvent, dLog);
        }
    }

    @Override
    public void log2HuatuoException(String msg, Map dLog, Throwable e) {
        // Not gated by logLevel, so each exception is reported regardless of the upload threshold.
        dLog.put("logindex", "" + logIndex++);
        setHuatuoCommonLogParam(msg, dLog);
        UmsAgentManager.umsAgentException(RunningEnvironment.sAppContext, msg, e);
    }

    @Override
    public void log2Debug(String keyEvent, Map dLog) {
        // Passed straight to XesLog without common fields or counters.
        XesLog.dt(keyEvent, dLog);
    }

    /**
     * Only absent keys are filled; a key already present keeps its value, even an empty one.
     */
    private static void checkFields(Map<String, String> dLog, String[] fields) {
        for (String field : fields) {
            if (!dLog.containsKey(field)) {
                dLog.put(field, "");
            }
        }
    }

    /**
     * Replaces the data source and pattern and restarts the live timer, so nowlivetime is measured
     * from this call.
     */
    public void setDataStorage(DataStorage dataStorage, int pattern) {
        this.mDataStorage = dataStorage;
        this.pattern = pattern;
        setStaticCommonParam();
    }

    public int getPattern() {
        return this.pattern;
    }

    private void setStaticCommonParam() {
        enterTime = System.currentTimeMillis();
        // The app version code is cached here as a string, not read again for each record.
        mVersion = String.valueOf(AppUtils.getAppVersionCode(ContextManager.getContext()));
    }

    /**
     * 设置通用LOG字段
     */
    private void setCommonLogParam(String sno, Map<String, String> dLog) {
        //拼装公共日志数据
        dLog.put("enterTime", "" + enterTime);
        // Milliseconds since setDataStorage; entering at 1000 and logging at 4500 gives 3500.
        dLog.put("nowlivetime", "" + ((System.currentTimeMillis() - enterTime)));
        dLog.put(keyEventType, "" + sno);
        dLog.put("device", "Android");
        dLog.put("version", mVersion);
        dLog.put("s_t", "" + System.currentTimeMillis());
        dLog.put("ip", "" + IpAddressUtil.USER_IP);
        dLog.put("totalmemory", String.valueOf(DeviceUtils.getTotalRam(ContextManager.getContext())));
        dLog.put("memoryused", String.valueOf(MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemMb()));
        // These puts overwrite any value the caller already placed under the same key, so
        // livepattern reflects the stored pattern.
        dLog.put("livepattern", pattern + "");
        // Each group of room fields is written only when its source object exists; a missing
        // source leaves those keys unset here.
        if (mDataStorage != null) {
            if (mDataStorage.getUserInfo() != null) {
                dLog.put("userid", mDataStorage.getUserInfo().getId());
                dLog.put("uname", mDataStorage.getUserInfo().getName());
            }
            RoomData roomData = mDataStorage.getRoomData();
            if (roomData != null) {
                dLog.put("isplayback", mDataStorage.getRoomData().isPlayback() ? "1" : "0");
            }
            if (mDataStorage.getCourseInfo() != null) {
                dLog.put("classid", mDataStorage.getCourseInfo().getClassId() + "");
                dLog.put("teamid", mDataStorage.getCourseInfo().getTeamId() + "");
                dLog.put("courseid", mDataStorage.getCourseInfo().getCourseId() + "");
                dLog.put("coachid", mDataStorage.getCounselorInfo().getId());
            }
            if (mDataStorage.getTeacherInfo() != null) {
                dLog.put("teacherid", mDataStorage.getTeacherInfo().getId());
            }
            if (mDataStorage.getEnterConfig() != null) {
                // Skin type 1 maps to primary and any other value to middle.
                dLog.put("gradejudgment", mDataStorage.getEnterConfig().getSkinType() == 1 ? "primary" : "middle");
            }
            if (mDataStorage.getPlanInfo() != null) {
                // Only the first subject id is logged; a null or empty array gives an empty
                // string.
                dLog.put("subjectid", mDataStorage.getPlanInfo().getSubjectIds() != null && mDataStorage.getPlanInfo().getSubjectIds().length > 0 ? mDataStorage.getPlanInfo().getSubjectIds()[0] + "" : "");
                dLog.put("liveid", mDataStorage.getPlanInfo().getId());
                dLog.put("gradeid", mDataStorage.getPlanInfo().getGrade() + "");
                dLog.put("livetype", mDataStorage.getPlanInfo().getType() + "");
                if (roomData != null) {
                    // Needs both plan info and room data; mode in-class gives 1, and any other
                    // mode gives 4.
                    dLog.put("teacherrole", "in-class".equals(roomData.getMode()) ? "1" : "4");
                }
                dLog.put("livetypeid", mDataStorage.getPlanInfo().getLiveTypeId());
                dLog.put("sublivepattern", String.valueOf(mDataStorage.getPlanInfo().getSubPattern()));
                dLog.put("scene", mDataStorage.getPlanInfo().getScene() + "");
            }

            ChaptersSectionsData chaptersSectionsData = mDataStorage.getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                if (chaptersSectionsData.getChaptersEntity() != null) {
                    dLog.put("dramaId", chaptersSectionsData.getDramaId() + "");
                }
                if (chaptersSectionsData.getChaptersEntity() != null) {
                    dLog.put("chapterid", chaptersSectionsData.getChaptersEntity().getChapterId() + "");
                    dLog.put("chapterLogicId", chaptersSectionsData.getChaptersEntity().getChapterLogicId() + "");
                }
                if (chaptersSectionsData.getSectionsEntity() != null) {
                    dLog.put("sectionid", chaptersSectionsData.getSectionsEntity().getSectionId());
                    dLog.put("sectionLogicId", chaptersSectionsData.getSectionsEntity().getSectionLogicId());
                }
            }
        }
    }

    /**
     * 设置通用Huatuo字段
     */
    private void setHuatuoCommonLogParam(String keyEvent, Map<String, String> dLog) {
        // A lighter field set for the debug channel: event name, version, timestamp and live id
        // only.
        dLog.put(keyEventType, "" + keyEvent);
        dLog.put("version", mVersion);
        dLog.put("s_t", "" + System.currentTimeMillis());

        if (mDataStorage != null) {
            if (mDataStorage.getPlanInfo() != null) {
                dLog.put("liveid", mDataStorage.getPlanInfo().getId());
            }
        }
    }

}
