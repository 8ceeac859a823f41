/*
 * Writes log entries about seek-bar locking and playback time errors, keyed by plan id and
 * position values. Every method does nothing when the logger is null and discards any exception,
 * so logging never breaks the caller. The first three methods write one plain debug line each
 * through DLLoggerToDebug. liveBackTimeError sends two events under the same "liveback_timeerror"
 * key: first an empty-map event, then a click event carrying the stable fields and the three
 * position values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.lock;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.HashMap;

public class LockMediaControlLog {
    private static final String LOG_TAG = "LockMediaControlLog";
    private static final String LIVE_BACK_TIME_ERROR_ = "liveback_timeerror";

    public static final int TYPE_STATE_INIT = 12;
    public static final int TYPE_STATE_SWITCH = 13;
    public static final int TYPE_STATE_LOCK = 14;

    /**
     * 需要锁  不需要锁
     */
    public static void initSeek(DLLoggerToDebug ILiveLogger, boolean needLock, long leftTime, String planId) {
        if (ILiveLogger != null) {
            try {
                // The ternary picks the whole message: leftTime and planId are only written when
                // needLock is true; otherwise a fixed "don't need lock" line is logged.
                ILiveLogger.d(LOG_TAG, new StringBuilder().append(needLock ? "init seek bar need lock " + ("leftTime = " + leftTime + " planId = " + planId) : "init seek bar don,t need lock ").toString());
            } catch (Exception e) {
            }

        }
    }

    /**
     * 切换班级模式时记录进度条的锁定状态
     */
    public static void switchLockOrUnLockSeekbar(DLLoggerToDebug ILiveLogger, boolean lockSeekBar, boolean isMainClass, String planId) {
        if (ILiveLogger != null) {
            try {
                ILiveLogger.d(LOG_TAG, " switch classMode , lock SeekBar = " + lockSeekBar + " " + "isMainClass = " + isMainClass + " planId = " + planId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 播放结束解锁 seekbar 时记录日志
     */
    public static void unLockSeekbarByPlay(DLLoggerToDebug ILiveLogger, String planId) {
        if (ILiveLogger != null) {
            try {
                ILiveLogger.d(LOG_TAG, " play complete and unlock  seekbar  planId = " + planId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 播放的进度条异常
     *
     * @param ILiveLogger
     * @param curPos
     * @param leftTime
     * @param duration
     */
    public static void liveBackTimeError(DLLogger ILiveLogger, long curPos, long leftTime, long duration) {
        if (ILiveLogger != null) {
            try {
                // This first event carries an empty map, so it only records that the error
                // happened; the details go in the click event below.
                ILiveLogger.log2Huatuo(LIVE_BACK_TIME_ERROR_, new HashMap<String, String>());
                // The "error" entry gets stable "1", sno "120" and the current memory use. The
                // three longs are then stored as decimal strings, so curPos 5000 is logged as
                // "5000".
                StableLogHashMap stableLogHashMap = new StableLogHashMap("error");
                stableLogHashMap.addStable("1").addSno("120").addUseMemMb();

                stableLogHashMap.put("leftTime", String.valueOf(leftTime));
                stableLogHashMap.put("curPos", String.valueOf(curPos));
                stableLogHashMap.put("duration", String.valueOf(duration));
                ILiveLogger.log2SnoClick(LIVE_BACK_TIME_ERROR_, stableLogHashMap.getData());
            } catch (Exception e) {
            }
        }
    }
}
