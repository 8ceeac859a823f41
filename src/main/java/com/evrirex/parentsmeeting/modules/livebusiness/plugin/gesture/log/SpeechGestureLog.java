/*
 * Sends analytics records for group speech gesture stages: show, submit, fail and click. Each
 * method does nothing when the provider is null, builds a StableLogHashMap with a label, sno
 * 106.x, stable "1" and the interaction id, and logs it under the current event type. The event
 * type is one mutable static shared by all calls, so setEventType changes the category of every
 * later record from any caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class SpeechGestureLog {

    /**
     * Default category, which setEventType replaces for all later calls.
     */
    private static String event_type = "1v6_Group_Speech_Gesture";

    /**
     * Not synchronized, so the new value is global and affects every record logged after the call.
     */
    public static void setEventType(String event_type) {
        SpeechGestureLog.event_type = event_type;
    }

    /**
     * 曝光
     */
    public static void sno_106_1(ILiveRoomProvider liveRoomProvider, String interactionId) {
        // Only the provider is checked; getDLLogger() is used without a null check.
        if (liveRoomProvider != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addSno("106.1").addStable("1");
            logHashMap.put("interactionid", interactionId);
            liveRoomProvider.getDLLogger().log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 曝光
     */
    public static void sno_106_2(ILiveRoomProvider liveRoomProvider, String interactionId) {
        if (liveRoomProvider != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            // Uses the same "show" label as sno_106_1, so the two records differ only by sno,
            // 106.1 versus 106.2.
            logHashMap.addSno("106.2").addStable("1");
            logHashMap.put("interactionid", interactionId);
            liveRoomProvider.getDLLogger().log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 交卷
     */
    public static void sno_106_3(ILiveRoomProvider liveRoomProvider, String interactionId, int resultType) {
        if (liveRoomProvider != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            // The result type is stored behind a "1." prefix, for example resultType 3 gives
            // "1.3".
            logHashMap.put("succeed_type", "1." + resultType);
            logHashMap.addExY();
            logHashMap.addSno("106.3").addStable("1");
            logHashMap.put("interactionid", interactionId);
            // Submit and click are sent as click records; show and fail are sent as pv.
            liveRoomProvider.getDLLogger().log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * 失败
     */
    public static void sno_106_4(ILiveRoomProvider liveRoomProvider, String interactionId) {
        if (liveRoomProvider != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("fail");
            logHashMap.addSno("106.4").addStable("1");
            logHashMap.put("interactionid", interactionId);
            liveRoomProvider.getDLLogger().log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击
     */
    public static void sno_106_5(ILiveRoomProvider liveRoomProvider, String interactionId) {
        if (liveRoomProvider != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("106.5").addStable("1");
            logHashMap.put("interactionid", interactionId);
            // Logged as a click record with sno 106.5.
            liveRoomProvider.getDLLogger().log2SnoClick(event_type, logHashMap.getData());
        }
    }
}
