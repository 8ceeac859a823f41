/*
 * Sends page-view events for each stage of entering a live room, all under the single event id
 * enter_liveroom, and mirrors each one to the local debug log. Each public method that sends an
 * event builds a string map, most through getDefaultPatrams, which stamps logtype, sno, isplayback
 * "0" and the send time s_t. It then adds the room id and pattern, an ex flag of "1" for success
 * or "0" for failure, a user_time duration and, for outcomes, code and msg. Stage starts use sno
 * "100.0" and outcomes "100.1"; irc and player outcomes go through the logger of the given
 * ILiveRoomProvider, the rest through the static DLLogger. The only shared state read is
 * mPlanVersionStartTime, so the plan_version start call must come before its success or fail call,
 * and each send sits in a try that prints and swallows any exception.
 */
package com.evrirex.base.live.framework.live.log;

import android.app.Activity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;

/**
 * 进入直播间log
 *
 */
public class EnterLiveRoomLog {

    /**
     * 事件全局唯一标识
     **/
    private static final String EVENT_ID = "enter_liveroom";
    /**
     * enter_liveroom
     */
    private static final String TAG = "enter_liveroom";

    /**
     * 一开始activity开始 Activity走到onCreate开始时间
     */
    public static long mIntentActivityTime;

    /**
     * 进入直播间第一个page开始 进入的Page 走onCreate开始时间
     */
    private static long mEnterStartTime;

    /**
     * 走plan_version业务开始时间
     */
    private static long mPlanVersionStartTime;

