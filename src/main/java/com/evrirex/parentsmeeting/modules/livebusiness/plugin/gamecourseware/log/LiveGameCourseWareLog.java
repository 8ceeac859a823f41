/*
 * Logs four page-view events under the "card-play" event id for a courseware session: the
 * courseware shown, the card list, a question shown and a submitted answer. Each event uses the
 * action "start", a sno from 100.1 to 100.4, stable "1" and the courseware id, plus its own fields
 * as strings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;

import java.util.List;

public class LiveGameCourseWareLog {
    private static final String EVENT_ID = "card-play";

    public static void showCourseWare(ILiveLogger logger, String courseWareId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.1").addStable("1");
        logHashMap.put("coursewareId", courseWareId);
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    /**
     * Card ids are joined with commas and the trailing comma is cut off, so cards "a" and "b" give
     * "a,b". A null or empty list leaves cardId null.
     */
    public static void getCardList(ILiveLogger logger, String courseWareId, List<CardBean> cardList) {
        StringBuilder sb = new StringBuilder();
        String cardId = null;
        if (XesEmptyUtils.isNotEmpty(cardList)) {
            for (CardBean c : cardList) {
                sb.append(c.cardId + ",");
            }
            if (sb.length() > 0) {
                cardId = sb.substring(0, sb.length() - 1);
            } else {
                cardId = sb.toString();
            }
        }
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.2").addStable("1");
        logHashMap.put("coursewareId", courseWareId);
        logHashMap.put("cardId", cardId);
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    public static void showQuestion(ILiveLogger logger, String courseWareId, int questionNum) {
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.3").addStable("1");
        logHashMap.put("coursewareId", courseWareId);
        // questionNum is converted with String.valueOf, so 3 becomes "3".
        logHashMap.put("curNum", String.valueOf(questionNum));
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    public static void submitQuestion(ILiveLogger logger, String courseWareId, String questionNum,
                                      boolean isRight, boolean isUseCard, int harm, String cardId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.4").addStable("1");
        logHashMap.put("coursewareId", courseWareId);
        logHashMap.put("curNum", questionNum);
        // For both isRight and isCardAttack, true is recorded as "0" and false as "1".
        logHashMap.put("isRight", isRight ? "0" : "1");
        logHashMap.put("isCardAttack", isUseCard ? "0" : "1");
        logHashMap.put("harm", harm + "");
        // The string concatenation turns a null cardId into the text "null".
        logHashMap.put("cardId", cardId + "");
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }
}
