/*
 * Forwards a named event and its argument map to Flutter through FlutterBoost on the main thread.
 * The call runs directly when the caller is already on the main looper and is otherwise posted to
 * the main handler.
 */
package com.evrirex.flutterbridge.utils;

import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.evrirex.lib.framework.utils.AppMainHandler;

import java.util.Map;

public class FlutterBridgeUtils {
    private static final String TAG = FlutterBridgeUtils.class.getSimpleName();

    public static void sendEventToFlutter(String method, Map<Object, Object> arguments) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FlutterBoost.instance().sendEventToFlutter(method, arguments);
        } else {
            AppMainHandler.post(() ->
                    FlutterBoost.instance().sendEventToFlutter(method, arguments)
            );
        }
    }

}
