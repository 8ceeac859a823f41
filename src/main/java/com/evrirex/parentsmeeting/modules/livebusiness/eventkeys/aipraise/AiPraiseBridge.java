/*
 * Publishes a praise request on the AiPraise topic under the send_praise sub-event, carrying a
 * count, a type, two ids and two flags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.aipraise;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * @Description AI表扬事件
 */
public class AiPraiseBridge {
    /**
     * 发送aiPraise
     */
    public static void questionAIPraiseEvent(Class<?> className, int aiPraiseNum, int aiPraiseType, String randomStr, String from,
                                             boolean needFeedback, boolean isNeedReported) {
        PluginEventData eventData = PluginEventData.obtainData(className, IAiPraiseReg.send_praise);
        // These payload keys are literal strings, not IAiPraiseReg constants, so receivers must
        // match these exact spellings.
        eventData.putInt("aiPraisedNum", aiPraiseNum);
        eventData.putInt("aiPraiseType", aiPraiseType);
        // randomStr is stored as interactId and from as planId; subscribers read the key names,
        // not the parameter names.
        eventData.putString("interactId", randomStr);
        eventData.putString("planId", from);
        eventData.putBoolean("needFeedback", needFeedback);
        eventData.putBoolean("isNeedReported", isNeedReported);
        PluginEventBus.onEvent(IAiPraiseReg.COMMON_PRAISE, eventData);
    }
}
