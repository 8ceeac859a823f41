/*
 * Posts thumbs-up and encouragement events on the plugin event bus. Both methods post under the
 * same COMMON_THUMPS key and differ only in the action given to obtainData. Each carries the
 * caller's message as a string payload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 普通的赞、鼓励
 *
 */
public class ThumbsUpBridge {

    /**
     * 发送普通赞
     *
     * @param target
     * @param message
     */
    public static void sendCommonThumbs(Class target,String message) {
        PluginEventData data = PluginEventData.obtainData(target, IThumbsUpReg.send_thumbs);
        // Both methods store the text under this same field name, so a receiver on COMMON_THUMPS
        // reads it the same way for either action.
        data.putString("redPackPraiseMsg",message);
        PluginEventBus.onEvent(IThumbsUpReg.COMMON_THUMPS, data);
    }

    /**
     * 发送加油、鼓励
     *
     * @param target
     * @param message
     */
    public static void sendCommonEncourage(Class target,String message) {
        PluginEventData data = PluginEventData.obtainData(target, IThumbsUpReg.send_encourage);
        data.putString("redPackPraiseMsg",message);
        PluginEventBus.onEvent(IThumbsUpReg.COMMON_THUMPS, data);
    }


}
