/*
 * Sends a debug analytics event for speech evaluation. The caller's map is changed in place: the
 * page id, CPU name, device id and device name are added, and then the map is sent under the event
 * "debug_speech_online". Any exception, such as one from a map that cannot be modified, is
 * reported as an analytics exception tagged with the page id instead of being thrown.
 */
package com.garrora.speechonline.utils;

import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.util.Map;

/**
 * ums工具类
 */
public class SpeechUmsAgent {

    /**
     * 用于听课的测评主要环节数据统计
     *
     * @param ext    需要统计的相关参数
     * @param pagePD 页面id
     */
    public static void umsAgentDebugOnline(Map<String, String> ext, String pagePD) {
        try {
            // Existing entries under these keys are overwritten.
            ext.put("pageid", pagePD);
            ext.put("cpu", DeviceUtils.getCpuName());
            ext.put("deviceId", DeviceUtils.getDeviceId());
            ext.put("deviceName", DeviceInfo.getDeviceName());
            UmsAgentManager.umsAgentDebug(
                    ContextManager.getApplication(),
                    "debug_speech_online",
                    ext);
        } catch (Exception e) {
            UmsAgentManager.umsAgentException(
                    ContextManager.getApplication(),
                    pagePD + ":umsAgentDebugOnline", e);
        }
    }

}
