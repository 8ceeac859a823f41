/*
 * Decides whether an interactive feature is switched on for the current plan, and picks the
 * feature key for 1v6 or 3v3 rooms. configMap maps feature keys to short codes. isConfig compares
 * a key's code with the comma-separated planMode value read from PzcenterBll. The getInteractType
 * helpers return keys that exist in configMap, and the remaining methods read fixed flags or user
 * media states.
 */
package com.evrirex.base.live.rtc.util;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.util.HashMap;
import java.util.Map;

public class RtcCmdUtil {
    /**
     * Keys passed to isConfig must appear here: an unknown key yields a null code, which matches
     * no mode token, so the answer is false.
     */
    private static final Map<String, String> configMap = new HashMap<>();

    static {
        configMap.put("live_frame_1v6", "01");
        configMap.put("speech_1v1_3v3", "02");
        configMap.put("speech_1v1_1v6", "03");
        configMap.put("reading_together_3v3", "04");
        configMap.put("reading_together_1v6", "05");
        configMap.put("together_reading_3v3", "06");
        configMap.put("together_reading_1v6", "07");
        configMap.put("order_speech_3v3", "08");
        configMap.put("order_speech_1v6", "09");
        configMap.put("group_speech_1v6", "10");
        configMap.put("live_frame_18", "11");
        configMap.put("multiple_on_stage", "12");
        configMap.put("debate_race_1v6", "9999");
    }

    private static final boolean S_18_OPEN = false;

    private static boolean NEW_CMD = true;

    private static DLLoggerToDebug loggerToDebug;

    /**
     * Always returns false, because S_18_OPEN is a final false constant.
     */
    public static boolean s18Config() {
        return S_18_OPEN;
    }

    public static void add(ILiveRoomProvider liveRoomProvider) {
    }

    /**
     * Writes only when a logger has been set and isDebug holds; otherwise the message is dropped.
     */
    private static void debugToLog(String log) {
        if (loggerToDebug != null) {
            if (isDebug()) {
                loggerToDebug.d(log);
            }
        }
    }

    /**
     * True only when the build's debug flag and NEW_CMD are both set.
     */
    public static boolean isDebug() {
        return AppConfig.DEBUG && NEW_CMD;
    }

    public static boolean isConfig(String key) {
        // Example: planMode "02,05" returns true for reading_together_1v6 (code 05) and false for
        // order_speech_3v3 (code 08). Tokens are compared exactly without trimming, so spaces
        // around commas prevent a match.
        String planMode = PzcenterBll.getInstance().getConfigure("planMode");
        String[] modes = planMode.split(",");
        if (!XesEmptyUtils.isEmpty(modes)) {
            String cmd = configMap.get(key);
            for (String mode : modes) {
                if (TextUtils.equals(mode, cmd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each getInteractType helper returns the 1v6 key when rtc1v6 is true and the 3v3 key
     * otherwise, ready to pass to isConfig.
     */
    public static String getInteractType1v1(boolean rtc1v6) {
        if (rtc1v6) {
            return "speech_1v1_1v6";
        } else {
            return "speech_1v1_3v3";
        }
    }

    public static String getInteractTypeGroupRead(boolean rtc1v6) {
        if (rtc1v6) {
            return "reading_together_1v6";
        } else {
            return "reading_together_3v3";
        }
    }

    public static String getInteractTypeRead(boolean rtc1v6) {
        if (rtc1v6) {
            return "together_reading_1v6";
        } else {
            return "together_reading_3v3";
        }
    }

    /**
     * Media counts as open only when the state is 1; 0 or any other value reads as closed.
     */
    public static boolean userOpenV(GroupClassUserRtcStatus rtcStatus) {
        return rtcStatus.getUserVideoState() == 1;
    }

    public static boolean userOpenA(GroupClassUserRtcStatus rtcStatus) {
        return rtcStatus.getUserAudioState() == 1;
    }
}
