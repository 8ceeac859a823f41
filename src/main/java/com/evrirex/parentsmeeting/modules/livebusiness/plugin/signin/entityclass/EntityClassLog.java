/*
 * Sends seating-view analytics events through the room's DLLogger. Each static method builds a
 * StableLogHashMap for one event name and adds the same sno value. Every method except
 * switchToMyClass also adds a stable value. The map is then logged as a click under the event type
 * taken from LogConfig. Nothing is logged when the provider has no logger. Any exception,
 * including one from a null provider, is caught and printed, so logging never interrupts the
 * caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class EntityClassLog {
    /**
     * Public and not final, so reassigning it changes the event type of every later log call in
     * this class.
     */
    public static String mEventType = LogConfig.LIVE_BUSINESS_ENTITY_CLASS;

    /**
     * Logs the event name realbeforeclass. afterClass logs realafterclass with the same sno and
     * stable values.
     */
    public static void beforeClass(ILiveRoomProvider mIRxRoomProvider) {
        try {
            DLLogger dlLogger = mIRxRoomProvider.getDLLogger();
            if (dlLogger != null) {
                StableLogHashMap memberMapLog = new StableLogHashMap("realbeforeclass");
                memberMapLog.addSno("199").addStable("2");
                dlLogger.log2SnoClick(mEventType, memberMapLog.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void seated(ILiveRoomProvider mIRxRoomProvider) {
        try {
            DLLogger dlLogger = mIRxRoomProvider.getDLLogger();
            if (dlLogger != null) {
                StableLogHashMap memberMapLog = new StableLogHashMap("seated");
                memberMapLog.addSno("199").addStable("2");
                dlLogger.log2SnoClick(mEventType, memberMapLog.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, adds no stable value to the map.
     */
    public static void switchToMyClass(ILiveRoomProvider mIRxRoomProvider) {
        try {
            DLLogger dlLogger = mIRxRoomProvider.getDLLogger();
            if (dlLogger != null) {
                StableLogHashMap memberMapLog = new StableLogHashMap("switchToMyClass");
                memberMapLog.addSno("199");
                dlLogger.log2SnoClick(mEventType, memberMapLog.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void afterClass(ILiveRoomProvider mIRxRoomProvider) {
        try {
            DLLogger dlLogger = mIRxRoomProvider.getDLLogger();
            if (dlLogger != null) {
                StableLogHashMap memberMapLog = new StableLogHashMap("realafterclass");
                memberMapLog.addSno("199").addStable("2");
                dlLogger.log2SnoClick(mEventType, memberMapLog.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clickMyClass(ILiveRoomProvider mIRxRoomProvider) {
        try {
            DLLogger dlLogger = mIRxRoomProvider.getDLLogger();
            if (dlLogger != null) {
                StableLogHashMap memberMapLog = new StableLogHashMap("myclass");
                memberMapLog.addSno("199").addStable("2");
                dlLogger.log2SnoClick(mEventType, memberMapLog.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
