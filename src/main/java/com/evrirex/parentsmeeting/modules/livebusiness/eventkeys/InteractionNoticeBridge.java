/*
 * Static helpers that pack an interaction's type, option, module id, interaction id, H5 URL and
 * event type into a PluginEventData and publish it on the INTERACTION_NOTICE topic. Both methods
 * fill the same six fields and differ only in the sub-event name passed to obtainData. Subscribers
 * on the one topic therefore tell a notice from a screenshot request by that name alone.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class InteractionNoticeBridge {
    public static void sendInteractionNotice(Class className, int actionType, int action, int mMoudleId, String mInteractionId,String url,String eventType) {
        PluginEventData eventData = PluginEventData.obtainData(className, IinteractionNoticeReg.NOTICE_OPERATION);
        eventData.putInt(IinteractionNoticeReg.ACTION_TYPE, actionType);
        eventData.putInt(IinteractionNoticeReg.ACTION_OPTION, action);
        eventData.putInt(IinteractionNoticeReg.MOUDLE_ID, mMoudleId);
        eventData.putString(IinteractionNoticeReg.INTERACTION_ID, mInteractionId);
        eventData.putString(IinteractionNoticeReg.H5_URL, url);
        eventData.putString(IinteractionNoticeReg.EVENT_TYPE, eventType);
        // Published on the shared topic, not on a topic named NOTICE_OPERATION.
        PluginEventBus.onEvent(IinteractionNoticeReg.INTERACTION_NOTICE, eventData);
    }

    public static void interactionEventShotScreen(Class className, int actionType, int action, int mMoudleId, String mInteractionId,String url,String eventType) {
        // Only this sub-event name differs from sendInteractionNotice; keep the field puts of both
        // methods in step so that receivers can read either event the same way.
        PluginEventData eventData = PluginEventData.obtainData(className, IinteractionNoticeReg.SHOTSCREEN_OPERATION);
        eventData.putInt(IinteractionNoticeReg.ACTION_TYPE, actionType);
        eventData.putInt(IinteractionNoticeReg.ACTION_OPTION, action);
        eventData.putInt(IinteractionNoticeReg.MOUDLE_ID, mMoudleId);
        eventData.putString(IinteractionNoticeReg.INTERACTION_ID, mInteractionId);
        eventData.putString(IinteractionNoticeReg.H5_URL, url);
        eventData.putString(IinteractionNoticeReg.EVENT_TYPE, eventType);
        PluginEventBus.onEvent(IinteractionNoticeReg.INTERACTION_NOTICE, eventData);
    }
}
