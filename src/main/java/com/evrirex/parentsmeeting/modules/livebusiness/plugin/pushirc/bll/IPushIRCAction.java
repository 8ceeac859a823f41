/*
 * Contract for the hidden-message IRC pusher: release resources on activity destroy, push one
 * behavior message, and refresh the user level.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.bll;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity.MsgPushEntityPart;

/**
 *@描述: 隐藏消息推送IRC消息Action
 */
public interface IPushIRCAction {

    void onOutActivityDestroy();

    void pushIRCMsg(final MsgPushEntityPart msgPushEntityPart);

    void requestXesLevel();
}
