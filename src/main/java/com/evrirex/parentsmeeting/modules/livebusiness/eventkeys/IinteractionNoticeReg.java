/*
 * INTERACTION_NOTICE is the bus topic, NOTICE_OPERATION and SHOTSCREEN_OPERATION are its
 * sub-events, and the rest are payload keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

public interface IinteractionNoticeReg {
    String INTERACTION_NOTICE = "interaction_notice";
    String NOTICE_OPERATION = "notice_operation";
    String SHOTSCREEN_OPERATION = "shotscreen_operation";
    String ACTION_TYPE = "action_type";
    String ACTION_OPTION = "action_option";
    /**
     * Same string as the interactionId keys in IAchievementReg and ITeampkReg.
     */
    String INTERACTION_ID = "interactionId";
    String EVENT_TYPE = "eventType";
    String MOUDLE_ID = "moudleId";
    String H5_URL = "h5Url";
}