    /**
     * 添加进入直播间的基本log
     *
     * @param activity
     * @param liveId
     * @param livePattern
     */
    public static void addEnterLiveRoomLog(Activity activity, String liveId, int livePattern) {
        // The whole send is guarded: any exception, including one thrown inside the logger, is
        // printed and dropped, so the caller carries on as if the event was sent. The same pattern
        // holds for every sending method below.
        try {
            // sno "100.1" marks this enterLive record itself; this class sends no "100.0" record
            // for enterLive.
            HashMap<String, String> enter = getDefaultPatrams("enterLive", "100.1");
            enter.put("liveid", liveId);
            // Concatenating with "" turns the int into text, because the map holds only strings;
            // livePattern 3 becomes "3".
            enter.put("livepattern", "" + livePattern);
            enter.put("ex", "1");
            // This event carries no duration, so user_time is fixed at "0" rather than measured.
            enter.put("user_time", "" + 0);
            // Sent as a page-view type through the static logger, keyed by the shared event id so
            // all stages land under one event.
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, enter);
            XesLog.dt(TAG, "enterLive >> ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Activity走到Intent意图的事件
     *
     * @param activity
     * @param liveId
     * @param livePattern
     * @param userTime
     */
    public static void addIntentLog(Activity activity, String liveId, int livePattern, long userTime) {
        try {
            HashMap<String, String> intent = getDefaultPatrams("intent_live", "100.1");
            intent.put("liveid", liveId);
            intent.put("livepattern", "" + livePattern);
            intent.put("ex", "1");
            // user_time is whatever the caller measured; this method does not read any of the
            // class's timing fields.
            intent.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, intent);
            XesLog.dt(TAG, "intent_live >> userTime : " + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入直播间Activity的start_live事件
     *
     * @param activity
     * @param liveId
     * @param livePattern
     * @param userTime
     * @param isReal      为true时sno为100.2，否则为100.1
     */
    public static void addEnterActivityLog(Activity activity, String liveId, int livePattern, long userTime, boolean isReal) {
        try {
            // isReal selects the serial number: true gives "100.2", false gives "100.1", so two
            // start_live records with the same logtype can be told apart.
            HashMap<String, String> start = getDefaultPatrams("start_live", isReal == true ? "100.2" : "100.1");
            start.put("liveid", liveId);
            start.put("livepattern", "" + livePattern);
            start.put("ex", "1");
            start.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, start);
            XesLog.dt(TAG, "start_live >> userTime : " + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据开始 走plan_version的 start事件
     *
     * @param isPlayback
     * @param liveId
     * @param livePattern
     */
    public static void addPlanVersionStartLog(String isPlayback, String liveId, int livePattern) {
        // Stored before the try so the timestamp is kept even if building or sending the start
        // record throws; the success and fail methods subtract it to get user_time.
        mPlanVersionStartTime = System.currentTimeMillis();
        try {
            HashMap<String, String> start = getDefaultPatrams("plan_version", "100.0");
            start.put("liveid", liveId);
            // Overwrites the isplayback "0" put by getDefaultPatrams, since a HashMap keeps only
            // the last value per key; passing "1" sends "1".
            start.put("isplayback", isPlayback);
            start.put("livepattern", livePattern + "");
            start.put("ex", "1");
            start.put("user_time", "" + 0);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, start);
            XesLog.dt(TAG, "plan_version start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据结束 走plan_version的 success事件
     *
     * @param isPlayback
     * @param liveId
     * @param livePattern
     */
    public static void addPlanVersionSuccessLog(String isPlayback, String liveId, int livePattern) {
        try {
            HashMap<String, String> success = getDefaultPatrams("plan_version", "100.1");
            success.put("liveid", liveId);
            success.put("isplayback", isPlayback);
            success.put("livepattern", livePattern + "");
            success.put("ex", "1");
            success.put("code", "" + 0);
            success.put("msg", "success");
            // Elapsed time since addPlanVersionStartLog: a start at 1000 ms and a success at 1450
            // ms gives "450". If no start call was made in this process the field is still 0, so
            // the value is the full current epoch time in milliseconds.
            success.put("user_time", "" + (System.currentTimeMillis() - mPlanVersionStartTime));
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, success);
            XesLog.dt(TAG, "plan_version success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据结束 走plan_version的 Fail事件
     *
     * @param isPlayback
     * @param liveId
     * @param livePattern
     * @param code
     * @param msg
     */
    public static void addPlanVersionFailLog(String isPlayback, String liveId, int livePattern,
                                             int code, String msg) {
        try {
            // Failure uses the same sno "100.1" as success; only ex "0" and the caller's code and
            // msg separate the two records.
            HashMap<String, String> success = getDefaultPatrams("plan_version", "100.1");
            success.put("liveid", liveId);
            success.put("isplayback", isPlayback);
            success.put("livepattern", livePattern + "");
            success.put("ex", "0");
            success.put("code", "" + code);
            // msg is put as given; a HashMap accepts a null value, so null is passed on to the
            // logger rather than rejected here.
            success.put("msg", msg);
            // Measured from the same shared start time as the success path, so whichever of the
            // two is called reports the plan_version duration.
            success.put("user_time", "" + (System.currentTimeMillis() - mPlanVersionStartTime));
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, success);
            XesLog.dt(TAG, "plan_version Fail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据之后，进入业务逻辑的 start plan_enter
     *
     * @param activity
     */
    public static void addPlanEnterStartLog(Activity activity, String liveId, int livePattern) {
        try {
            // Start record with sno "100.0" and no duration; the matching success or fail call
            // supplies its own user_time measured by the caller.
            HashMap<String, String> enter = getDefaultPatrams("plan_enter", "100.0");
            enter.put("liveid", liveId);
            enter.put("livepattern", "" + livePattern);
            enter.put("ex", "1");
            enter.put("user_time", "" + 0);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, enter);
            XesLog.dt(TAG, "plan_enter start >> ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据之后，进入业务逻辑 plan_enter 成功
     *
     * @param activity
     */
    public static void addPlanEnterSuccessLog(Activity activity, String liveId, int livePattern, long userTime) {
        try {
            HashMap<String, String> enter = getDefaultPatrams("plan_enter", "100.1");
            enter.put("liveid", liveId);
            enter.put("livepattern", "" + livePattern);
            enter.put("ex", "1");
            // code "0" and msg "success" are fixed for success records so they have the same keys
            // as fail records, which carry the caller's code and msg.
            enter.put("code", "" + 0);
            enter.put("msg", "success");
            enter.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, enter);
            XesLog.dt(TAG, "plan_enter success >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 走业务数据之后，进入业务逻辑 plan_enter 失败
     *
     * @param activity
     * @param code
     * @param msg
     */
    public static void addPlanEnterFailLog(Activity activity, String liveId, int livePattern,
                                           long userTime, int code, String msg) {
        try {
            HashMap<String, String> enter = getDefaultPatrams("plan_enter", "100.1");
            enter.put("liveid", liveId);
            enter.put("livepattern", "" + livePattern);
            // ex "0" marks this plan_enter record as a failure, while sno stays "100.1" as on
            // success.
            enter.put("ex", "0");
            enter.put("code", "" + code);
            enter.put("msg", msg);
            enter.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, enter);
            XesLog.dt(TAG, "plan_enter fail >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initModule 开始
     *
     * @param activity
     */
    public static void addInitModuleStartLog(Activity activity, String liveId, int livePattern) {
        try {
            HashMap<String, String> initModule = getDefaultPatrams("initModule", "100.0");
            initModule.put("liveid", liveId);
            initModule.put("livepattern", "" + livePattern);
            initModule.put("ex", "1");
            initModule.put("user_time", "" + 0);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, initModule);
            XesLog.dt(TAG, "initModule start >> ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initModule成功
     *
     * @param activity
     * @param liveId
     * @param livePattern
     * @param userTime
     */
    public static void addInitModuleSuccessLog(Activity activity, String liveId, int livePattern, long userTime) {
        try {
            HashMap<String, String> success = getDefaultPatrams("initModule", "100.1");
            success.put("liveid", liveId);
            success.put("livepattern", "" + livePattern);
            // Unlike the other success records, no msg is set here; only code "0" and ex "1" mark
            // success.
            success.put("code", "" + 0);
            success.put("ex", "1");
            success.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, success);
            XesLog.dt(TAG, "initModule success >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initModule失败
     *
     * @param activity
     * @param liveId
     * @param livePattern
     * @param code
     * @param msg
     * @param userTime
     */
    public static void addInitModuleFailLog(Activity activity, String liveId, int livePattern,
                                            long userTime, int code, String msg) {
        // Failure record for initModule; user_time comes from the caller, as for the plan_enter
        // methods, not from a stored start time.
        try {
            HashMap<String, String> initModule = getDefaultPatrams("initModule", "100.1");
            initModule.put("liveid", liveId);
            initModule.put("livepattern", "" + livePattern);
            initModule.put("ex", "0");
            initModule.put("code", code + "");
            initModule.put("msg", msg);
            initModule.put("user_time", "" + userTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, initModule);
            XesLog.dt(TAG, "initModule fail >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * irc开始
     */
    public static void addIrcConnectStartLog() {
        // Writes only to the local debug log; no start record is sent for the irc stage, so only
        // the success or fail record reaches the event logger.
        XesLog.dt(TAG, "irc start >> ");
    }

    /**
     * irc成功
     */
    public static void addIrcConnectSuccessLog(ILiveRoomProvider provider, String liveId,
                                               int livePattern, long userTime) {
        try {
            HashMap<String, String> irc = getDefaultPatrams("irc", "100.1");
            irc.put("liveid", liveId);
            irc.put("livepattern", "" + livePattern);
            irc.put("ex", "1");
            irc.put("code", "" + 0);
            irc.put("msg", "success");
            irc.put("user_time", "" + userTime);
            // Sent through the provider's logger rather than the static DLLogger. If provider is
            // null, the resulting NullPointerException is caught below and the record is lost.
            provider.getDLLogger().log2SnoPv(EVENT_ID, irc);
            XesLog.dt(TAG, "irc success >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * irc失败
     *
     * @param code
     * @param msg
     */
    public static void addIrcConnectFailLog(ILiveRoomProvider provider, String liveId,
                                            int livePattern, long userTime, int code, String msg) {
        try {
            HashMap<String, String> irc = getDefaultPatrams("irc", "100.1");
            irc.put("liveid", liveId);
            irc.put("livepattern", "" + livePattern);
            irc.put("ex", "0");
            irc.put("code", "" + code);
            irc.put("msg", msg);
            irc.put("user_time", "" + userTime);
            provider.getDLLogger().log2SnoPv(EVENT_ID, irc);
            XesLog.dt(TAG, "irc fail >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * player开始方法
     */
    public static void addPlayerStartLog() {
        // Like the irc start, this reaches only the debug log and sends no event.
        XesLog.dt(TAG, "player start >> ");
    }

    /**
     * player 成功
     *
     * @param playType
     * @param liveId
     * @param livePattern
     * @param userTime
     */
    public static void addPlayerSuccessLog(ILiveRoomProvider provider, String playType, String liveId,
                                           int livePattern, long userTime) {
        try {
            HashMap<String, String> player = getDefaultPatrams("player", "100.1");
            player.put("liveid", liveId);
            player.put("livepattern", "" + livePattern);
            // playtype is added only to player records and the final summary, letting them be
            // grouped by how playback was started.
            player.put("playtype", playType);
            player.put("code", "" + 0);
            player.put("msg", "success");
            player.put("ex", "1");
            player.put("user_time", "" + userTime);
            provider.getDLLogger().log2SnoPv(EVENT_ID, player);
            XesLog.dt(TAG, "player success >> user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * player 失败
     *
     * @param playType
     * @param liveId
     * @param livePattern
     * @param code
     * @param msg
     * @param userTime
     */
    public static void addPlayerFailLog(ILiveRoomProvider provider, String playType, String liveId,
                                        int livePattern, long userTime, int code, String msg) {
        try {
            // Same sno "100.1" as success; ex "0" plus the caller's code and msg mark the failure.
            HashMap<String, String> player = getDefaultPatrams("player", "100.1");
            player.put("liveid", liveId);
            player.put("livepattern", "" + livePattern);
            player.put("playtype", playType);
            player.put("code", "" + code);
            player.put("msg", msg);
            player.put("ex", "0");
            player.put("user_time", "" + userTime);
            provider.getDLLogger().log2SnoPv(EVENT_ID, player);
            XesLog.dt(TAG, "player fail >> user_time=" + userTime);
            // A second debug line carries code and msg, which the first debug line leaves out.
            XesLog.dt(TAG, "player fail >> code=" + code + " ; msg=" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入直播间所有都成功才会打印此log
     *
     * @param exAll
     * @param playType
     * @param irc
     * @param initModule
     * @param player
     * @param userTime
     */
    public static void enterLiveRoomAllSuccess(Activity activity, String exAll, String playType, String irc,
                                               String initModule, String player, int isUserBack, String liveId, int livePattern, long userTime) {
        try {
            // Summary record for the whole entry; unlike the per-stage records, ex comes from the
            // caller's exAll, and the irc, initModule and player fields hold whatever per-stage
            // values the caller passes in.
            HashMap<String, String> playSuccessAll = getDefaultPatrams("playSuccessAll", "100.1");
            playSuccessAll.put("liveid", liveId);
            playSuccessAll.put("livepattern", "" + livePattern);
            playSuccessAll.put("playtype", playType);
            playSuccessAll.put("irc", irc);
            playSuccessAll.put("initModule", initModule);
            playSuccessAll.put("player", player);
            // isuserback is an int turned into text the same way as livePattern.
            playSuccessAll.put("isuserback", "" + isUserBack);
            playSuccessAll.put("ex", exAll);
            playSuccessAll.put("user_time", userTime + "");
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, playSuccessAll);
            XesLog.dt(TAG, "playSuccessAll ex=" + exAll + ";user_time=" + userTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加courseware_download资源开始下载
     */
    public static void addCoursewareDownloadStartLog(Activity activity, String liveId) {
        try {
            // Builds the map directly instead of calling getDefaultPatrams, so the logtype, sno,
            // isplayback and s_t keys are written out by hand here with the same meaning.
            HashMap<String, String> intent = new HashMap<>();
            intent.put("logtype", "courseware_download");
            intent.put("sno", "100.0");
            intent.put("liveid", liveId);
            intent.put("isplayback", "0");
            intent.put("s_t", "" + System.currentTimeMillis());
            // livepattern is fixed at 13 for both courseware records, since no pattern is passed
            // in.
            intent.put("livepattern", 13 + "");
            intent.put("ex", "1");
            intent.put("user_time", "" + 0);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, intent);
            XesLog.dt(TAG, "courseware_download start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加courseware_download资源下载结束
     */
    public static void addCoursewareDownloadFinishLog(Activity activity, String liveId, long mStartTime) {
        try {
            HashMap<String, String> finish = new HashMap<>();
            finish.put("logtype", "courseware_download");
            finish.put("sno", "100.1");
            finish.put("liveid", liveId);
            finish.put("isplayback", "0");
            finish.put("s_t", "" + System.currentTimeMillis());
            finish.put("livepattern", 13 + "");
            finish.put("ex", "1");
            // mStartTime is recorded unchanged as user_time; nothing is subtracted from the
            // current time here, so the caller decides what the value holds.
            finish.put("user_time", "" + mStartTime);
            DLLogger.log2SnoByType(DLLogger.LOG_TYPE_PV, EVENT_ID, finish);
            XesLog.dt(TAG, "courseware_download finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装公共参数的HashMap
     *
     * @param logType
     * @param sno
     * @return
     */
    private static HashMap<String, String> getDefaultPatrams(String logType, String sno) {
        // A fresh map per call, so events never share fields; callers then add or overwrite keys
        // on it.
        HashMap<String, String> intent = new HashMap<>();
        intent.put("logtype", logType);
        intent.put("sno", sno);
        // Default of "0"; among callers of this method only the plan_version ones overwrite it
        // with their own value.
        intent.put("isplayback", "0");
        // s_t is the wall-clock time in milliseconds taken when the map is built, just before the
        // send.
        intent.put("s_t", "" + System.currentTimeMillis());
        return intent;
    }

}
