/*
 * Static helpers that each send one log record under the shared event type, skipping silently when
 * the logger is null. Each builds a StableLogHashMap with a stage name, an sno, stable set to "1",
 * the interaction id and card_envelopes_get set to cardType. Records 100.1, 100.3 and 100.5 go
 * through log2SnoClick, 100.2 and 100.4 through log2SnoPv, and 100.3 and 100.4 also carry the ex
 * flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class CardGameLog {

    /**
     * Event type shared by every record these helpers send.
     */
    private static String event_type = "card_envelopes";
    /**
     * Public and mutable; it is read on each call, so assigning a new value changes
     * card_envelopes_get in every record logged afterwards.
     */
    public static String cardType = "2";

    public static void sno100_1(ILiveLogger mLiveBll, String id) {
        if (mLiveBll != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("100.1").addStable("1").addInteractionId(id);
            logHashMap.put("card_envelopes_get", cardType);
            mLiveBll.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    public static void sno100_2(ILiveLogger mLiveBll, String id) {
        if (mLiveBll != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addSno("100.2").addStable("1").addInteractionId(id);
            logHashMap.put("card_envelopes_get", cardType);
            mLiveBll.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * Like sno100_1 with stage "submit", plus the caller's ex flag added through addEx.
     */
    public static void sno100_3(ILiveLogger mLiveBll, String id, boolean ex) {
        if (mLiveBll != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            logHashMap.addSno("100.3").addStable("1").addInteractionId(id);
            logHashMap.addEx(ex);
            logHashMap.put("card_envelopes_get", cardType);
            mLiveBll.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * Page-view record with stage "receive" that also carries the ex flag.
     */
    public static void sno100_4(ILiveLogger mLiveBll, String id, boolean ex) {
        if (mLiveBll != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("receive");
            logHashMap.addSno("100.4").addStable("1").addInteractionId(id);
            logHashMap.addEx(ex);
            logHashMap.put("card_envelopes_get", cardType);
            mLiveBll.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno100_5(ILiveLogger mLiveBll, String id) {
        if (mLiveBll != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("100.5").addStable("1").addInteractionId(id);
            logHashMap.put("card_envelopes_get", cardType);
            mLiveBll.log2SnoClick(event_type, logHashMap.getData());
        }
    }

}
