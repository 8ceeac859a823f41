/*
 * Adds the page tag, CPU name, device id and device name to the given map and reports it as a
 * debug_speech_online analytics event. The caller's map is changed in place, so it must be
 * mutable; any exception is reported as an exception event instead of being thrown.
 */
package com.garrora.speech.delegate;

import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.util.Map;

public class SpeechUmsAgent {

    /**
     * 测评过程 在线 日志上报
     *
     * @param map
     * @param mLTag
     */
    public static void umsAgentDebugOnline(Map<String, String> map, String mLTag) {
        try {
            // These keys overwrite any entries the caller already put under the same names.
            map.put("pageid", mLTag);
            map.put("cpu", DeviceUtils.getCpuName());
            map.put("deviceId", DeviceUtils.getDeviceId());
            map.put("deviceName", DeviceInfo.getDeviceName());
            UmsAgentManager.umsAgentDebug(ContextManager.getApplication(),
                    "debug_speech_online", map);
        } catch (Exception e) {
            // The tag is prefixed to the method name so the exception event shows which page
            // failed.
            UmsAgentManager.umsAgentException(ContextManager.getApplication(), mLTag + ":umsAgentDebugOnline", e);
        }
    }
}
