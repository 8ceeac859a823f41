/*
 * Sends camera debug events to the analytics agent under one fixed event name. It either forwards
 * a caller's map or builds a two-entry map from a tag and a message.
 */
package com.cyranor.camera.log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

public class CameraLog {

    public static String APP_CAMERA_EVENT = "app_camera_event";

    public static void log(Map<String, String> map){
        // The entries are copied into a new map, so the caller's own map object is not the one
        // passed to the agent.
        Map<String, String> map1=new HashMap<>(16);
        map1.putAll(map);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), APP_CAMERA_EVENT,map1);
    }

    public static void log(String tag,String str){
        Map<String, String> map=new HashMap<>(16);
        map.put("TAG",tag);
        map.put("msg",str);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), APP_CAMERA_EVENT,map);
    }
}
