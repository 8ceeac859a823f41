/*
 * Static helpers that package ranking list commands as PluginEventData and post them on the
 * "rank_list" bus channel. Each helper sets one operation name, which receivers compare through
 * getOperation, and puts its payload under the key constants below. RankingListResultManager
 * registers on that channel and reads the show, hide and visibility events back with the same
 * keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class RankingListResultEventBridge {
    /**
     * Operation names; the receiving observer branches on these, so a changed value must be
     * changed on both sides.
     */
    public static final String RANK_LIST_SHOW = "rank_list_show";
    public static final String RANK_LIST_HIDE = "rank_list_hide";
    public static final String RANK_LIST_VISIBILITY = "rank_list_visibility";
    public static final String RANK_LIST_CLOSE_PAGE = "rank_list_closePage";
    public static final String RANK_LIST_SHOW_ANSWER = "rank_list_showAnswer";

    public static final String DATA_BUS_KEY_RANK_LIST = "rank_list";

    /**
     * Payload keys used with putString, putInt and putBoolean; the reader must use the same key
     * and type.
     */
    public static final String RANK_LIST_interactId = "rank_list_interactId";
    public static final String RANK_LIST_resultJson = "rank_list_resultJson";
    public static final String RANK_LIST_answerTimeDuration = "rank_list_answerTimeDuration";
    public static final String RANK_LIST_isHideButton = "rank_list_isHideButton";
    public static final String RANK_LIST_interactionType = "rank_list_interactionType";
    public static final String RANK_LIST_PageID = "rank_list_pageId";

    /**
     * This overload omits the interaction type entry, so the receiver's lookup of that key finds
     * nothing set.
     */
    public static void showRankList(Class object, String interactId, String resultJson, int answerTimeDuration, boolean isHideButton) {
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_SHOW);
        eventData.putString(RANK_LIST_interactId, interactId);
        eventData.putString(RANK_LIST_resultJson, resultJson);
        eventData.putInt(RANK_LIST_answerTimeDuration, answerTimeDuration);
        eventData.putBoolean(RANK_LIST_isHideButton, isHideButton);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }

    public static void showRankList(Class object, String interactId, String resultJson, int answerTimeDuration, boolean isHideButton, String mInteractionType) {
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_SHOW);
        eventData.putString(RANK_LIST_interactId, interactId);
        eventData.putString(RANK_LIST_resultJson, resultJson);
        eventData.putInt(RANK_LIST_answerTimeDuration, answerTimeDuration);
        eventData.putBoolean(RANK_LIST_isHideButton, isHideButton);
        eventData.putString(RANK_LIST_interactionType, mInteractionType);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }

    public static void hideRankList(Class object) {
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_HIDE);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }

    /**
     * RANK_LIST_VISIBILITY serves as both the operation and the payload key; the value is passed
     * unchanged to the view's setVisibility.
     */
    public static void setVisibilityRankList(Class object, int visibility) {
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_VISIBILITY);
        eventData.putInt(RANK_LIST_VISIBILITY, visibility);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }

    public static void rankListCloseWebPage(Class object) {
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_CLOSE_PAGE);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }

    /**
     * Carries the page id received from the view's showAnswer callback.
     */
    public static void rankListShowAnswer(Class object, int pageId){
        PluginEventData eventData = PluginEventData.obtainData(object, RANK_LIST_SHOW_ANSWER);
        eventData.putInt(RANK_LIST_PageID, pageId);
        PluginEventBus.onEvent(DATA_BUS_KEY_RANK_LIST, eventData);
    }
}
