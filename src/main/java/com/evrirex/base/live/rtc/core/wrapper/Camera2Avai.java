/*
 * Removes camera availability callbacks whose string form contains a fixed marker from the Android
 * camera framework's internal callback map, reached by reflection through CameraManager's hidden
 * CameraManagerGlobal class and its mCallbackMap field. The caller's label is used only in logs
 * and in the analytics payload, which is sent only when at least one entry was removed.
 */
package com.evrirex.base.live.rtc.core.wrapper;

import android.hardware.camera2.CameraManager;
import android.util.ArrayMap;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class Camera2Avai {
    public static String DEBUG_CAMERA_CONSOLE = "debug_camera_console_v1";
    static String TAG = "Camera2Avai";

    /**
     * Returns the framework's own map object, not a copy. Returns null when get() yields null, or
     * when any reflective step or cast throws, for example if the hidden class or field is absent.
     */
    public static ArrayMap<CameraManager.AvailabilityCallback, Executor> getCall(String method) {
        try {
            Class<?> objectClass = Class.forName("android.hardware.camera2.CameraManager$CameraManagerGlobal");
            Method get = objectClass.getDeclaredMethod("get");
            get.setAccessible(true);
            Object object = get.invoke(null);
            Log.d(TAG, "getCall:method=" + method + ",object=" + object);
            if (object != null) {
                Field mCallbackMap = object.getClass().getDeclaredField("mCallbackMap");
                mCallbackMap.setAccessible(true);
                ArrayMap<CameraManager.AvailabilityCallback, Executor> map = (ArrayMap<CameraManager.AvailabilityCallback, Executor>) mCallbackMap.get(object);
                Log.d(TAG, "getCall:method=" + method + ",mCallbackMap=" + map.size());
                boolean remove = false;
                Map<String, String> params = new HashMap<>();
                params.put("method", "" + method);
                params.put("size", "" + map.size());
                int seen = 0;
                for (int i = 0; i < map.size(); i++) {
                    CameraManager.AvailabilityCallback key = map.keyAt(i);
                    Log.d(TAG, "getCall:method=" + method + ",i=" + i + ",callback=" + key);
                    params.put("call:" + seen++, "callback=" + key);
                    // drop availability callbacks registered by the agora video module
                    if (key.toString().contains("io.agora.rtc.video")) {
                        remove = true;
                        map.removeAt(i);
                        // removeAt shifts later entries down, so i steps back to recheck the same
                        // index: with three entries and a match at index 1, i goes to 0, the loop
                        // raises it to 1, and the former index-2 entry is checked.
                        i--;
                    }
                }
                if (remove) {
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), DEBUG_CAMERA_CONSOLE, params);
                }
                return map;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCall:method=" + method, e);
        }
        return null;
    }
}
